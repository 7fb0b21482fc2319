/*
 * Builds the last wizard screen: a completion label, plus a scrolling, printable pane of
 * configuration notes when the notes contain non-whitespace text. Next is restyled as Finish, and
 * Back and Cancel are hidden, so finishing is the only way forward from here.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class InstallAgentFinalPanelUI extends AbstractPanelUI {
  private JPanel panel;

  public InstallAgentFinalPanelUI(ResourceBundle resourceBundle,
                                  SwingComponentFactory swingComponentFactory,
                                  PanelBuilder panelBuilder,
                                  String notes) {
    super(resourceBundle, swingComponentFactory, WizardResourceKeys.FINAL_TITLE.getString());

    JComponent completeLabel = factory.createLabel(
        WizardResourceKeys.INSTALLAGENT_FINAL_COMPLETE_LABEL.getString(),
        WizardComponentName.INSTALLAGENT_FINAL_COMPLETE_TITLE);

    // Notes that are only whitespace count as empty and give a label-only panel; notes must be
    // non-null because trim is called on them.
    if (!"".equals(notes.trim())) {
      JComponent textPane = factory.createPrintableEditorPane(
          getTextToDisplay(notes),
          WizardComponentName.SETUP_TEXT_PANE);

      JScrollPane textScrollPane = factory.createScrollPane(textPane);

      panelBuilder.addRow(completeLabel).addVerticalFillRow(textScrollPane);

      panel = panelBuilder.buildPanel();
    } else {
      panelBuilder.addRow(completeLabel);

      panel = panelBuilder.buildPanel();
    }
  }

  private String getTextToDisplay(String notes) {
    // Uses the platform separator twice, so a blank line sits between the notes heading and the
    // notes, e.g. "heading\n\nnotes" on Linux.
    String newline = System.lineSeparator();
    return WizardResourceKeys.PRODUCT_CONFIGURATION_NOTES_LABEL.getString() + 
        newline + newline + notes;
  }

  @Override
  public JComponent getInitialFocus(JComponent defaultComponent) {
    return defaultComponent;
  }

  @Override
  public String getAccessibleName() {
    return WizardResourceKeys.FINAL_ACCESSIBLE.getString();
  }

  @Override
  public JPanel getPanel() {
    return panel;
  }

  @Override
  public void configureNextButton(AbstractButton nextButton) {
    // Reuses the existing Next button and gives it the Finish properties rather than adding a new
    // button.
    factory.setButtonProperties(nextButton, AllButtonProperties.FINISH);
  }

  @Override
  public void configureCancelButton(AbstractButton cancelButton) {
    cancelButton.setVisible(false);
  }

  @Override
  public void configureBackButton(AbstractButton backButton) {
    backButton.setVisible(false);
  }
}
