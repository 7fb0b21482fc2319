package com.mathworks.install;

import com.mathworks.instutil.VersionUtils;

import java.util.Comparator;

/**
 * Orders products by name, ignoring case, then by version.
 */
public class ProductComparator implements Comparator<Product> {
    @Override
    public int compare(final Product first, final Product second) {
        final int byName = first.getName().compareToIgnoreCase(second.getName());
        // Equal names fall back to version order, so versions of one product sit together, oldest
        // first.
        return byName != 0 ? byName : VersionUtils.compareVersionNumbers(first.getVersion(), second.getVersion());
    }
}
