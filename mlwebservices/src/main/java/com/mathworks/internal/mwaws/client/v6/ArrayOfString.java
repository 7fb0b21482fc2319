package com.mathworks.internal.mwaws.client.v6;

import java.util.Arrays;

public class ArrayOfString {
    private String[] item;

    public void addItem(final String value) {
        // Keeps insertion order; a null value is stored, and BeanXml omits it when writing.
        item = item == null ? new String[]{value} : Arrays.copyOf(item, item.length + 1);
        item[item.length - 1] = value;
    }

    public String[] getItem() {
        return item;
    }
}
