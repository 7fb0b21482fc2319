/*
 * A status panel for uninstalling add-ons that behaves like StatusPanelUI except for its cancel
 * button.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.AbstractButton;

final class AddonsUninstallStatusPanelUI extends StatusPanelUI {

  AddonsUninstallStatusPanelUI(ResourceBundle bundle, SwingComponentFactory factory, PanelBuilder builder, BackgroundTask backgroundTask, WizardUI wizardUI, boolean hasImage) {
    super(bundle, factory, builder, backgroundTask, wizardUI, hasImage);
  }

  @Override
  public void configureCancelButton(AbstractButton cancelButton) {
    // Hides the cancel button rather than disabling it, so this panel shows no cancel control at
    // all.
    cancelButton.setVisible(false);
  }
}
