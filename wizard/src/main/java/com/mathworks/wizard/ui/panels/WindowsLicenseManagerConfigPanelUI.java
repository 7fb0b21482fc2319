package com.mathworks.wizard.ui.panels;

import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Whether the licence manager is set up as a Windows service (the option model's value); Settings
 * shows the service name and where its program, licence file and log are.
 */
final class WindowsLicenseManagerConfigPanelUI extends AbstractPanelUI {
    private final AbstractButton serviceButton;
    private final InstallOptionModel configureService;
    private final UsageDataCollector usageDataCollector;

    WindowsLicenseManagerConfigPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory,
                                       final PanelBuilder builder, final InstallOptionModel configureService,
                                       final WizardUI ui, final String logLocation, final File lmgrd,
                                       final File licenseFile, final UsageDataCollector usageDataCollector) {
        super(bundle, factory, bundle.getString("lmservice.title"));
        this.configureService = configureService;
        this.usageDataCollector = usageDataCollector;
        final ButtonGroup group = new ButtonGroup();
        // As on the typical/custom page, a null model counts as yes, so only an explicit false
        // starts on "don't".
        serviceButton = RadioButtons.create(group, getString("lmservice.do"), WizardComponentName.LICENSE_SERVICE_RADIOBUTTON_DO,
                !Boolean.FALSE.equals(configureService.get()));
        // Always the opposite of the service button, so exactly one of the two starts selected.
        final AbstractButton noServiceButton = RadioButtons.create(group, getString("lmservice.dont"),
                WizardComponentName.LICENSE_SERVICE_RADIOBUTTON_DONT, !serviceButton.isSelected());
        // Zero rows with two columns lets the grid grow a row per pair. The gaps are 5 pixels both
        // ways, and each loop pass below fills one row as caption then value.
        final JPanel settings = factory.createPanel(new GridLayout(0, 2, 5, 5));
        // Each row is {caption key, caption name, value text, value name}. The loop casts by
        // position, so the four entries must keep this order and types. Only the service name
        // value comes from the bundle; the paths and log location are shown as given.
        final Object[][] rows = {
            {"lmservice.settings.name", WizardComponentName.LICENSE_SERVICE_SETTINGS_LABEL_SERVICE_NAME,
                getString("lmservice.settings.name.value"), WizardComponentName.LICENSE_SERVICE_SETTINGS_LABEL_SERVICE_VALUE},
            {"lmservice.settings.lmgrd", WizardComponentName.LICENSE_SERVICE_SETTINGS_LABEL_LMGRD_LOCATION,
                lmgrd.getPath(), WizardComponentName.LICENSE_SERVICE_SETTINGS_LABEL_LMGRD_VALUE},
            {"lmservice.settings.licensefile", WizardComponentName.LICENSE_SERVICE_SETTINGS_LABEL_LICENSE_FILE_LOCATION,
                licenseFile.getPath(), WizardComponentName.LICENSE_SERVICE_SETTINGS_LABEL_LICENSE_FILE_VALUE},
            {"lmservice.settings.log", WizardComponentName.LICENSE_SERVICE_SETTINGS_LABEL_LOG_LOCATION,
                logLocation, WizardComponentName.LICENSE_SERVICE_SETTINGS_LABEL_LOG_LOCATION_VALUE}};
        for (final Object[] row : rows) {
            // The caption is looked up by key. The value in the next line is used as the text
            // itself.
            settings.add(factory.createLabel(getString((String) row[0]), (WizardComponentName) row[1]));
            settings.add(factory.createLabel((String) row[2], (WizardComponentName) row[3]));
        }
        final JComponent settingsMain = factory.createLabel(getString("lmservice.settings.main"),
                WizardComponentName.LICENSE_SERVICE_SETTINGS_LABEL_MAIN);
        // Built once, and the same panel is shown on every Settings press. NORTH and CENTER place
        // the heading above the grid.
        final JPanel settingsPanel = factory.createPanel();
        settingsPanel.add(settingsMain, BorderLayout.NORTH);
        settingsPanel.add(settings, BorderLayout.CENTER);
        panel = builder.addRow(serviceButton)
                       .addSubRow(factory.createLabel(getString("lmservice.do.text"), WizardComponentName.LICENSE_SERVICE_LABEL_DO))
                       .addRightAnchoredRow(factory.createButton(() -> "button.settings", new AbstractAction() {
                           @Override
                           public void actionPerformed(final ActionEvent e) {
                               // The message takes the page's own title.
                               ui.showInfoMessage(getTitle(), settingsPanel);
                           }
                       }, WizardComponentName.LICENSE_SERVICE_BUTTON_SETTINGS))
                       .addRow(noServiceButton)
                       .addSubRow(factory.createLabel(getString("lmservice.dont.text"), WizardComponentName.LICENSE_SERVICE_LABEL_DONT))
                       .addVerticalFillRow()
                       .addRow(factory.createLabel(getString("lmservice.note"), WizardComponentName.LICENSE_SERVICE_NOTE_LABEL))
                       .buildPanel();
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultComponent) {
        return serviceButton;
    }

    @Override
    public boolean apply() {
        configureService.set(serviceButton.isSelected());
        // Sent on every apply, so each pass through this page records the choice again.
        usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_LICENSE_MANAGER_CONFIGURED_AS_SERVICE,
                serviceButton.isSelected());
        return true;
    }
}
