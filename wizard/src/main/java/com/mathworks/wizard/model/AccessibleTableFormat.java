package com.mathworks.wizard.model;

/**
 * Columns of a table whose rows are of type T.
 */
public interface AccessibleTableFormat<T> {
    int getColumnCount();

    String getColumnName(int column);

    /**
     * Uses the same column index as getColumnName, applied to one row.
     */
    Object getColumnValue(T row, int column);
}
