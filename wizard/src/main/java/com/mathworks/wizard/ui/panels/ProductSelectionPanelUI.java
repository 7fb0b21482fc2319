package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The products of the model in a table, a checkbox column before the columns of the table
 * format; Next needs one product checked, and apply stores the checks in the model.
 */
final class ProductSelectionPanelUI extends AbstractPanelUI {
    private final ProductTable<?> table;

    <T> ProductSelectionPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                            final ProductModel<T> products, final ProductTableFormat<T> format, final String labelTop) {
        super(bundle, factory, bundle.getString("product.title"));
        table = new ProductTable<>(products, format);
        // Only this platform's separator is replaced. For example, with "\n", "A\nB" becomes
        // "A<br>B", and other line endings stay as they are.
        panel = builder.addRow(factory.createLabel(labelTop.replace(System.lineSeparator(), "<br>"),
                               WizardComponentName.PRODUCTSELECTION_LABEL_TOP))
                       .addVerticalFillRow(factory.createScrollPane(table.createTable()))
                       .buildPanel();
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        // Next is set before the listener is added, so it starts disabled when the model has no
        // product selected.
        nextButton.setEnabled(table.isAnyChecked());
        table.addTableModelListener(e -> nextButton.setEnabled(table.isAnyChecked()));
    }

    @Override
    public boolean apply() {
        // This writes every row, changed or not, and never keeps the wizard on this panel.
        table.store();
        return true;
    }

    /**
     * Rows of a product model: column 0 is the check the user edits, kept here until store().
     */
    static final class ProductTable<T> extends AbstractTableModel {
        private final ProductModel<T> products;
        private final ProductTableFormat<T> format;
        private final List<T> rows;
        private final boolean[] checked;

        ProductTable(final ProductModel<T> products, final ProductTableFormat<T> format) {
            this.products = products;
            this.format = format;
            rows = products.getProducts();
            // checked holds one entry per row, in list order, sized when the table is built.
            checked = new boolean[rows.size()];
            for (int i = 0; i < checked.length; i++) {
                // The checks start from the model's selection, so the table shows what was stored
                // before.
                checked[i] = products.isSelected(rows.get(i));
            }
        }

        JTable createTable() {
            final JTable table = new JTable(this);
            table.setName(WizardComponentName.PRODUCTS_TABLE.toString());
            // Column 0 holds only the checkbox, so it is capped at 30 pixels.
            table.getColumnModel().getColumn(0).setMaxWidth(30);
            return table;
        }

        boolean isAnyChecked() {
            // An empty product list returns false, so Next stays disabled.
            for (final boolean check : checked) {
                if (check) {
                    return true;
                }
            }
            return false;
        }

        void store() {
            for (int i = 0; i < checked.length; i++) {
                products.setSelected(rows.get(i), checked[i]);
            }
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            // The extra column is the checkbox. Format column 0 shows as table column 1.
            return format.getColumnCount() + 1;
        }

        @Override
        public String getColumnName(final int column) {
            return column == 0 ? "" : format.getColumnName(column - 1);
        }

        @Override
        public Class<?> getColumnClass(final int column) {
            // Boolean.class makes JTable render and edit column 0 as a checkbox.
            return column == 0 ? Boolean.class : Object.class;
        }

        @Override
        public boolean isCellEditable(final int row, final int column) {
            return column == 0;
        }

        @Override
        public Object getValueAt(final int row, final int column) {
            return column == 0 ? checked[row] : format.getColumnValue(rows.get(row), column - 1);
        }

        @Override
        public void setValueAt(final Object value, final int row, final int column) {
            // Only column 0 is editable, so the value comes from the checkbox editor as a Boolean.
            checked[row] = (Boolean) value;
            // This event drives the listener that enables or disables Next.
            fireTableCellUpdated(row, column);
        }
    }
}
