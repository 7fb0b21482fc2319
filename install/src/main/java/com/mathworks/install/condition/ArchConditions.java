package com.mathworks.install.condition;

import com.mathworks.install.Product;

import java.util.Collection;

/**
 * Holds when the architecture is the given Windows one; the products are not consulted.
 */
public enum ArchConditions implements Condition {
    WINDOWS("win"),
    WIN32("win32"),
    WIN64("win64");

    private final String archPrefix;

    ArchConditions(final String archPrefix) {
        this.archPrefix = archPrefix;
    }

    @Override
    public boolean isSatisfied(final String arch, final Collection<? extends Product> products) {
        // This is a prefix match, so WINDOWS holds for win32 and win64 alike. A null arch never
        // satisfies it.
        return arch != null && arch.startsWith(archPrefix);
    }
}
