package com.mathworks.wizard.ui.panels;

import com.mathworks.instutil.FolderUtils;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Path of the licence file the file installation key needs; Browse picks a file, Next needs a
 * path.
 */
final class LicenseFilePanelUI extends AbstractPanelUI {
    private final JTextComponent fileField;
    private final FolderUtils folderUtils;
    private final Model<String> licenseFile;

    LicenseFilePanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                       final FolderUtils folderUtils, final Model<String> licenseFile) {
        super(bundle, factory, bundle.getString("licensefile.title"));
        this.folderUtils = folderUtils;
        this.licenseFile = licenseFile;
        fileField = factory.createTextField(WizardComponentName.LICENSE_FILE_FIELD, getString("licensefile.label"));
        fileField.setText(licenseFile.get());
        final JPanel fileRow = factory.createPanel();
        fileRow.add(fileField, BorderLayout.CENTER);
        fileRow.add(factory.createButton(() -> "button.browse", new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // The chooser opens at the scrubbed field text, and cancelling it leaves the field
                // unchanged.
                final JFileChooser chooser = new JFileChooser(getPath());
                if (chooser.showOpenDialog(panel) == JFileChooser.APPROVE_OPTION) {
                    // Setting the text fires the document observer, so the Next state is checked
                    // again after a file is chosen.
                    fileField.setText(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        }, WizardComponentName.LICENSE_FILE_BROWSE_BUTTON), BorderLayout.EAST);
        panel = builder.addRow(factory.createLabel(getString("licensefile.bold"), WizardComponentName.LICENSE_FILE_BOLD_LABEL))
                       .addRow(factory.createLabel(getString("licensefile.label"), WizardComponentName.LICENSE_FILE_FIELD_LABEL))
                       .addRow(fileRow)
                       .addRow(factory.createLabel(getString("licensefile.description"),
                               WizardComponentName.LICENSE_FILE_FIELD_DESCRIPTION))
                       .addVerticalFillRow()
                       .buildPanel();
    }

    /**
     * The Next check and apply both use the scrubbed text, so the stored path can differ from the
     * text shown.
     */
    private String getPath() {
        return folderUtils.scrub(fileField.getText());
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultComponent) {
        return fileField;
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        nextButton.setEnabled(!getPath().isEmpty());
        // Checked again on every edit, while the model itself is written only in apply.
        factory.addDocumentObserver(fileField.getDocument(), () -> nextButton.setEnabled(!getPath().isEmpty()));
    }

    @Override
    public boolean apply() {
        licenseFile.set(getPath());
        return true;
    }
}
