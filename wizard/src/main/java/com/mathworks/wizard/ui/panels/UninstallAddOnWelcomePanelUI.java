/*
 * Opening page for uninstalling add-ons. The title comes from the product uninstaller resource,
 * and a single label shows the add-on names from welcomeText, one per line, passed as an argument
 * to the label's resource text. Back is both disabled and hidden, and Next becomes the Uninstall
 * button.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class UninstallAddOnWelcomePanelUI
        extends AbstractPanelUI
{
    private static final String SEP = System.getProperty("line.separator");

    private final JPanel panel;

    UninstallAddOnWelcomePanelUI(ResourceRetriever resourceRetriever,
                         SwingComponentFactory factory,
                         PanelBuilder builder,
                         ResourceBundle resources,
                         Collection<String> welcomeText)
    {
        super(resources, factory, WizardResourceKeys.PRODUCT_UNINSTALLER.getString(resourceRetriever));

        final StringBuilder toolboxDisplayNames = new StringBuilder();
        // Each name gets a leading separator, so the joined text begins with a line break. An
        // empty collection yields an empty string.
        for (String name : welcomeText) {
            toolboxDisplayNames.append(SEP).append(name);
        }

        // This label reuses the trials welcome component name.
        final JComponent welcomeLabel =
                factory.createLabel(WizardResourceKeys.ADDONS_UNINSTALL_WELCOME_LABEL_TEXT.getString(resourceRetriever,
                                                                                                     toolboxDisplayNames.toString()),
                                    WizardComponentName.WELCOME_LABEL_TRIALS_TEXT);
        builder.addRow(welcomeLabel);

        // The fill row after the label takes the spare vertical space.
        builder.addVerticalFillRow();

        panel = builder.buildPanel();
    }

    /** {@inheritDoc} */
    public JComponent getInitialFocus(JComponent aPreferredComponent)
    {
        return aPreferredComponent;
    }

    /** {@inheritDoc} */
    public String getAccessibleName()
    {
        return "";
    }

    /** {@inheritDoc} */
    public JPanel getPanel()
    {
        return panel;
    }

    public void configureBackButton(AbstractButton aButton)
    {
        aButton.setEnabled(false);
        aButton.setVisible(false);
    }

    public void configureNextButton(AbstractButton aButton)
    {
        factory.setButtonProperties(aButton, AllButtonProperties.UNINSTALL);
    }
}
