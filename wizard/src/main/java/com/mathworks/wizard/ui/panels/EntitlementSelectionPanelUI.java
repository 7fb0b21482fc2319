package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.model.AccessibleTableFormat;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.Dimension;
import java.net.URI;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.JTextComponent;

/**
 * Pick one of the entitlements (licences) of the account in a table shown through its format, or
 * enter the activation key of a licence not listed; the key model's flag holds true for the key.
 */
final class EntitlementSelectionPanelUI<T> extends AbstractPanelUI {
    private final T[] entitlements;
    private final JTable table;
    private final AbstractButton keyButton;
    private final JTextComponent keyField;
    private final Model<T> selected;
    private final Model<String> activationKey;
    private final Model<Boolean> useActivationKey;

    EntitlementSelectionPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                                final Model<T[]> entitlements, final Model<T> selected,
                                final AccessibleTableFormat<T> format, final Model<String> activationKey,
                                final Model<Boolean> useActivationKey, final URI helpURI) {
        super(bundle, factory, bundle.getString("entitlement.title"));
        // A snapshot taken at construction; later changes to the model do not reach the table.
        this.entitlements = entitlements.get();
        this.selected = selected;
        this.activationKey = activationKey;
        this.useActivationKey = useActivationKey;
        // AbstractTableModel leaves cells non-editable, so the table only offers row selection.
        table = new JTable(new AbstractTableModel() {
            @Override
            public int getRowCount() {
                return EntitlementSelectionPanelUI.this.entitlements.length;
            }

            @Override
            public int getColumnCount() {
                return format.getColumnCount();
            }

            @Override
            public String getColumnName(final int column) {
                return format.getColumnName(column);
            }

            @Override
            public Object getValueAt(final int row, final int column) {
                return format.getColumnValue(EntitlementSelectionPanelUI.this.entitlements[row], column);
            }
        });
        table.setName(WizardComponentName.ENTITLEMENTS_TABLE.toString());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Shows six rows at 400 pixels wide: a row height of 16 gives 96 pixels.
        table.setPreferredScrollableViewportSize(new Dimension(400, table.getRowHeight() * 6));
        // An entry not in the list, or null, yields -1 and falls back to row 0: with three
        // entitlements and no match, the first row is selected.
        final int row = Math.max(0, Arrays.asList(this.entitlements).indexOf(selected.get()));
        // With no entitlements row 0 is out of range, so nothing is selected and Next waits for a
        // key.
        if (row < this.entitlements.length) {
            table.setRowSelectionInterval(row, row);
        }
        final ButtonGroup group = new ButtonGroup();
        final AbstractButton listButton = RadioButtons.create(group, getString("entitlement.select"),
                WizardComponentName.ENTITLEMENT_SELECTION_SELECT_LICENSE_BUTTON, !Boolean.TRUE.equals(useActivationKey.get()));
        keyButton = RadioButtons.create(group, getString("entitlement.activationkey"),
                WizardComponentName.ENTITLEMENT_SELECTION_ACTIVATION_KEY_BUTTON, !listButton.isSelected());
        keyField = factory.createTextField(WizardComponentName.ENTITLEMENT_SELECTION_ACTIVATION_KEY_FIELD,
                getString("entitlement.activationkey"));
        keyField.setText(activationKey.get());
        factory.createRelationship(listButton, new JComponent[] {table});
        factory.createRelationship(keyButton, new JComponent[] {keyField});
        panel = builder.addRow(factory.createLabel(getString("entitlement.bold"), WizardComponentName.ENTITLEMENT_SELECTION_BOLD_LABEL))
                       .addRow(factory.createLabel(MessageFormat.format(getString("entitlement.sub"), helpURI),
                               WizardComponentName.ENTITLEMENT_SELECTION_SUB_LABEL))
                       .addRow(listButton)
                       .addVerticalFillRow(factory.createScrollPane(table))
                       .addRow(keyButton)
                       .addSubRow(factory.createLabel(getString("entitlement.activationkey.description"),
                               WizardComponentName.ENTITLEMENT_SELECTION_ACTIVATION_KEY_DESCRIPTION))
                       .addSubRow(keyField)
                       .buildPanel();
    }

    private boolean canGoOn() {
        // Key mode needs non-blank text; list mode needs a selected row.
        return keyButton.isSelected() ? !keyField.getText().trim().isEmpty() : table.getSelectedRow() >= 0;
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        nextButton.setEnabled(canGoOn());
        // The group deselects the key button when the list button is chosen, which fires this
        // listener too, so one listener covers both buttons.
        keyButton.addItemListener(e -> nextButton.setEnabled(canGoOn()));
        table.getSelectionModel().addListSelectionListener(e -> nextButton.setEnabled(canGoOn()));
        factory.addDocumentObserver(keyField.getDocument(), () -> nextButton.setEnabled(canGoOn()));
    }

    @Override
    public boolean apply() {
        // The key text is saved even in list mode; the selected entitlement is kept unchanged in
        // key mode.
        useActivationKey.set(keyButton.isSelected());
        activationKey.set(keyField.getText().trim());
        if (!keyButton.isSelected()) {
            // canGoOn keeps Next disabled until a row is selected, so the index is never -1 here.
            selected.set(entitlements[table.getSelectedRow()]);
        }
        return true;
    }
}
