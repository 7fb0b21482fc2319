package com.mathworks.install.input;

/**
 * Gives the download URL of a component archive.
 */
public interface ComponentURLProvider {
    /**
     * @param archive the archive path of the component's definition
     */
    String getURL(String archive);
}
