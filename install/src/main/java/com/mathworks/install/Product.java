package com.mathworks.install;

/**
 * A product as its definition names it. Products are equal when number and version are equal.
 */
public interface Product {
    /**
     * The key for matching installed and offered products, compared with ==.
     */
    int getProductNumber();

    String getName();

    String getVersion();

    String getProductBaseCode();

    String getNameVersionReleaseAndReleaseDescription();
}
