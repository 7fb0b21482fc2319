package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Warns that this runtime is installed already and names its uninstall command; Next becomes
 * Uninstall and sets the uninstall flag.
 */
final class MCRAlreadyInstalledFolderSelectionPanelUI extends AbstractPanelUI {
    private final Model<Boolean> uninstall;

    MCRAlreadyInstalledFolderSelectionPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory,
                                              final PanelBuilder builder, final String title,
                                              final ResourceRetriever rr, final ImageIcon warningIcon,
                                              final Model<String> removeCommandLabel,
                                              final Model<Boolean> uninstall) {
        super(bundle, factory, title);
        this.uninstall = uninstall;
        final JPanel warning = factory.createPanel();
        warning.add(factory.createImageComponent(warningIcon), BorderLayout.WEST);
        // The remove command is read once here, so later changes to its model do not update the
        // label.
        warning.add(factory.createLabel(rr.getResource("mcr.installed.label", removeCommandLabel.get()),
                WizardComponentName.MCR_NEED_UPDATE_LABEL));
        panel = builder.addRow(warning).addVerticalFillRow().buildPanel();
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        // Only the button properties change here; this page sets no rule that enables or disables
        // Next.
        factory.setButtonProperties(nextButton, AllButtonProperties.UNINSTALL);
    }

    @Override
    public boolean apply() {
        // Going forward always sets the uninstall flag, because this page offers no choice to
        // decline.
        uninstall.set(true);
        return true;
    }
}
