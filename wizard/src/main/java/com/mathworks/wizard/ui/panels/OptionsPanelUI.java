/*
 * Shows an intro label and a titled box holding two checkboxes, one for a desktop shortcut and one
 * for a start-menu shortcut, each bound to its own InstallOptionModel through createAssociation.
 * The checkbox fields are assigned while the constructor builds the shortcut box, and apply later
 * reads their selection into usage data, so apply depends on construction having completed.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class OptionsPanelUI extends AbstractPanelUI {
  private final JPanel panel;
  private UsageDataCollector usageDataCollector;

  /**
   * Assigned inside createMatlabShortcutPanel rather than at declaration, which is why they are
   * not final.
   */
  private AbstractButton desktopCheckBox;
  private AbstractButton startMenuCheckBox;

  OptionsPanelUI(ResourceBundle res,
                 SwingComponentFactory factory,
                 PanelBuilder panelBuilder,
                 InstallOptionModel desktopShortcutOptionModel,
                 InstallOptionModel startMenuShortcutOptionModel,
                 UsageDataCollector usageDataCollector) {
    super(res, factory, WizardResourceKeys.OPTIONS_TITLE.getString());

	this.usageDataCollector = usageDataCollector;
    JComponent optionsLabel = factory.createLabel(res.getString("options.text"), WizardComponentName.OPTIONS_LABEL_TOP);
    
    JPanel shortcutsPanel = createMatlabShortcutPanel(res, factory, desktopShortcutOptionModel, startMenuShortcutOptionModel);

    panel = panelBuilder.addRow(optionsLabel).addRow(shortcutsPanel).buildPanel();
  }

  private JPanel createMatlabShortcutPanel(ResourceBundle res,
		  SwingComponentFactory factory,
		  InstallOptionModel desktopShortcutOptionModel,
		  InstallOptionModel startMenuShortcutOptionModel) {

	  JPanel shortcutsPanel = factory.createTitledBorderPanel(res.getString("options.shortcuts"),
			  WizardComponentName.OPTIONS_SHORTCUTS_PANEL_NAME);

	  desktopCheckBox = factory.createCheckBox(res.getString("options.desktop"),
			  WizardComponentName.OPTIONS_DESKTOP_CB);
	  factory.createAssociation(desktopCheckBox, desktopShortcutOptionModel);
	  startMenuCheckBox = factory.createCheckBox(res.getString("options.startmenu"),
			  WizardComponentName.OPTIONS_STARTMENU_CB);
	  factory.createAssociation(startMenuCheckBox, startMenuShortcutOptionModel);

	  // Both rows share these settings: anchored top-left, stretched across the width with a
	  // 5-pixel left inset, and given all spare horizontal space. A GridBagLayout copies
	  // constraints on add, so setting gridy afterwards moves only the start-menu box to the
	  // second row.
	  GridBagConstraints gridBagConstraints = new GridBagConstraints();
	  gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
	  gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	  gridBagConstraints.insets = new Insets(0, 5, 0, 0);
	  gridBagConstraints.weightx = 1.0;
	  shortcutsPanel.add(desktopCheckBox, gridBagConstraints);
      gridBagConstraints.gridy = 1;
      shortcutsPanel.add(startMenuCheckBox, gridBagConstraints);

	  return shortcutsPanel;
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
  public boolean apply() {
	// Reads the live checkbox selection at apply time, after any changes the user has made.
	usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_DESKTOP_SHORTCUT_SELECTED, desktopCheckBox.isSelected());
    usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_START_MENU_SHORTCUT_SELECTED, startMenuCheckBox.isSelected());
    return true;
  }
}
