/*
 * Builds the last panel of a download run. It holds a label formatted from the product count and
 * the comma-separated product list, plus an optional box to open the download location. The box's
 * model decides whether it appears and whether it starts checked. Navigation is cut down to a
 * single Finish button: help, cancel and back are disabled, and focus starts on that button. apply
 * logs the box state and a success flag, then saves the box state to the model.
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

import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public final class DownloadFinalPanelUI extends AbstractPanelUI {

  /**
   * Assigned once at the end of the constructor and returned by getPanel.
   */
  private JPanel panel;
  private AbstractButton openLocationCheckBox;
  private final Model<CheckBoxConfiguration> openLocationCheckBoxConfig;
  private UsageDataCollector usageDataCollector;

  public DownloadFinalPanelUI(ResourceBundle resourceBundle,
                              SwingComponentFactory factory,
                              PanelBuilder builder,
                              int numberOfProducts,
                              String commaSeparatedListOfProducts,
                              Model<CheckBoxConfiguration> openLocationCheckBoxConfig,
                              UsageDataCollector usageDataCollector) {

    super(resourceBundle, factory, WizardResourceKeys.FINAL_DOWNLOAD_TITLE.getString());

    this.usageDataCollector = usageDataCollector;
    this.openLocationCheckBoxConfig = openLocationCheckBoxConfig;
    JComponent label =
        factory.createLabel(WizardResourceKeys.FINAL_DOWNLOAD_LABEL.getString(numberOfProducts,
                                                                              commaSeparatedListOfProducts),
                            WizardComponentName.FINAL_DOWNLOAD_LABEL);

    openLocationCheckBox =
        factory.createCheckBox(WizardResourceKeys.FINAL_CHECKBOX_OPEN.getString(),
                               WizardComponentName.FINAL_CHECKBOX_OPEN);


    builder.
        addRow(label);
    // Any configuration other than NOT_VISIBLE shows the box, checked only for SELECTED. A null
    // configuration would throw here.
    if (!openLocationCheckBoxConfig.get().equals(CheckBoxConfiguration.NOT_VISIBLE)) {
      openLocationCheckBox.setSelected(CheckBoxConfiguration.SELECTED.equals(openLocationCheckBoxConfig.get()));
      builder.addRow(openLocationCheckBox
      );
    }
    panel = builder.
        buildPanel();
  }

  @Override
  public void configureNextButton(AbstractButton nextButton) {
    // The next button in this wizardUI is known to be a finish button
    factory.setButtonProperties(nextButton, AllButtonProperties.FINISH);
  }

  @Override
  public JComponent getInitialFocus(JComponent nextButton) {
    // Focus starts on the next button that was passed in, not on the check box.
    return nextButton;
  }

  @Override
  public String getAccessibleName() {
    return WizardResourceKeys.FINAL_DOWNLOAD_ACCESSIBLE.getString();
  }

  @Override
  public JPanel getPanel() {
    return panel;
  }

  @Override
  public void configureHelpButton(AbstractButton helpButton) {
    helpButton.setEnabled(false);
  }

  @Override
  public void configureCancelButton(AbstractButton cancelButton) {
    cancelButton.setEnabled(false);
  }

  @Override
  public void configureBackButton(AbstractButton backButton) {
    backButton.setEnabled(false);
  }

  @Override
  public boolean apply() {
    // A hidden box was never checked. In that case the usage entry records false and the model is
    // set to VISIBLE_NOT_SELECTED, replacing NOT_VISIBLE.
    boolean isOpenFolderSelected = openLocationCheckBox.isSelected();
    usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_DOWNLOAD_FOLDER_OPENED,
                               isOpenFolderSelected);

    // The success flag is logged as true on every apply, whatever the box state.
    usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_DOWNLOAD_SUCCESSFUL, true);
    if (isOpenFolderSelected) {
      openLocationCheckBoxConfig.set(CheckBoxConfiguration.SELECTED);
    } else {
      openLocationCheckBoxConfig.set(CheckBoxConfiguration.VISIBLE_NOT_SELECTED);
    }
    return true;
  }
}
