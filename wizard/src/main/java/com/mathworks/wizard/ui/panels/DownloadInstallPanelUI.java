package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;

/**
 * Install now or only download; the model holds true to run the installer (also the choice when it
 * is still unset).
 */
final class DownloadInstallPanelUI extends AbstractPanelUI {
    private final AbstractButton installButton;
    private final Model<Boolean> runInstaller;

    DownloadInstallPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                           final Model<Boolean> runInstaller, final ResourceRetriever rr) {
        super(bundle, factory, rr.getResource("downloadinstall.title"));
        this.runInstaller = runInstaller;
        final ButtonGroup group = new ButtonGroup();
        // Install is chosen unless the model holds exactly FALSE; null, the unset case, selects
        // install.
        installButton = RadioButtons.create(group, rr.getResource("downloadinstall.install"),
                WizardComponentName.DOWNLOAD_INSTALL_RB_INSTALL, !Boolean.FALSE.equals(runInstaller.get()));
        // The opposite of install; the shared group keeps the two exclusive afterwards.
        final AbstractButton downloadButton = RadioButtons.create(group, rr.getResource("downloadinstall.download"),
                WizardComponentName.DOWNLOAD_INSTALL_RB_DOWNLOAD, !installButton.isSelected());
        panel = builder.addRow(factory.createLabel(rr.getResource("downloadinstall.bold"), WizardComponentName.DOWNLOAD_INSTALL_BOLD_TEXT))
                       .addRow(installButton)
                       .addSubRow(factory.createLabel(rr.getResource("downloadinstall.install.text"),
                               WizardComponentName.DOWNLOAD_INSTALL_INSTALL_LABEL))
                       .addRow(downloadButton)
                       .addSubRow(factory.createLabel(rr.getResource("downloadinstall.download.text"),
                               WizardComponentName.DOWNLOAD_INSTALL_DOWNLOAD_LABEL))
                       .addVerticalFillRow()
                       .buildPanel();
    }

    /**
     * Focus starts on install whether or not it is selected.
     */
    @Override
    public JComponent getInitialFocus(final JComponent defaultComponent) {
        return installButton;
    }

    @Override
    public boolean apply() {
        // Always stores true or false, so after apply the model is never null.
        runInstaller.set(installButton.isSelected());
        return true;
    }
}
