/*
 * Offers a checkbox for creating symbolic links and a browsable folder field for where to put
 * them, both tied to one InstallOptionModel. The checkbox is linked through createAssociation, and
 * each edit of the field stores its scrubbed text with setContext. createRelationship is given the
 * checkbox and the browse control's child components. Next stays enabled while the box is clear or
 * the scrubbed path is non-empty, and this is checked again on checkbox changes and on text
 * changes. apply records only whether the box is selected.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.instutil.FolderUtils;
import com.mathworks.wizard.WizardObserver;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

final class LinuxOptionsPanelUI extends AbstractPanelUI {
  private final JPanel panel;
  private static final String SYM_LINK_ACCESSIBLE_NAME = "";
  private JTextComponent symLinkTextField;
  private AbstractButton symLinkCheckBox;
  private final FolderUtils folderUtils;
  private UsageDataCollector usageDataCollector;

  LinuxOptionsPanelUI(ResourceBundle resourceBundle,
                      SwingComponentFactory swingComponentFactory,
                      PanelBuilder panelBuilder,
                      FolderUtils folderUtils,
                      final InstallOptionModel symbolicLinkOptionModel,
                      UsageDataCollector usageDataCollector) {
    super(resourceBundle, swingComponentFactory, WizardResourceKeys.OPTIONS_TITLE.getString());

    this.folderUtils = folderUtils;
	this.usageDataCollector = usageDataCollector;
    symLinkCheckBox = factory.createCheckBox(WizardResourceKeys.OPTIONS_SYMLINKS_CHECKBOX.getString(),
    		WizardComponentName.SYMBOLIC_LINK_CHECKBOX);
    factory.createAssociation(symLinkCheckBox, symbolicLinkOptionModel);
    symLinkTextField = factory.createTextField(WizardComponentName.SYMBOLIC_LINK_TEXTFIELD, SYM_LINK_ACCESSIBLE_NAME);
    // This observer is registered before the setText below, so the model's starting context passes
    // through it and is written back in scrubbed form.
    factory.addDocumentObserver(symLinkTextField.getDocument(), new WizardObserver() {
        @Override
      public void update() {
        symbolicLinkOptionModel.setContext(getValidPath());
      }
    });
    String symbolicLinkStartUpPath = symbolicLinkOptionModel.getContext();
    symLinkTextField.setText(symbolicLinkStartUpPath);
    JComponent symLinkTextFieldButton = factory.createBrowseableFolderTextField(
    		symLinkTextField,
    		WizardComponentName.SYMBOLIC_LINK_BROWSE_BUTTON,
        symbolicLinkStartUpPath);

    // getComponents yields the direct children of the browse control, i.e. the text field and its
    // browse button.
    factory.createRelationship(symLinkCheckBox, symLinkTextFieldButton.getComponents());

    panelBuilder
    .addRow(symLinkCheckBox)
    .addRow(symLinkTextFieldButton); 
    panel = panelBuilder.buildPanel();
  }

  @Override
  public JComponent getInitialFocus(JComponent defaultComponent) {
    return defaultComponent;
  }

  @Override
  public String getAccessibleName() {
    return WizardResourceKeys.OPTIONS_ACCESSIBLE.getString();
  }

  @Override
  public JPanel getPanel() {
    return panel;
  }

  @Override
  public void configureNextButton(final AbstractButton nextButton) {
	// The state is set now because both listeners below fire only on later changes.
	nextButton.setEnabled(checkBoxNotSelectedOrSymbolicLinkTextIsNotEmpty());
	symLinkCheckBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent event) {
		nextButton.setEnabled(checkBoxNotSelectedOrSymbolicLinkTextIsNotEmpty());
      }
    });
    factory.addDocumentObserver(symLinkTextField.getDocument(), new WizardObserver() {
      @Override
      public void update() {
        nextButton.setEnabled(checkBoxNotSelectedOrSymbolicLinkTextIsNotEmpty());
      }
    });
  }

  private boolean checkBoxNotSelectedOrSymbolicLinkTextIsNotEmpty() {
    // Example: with the box clear, the result is true whatever the text; with the box checked and
    // a scrubbed path of length 0, it is false.
    return !symLinkCheckBox.isSelected() || getValidPath().length() > 0;
  }

  private String getValidPath() {
    return folderUtils.scrub(symLinkTextField.getText());
  }

@Override
  public boolean apply() {
    // Only the checkbox state is recorded; the link folder is kept in the model but is not sent as
    // usage data.
    usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_SYMBOLIC_LINKS_SELECTED, symLinkCheckBox.isSelected());
    return true;
  }

}
