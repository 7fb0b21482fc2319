/*
 * Welcome page for a trial install. It shows a label listing each trial package on its own line, a
 * blank spacer, and then a footer in smaller type with the professional welcome text and the
 * trademark notice. The title and the accessible name both come from the welcome title resource,
 * filled with the product name. Back is disabled.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.Font;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.text.html.HTMLDocument;

public class TrialsWelcomePanelUI
        extends AbstractPanelUI
{
    /**
     * Platform line separator: "\n" on Unix-like systems and "\r\n" on Windows.
     */
    private static final String SEP = System.getProperty("line.separator");

    private final ResourceRetriever resourceRetriever;
    private final JPanel panel;

    TrialsWelcomePanelUI(ResourceRetriever resourceRetriever,
                         SwingComponentFactory factory,
                         PanelBuilder builder,
                         ResourceBundle resources,
                         Collection<String> trialPackages)
    {
        super(resources, factory, resourceRetriever.getResource(WizardResourceKeys.WELCOME_TITLE,
                resourceRetriever.getResource(WizardResourceKeys.PRODUCT_NAME)));
        this.resourceRetriever = resourceRetriever;

        final StringBuilder trialDisplayNames = new StringBuilder();
        // Each name is preceded by a separator, so ["A","B"] gives SEP+"A"+SEP+"B" and the text
        // begins with a line break. An empty collection gives an empty string.
        for (String name : trialPackages) {
            trialDisplayNames.append(SEP).append(name);
        }

        final JComponent welcomeLabel =
                factory.createLabel(WizardResourceKeys.WELCOME_LABEL_TRIALS_TEXT.getString(resourceRetriever,
                        trialDisplayNames.toString()),
                        WizardComponentName.WELCOME_LABEL_TRIALS_TEXT);
        builder.addRow(welcomeLabel);
        // The empty label acts as a one-row spacer between the list and the footer.
        builder.addRow(factory.createLabel("", WizardComponentName.EMPTY_COMPONENT));
        builder.addVerticalFillRow();
        // This cast needs the factory to return a JEditorPane for this label, and the cast below
        // needs its document to be an HTMLDocument. If either is not true, a ClassCastException is
        // thrown.
        final JEditorPane footer =
                (JEditorPane) factory.createLabel(getTrademarksAndPatentsText(),
                                                  WizardComponentName.WELCOME_FOOTER);
        final Font f = footer.getFont();
        // Example: a 12-point font gives "font-size: 10.0pt", because subtracting a float produces
        // 10.0 rather than 10.
        final String ruleText = "body { font-family: " + f.getFamily() + "; " + "font-size: " + (f.getSize() - 2.0F) + "pt; }";
        final HTMLDocument doc = (HTMLDocument) footer.getDocument();
        // The rule is added to the document's stylesheet, which sizes the footer's body text
        // without changing the component's Font.
        doc.getStyleSheet().addRule(ruleText);
        builder.addRow(footer);
        panel = builder.buildPanel();
    }

    private String getTrademarksAndPatentsText()
    {
        // The welcome text and the trademark notice are joined by two platform line separators.
        return WizardResourceKeys.WELCOME_TEXT_PROFESSIONAL.getString(resourceRetriever) + SEP + SEP + WizardResourceKeys.TRADEMARK.getString();
    }

    /** {@inheritDoc} */
    public JComponent getInitialFocus(JComponent aPreferredComponent)
    {
        return aPreferredComponent;
    }

    /** {@inheritDoc} */
    public String getAccessibleName()
    {
        // Recomputed on each call from the same resources as the title.
        return resourceRetriever.getResource(WizardResourceKeys.WELCOME_TITLE,
                resourceRetriever.getResource(WizardResourceKeys.PRODUCT_NAME));
    }

    /** {@inheritDoc} */
    public JPanel getPanel()
    {
        return panel;
    }

    public void configureBackButton(AbstractButton aButton)
    {
        aButton.setEnabled(false);
    }
}
