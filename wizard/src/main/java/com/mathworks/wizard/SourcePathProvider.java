package com.mathworks.wizard;

/**
 * The folder the wizard runs from.
 */
public interface SourcePathProvider {
    /**
     * Given as a path string, not as a File.
     */
    String getSourcePath();
}
