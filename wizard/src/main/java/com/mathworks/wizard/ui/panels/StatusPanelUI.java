/*
 * Shows the live progress of a background task in a stack of three status texts, a progress bar
 * and a pause/resume button; the Help, Next and Back buttons are hidden. The constructor registers
 * an observer on the task. Observer callbacks can arrive on any thread, so text and bar updates go
 * through doOnEDT to the Swing event thread. Each percent update also rebuilds the window title
 * from a resource pattern. The button alternates between pausing and resuming the task and swaps
 * its own label to show the next action.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.command.Command;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.TaskStatusObserver;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

class StatusPanelUI
    extends AbstractPanelUI
{
    private final JPanel panel;
    private final BackgroundTask task;
    private final JButton pauseResumeButton;
    private final JProgressBar progressBar;
    private final JTextComponent overallStatusLabel;
    private final JTextComponent currentStatusLabel;
    private final JTextComponent statusDetailsLabel;
    /**
     * Starts as whatever getTitle returns once the superclass constructor has run, and is replaced
     * on every percent update.
     */
    private String title = getTitle();
    private final WizardUI ui;
    
    StatusPanelUI(ResourceBundle resources, SwingComponentFactory factory,
                  PanelBuilder builder, BackgroundTask task,  WizardUI ui,
                  boolean hasImage)
    {
        super(resources, factory, WizardResourceKeys.STATUS_TITLE.getString());
        this.ui = ui;
        this.task = task;

        progressBar = factory.createProgressBar();
        overallStatusLabel = factory.createEditableLabel(WizardComponentName.STATUS_OVERALL_LABEL);
        currentStatusLabel = factory.createEditableLabel(WizardComponentName.STATUS_CURRENT_LABEL);
        statusDetailsLabel = factory.createNonWrappingNonAccessibleEditableLabel(WizardComponentName.STATUS_DETAILS_LABEL);

        // Starts labelled as Pause, which matches the PauseCommand that PauseResumeAction holds
        // first.
        pauseResumeButton = factory.createButtonFactory(AllButtonProperties.PAUSE, AllButtonProperties.RESUME)
                                   .createButton(AllButtonProperties.PAUSE,
                                                 new PauseResumeAction(),
                                                 WizardComponentName.STATUS_PAUSE_RESUME_BUTTON);

        // The fill row goes last so that spare vertical space falls below the controls.
        builder
            .addRow(overallStatusLabel)
            .addLeftWeightedRow(currentStatusLabel)
            .addRow(progressBar)
            .addRow(statusDetailsLabel)
            .addRightAnchoredRow(pauseResumeButton)
            .addVerticalFillRow();

        if (hasImage) {
            panel = builder.buildPanel();
        } else {
            panel = builder.buildImagelessPanel();
        }

        // The observer is registered last, after every label and the bar are assigned, so no
        // callback can reach a null field.
        this.task.addStatusObserver(new MyTaskStatusObserver());
    }

    public JComponent getInitialFocus(JComponent aPreferredComponent)
    {
        // Focus always goes to the pause/resume button, whatever component the caller prefers.
        return pauseResumeButton;
    }

    public String getAccessibleName()
    {
        return task.getAccessibleName();
    }

    public JPanel getPanel()
    {
        return panel;
    }

    public void configureHelpButton(AbstractButton button)
    {
        button.setVisible(false);
    }

    public void configureNextButton(AbstractButton button)
    {
        button.setVisible(false);
    }

    public void configureBackButton(AbstractButton button)
    {
        button.setVisible(false);
    }

    /**
     * Runs the operation inline when already on the event thread. Otherwise it queues it with
     * invokeLater and returns without waiting, so queued updates apply later but in the order they
     * were called.
     */
    private static void doOnEDT(Runnable op)
    {
        if (SwingUtilities.isEventDispatchThread()) {
            op.run();
        } else {
            SwingUtilities.invokeLater(op);
        }
    }
    
    private final class PauseResumeAction
        extends AbstractAction
    {
        /**
         * Holds the action for the next click. Each command replaces it with the opposite one, so
         * clicks alternate pause, resume, pause.
         */
        private Command cmd = new PauseCommand();

        PauseResumeAction()
        {
            super();
        }

        public void actionPerformed(ActionEvent ev)
        {
            cmd.execute();
        }

        private final class PauseCommand
        implements Command
        {
            public void execute()
            {
                task.pause();
                // The button is relabelled Resume because the next click resumes the task.
                factory.setButtonProperties(pauseResumeButton, AllButtonProperties.RESUME);
                cmd = new ResumeCommand();
            }
        }

        private final class ResumeCommand
        implements Command
        {
            public void execute()
            {
                task.resume();
                factory.setButtonProperties(pauseResumeButton, AllButtonProperties.PAUSE);
                cmd = new PauseCommand();
            }
        }
    }

    private class MyTaskStatusObserver
        implements TaskStatusObserver
    {
        public void updateOverallStatus(final String aValue)
        {
            doOnEDT(new Runnable() {
                public void run()
                {
                    overallStatusLabel.setText(aValue);
                }
            });
        }

        public void updateCurrentStatus(final String aValue)
        {
            doOnEDT(new Runnable() {
                public void run()
                {
                    currentStatusLabel.setText(aValue);
                }
            });
        }

        public void updateStatusDetails(final String aValue)
        {
            doOnEDT(new Runnable() {
                public void run()
                {
                    statusDetailsLabel.setText(aValue);
                }
            });
        }
        
        public void updatePercentComplete(final int aValue)
        {
            // Example: an aValue of 42 is put into the pattern's first placeholder. The title is
            // built and passed to ui.setTitle on the calling thread, while only the bar update
            // goes through doOnEDT.
            title = MessageFormat.format(getString("status.title1"), aValue);
            
            doOnEDT(new Runnable() {
                public void run()
                {
                    progressBar.setValue(aValue);
                }
            });
            ui.setTitle(title);
        }
    }
}
