package com.mathworks.wizard.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.mathworks.install.udc.NoOpUsageDataCollectorImpl;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.instutil.logging.LoggingFilterStrategy;
import com.mathworks.instutil.logging.PassThroughLoggingFilterStrategyImpl;
import com.mathworks.wizard.ExitHandler;
import com.mathworks.wizard.ExitStatus;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.WizardLauncher;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.command.ServiceTaskStep;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.MessageType;
import com.mathworks.wizard.ui.OptionType;
import com.mathworks.wizard.ui.Response;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.components.SwingComponentFactory;
import com.mathworks.wizard.worker.WorkerFactory;
import com.mathworks.wizard.workflow.AbstractBranchingWorkflow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Runs small workflows through WizardLauncher and the real PanelStep, WizardUIImpl and navigation
 * classes, pressing the buttons of the frame.
 */
public class WizardRunTest {
    /**
     * Passes every log entry through.
     */
    private static final Module LOGGING = new AbstractModule() {
        @Override
        protected void configure() {
            bind(LoggingFilterStrategy.class).to(PassThroughLoggingFilterStrategyImpl.class);
        }
    };

    /**
     * Written on the thread where Guice provides the workflow and read by the test thread.
     * Volatile makes the write visible there.
     */
    private volatile WizardUI ui;

    @Test
    public void panelStepsNavigateIntoBranchAndBackAndCancelAsks() throws Exception {
        final TestPanel[] panels = new TestPanel[3];
        final ExitHandler exit = start(kit -> {
            panels[0] = kit.panel("A");
            panels[1] = kit.panel("B");
            panels[2] = kit.panel("C");
            // The main flow is A (with a help key) then B, and C sits in the branch. Next from B
            // therefore enters the branch, and Back from C returns to B.
            return flow(flow(null, kit.factory.createPanelStep(panels[2])),
                        kit.factory.createPanelStep(panels[0], "help.license"),
                        kit.factory.createPanelStep(panels[1]));
        });
        awaitTitle("A");
        assertFalse(button(WizardComponentName.BACK_BUTTON).isEnabled());
        assertTrue(button(WizardComponentName.HELP_BUTTON).isShowing());
        assertTrue(button(WizardComponentName.CANCEL_BUTTON).isShowing());
        press(WizardComponentName.NEXT_BUTTON, "B");
        // Each Next applies the page once.
        assertEquals(1, panels[0].applied);
        assertTrue(button(WizardComponentName.BACK_BUTTON).isEnabled());
        press(WizardComponentName.NEXT_BUTTON, "C");
        press(WizardComponentName.BACK_BUTTON, "B");
        press(WizardComponentName.NEXT_BUTTON, "C");
        // B is applied twice, once for each Next from it. Back applies nothing.
        assertEquals(2, panels[1].applied);

        // Cancel asks first. Only the Yes answer ends the run as CANCELLED.
        click(button(WizardComponentName.CANCEL_BUTTON));
        await(() -> find(WizardComponentName.YES_BUTTON) != null);
        click(find(WizardComponentName.YES_BUTTON));
        assertEquals(ExitStatus.CANCELLED, exit.waitFor());
    }

    @Test
    public void taskStepRunsOffTheEventThreadAndGoesOnOnlyOnTrue() throws Exception {
        // The task answers false, then true. A third run would get null from the empty deque.
        final Deque<Boolean> results = new ArrayDeque<>();
        results.add(false);
        results.add(true);
        final AtomicBoolean ranOnEdt = new AtomicBoolean();
        final ExitHandler exit = start(kit -> flow(null,
            kit.factory.createPanelStep(kit.panel("A")),
            new ServiceTaskStep(() -> {
                // Becomes true only if some run was on the event thread, and once true it stays
                // true.
                ranOnEdt.compareAndSet(false, SwingUtilities.isEventDispatchThread());
                return results.poll();
            }, kit.workers, ui, "task", "working", kit.logger),
            kit.factory.createPanelStep(kit.panel("B"))));
        awaitTitle("A");
        final AbstractButton firstNext = button(WizardComponentName.NEXT_BUTTON);
        click(firstNext);
        // The first result is consumed and Next is a new button, so the task has finished. The
        // page is still A because false does not move on.
        await(() -> results.size() == 1 && button(WizardComponentName.NEXT_BUTTON) != firstNext);
        assertEquals("A", title());
        press(WizardComponentName.NEXT_BUTTON, "B");
        assertFalse(ranOnEdt.get());
        // Next on the last page ends the run with SUCCESS.
        click(button(WizardComponentName.NEXT_BUTTON));
        assertEquals(ExitStatus.SUCCESS, exit.waitFor());
    }

    @Test
    public void automatedModeAnswersWithDefaultsAndPressesNextOnTime() throws Exception {
        final TestPanel[] panels = new TestPanel[2];
        final ExitHandler exit = start(kit -> {
            panels[0] = kit.panel("A");
            panels[1] = kit.panel("B");
            return flow(null, kit.factory.createPanelStep(panels[0]), kit.factory.createPanelStep(panels[1], "help.license", true));
        }, "-MODE", "automated", "-automatedModeTimeout", "200");
        await(() -> ui != null);
        // Automated mode answers without a dialog, taking the default option. DEFAULT_NO_YES_NO
        // gives NO and YES_NO gives YES.
        assertEquals(Response.NO, ui.getResponseToQuestion("t", "q", MessageType.QUESTION, OptionType.DEFAULT_NO_YES_NO));
        assertEquals(Response.YES, ui.getResponseToQuestion("t", "q", MessageType.WARNING, OptionType.YES_NO));
        assertEquals(ExitStatus.SUCCESS, exit.waitFor());
        // Each page is applied exactly once by the automatic Next presses.
        assertEquals(1, panels[0].applied);
        assertEquals(1, panels[1].applied);
    }

    @After
    public void closeWindows() {
        // Disposed so that frames and dialogs of one test are never found by the next.
        for (final Window window : Window.getWindows()) {
            window.dispose();
        }
    }

    private ExitHandler start(final Function<Kit, Workflow> scenario, final String... args) {
        return WizardLauncher.start(args, LOGGING, new AbstractModule() {
            @Override
            protected void configure() {
                bind(UsageDataCollector.class).to(NoOpUsageDataCollectorImpl.class);
                bind(SourcePathProvider.class).toInstance(() -> ".");
            }

            @Provides
            Workflow provideWorkflow(final Kit kit, final WizardUI wizardUI) {
                // Keeps the UI the launcher built so the test can ask it questions directly.
                ui = wizardUI;
                return scenario.apply(kit);
            }
        });
    }

    /**
     * A null branch means nothing follows these steps.
     */
    private static Workflow flow(final Workflow branch, final Step... steps) {
        return new AbstractBranchingWorkflow() {
            @Override
            protected void construct(final PanelStepBuilder stepBuilder) {
                for (final Step step : steps) {
                    addStep(step);
                }
            }

            @Override
            public Workflow getBranch() {
                return branch;
            }
        };
    }

    /**
     * Injected by the launcher's injector, so the test panels share its bundle, factory, workers
     * and logger.
     */
    static final class Kit {
        private final PanelStepFactory factory;
        private final SwingComponentFactory components;
        private final ResourceBundle bundle;
        private final WorkerFactory workers;
        private final AppLogger logger;

        @com.google.inject.Inject
        Kit(final PanelStepFactory factory, final SwingComponentFactory components, final ResourceBundle bundle,
            final WorkerFactory workers, final AppLogger logger) {
            this.factory = factory;
            this.components = components;
            this.bundle = bundle;
            this.workers = workers;
            this.logger = logger;
        }

        TestPanel panel(final String title) {
            return new TestPanel(bundle, components, title);
        }
    }

    static final class TestPanel extends AbstractPanelUI {
        /**
         * Incremented by the wizard and read by the test thread; volatile makes the count visible
         * to the test.
         */
        private volatile int applied;

        TestPanel(final ResourceBundle bundle, final SwingComponentFactory factory, final String title) {
            super(bundle, factory, title);
            panel = factory.createPanel();
            panel.add(factory.createLabel(title, WizardComponentName.EMPTY_COMPONENT));
        }

        @Override
        public boolean apply() {
            applied++;
            return true;
        }
    }

    private static Frame frame() {
        for (final Frame frame : Frame.getFrames()) {
            // Matched by name and only while showing, so a hidden or disposed wizard frame is
            // skipped.
            if (frame.isShowing() && WizardComponentName.WIZARD_FRAME.toString().equals(frame.getName())) {
                return frame;
            }
        }
        return null;
    }

    private static String title() {
        final Frame frame = frame();
        return frame == null ? null : frame.getTitle();
    }

    private static void awaitTitle(final String title) throws InterruptedException {
        await(() -> title.equals(title()));
    }

    private static void press(final WizardComponentName name, final String nextTitle) throws Exception {
        click(button(name));
        awaitTitle(nextTitle);
    }

    private static void click(final AbstractButton button) {
        // Queued on the event thread. This returns at once, so callers must wait for the effect.
        SwingUtilities.invokeLater(button::doClick);
    }

    private static AbstractButton button(final WizardComponentName name) {
        // A wizard frame must be showing; with none, the search below fails on null.
        return (AbstractButton) find(frame(), name.toString());
    }

    /**
     * Searches every showing window, which also covers dialogs such as the Cancel confirmation.
     */
    private static AbstractButton find(final WizardComponentName name) {
        for (final Window window : Window.getWindows()) {
            final Component found = window.isShowing() ? find(window, name.toString()) : null;
            if (found != null) {
                return (AbstractButton) found;
            }
        }
        return null;
    }

    /**
     * Depth-first over the children; the container itself is not checked, and only showing
     * components match.
     */
    private static Component find(final Container container, final String name) {
        for (final Component component : container.getComponents()) {
            if (name.equals(component.getName()) && component.isShowing()) {
                return component;
            }
            if (component instanceof Container) {
                final Component found = find((Container) component, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void await(final BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms and fails with "timed out" after 10 seconds.
        final long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // The 50 ms pause after success lets queued event-thread work finish before the caller
        // checks further state.
        Thread.sleep(50);
    }
}
