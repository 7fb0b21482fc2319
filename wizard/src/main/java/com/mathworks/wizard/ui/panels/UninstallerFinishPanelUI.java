/*
 * Closing page of the uninstaller. It shows one message chosen from a boolean result model, hides
 * Help, Cancel and Back, and turns Next into Finish.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public final class UninstallerFinishPanelUI
    extends AbstractPanelUI
{
    private final JPanel panel;

    public UninstallerFinishPanelUI(ResourceBundle resources,
                                    SwingComponentFactory factory,
                                    PanelBuilder builder, 
                                    SourcePathProvider sourcePathProvider,
                                    final Model<Boolean> uninstallerResult)
    {
        super(resources, factory, WizardResourceKeys.UNINSTALL_FINISH_TITLE.getString());

        // The model is read once, here. True formats UNINSTALL_FINISH_LABEL with the source path
        // as its first argument, and false shows UNINSTALL_COMPLETE. The Boolean is unboxed, so
        // the model must not hold null, and later changes to it do not update the label.
        final JComponent finishLabel = factory.createLabel(uninstallerResult.get() ?
            MessageFormat.format(WizardResourceKeys.UNINSTALL_FINISH_LABEL.getString(), sourcePathProvider.getSourcePath()) :
            WizardResourceKeys.UNINSTALL_COMPLETE.getString(), WizardComponentName.UNINSTALL_FINISH_LABEL);
        // The label is passed to the fill row itself rather than placed in a row of its own.
        builder.addVerticalFillRow(finishLabel);

        panel = builder.buildPanel();
    }
    
    public JComponent getInitialFocus(JComponent aPreferredComponent)
    {
        return aPreferredComponent;
    }

    public String getAccessibleName()
    {
        return WizardResourceKeys.UNINSTALL_FINISH_ACCESSIBLE.getString();
    }

    public JPanel getPanel()
    {
        return panel;
    }

    public void configureHelpButton(AbstractButton aButton)
    {
        aButton.setVisible(false);
    }

    public void configureCancelButton(AbstractButton aButton)
    {
        aButton.setVisible(false);
    }

    public void configureNextButton(AbstractButton aButton)
    {
        // The Next button is reused as Finish.
        factory.setButtonProperties(aButton, AllButtonProperties.FINISH);
    }
    
    public void configureBackButton(AbstractButton aButton)
    {
        aButton.setVisible(false);
    }
}
