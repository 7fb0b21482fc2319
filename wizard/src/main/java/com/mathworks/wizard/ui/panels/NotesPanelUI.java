package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.components.SwingComponentFactory;
import com.mathworks.wizard.ui.navigation.NavigationButtonFactory;

import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * The product configuration notes left after installing, with a Print button.
 */
final class NotesPanelUI extends AbstractPanelUI {
    private final JComponent notesPane;

    NotesPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                 final String notes) {
        super(bundle, factory, bundle.getString("notes.title"));
        // Kept in a field so the Print button prints the same pane that the scroll pane shows.
        notesPane = factory.createPrintableEditorPane(notes, WizardComponentName.SETUP_TEXT_PANE);
        panel = builder.addRow(factory.createLabel(WizardResourceKeys.PRODUCT_CONFIGURATION_NOTES_LABEL.getString(),
                                                   WizardComponentName.FINAL_LABEL_NOTE))
                       .addVerticalFillRow(factory.createScrollPane(notesPane))
                       .buildPanel();
    }

    @Override
    public void addCustomButtonsInBetweenBackAndNext(final NavigationButtonFactory buttonFactory,
                                                     final Collection<AbstractButton> buttons) {
        // The Print button is placed between Back and Next.
        buttons.add(buttonFactory.createPrintButton(notesPane));
    }

    @Override
    public void configureBackButton(final AbstractButton button) {
        // Back stays visible but disabled, so this page cannot be left by going backwards.
        button.setEnabled(false);
    }
}
