package com.mathworks.install.condition;

import com.mathworks.install.Product;

import java.util.Collection;

/**
 * A rule on the architecture and the products of an install.
 */
public interface Condition {
    /**
     * An implementation may ignore either argument.
     */
    boolean isSatisfied(String arch, Collection<? extends Product> products);
}
