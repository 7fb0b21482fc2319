package com.mathworks.install.condition;

import com.mathworks.install.Product;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Holds when a controlling product, one that licences the others, is among the products; they are
 * known by the base codes the activation service uses.
 */
public final class ControllingProductCondition implements Condition {
    private static final List<String> CONTROLLING_BASE_CODES = Arrays.asList("ML", "DW", "PR", "PF", "PA");

    @Override
    public boolean isSatisfied(final String arch, final Collection<? extends Product> products) {
        // The condition holds if any product has one of these codes. An empty collection never
        // satisfies it, and the arch is not read.
        return products.stream().anyMatch(p -> CONTROLLING_BASE_CODES.contains(p.getProductBaseCode()));
    }
}
