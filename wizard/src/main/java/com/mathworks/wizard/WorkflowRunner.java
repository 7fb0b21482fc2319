package com.mathworks.wizard;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Runs the workflow on the event thread, one step at a time. After the last step of a workflow
 * its branch follows; with no branch the wizard exits with SUCCESS. Going back from the first step
 * of a branch returns to the last step of the workflow it came from. Any error exits with FAILED.
 */
final class WorkflowRunner implements StepCallback {
    private final Provider<Workflow> workflowProvider;
    private final Provider<PanelStepBuilder> stepBuilder;
    private final ExitHandler exitHandler;
    private final AppLogger logger;
    /**
     * The workflow being run on top, the ones it branched from below.
     */
    private final Deque<Position> positions = new ArrayDeque<>();

    @Inject
    WorkflowRunner(final Provider<Workflow> workflowProvider, final Provider<PanelStepBuilder> stepBuilder,
                   final ExitHandler exitHandler, final AppLogger logger) {
        this.workflowProvider = workflowProvider;
        this.stepBuilder = stepBuilder;
        this.exitHandler = exitHandler;
        this.logger = logger;
    }

    void start() {
        // Every workflow, including a branch, is entered on the event thread.
        onEDT(() -> enter(workflowProvider.get()));
    }

    @Override
    public boolean canStepBack() {
        // Only valid after start has entered a workflow, because peek gives null on an empty
        // stack.
        return positions.peek().index > 0 || positions.size() > 1;
    }

    @Override
    public boolean canStepForward() {
        return true;
    }

    @Override
    public void stepForward() {
        onEDT(() -> {
            // May go one past the last step; visitForward then takes the branch or exits.
            positions.peek().index++;
            visitForward();
        });
    }

    @Override
    public void stepBack() {
        onEDT(() -> {
            Position position = positions.peek();
            position.index--;
            // Branches are dropped until a workflow with an earlier step is found. If a workflow
            // had 3 steps, its index was 3 when it branched, so stepping back from the branch's
            // first step lands on step 2.
            while (position.index < 0 && positions.size() > 1) {
                positions.pop();
                position = positions.peek();
                position.index--;
            }
            // Only the root is left here; an empty root makes current() throw, which exits with
            // FAILED.
            if (position.index < 0) {
                // Nothing lies before the first step: it is shown again.
                position.index = 0;
                position.current().forwardVisitStep(this);
            } else {
                position.current().reverseVisitStep(this);
            }
        });
    }

    private void enter(final Workflow workflow) {
        // getSteps is called on each entry with a builder from the provider, so stepping back out
        // of a branch and forward again builds the branch's steps anew.
        positions.push(new Position(workflow, workflow.getSteps(stepBuilder.get())));
        visitForward();
    }

    private void visitForward() {
        final Position position = positions.peek();
        // An empty step list goes straight on to the branch.
        if (position.index < position.steps.size()) {
            position.current().forwardVisitStep(this);
            return;
        }
        // Asked each time the end is reached, so the branch can follow the choices made in the
        // steps.
        final Workflow branch = position.workflow.getBranch();
        if (branch == null) {
            exitHandler.exit(ExitStatus.SUCCESS);
        } else {
            enter(branch);
        }
    }

    private void onEDT(final Runnable action) {
        final Runnable guarded = () -> {
            try {
                action.run();
            } catch (final RuntimeException e) {
                fail(e);
            }
        };
        // On the event thread the action runs inline. A step that moves on during its visit
        // therefore nests the next visit in the same call stack.
        if (SwingUtilities.isEventDispatchThread()) {
            guarded.run();
        } else {
            SwingUtilities.invokeLater(guarded);
        }
    }

    /**
     * Also called from the uncaught-exception handler, so it can run off the event thread.
     */
    void fail(final Throwable error) {
        final StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        logger.logMsg("Error: " + trace);
        exitHandler.exit(ExitStatus.FAILED);
    }

    private static final class Position {
        private final Workflow workflow;
        private final List<Step> steps;
        /**
         * Transiently -1 while stepping back, and equal to the step count once the end is reached.
         */
        private int index;

        Position(final Workflow workflow, final List<Step> steps) {
            this.workflow = workflow;
            this.steps = steps;
        }

        Step current() {
            return steps.get(index);
        }
    }
}
