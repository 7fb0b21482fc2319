package com.mathworks.wizard.model;

import java.util.List;

/**
 * The products a product selection panel lists, and which of them are selected.
 */
public interface ProductModel<T> {
    List<T> getProducts();

    boolean isSelected(T product);

    void setSelected(T product, boolean selected);

    /**
     * True when any product was already downloaded before.
     */
    boolean isAnyProductPreviouslyDownloaded();
}
