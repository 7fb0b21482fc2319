/*
 * Shows a closing panel that offers to start activation and to delete a list of products, then
 * writes both choices back to their models. The constructor reads each model's
 * CheckBoxConfiguration to set the initial check state, lays out the rows and stores the built
 * panel. configureNextButton ties the next button's look to the activate box: checked shows Next,
 * unchecked shows Finish. apply saves SELECTED or VISIBLE_NOT_SELECTED for each box and logs
 * whether activation was chosen.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

final class ActivateFinalPanelUI extends AbstractFinalPanelUI {

  private final AbstractButton activateCheckBox, deleteCheckBox;
  private final Model<CheckBoxConfiguration> activateCheckBoxConfiguration;
  private final Model<CheckBoxConfiguration> deleteCheckBoxContextConfiguration;
  private UsageDataCollector usageDataCollector;

  ActivateFinalPanelUI(ResourceBundle resourceBundle, SwingComponentFactory factory, PanelBuilder builder,
                       URI helpURL, Model<CheckBoxConfiguration> activateCheckBoxConfiguration,
                       Model<CheckBoxConfiguration> deleteCheckBoxContextConfiguration,
                       int productCount, String text, boolean showMessage, UsageDataCollector usageDataCollector) {

    super(resourceBundle, factory, builder, showMessage);

    this.activateCheckBoxConfiguration = activateCheckBoxConfiguration;
    this.deleteCheckBoxContextConfiguration = deleteCheckBoxContextConfiguration;
    this.usageDataCollector = usageDataCollector;

    activateCheckBox = factory.createCheckBox(getString("start.checkbox"), WizardComponentName.FINAL_CHECKBOX_ACTIVATE);
    // Only SELECTED pre-checks the activate box; VISIBLE_NOT_SELECTED or any other value leaves it
    // unchecked, although the box is always added.
    activateCheckBox.setSelected(this.activateCheckBoxConfiguration.get() == CheckBoxConfiguration.SELECTED);

    JComponent noteLabel = factory.createLabel(getString("start.note"), WizardComponentName.FINAL_LABEL_NOTE);
    // MessageFormat puts the URI's string form in place of the {0} placeholder of the resource
    // text.
    JComponent helpLabel = factory.createLabel(MessageFormat.format(getString("complete.help"), helpURL),
                                               WizardComponentName.FINAL_LABEL_HELP);

    builder.addRow(activateCheckBox).
        addRow(noteLabel);

    // The label text is formatted through the resource key from productCount and the given text.
    deleteCheckBox = factory.createCheckBox(WizardResourceKeys.FINAL_CHECKBOX_DELETE.getString(productCount, text),
                                            WizardComponentName.FINAL_CHECKBOX_DELETE);
    deleteCheckBox.setSelected(CheckBoxConfiguration.SELECTED.equals(deleteCheckBoxContextConfiguration.get()));

    // The delete row is shown only for SELECTED or VISIBLE_NOT_SELECTED, pre-checked for SELECTED.
    // For any other value the box is still created but never added, so it stays unselected, and
    // apply still records VISIBLE_NOT_SELECTED for it.
    if (CheckBoxConfiguration.SELECTED.equals(deleteCheckBoxContextConfiguration.get()) ||
        CheckBoxConfiguration.VISIBLE_NOT_SELECTED.equals(deleteCheckBoxContextConfiguration.get())) {
      builder.addRow(deleteCheckBox);
    }

    // The vertical fill row separates the check boxes from the help label. buildPanel comes last,
    // after every row has been added.
    this.panel = builder.addVerticalFillRow().
        addRow(helpLabel).
        buildPanel();
  }

  @Override
  public void configureNextButton(final AbstractButton nextButton) {
    // Sets the button once from the current state, then keeps it in step with each later toggle of
    // the box.
    changeFinishButtonToNextButton(nextButton, activateCheckBox.isSelected());
    activateCheckBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        changeFinishButtonToNextButton(nextButton, e.getStateChange() == ItemEvent.SELECTED);
      }
    });
  }

  /**
   * Switches both ways: NEXT properties when selected, and the base class's finish look otherwise.
   */
  private void changeFinishButtonToNextButton(AbstractButton nextButton, boolean isSelected) {
    if (isSelected) {
      factory.setButtonProperties(nextButton, AllButtonProperties.NEXT);
    } else {
      makeFinishButton(nextButton);
    }
  }

  @Override
  public boolean apply() {
    // Each box maps to exactly two outcomes, so any starting configuration is overwritten with one
    // of them.
    if (activateCheckBox.isSelected()) {
      activateCheckBoxConfiguration.set(CheckBoxConfiguration.SELECTED);
    } else {
      activateCheckBoxConfiguration.set(CheckBoxConfiguration.VISIBLE_NOT_SELECTED);
    }

    if (deleteCheckBox.isSelected()) {
      deleteCheckBoxContextConfiguration.set(CheckBoxConfiguration.SELECTED);
    } else {
      deleteCheckBoxContextConfiguration.set(CheckBoxConfiguration.VISIBLE_NOT_SELECTED);
    }
    usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_ACTIVATION_RUN,
                               activateCheckBox.isSelected());

    // Returns true for every state of the boxes.
    return true;
  }
}
