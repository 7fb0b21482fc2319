package com.mathworks.wizard.model;

/**
 * How a product table shows its rows of type T.
 */
public interface ProductTableFormat<T> extends AccessibleTableFormat<T> {
}
