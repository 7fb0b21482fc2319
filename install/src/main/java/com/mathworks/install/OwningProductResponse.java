package com.mathworks.install;

/**
 * The answer of {@link InstalledProductData#getOwningFiles}; nothing in this code reads it.
 */
public interface OwningProductResponse {
}
