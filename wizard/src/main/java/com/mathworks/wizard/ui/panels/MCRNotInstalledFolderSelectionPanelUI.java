package com.mathworks.wizard.ui.panels;

import com.mathworks.instutil.FolderUtils;
import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Folder for a runtime that is not installed yet, with the note that it is downloaded first; the
 * field drives the folder model and Next needs a folder.
 */
final class MCRNotInstalledFolderSelectionPanelUI extends AbstractPanelUI {
    private final JTextComponent folderField;
    private final FolderUtils folderUtils;
    private final DefaultedModel<String> folder;

    MCRNotInstalledFolderSelectionPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory,
                                          final PanelBuilder builder, final FolderUtils folderUtils,
                                          final DefaultedModel<String> folder, final String title,
                                          final ResourceRetriever rr, final String fieldLabel,
                                          final ImageIcon downloadIcon) {
        super(bundle, factory, title);
        this.folderUtils = folderUtils;
        this.folder = folder;
        folderField = factory.createTextField(WizardComponentName.MCR_DIRECTORY_TEXTFIELD, fieldLabel);
        folderField.setText(folder.get());
        // Each edit writes the scrubbed text into the model, so the model follows the field before
        // apply runs.
        factory.addDocumentObserver(folderField.getDocument(), () -> folder.set(getPath()));
        final AbstractAction resetAction = new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Setting the text fires the observer above, which writes the default into the
                // model.
                folderField.setText(folder.getDefault());
            }
        };
        final JPanel downloadRow = factory.createPanel();
        downloadRow.add(factory.createImageComponent(downloadIcon), BorderLayout.WEST);
        downloadRow.add(factory.createLabel(rr.getResource("mcr.download.label"), WizardComponentName.MCR_DOWNLOAD_SIZE_LABEL));
        panel = builder.addRow(factory.createLabel(fieldLabel, WizardComponentName.MCR_FOLDER_FIELD_LABEL))
                       .addRow(factory.createBrowseableFolderTextField(folderField,
                               WizardComponentName.MCR_DIRECTORY_BROWSE_BUTTON, folder.get()))
                       .addRightAnchoredRow(factory.createButton(AllButtonProperties.RESET, resetAction,
                               WizardComponentName.MCR_DIRECTORY_RESET_BUTTON))
                       .addRow(downloadRow)
                       .addVerticalFillRow()
                       .buildPanel();
    }

    private String getPath() {
        return folderUtils.scrub(folderField.getText());
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultComponent) {
        return folderField;
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        nextButton.setEnabled(!getPath().isEmpty());
        factory.addDocumentObserver(folderField.getDocument(), () -> nextButton.setEnabled(!getPath().isEmpty()));
    }

    @Override
    public boolean apply() {
        // This repeats the observer's write, so the model holds the final scrubbed text even if no
        // edit fired.
        folder.set(getPath());
        return true;
    }

    @Override
    public String getLoggerData() {
        // This logs the raw field text, not the scrubbed path held in the model.
        return "Runtime Installation Folder: " + folderField.getText();
    }
}
