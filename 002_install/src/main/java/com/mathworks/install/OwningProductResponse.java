package com.mathworks.install;

/**
 * Installed products owning some of the asked files, and the asked files no product owns.
 */
public interface OwningProductResponse {
    Product[] getOwningProducts();

    String[] getUnownedFiles();
}
