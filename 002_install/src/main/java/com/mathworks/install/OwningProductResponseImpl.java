package com.mathworks.install;

final class OwningProductResponseImpl implements OwningProductResponse {
    private final Product[] products;
    private final String[] unownedFiles;

    OwningProductResponseImpl(final Product[] products, final String[] unownedFiles) {
        this.products = products;
        this.unownedFiles = unownedFiles;
    }

    @Override
    public Product[] getOwningProducts() {
        return products.clone();
    }

    @Override
    public String[] getUnownedFiles() {
        return unownedFiles.clone();
    }
}
