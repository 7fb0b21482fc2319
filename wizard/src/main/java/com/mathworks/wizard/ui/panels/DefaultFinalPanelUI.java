package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.AbstractButton;

/**
 * Final panel without activation: the completion message and, unless NOT_VISIBLE, the checkbox to
 * delete the downloaded files; Next becomes Finish.
 */
final class DefaultFinalPanelUI extends AbstractFinalPanelUI {
    private final AbstractButton deleteCheckBox;
    private final Model<CheckBoxConfiguration> deleteConfiguration;

    DefaultFinalPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                        final boolean showMessage, final Model<CheckBoxConfiguration> deleteConfiguration,
                        final int productCount, final String text) {
        super(bundle, factory, builder, showMessage);
        this.deleteConfiguration = deleteConfiguration;
        deleteCheckBox = factory.createCheckBox(WizardResourceKeys.FINAL_CHECKBOX_DELETE.getString(productCount, text),
                WizardComponentName.FINAL_CHECKBOX_DELETE);
        // Pre-checked only for SELECTED.
        deleteCheckBox.setSelected(CheckBoxConfiguration.SELECTED.equals(deleteConfiguration.get()));
        // Any value other than NOT_VISIBLE shows the row, a null configuration included.
        if (!CheckBoxConfiguration.NOT_VISIBLE.equals(deleteConfiguration.get())) {
            builder.addRow(deleteCheckBox);
        }
        panel = builder.addVerticalFillRow().buildPanel();
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        makeFinishButton(nextButton);
    }

    @Override
    public boolean apply() {
        // NOT_VISIBLE is left unchanged, so the box stays hidden if the panel is built again;
        // every other value is replaced by the box's state.
        if (!CheckBoxConfiguration.NOT_VISIBLE.equals(deleteConfiguration.get())) {
            deleteConfiguration.set(deleteCheckBox.isSelected() ? CheckBoxConfiguration.SELECTED
                    : CheckBoxConfiguration.VISIBLE_NOT_SELECTED);
        }
        return true;
    }
}
