/*
 * Final page of a trial wizard, with a completion message and a launch checkbox whose state is
 * read from a shared checkbox model and written back to it. The checkbox starts checked only when
 * the model holds SELECTED. apply stores SELECTED or VISIBLE_NOT_SELECTED and always returns true,
 * so it never blocks the wizard from finishing. Next is relabelled Finish, and Help, Cancel and
 * Back are hidden.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

final class TrialsFinalPanelUI
        extends AbstractPanelUI         
{
    private final JPanel panel;
    private final AbstractButton launchMATLABCheckBox;
    /**
     * The model is shared with the caller. This panel reads it once at construction and writes it
     * on each apply.
     */
    private Model<CheckBoxConfiguration> launchMATLABConfiguration;
    
    TrialsFinalPanelUI(ResourceBundle resources,
                       SwingComponentFactory factory,
                       PanelBuilder builder,
                       ResourceRetriever resourceRetriever,
                       Model<CheckBoxConfiguration> launchMATLABConfiguration)
    {
        super(resources, factory, resourceRetriever.getResource(WizardResourceKeys.FINAL_TITLE));
        this.launchMATLABConfiguration = launchMATLABConfiguration;
        
        JComponent finalLabel = factory.createLabel(WizardResourceKeys.FINAL_MESSAGE.getString(resourceRetriever), 
                                                    WizardComponentName.FINAL_MESSAGE);

        launchMATLABCheckBox = factory.createCheckBox(
            WizardResourceKeys.LAUNCH_MATLAB.getString(), WizardComponentName.LAUNCH_MATLAB);
        // Any model value other than SELECTED, VISIBLE_NOT_SELECTED included, starts the box
        // unchecked.
        launchMATLABCheckBox.setSelected(launchMATLABConfiguration.get() == CheckBoxConfiguration.SELECTED);

        builder.addRow(finalLabel);
        builder.addRow(launchMATLABCheckBox);

        panel = builder.buildPanel();
    }
    
    /** {@inheritDoc} */
    public void configureNextButton(AbstractButton btn)
    {
        // The Next button is reused as Finish.
        factory.setButtonProperties(btn, AllButtonProperties.FINISH);
    }

    public JComponent getInitialFocus(JComponent aPreferredComponent)
    {
        // Uses the wizard's preferred component rather than the checkbox.
        return aPreferredComponent;
    }

    public String getAccessibleName()
    {
        return "";
    }

    public JPanel getPanel()
    {
        return panel;
    }

    /** {@inheritDoc} */
    public boolean apply()
    {
        // An unchecked box is stored as VISIBLE_NOT_SELECTED, so apply only ever writes one of
        // these two values.
        if (launchMATLABCheckBox.isSelected()) {
            launchMATLABConfiguration.set(CheckBoxConfiguration.SELECTED);
        } else {
            launchMATLABConfiguration.set(CheckBoxConfiguration.VISIBLE_NOT_SELECTED);
        }
        return true;
    }

    /** {@inheritDoc} */
    public void configureHelpButton(AbstractButton btn)
    {
        btn.setVisible(false);
    }

    public void configureCancelButton(AbstractButton btn)
    {
        btn.setVisible(false);
    }

    /** {@inheritDoc} */
    public void configureBackButton(AbstractButton btn)
    {
        btn.setVisible(false);
    }
}
