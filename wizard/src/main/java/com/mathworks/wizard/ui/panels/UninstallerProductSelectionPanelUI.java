package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;

/**
 * The installed products to uninstall from the source folder (the table only when the model says
 * so) and a checkbox per uninstall option, labelled with the option's context; Next becomes
 * Uninstall.
 */
final class UninstallerProductSelectionPanelUI extends AbstractPanelUI {
    private final ProductSelectionPanelUI.ProductTable<?> table;
    private final boolean showTable;

    <T> UninstallerProductSelectionPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory,
                                           final PanelBuilder builder, final ProductModel<T> products,
                                           final ProductTableFormat<T> format, final SourcePathProvider sourcePath,
                                           final Model<Boolean> showTable, final InstallOptionModel... options) {
        super(bundle, factory, WizardResourceKeys.PRODUCT_UNINSTALLER.getString());
        // Read once, here. Null counts as hidden, and later changes to the model do not affect
        // this panel.
        this.showTable = Boolean.TRUE.equals(showTable.get());
        // The table is built even when it is hidden, because apply stores it in every case.
        table = new ProductSelectionPanelUI.ProductTable<>(products, format);
        builder.addRow(factory.createLabel(MessageFormat.format(getString("uninstall.label"), sourcePath.getSourcePath()),
                WizardComponentName.UNINSTALL_LABEL));
        if (this.showTable) {
            // With the table shown, its scroll pane is the row that takes the spare height.
            builder.addVerticalFillRow(factory.createScrollPane(table.createTable()));
        }
        for (final InstallOptionModel option : options) {
            final AbstractButton checkBox = factory.createCheckBox(option.getContext(),
                    WizardComponentName.UNINSTALL_MATLAB_PREFS_CHECKBOX);
            factory.createAssociation(checkBox, option);
            builder.addRow(checkBox);
        }
        // Without the table, an empty fill row goes after the checkboxes so they stay at the top.
        if (!this.showTable) {
            builder.addVerticalFillRow();
        }
        panel = builder.buildPanel();
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        factory.setButtonProperties(nextButton, AllButtonProperties.UNINSTALL);
        // Next is gated only when the table is shown. It is enabled while at least one product is
        // checked, and the listener re-checks after every table edit.
        if (showTable) {
            nextButton.setEnabled(table.isAnyChecked());
            table.addTableModelListener(e -> nextButton.setEnabled(table.isAnyChecked()));
        }
    }

    @Override
    public boolean apply() {
        // Runs whether or not the table was shown. Checks reach the product model only here.
        table.store();
        return true;
    }
}
