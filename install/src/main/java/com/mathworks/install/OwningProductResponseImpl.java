package com.mathworks.install;

final class OwningProductResponseImpl implements OwningProductResponse {
    /**
     * Holds no state: neither argument is kept.
     */
    OwningProductResponseImpl(final Product[] products, final String[] unownedFiles) {
    }
}
