/*
 * Builds and shows one wizard page together with its navigation bar each time the step is visited,
 * whether moving forward or back. A visit adds left-anchored back, custom and next buttons and
 * right-anchored cancel and help buttons to the shared NavigationPanelBuilder, then hands the page
 * and the built bar to the WizardUI container, and finally moves focus. The next and back commands
 * call pnlUI.apply() first and move only when it returns true. The cancel command pauses the
 * background tasks, asks the user a yes/no question, and then either cancels everything and exits
 * or resumes what it paused.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.ExitHandler;
import com.mathworks.wizard.ExitStatus;
import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.StepCallback;
import com.mathworks.wizard.command.Command;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.MessageType;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.navigation.NavigationButtonFactory;
import com.mathworks.wizard.ui.navigation.NavigationPanelBuilder;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class PanelStep extends AbstractLoggingStep {

    protected final NavigationButtonFactory navButtonFactory;
    protected final WizardUI container;

    private final String name;
    private final boolean showFooterImage;
    /**
     * When this is null, or its resource text is empty, no help button is added.
     */
    private String hlpKey = null;

    /**
     * Tasks controlled by the cancel command; a step built with no tasks holds an empty array, so
     * cancelling just asks and exits.
     */
    private BackgroundTask[] tasks;
    private ExitHandler exitHandler;

    private ResourceRetriever resourceRetriever;
    protected PanelUI pnlUI;
    private final NavigationPanelBuilder navPanelBuilder;

    // If cancelText not passed, uses CANCEL_TEXT key as default
    private WizardResourceKeys cancelText = WizardResourceKeys.CANCEL_TEXT;

    /**
     * Every other constructor delegates here, and each one passes cancelText explicitly, so the
     * field's default is always replaced by the value given.
     */
    private PanelStep(PanelUI pnlUI,
                             NavigationButtonFactory navButtonFactory,
                             NavigationPanelBuilder navPanelBuilder,
                             WizardUI container,
                             String name,
                             ExitHandler exitHandler,
                             ResourceRetriever resourceRetriever,
                             AppLogger appLogger,
                             boolean showFooterImage,
                             String hlpKey,
                             WizardResourceKeys cancelText,
                             BackgroundTask... tasks) {

        // pnlUI is dereferenced here, so it must not be null.
        super(appLogger, pnlUI.getLoggerData());

        this.pnlUI = pnlUI;
        this.container = container;
        this.navButtonFactory = navButtonFactory;
        this.navPanelBuilder = navPanelBuilder;
        this.name = name;
        this.exitHandler = exitHandler;
        this.resourceRetriever = resourceRetriever;
        this.cancelText = cancelText;
        // A copy is kept so later changes to the caller's varargs array do not affect which tasks
        // cancel pauses or stops.
        this.tasks = tasks.clone();
        this.showFooterImage = showFooterImage;
        this.hlpKey = hlpKey;
    }

    PanelStep(PanelUI pnlUI,
                     NavigationButtonFactory navButtonFactory,
                     NavigationPanelBuilder navPanelBuilder,
                     WizardUI container,
                     String name,
                     ExitHandler exitHandler,
                     ResourceRetriever resourceRetriever,
                     AppLogger appLogger,
                     boolean showFooterImage,
                     BackgroundTask... tasks) {
        // Uses no help key, which means no help button, and the standard cancel message.
        this(pnlUI, navButtonFactory, navPanelBuilder, container, name, exitHandler, resourceRetriever, appLogger, showFooterImage, null, WizardResourceKeys.CANCEL_TEXT, tasks);
    }

    PanelStep(PanelUI pnlUI,
                     NavigationButtonFactory navButtonFactory,
                     NavigationPanelBuilder navPanelBuilder,
                     WizardUI container,
                     String name,
                     ExitHandler exitHandler,
                     String hlpKey,
                     ResourceRetriever resourceRetriever,
                     AppLogger appLogger,
                     boolean showFooterImage,
                     BackgroundTask... tasks) {
        // Same as the constructor above but with a help key, so a help button can appear.
        this(pnlUI, navButtonFactory, navPanelBuilder, container, name, exitHandler, resourceRetriever, appLogger, showFooterImage, hlpKey, WizardResourceKeys.CANCEL_TEXT, tasks);
    }
    /**
     * Constructor that passes a custom cancel text
     */
    public PanelStep(PanelUI pnlUI,
                            NavigationButtonFactory navButtonFactory,
                            NavigationPanelBuilder navPanelBuilder,
                            WizardUI container,
                            String name,
                            ExitHandler exitHandler,
                            ResourceRetriever resourceRetriever,
                            AppLogger appLogger,
                            boolean showFooterImage,
                            BackgroundTask task,
                            WizardResourceKeys cancelText) {

        // The single task becomes a one-element task array through the varargs parameter of the
        // delegated constructor.
        this(pnlUI, navButtonFactory, navPanelBuilder, container, name, exitHandler, resourceRetriever, appLogger, showFooterImage, null, cancelText, task);
    }

    @Override
    public void reverseVisitStep(StepCallback callback) {
        // Going back only rebuilds the page; unlike the forward visit it does not call the
        // superclass.
        visit(callback);
    }

    @Override
    public void forwardVisitStep(StepCallback callback) {
        // The page is shown first, and the superclass forward handling runs afterwards.
        visit(callback);
        super.forwardVisitStep(callback);
    }

    /**
     * Buttons must all be added to navPanelBuilder before setupContainer, because that is where
     * buildNavigationPanel is called. Left buttons end up in the order back, custom, next, and
     * right buttons in the order cancel, help.
     */
    private void visit(final StepCallback callback) {
        setupBackButton(callback);
        setupCustomButtons();
        JButton nextButton = setupNextButton(callback);
        Command cancelCmd = createCancelCommand();
        setupCancelButton(cancelCmd);
        setupHelpButton();
        setupContainer(nextButton, cancelCmd);
        requestInitialFocus(nextButton);
    }

    private Command createCancelCommand() {

        return new Command() {
            @Override
            public void execute() {
                String caption = resourceRetriever.getResource(WizardResourceKeys.CANCEL_TITLE);
                String message = resourceRetriever.getResource(cancelText);
                Collection<BackgroundTask> pausedTasks = new ArrayList<>();
                // pause() reports whether a task was actually paused; only those tasks are
                // collected, so answering "no" resumes exactly what this click paused.
                for (BackgroundTask task : tasks) {
                    if (task.pause()) {
                        pausedTasks.add(task);
                    }
                }
                if (container.getResponseToYesNoQuestion(caption, message, MessageType.QUESTION)) {
                    // We must cancel all the tasks, not just the paused ones.
                    for (BackgroundTask task : tasks) {
                        task.cancel();
                    }
                    // Exit happens only after every task has been told to cancel.
                    exitHandler.exit(ExitStatus.CANCELLED);
                }
                else {
                    for (BackgroundTask task : pausedTasks) {
                        task.resume();
                    }
                }
            }
        };
    }

    private void requestInitialFocus(final JButton nextButton) {

        // The panel chooses the component to focus and is given the next button as the candidate.
        final JComponent initialFocus = pnlUI.getInitialFocus(nextButton);

        // Deferred to the event queue so the request runs after showPanel has been processed; the
        // enabled check happens at run time, not now.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (initialFocus.isEnabled()) {
                    initialFocus.requestFocusInWindow();
                }
            }
        });
    }

    private void setupContainer(JButton nextButton, Command cancelCmd) {
        container.showPanel(pnlUI.getPanel(),
                            name,
                            navPanelBuilder.buildNavigationPanel(showFooterImage),
                            nextButton,
                            cancelCmd,
                            pnlUI.getTitle(),
                            pnlUI.getAccessibleName());
    }

    private void setupHelpButton() {
        // Both conditions are needed: a null key skips the lookup entirely, and a key whose
        // resource text is empty still yields no button.
        if (hlpKey != null && !"".equals(resourceRetriever.getResource(hlpKey))) {
            JButton helpButton = navButtonFactory.createHelpButton(hlpKey);
            pnlUI.configureHelpButton(helpButton);
            navPanelBuilder.addRightAnchoredButtons(helpButton);
        }
    }

    private void setupCancelButton(Command cancelCommand) {
        JButton cancelButton = navButtonFactory.createCancelButton(cancelCommand);
        pnlUI.configureCancelButton(cancelButton);
        navPanelBuilder.addRightAnchoredButtons(cancelButton);
    }

    /**
     * The next button is returned because setupContainer and requestInitialFocus both need the
     * same instance.
     */
    private JButton setupNextButton(StepCallback callback) {
        JButton nextButton = createNextButton(callback);
        pnlUI.configureNextButton(nextButton);
        navPanelBuilder.addLeftAnchoredButtons(nextButton);
        return nextButton;
    }

    private JButton createNextButton(StepCallback callback) {
        return navButtonFactory.createNextButton(new StepForwardCommand(callback));
    }

    /**
     * Forward action bound to the callback of the current visit, so each visit's next button
     * advances the flow that created it.
     */
    private class StepForwardCommand implements Command {

        private final StepCallback stepCallback;

        StepForwardCommand(StepCallback stepCallback) {
            this.stepCallback = stepCallback;
        }

        @Override
        public void execute() {
            // When apply() returns false, for example because input failed validation, the user
            // stays on this page.
            if (pnlUI.apply()) {
                stepCallback.stepForward();
            }
        }
    }

    private void setupCustomButtons() {
        Collection<AbstractButton> buttons = new ArrayList<>();
        pnlUI.addCustomButtonsInBetweenBackAndNext(navButtonFactory, buttons);
        // The panel fills the collection; if it adds nothing, an empty array is passed and no
        // custom buttons sit between back and next.
        navPanelBuilder.addLeftAnchoredButtons(buttons.toArray(new AbstractButton[buttons.size()]));
    }

    private void setupBackButton(final StepCallback callback) {
        JButton backButton = navButtonFactory.createBackButton(new Command() {
            @Override
            public void execute() {
                // Like going forward, stepping back first applies the page's input and is blocked
                // if apply() fails.
                if (pnlUI.apply()) {
                    callback.stepBack();
                }
            }
        });
        // Disabled on the first step, where the callback reports that there is no step to return
        // to.
        backButton.setEnabled(callback.canStepBack());
        pnlUI.configureBackButton(backButton);
        navPanelBuilder.addLeftAnchoredButtons(backButton);
    }
}
