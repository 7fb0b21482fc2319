package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Shows the licence agreement read from its file or URL; Next is enabled only while Yes is chosen.
 */
final class LicenseAgreementPanelUI extends AbstractPanelUI {
    private final AbstractButton yesButton;
    private final Model<Boolean> accepted;

    LicenseAgreementPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                            final String licensePath, final Model<Boolean> accepted, final ResourceRetriever rr) {
        super(bundle, factory, rr.getResource("license.title"));
        this.accepted = accepted;
        final JScrollPane text = factory.createScrollPane(
                factory.createPrintableEditorPane(read(licensePath), WizardComponentName.LICENSE_AGREEMENT_TEXT_AREA));
        final ButtonGroup group = new ButtonGroup();
        yesButton = RadioButtons.create(group, rr.getResource("license.yes"),
                WizardComponentName.LICENSE_AGREEMENT_YES_RADIOBUTTON, Boolean.TRUE.equals(accepted.get()));
        final AbstractButton noButton = RadioButtons.create(group, rr.getResource("license.no"),
                WizardComponentName.LICENSE_AGREEMENT_NO_RADIOBUTTON, !yesButton.isSelected());
        panel = builder.addVerticalFillRow(text)
                       .addRow(factory.createLabel(rr.getResource("license.label"), WizardComponentName.LICENSE_AGREEMENT_LABEL))
                       .addRow(yesButton)
                       .addRow(noButton)
                       .buildPanel();
    }

    /**
     * The text of a URL ("file:", "jar:", "http:") or of a file path as HTML, plain text with its
     * line breaks kept; when it cannot be read, the location itself is shown.
     */
    private static String read(final String location) {
        // Two or more lowercase letters before a colon mark a URL. For example, "file:/x" is
        // opened as a URL, but "C:\licence.txt" is opened as a path, and so is an uppercase scheme
        // such as "HTTP:".
        try (InputStream in = location.matches("[a-z]{2,}:.*") ? new URL(location).openStream()
                : Files.newInputStream(Paths.get(location))) {
            final String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Text whose trimmed form starts with "<" is passed through as HTML. Ampersands are
            // escaped before "<", so "a<b" becomes "a&lt;b" and not "a&amp;lt;b".
            return text.trim().startsWith("<") ? text : text.replace("&", "&amp;").replace("<", "&lt;")
                    .replace("\n", "<br>");
        } catch (IOException e) {
            return location;
        }
    }

    @Override
    public JComponent getInitialFocus(final JComponent defaultComponent) {
        return yesButton;
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        nextButton.setEnabled(yesButton.isSelected());
        // The item listener fires on deselection too, so picking No disables Next through this one
        // listener.
        yesButton.addItemListener(e -> nextButton.setEnabled(yesButton.isSelected()));
    }

    @Override
    public boolean apply() {
        accepted.set(yesButton.isSelected());
        return true;
    }
}
