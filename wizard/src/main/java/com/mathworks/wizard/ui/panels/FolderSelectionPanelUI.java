/*
 * Shows an editable, browsable folder field with a Reset button and keeps a DefaultedModel<String>
 * in step with it. Each edit of the field runs SpaceLabelUpdaterWizardObserver, which writes the
 * scrubbed path into the model. Once configureNextButton has been called, a second observer
 * enables Next only while that scrubbed path is non-empty. Reset puts the model's default back
 * into the field, and that edit reaches the same document observers. On apply the model is set
 * once more, and usage data records the raw text and whether it points somewhere other than the
 * default.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.instutil.FolderUtils;
import com.mathworks.wizard.WizardObserver;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

final class FolderSelectionPanelUI extends AbstractPanelUI {
  /**
   * Holds the chosen folder and its default: it is read for the initial text and by Reset, and
   * written on each edit and again on apply.
   */
  private final DefaultedModel<String> myFolder;
  private final UsageDataCollector usageDataCollector;
  private final JTextComponent folderTextField;
  private final FolderUtils folderUtils;
  private JPanel panel;
  /**
   * Set only in collectUsageData, from the model's value and its default, for the canonical-path
   * comparison.
   */
  private File current;
  private File def;

  FolderSelectionPanelUI(ResourceBundle resourceBundle,
                         SwingComponentFactory swingComponentFactory,
                         PanelBuilder panelBuilder,
                         FolderUtils folderUtils,
                         DefaultedModel<String> folder,
                         String panelName,
                         UsageDataCollector usageDataCollector,
                         JComponent... components) {
    super(resourceBundle, swingComponentFactory, panelName);
    this.folderUtils = folderUtils;
    myFolder = folder;
    this.usageDataCollector = usageDataCollector;

    JButton resetButton = factory.createButton(
        AllButtonProperties.RESET,
        new ResetAction(),
        WizardComponentName.DIRECTORY_RESET_BUTTON);
    JComponent folderLabel = factory.createLabel(
            WizardResourceKeys.INSTALL_FOLDER_FIELD_LABEL.getString(),
            WizardComponentName.PRODUCT_LABEL);
    folderTextField = swingComponentFactory.createTextField(WizardComponentName.DIRECTORY_TEXTFIELD, getString("folder.field.label"));
    // The model's current value seeds both the visible text and the folder the browse control
    // starts from.
    String folderExplorerStartUpDir = myFolder.get();
    folderTextField.setText(folderExplorerStartUpDir);
    JComponent folderBrowsePanel = swingComponentFactory.createBrowseableFolderTextField(
        folderTextField,
        WizardComponentName.DIRECTORY_BROWSE_BUTTON,
        folderExplorerStartUpDir);
    // The observer is added after the initial setText, so filling the field above does not write
    // back into the model; every later edit stores the scrubbed path.
    swingComponentFactory.addDocumentObserver(folderTextField.getDocument(), new SpaceLabelUpdaterWizardObserver());

    panelBuilder
    .addRow(folderLabel)
    .addRow(folderBrowsePanel)
        .addRightAnchoredRow(resetButton)
        .addVerticalFillRow(components);

    panel = panelBuilder.buildPanel();
  }

  @Override
  public JComponent getInitialFocus(JComponent defaultComponent) {
    return folderTextField;
  }

  @Override
  public String getAccessibleName() {
    return WizardResourceKeys.FOLDER_TITLE.getString();
  }

  @Override
  public JPanel getPanel() {
    return panel;
  }

  @Override
  public void configureNextButton(AbstractButton nextButton) {
    // The state is set here because the observer below reacts only to later document changes.
    nextButton.setEnabled(!getPath().isEmpty());
    factory.addDocumentObserver(folderTextField.getDocument(), new FolderTextFieldObserver(nextButton));
  }

  @Override
  public boolean apply() {
    // The model is written first because collectUsageData reads myFolder.get(); the method always
    // returns true.
    updateFolderModel();
    collectUsageData();
    return true;
  }

  private void collectUsageData() {
    boolean defaultInstallFolderChanged = false;
    current = new File(myFolder.get());
    def = new File(myFolder.getDefault());
    // Canonical forms make different spellings of the same place, such as one with ".." segments,
    // count as unchanged; if either canonicalization throws IOException, the flag stays false.
    try {
      defaultInstallFolderChanged = !current.getCanonicalPath().equals(def.getCanonicalPath());
    } catch (IOException e) {
      // do nothing
    }
    usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_DEFAULT_INSTALLATION_FOLDER_CHANGED, defaultInstallFolderChanged);
    // Records the raw field text, not the scrubbed path that the model holds.
    usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_INSTALLATION_FOLDER, folderTextField.getText());
  }

  @Override
  public String getLoggerData() {
    return "Default Installation Folder: " + folderTextField.getText();
  }

  private void updateFolderModel() {
    myFolder.set(getPath());
  }

  private class ResetAction extends AbstractAction {
    @Override
    public void actionPerformed(ActionEvent e) {
      // Flags the restore, then rewrites the field; the document observer carries the default on
      // into the model.
      usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_RESTORED_DEFAULT_INSTALL_FOLDER, true);
      updateFolderTextField(myFolder.getDefault());
    }
  }

  private class FolderTextFieldObserver implements WizardObserver {
    private AbstractButton nextButton;

    FolderTextFieldObserver(AbstractButton nextButton) {
      this.nextButton = nextButton;
    }

    @Override
    public void update() {
      // Uses the same non-empty test as the initial state in configureNextButton and runs it again
      // on each document change.
      nextButton.setEnabled(getPath().length() > 0);
    }
  }

  private class SpaceLabelUpdaterWizardObserver implements WizardObserver {
    @Override
    public void update() {
      updateFolderModelAndSpaceLabels();
    }
  }

  private void updateFolderModelAndSpaceLabels() {
    updateFolderModel();
  }

  private void updateFolderTextField(String string) {
    folderTextField.setText(string);
  }

  /**
   * Gives one cleaned path to the model and to both Next-button checks, so they all agree.
   */
  private String getPath() {
    return folderUtils.scrub(folderTextField.getText());
  }
}
