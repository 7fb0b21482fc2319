/*
 * Lets the user pick a download folder and the platforms to download for, keeping the folder
 * model, the platform selections and the next button in step with the inputs. The text field
 * starts at the folder model's path. Every edit writes the scrubbed text back to the model through
 * a document observer, and the reset button puts the model's default path into the field. Each
 * available platform gets a check box in the model's order, and toggling one updates that
 * platform's selection. The next button is enabled only while the scrubbed path is non-empty and
 * at least one platform is selected. apply stores the folder again and logs the platforms and
 * whether the folder differs from the default.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.instutil.FolderUtils;
import com.mathworks.wizard.WizardObserver;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.PlatformModel;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.ComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

final class DownloadFolderSelectionPanelUI extends AbstractPanelUI {

  private final DefaultedModel<File> myFolder;
  private final UsageDataCollector usageDataCollector;
  private final PlatformModel<AvailablePlatform> platformModel;

  private final JPanel panel;
  private final JTextComponent folderTextField;
  private final FolderUtils folderUtils;
  /**
   * Keyed by platform object and read only when listeners are registered. Its hash order does not
   * affect layout, which follows the model's ordered list.
   */
  private final Map<AvailablePlatform, AbstractButton> platformCheckBoxes;

  DownloadFolderSelectionPanelUI(ResourceBundle resourceBundle,
                                 SwingComponentFactory factory,
                                 PanelBuilder builder,
                                 FolderUtils folderUtils,
                                 DefaultedModel<File> myFolder,
                                 PlatformModel<AvailablePlatform> platformModel,
                                 UsageDataCollector usageDataCollector) {

    super(resourceBundle, factory, WizardResourceKeys.DOWNLOAD_FOLDER_TITLE.getString());

    this.platformModel = platformModel;
    this.folderUtils = folderUtils;
    this.myFolder = myFolder;
    this.usageDataCollector = usageDataCollector;

    final JButton resetFolderButton =
        factory.createButton(AllButtonProperties.RESET,
                             new ResetAction(),
                             WizardComponentName.DOWNLOAD_RESET_BUTTON);

    JComponent directoryLabel =
        factory.createLabel(WizardResourceKeys.DOWNLOAD_FOLDER_FIELD_LABEL.getString(),
                            WizardComponentName.DOWNLOAD_FOLDER_FIELD_LABEL);

    folderTextField =
        factory.createTextField(WizardComponentName.DOWNLOAD_TEXT_FIELD,
                                WizardResourceKeys.DOWNLOAD_FOLDER_FIELD_LABEL.getString());

    // Read from the model once and shared by the text field and the browse field; a null model
    // value would throw here.
    final String absolutePath = this.myFolder.get().getAbsolutePath();
    folderTextField.setText(absolutePath);

    JComponent browseableField =
        factory.createBrowseableFolderTextField(folderTextField,
                                                WizardComponentName.DOWNLOAD_BROWSE_BUTTON,
                                                absolutePath);

    // Registered in the constructor, so the folder model tracks edits even before
    // configureNextButton runs. It is added after the setText call above, so the initial text is
    // not seen by this observer.
    factory.addDocumentObserver(folderTextField.getDocument(),
                                new SpaceLabelUpdaterWizardObserver());

    JComponent platformSelectionLabel =
        factory.createLabel(WizardResourceKeys.PLATFORM_SELECTION_LABEL.getString(),
                            WizardComponentName.DOWNLOAD_FOLDER_PLATFORM_SELECTION_LABEL);

    builder.addRow(directoryLabel)
           .addRow(browseableField)
           .addRightAnchoredRow(resetFolderButton)
           .addRow(platformSelectionLabel);

    platformCheckBoxes = new HashMap<AvailablePlatform, AbstractButton>();
    for (final AvailablePlatform availablePlatform : this.platformModel.getOrderedListOfAvailablePlatforms()) {
      AbstractButton checkBox =
          factory.createCheckBox(this.platformModel.getDisplayName(availablePlatform),
                                 new ComponentName() {
                                   public String toString() {
                                     return WizardComponentName.DOWNLOAD_FOLDER_PLATFORM_CHECKBOX +
                                            availablePlatform.getName();
                                   }
                                 });
      // The initial check state comes from the platform object itself, not from the platform
      // model.
      checkBox.setSelected(availablePlatform.isSelected());
      platformCheckBoxes.put(availablePlatform, checkBox);
      builder.addSubRow(checkBox);
    }

    this.panel = builder.addVerticalFillRow().
        buildPanel();
  }

  @Override
  public JComponent getInitialFocus(JComponent nextButton){
    return folderTextField;
  }

  @Override
  public String getAccessibleName() {
    return WizardResourceKeys.DOWNLOAD_FOLDER_TITLE.getString();
  }

  @Override
  public JPanel getPanel() {
    return panel;
  }

  @Override
  public void configureNextButton(final AbstractButton nextButton) {
    // Applies the same rule as setNextButtonEnabled once, before any listener exists. For example,
    // a non-empty path with zero selected platforms leaves the button disabled.
    nextButton.setEnabled(getPath().length() > 0 && platformModel.getSelectedPlatforms().length > 0);

    // Each text edit rechecks the enable rule against the current scrubbed path.
    factory.addDocumentObserver(folderTextField.getDocument(),
                                new FolderTextFieldObserver(nextButton));
    for (final AvailablePlatform availablePlatform: platformCheckBoxes.keySet()) {
      platformCheckBoxes.get(availablePlatform).addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent event) {
          // The platform's own flag is written first, and only then is the enable rule rechecked,
          // which reads the selection count from the platform model.
          availablePlatform.setSelected(event.getStateChange() == ItemEvent.SELECTED);
          setNextButtonEnabled(nextButton);
        }
      });
    }
  }

  @Override
  public boolean apply() {
    // The folder is written again here, so the model holds the final text even when no edit event
    // ever fired.
    updateFolderModel();
    collectUsageData();
    return true;
  }

  private void collectUsageData() {
    String[] selectedPlatforms = platformModel.getSelectedPlatforms();

    // Joins the selected platform strings with single spaces, and trim drops the trailing one. For
    // example, {"x", "y"} gives "x y", and no selection gives an empty string.
    StringBuilder selectedPlatformString = new StringBuilder();
    for (String platform : selectedPlatforms) {
      selectedPlatformString.append(platform + " ");
    }

    usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_PLATFORM_DOWNLOADED_FOR,
                               selectedPlatformString.toString().trim());
    // File.equals compares the two pathnames, not the folders they name on disk.
    boolean defaultDownloadFolderChanged = !myFolder.get().equals(myFolder.getDefault());
    usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_DEFAULT_DOWNLOAD_FOLDER_CHANGED,
                               defaultDownloadFolderChanged);
  }

  @Override
  public String getLoggerData() {
    // Logs the raw text field contents, not the scrubbed path.
    return "Default Download Folder: " + folderTextField.getText();
  }

  private void updateFolderModel() {
    // Stores the scrubbed text as a File; an empty path gives a File with an empty pathname.
    myFolder.set(new File(getPath()));
  }

  private void updateFolderTextField(String folderValue) {
    DownloadFolderSelectionPanelUI.this.folderTextField.setText(folderValue);
  }

  /**
   * Every enable check and every model write uses this scrubbed text, never the raw field.
   */
  private String getPath() {
    return folderUtils.scrub(folderTextField.getText());
  }

  private class FolderTextFieldObserver implements WizardObserver {

    private AbstractButton nextButton;

    FolderTextFieldObserver(AbstractButton nextButton) {
      this.nextButton = nextButton;
    }

    @Override
    public void update() {
      setNextButtonEnabled(nextButton);
    }
  }

  private void setNextButtonEnabled(AbstractButton nextButton) {
    nextButton.setEnabled(getPath().length() > 0 && platformModel.getSelectedPlatforms().length > 0);
  }

  /**
   * Only updates the folder model; no label is touched here.
   */
  private void updateFolderModelAndSpaceLabels() {
    updateFolderModel();
  }

  private class SpaceLabelUpdaterWizardObserver implements WizardObserver {

    @Override
    public void update() {
      updateFolderModelAndSpaceLabels();
    }
  }

  private class ResetAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
      // Only the text field is set here; the folder model is not written directly. The usage entry
      // records a restore even if the field already held the default.
      updateFolderTextField(myFolder.getDefault().getAbsolutePath());
      usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_RESTORED_DEFAULT_DOWNLOAD_FOLDER, true);
    }
  }
}
