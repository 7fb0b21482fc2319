package com.mathworks.install.command.doc;

/**
 * The kinds of doc set item, in the order their lists appear in the doc set.
 */
enum DocSetItemType {
    /**
     * An EnumSet iterates in declaration order, so PRODUCT comes before ADDON.
     */
    PRODUCT,
    ADDON
}
