package com.mathworks.install.command.doc;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The doc set items that a destination includes.
 */
final class DocSetItemList {
    private final Collection<InstalledDocSetItem> items;
    private final DocDestination destination;

    DocSetItemList(final Collection<InstalledDocSetItem> items, final DocDestination destination) {
        this.items = items;
        this.destination = destination;
    }

    /**
     * The included items of the given types, in list order.
     */
    List<InstalledDocSetItem> getInstalledDocSetItems(final EnumSet<DocSetItemType> types) {
        // An item is kept only when its type is requested and it is included for this destination.
        // An empty type set gives an empty list.
        return items.stream().filter(i -> types.contains(i.getType()) && i.includeProduct(destination)).collect(Collectors.toList());
    }
}
