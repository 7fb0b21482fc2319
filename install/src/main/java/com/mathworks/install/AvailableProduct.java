package com.mathworks.install;

/**
 * A product offered for selection. It is installed when it is selected and may be overwritten.
 */
public interface AvailableProduct extends Product {
    /**
     * False when either the selected flag or the overwrite flag is false.
     */
    boolean canInstall();

    void setSelected(boolean selected);

    void setOverwrite(boolean overwrite);

    /**
     * Bytes still to fetch for the product's components; 0 when nothing has to be fetched.
     */
    long getDownloadSize();
}
