/*
 * Shows the wizard in one JFrame whose scrollable root panel holds a CardLayout content area in
 * the center and a navigation area at the bottom; the constructor builds these on the event
 * dispatch thread and sizes the frame from the font. showPanel swaps in a page, its navigation
 * panel, default button, title and the cancel command that the window close button runs. Message
 * and question methods build a JOptionPane through the SwingComponentFactory, hide any progress
 * dialog, and show the pane as a modal dialog on the event thread. The chosen Response is passed
 * back to the caller through a Model. The progress dialog pairs an acquire of
 * ProgressDialogSemaphore in showProgress with a release when the dialog is hidden.
 */
package com.mathworks.wizard.ui;

import com.google.inject.Inject;
import com.mathworks.instutil.InstallerUtilities;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.instutil.wizard.EscapeHandler;
import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.command.Command;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.components.JFrameDisplayStrategy;
import com.mathworks.wizard.ui.components.SwingComponentFactory;
import com.mathworks.wizard.ui.laf.UIProperties;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

final class WizardUIImpl implements WizardUI {
    private final SwingComponentFactory swingComponentFactory;
    private final EscapeHandler escapeHandler;
    private final JFrame frame;
    private final UIProperties uiProperties;
    private final ProgressDialogSemaphore progressDialogSemaphore;
    private final AppLogger appLogger;
    private final ResourceRetriever resourceRetriever;
    private final JFrameDisplayStrategy frameDisplayStrategy;
    /**
     * Created in the constructor's event-thread task; getDPIFriendlySize reads its font, so it
     * must exist before any size is computed.
     */
    private JPanel rootPanel;
    private Container contentContainer;
    private Container navigationContainer;
    /**
     * Run when the frame's close button is pressed; a no-op until showPanel supplies the command
     * of the current page.
     */
    private Command cancelCmd;
    /**
     * Most recent dialog from showProgress; each call replaces it.
     */
    private JDialog progressDialog;
    /**
     * Shown with a wait cursor by showBusyCursor to cover the window.
     */
    private Component glassPane;

    @Inject
    WizardUIImpl(JFrame frame, SwingComponentFactory swingComponentFactory, EscapeHandler escapeHandler, UIProperties uiProperties, ProgressDialogSemaphore progressDialogSemaphore, ResourceRetriever resourceRetriever, AppLogger appLogger, JFrameDisplayStrategy frameDisplayStrategy) {
        this.frame = frame;
        this.swingComponentFactory = swingComponentFactory;
        this.escapeHandler = escapeHandler;
        this.uiProperties = uiProperties;
        this.progressDialogSemaphore = progressDialogSemaphore;
        this.resourceRetriever = resourceRetriever;
        this.appLogger = appLogger;
        this.frameDisplayStrategy = frameDisplayStrategy;
        // Everything below builds Swing state, so it runs through InstallerUtilities.doNowOnEDT;
        // setUpFrame's pack makes the frame displayable before sizeAndPosition reads its insets.
        InstallerUtilities.doNowOnEDT(new Runnable() {
            public void run() {
                // Paired with uiProperties.undo in closeAndDispose.
                WizardUIImpl.this.uiProperties.initialize();
                WizardUIImpl.this.rootPanel = WizardUIImpl.this.swingComponentFactory.createPanel();
                // The root pane's top-level ancestor is the frame, so this is the frame's own
                // glass pane.
                WizardUIImpl.this.glassPane = ((RootPaneContainer) frame.getRootPane().getTopLevelAncestor()).getGlassPane();
                // Both areas use CardLayout so that panels are switched by name.
                WizardUIImpl.this.contentContainer = WizardUIImpl.this.swingComponentFactory.createPanel(new CardLayout());
                WizardUIImpl.this.rootPanel.add(WizardUIImpl.this.contentContainer, BorderLayout.CENTER);
                WizardUIImpl.this.navigationContainer = WizardUIImpl.this.swingComponentFactory.createPanel(new CardLayout());
                WizardUIImpl.this.rootPanel.add(WizardUIImpl.this.navigationContainer, BorderLayout.SOUTH);
                // Placeholder so that closing the window before the first showPanel does nothing.
                WizardUIImpl.this.cancelCmd = new Command() {
                    public void execute() {
                    }
                };
                WizardUIImpl.this.setUpFrame(escapeHandler);
                WizardUIImpl.this.setUpIcon();
                WizardUIImpl.this.sizeAndPosition();
            }
        });
    }

    private static void addPanelToLayoutAndContainerIfNeeded(JPanel panel, String panelName, CardLayout layout, Container container) {
        // Pages are added once, compared by identity; showing the same page again only flips the
        // card.
        if (!isPanelInContainer(panel, container)) {
            addPanelToLayoutAndContainer(panel, panelName, layout, container);
        }

    }

    private static boolean isPanelInContainer(JPanel panel, Container container) {
        return Arrays.asList(container.getComponents()).contains(panel);
    }

    private static void addPanelToLayoutAndContainer(JPanel panel, String panelName, CardLayout layout, Container container) {
        // Registering the name with the layout lets layout.show find the panel by it.
        layout.addLayoutComponent(panel, panelName);
        container.add(panel, panelName);
    }

    private static String getNonHTMLAccessibleName(String htmlTitle) {
        // The non-greedy match removes each tag on its own, so "<html>Install <b>Now</b></html>"
        // becomes "Install Now".
        return htmlTitle.replaceAll("<.*?>", "");
    }

    private static Response getResponse(JOptionPane pane) {
        Object value = pane.getValue();
        // Closing the dialog without a button leaves null, -1 (CLOSED_OPTION) or some other
        // non-Response value, and all of these count as CANCEL.
        return (value == null || value.equals(-1) || !(value instanceof Response)) ? Response.CANCEL : (Response) value;
    }

    private void setUpFrame(EscapeHandler escapeHandler) {
        this.frame.pack();
        // The close button does not close the frame itself; the listener below runs cancelCmd
        // instead.
        this.frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setUpEscapeKey(escapeHandler);
        this.frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                // The field is read when the event arrives, so the command of the page shown last
                // is the one used.
                WizardUIImpl.this.cancelCmd.execute();
            }
        });
        this.frame.setFocusTraversalPolicy(new FocusTraversalPolicyImpl());
        this.frame.setName(WizardComponentName.WIZARD_FRAME.toString());
    }

    private void setUpEscapeKey(EscapeHandler escapeHandler) {
        escapeHandler.setUpEscapeKey(this.frame, this.frame);
    }

    private void setContentPanel(JPanel panel, String panelName) {
        Container container = WizardUIImpl.this.contentContainer;
        CardLayout layout = (CardLayout) container.getLayout();
        addPanelToLayoutAndContainerIfNeeded(panel, panelName, layout, container);
        layout.show(container, panelName);
    }

    private void setNavigationPanel(JPanel navigationPanel, JButton defaultButton) {
        Container container = WizardUIImpl.this.navigationContainer;
        // Unlike content pages, navigation panels are not kept: the container is emptied and given
        // a fresh CardLayout, so it holds only the current one.
        container.removeAll();
        CardLayout layout = new CardLayout();
        container.setLayout(layout);
        addPanelToLayoutAndContainer(navigationPanel, "Navigation Panel", layout, container);
        layout.show(container, "Navigation Panel");
        // The root pane's default button is the one pressed when Enter is typed in the frame.
        this.frame.getRootPane().setDefaultButton(defaultButton);
    }

    private void setAccessibleName(String name) {
        this.frame.getAccessibleContext().setAccessibleName(name);
    }

    private void setVisible(boolean visible) {
        this.frame.setVisible(visible);
    }

    public void closeAndDispose() {
        // Hiding the glass pane first also fires any command still waiting from showBusyCursor.
        this.hideBusyCursor();
        this.setVisible(false);
        // Reverses the uiProperties.initialize call made in the constructor.
        this.uiProperties.undo();
        this.frame.dispose();
    }

    public void showProgress(String title, String text, final Command cancelCommand) {
        this.progressDialog = this.swingComponentFactory.createProgressDialog(this.frame, title, text, WizardComponentName.PROGRESS_TEXT_PANE);
        this.progressDialog.setName(WizardComponentName.PROGRESS_DIALOG.toString());
        this.progressDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.progressDialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                cancelCommand.execute();
            }
        });
        this.escapeHandler.setUpEscapeKey(this.progressDialog, this.progressDialog);
        // Minimum size of 250 by 150 scaled by font size; at a 22-point font it becomes 500 by
        // 300.
        int minWidthDPIFriendly = this.getDPIFriendlySize(250);
        int minHeightDPIFriendly = this.getDPIFriendlySize(150);
        this.progressDialog.setSize(minWidthDPIFriendly, minHeightDPIFriendly);

        try {
            // Acquired here and released in hideProgressOnCurrentThread when the dialog is hidden.
            this.progressDialogSemaphore.acquire();
        } catch (Throwable ignored) {
        }

        // Queued with invokeLater because the modal setVisible blocks, so showProgress returns
        // before the dialog appears.
        this.showDialogLater(this.progressDialog);
    }

    public void showBusyCursor(final Command command) {
        // Because the wait cursor is set on the glass pane, it shows over the whole frame once the
        // pane is visible.
        this.glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.glassPane.setVisible(true);
        this.glassPane.addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                // Added after the glass pane is shown, so the (cancel) command runs once, at the
                // next showing change of the glass pane itself, when the busy cursor is hidden;
                // the listener then removes itself.
                if (e.getChanged() == WizardUIImpl.this.glassPane && (~e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0L) {
                    WizardUIImpl.this.glassPane.removeHierarchyListener(this);
                    command.execute();
                }

            }
        });
    }

    public void hideBusyCursor() {
        this.glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        this.glassPane.setVisible(false);
    }

    public void hideProgress() {
        // Runs the hide on the event thread, so callers on any thread can use it.
        InstallerUtilities.doNowOnEDT(new Runnable() {
            public void run() {
                WizardUIImpl.this.hideProgressOnCurrentThread();
            }
        });
    }

    private void hideProgressOnCurrentThread() {
        // Only a showing dialog is hidden, so the semaphore is released once per shown dialog and
        // extra calls do nothing.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.setVisible(false);
            this.progressDialog.dispose();
            this.progressDialogSemaphore.release();
        }

    }

    public void showInfoMessage(String title, Component messageComponent) {
        // Logs the component through its toString, not its visible text.
        this.appLogger.logMsg("Info: " + messageComponent);
        this.showMessageOnEDT(title, messageComponent, MessageType.INFORMATION, OptionType.DEFAULT, WizardComponentName.INFORMATION_TEXT_PANE, WizardComponentName.INFORMATION_DIALOG);
    }

    public boolean showPlainMessage(String title, Component messageComponent) {
        Response response = this.showMessageOnEDT(title, messageComponent, MessageType.PLAIN, OptionType.OK_CANCEL, WizardComponentName.PROXY_TEXT_PANE, WizardComponentName.PROXY_DIALOG);
        // Only OK counts as true; Cancel and closing the dialog give false.
        return Response.OK.equals(response);
    }

    public void showPanel(final JPanel panel, final String panelName, final JPanel navigationPanel, final JButton defaultButton, final Command cancelCommand, final String title, final String accessibleName) {
        InstallerUtilities.doNowOnEDT(new Runnable() {
            public void run() {
                WizardUIImpl.this.setContentPanel(panel, panelName);
                WizardUIImpl.this.setNavigationPanel(navigationPanel, defaultButton);
                WizardUIImpl.this.setCancelCommand(cancelCommand);
                WizardUIImpl.this.setTitle(title);
                // The accessible name used by assistive tools gets the title with its HTML tags
                // removed.
                WizardUIImpl.this.setAccessibleName(WizardUIImpl.getNonHTMLAccessibleName(accessibleName));
                // Taken before setVisible, so the display strategy activates only a frame that was
                // hidden, not one already on screen.
                boolean needToActivate = !WizardUIImpl.this.frame.isVisible();
                WizardUIImpl.this.setVisible(true);
                if (needToActivate) {
                    WizardUIImpl.this.frameDisplayStrategy.activateJFrame(WizardUIImpl.this.frame);
                }

            }
        });
    }

    public boolean showMessageWithoutHidingProgressDialog(final String title, final Component messageComponent) {
        // The Model carries the answer out of the event-thread task and is read after doNowOnEDT
        // returns.
        final Model<Response> responseModel = new ModelImpl();
        InstallerUtilities.doNowOnEDT(new Runnable() {
            public void run() {
                // Unlike showMessageOnEDT this does not hide the progress dialog, so the message
                // appears while progress is still shown.
                JOptionPane optionPane = WizardUIImpl.this.swingComponentFactory.createOptionPane(messageComponent, MessageType.PLAIN, OptionType.OK_CANCEL, WizardComponentName.PROXY_TEXT_PANE);
                JDialog dialog = WizardUIImpl.this.createOptionPaneDialog(title, optionPane, WizardComponentName.PROXY_DIALOG);
                WizardUIImpl.this.showDialogOnCurrentThread(dialog);
                responseModel.set(WizardUIImpl.getResponse(optionPane));
            }
        });
        Response response = responseModel.get();
        return Response.OK.equals(response);
    }

    public void showErrorMessage(String title, String text) {
        this.appLogger.logMsg("Error: " + text);
        this.showMessageOnEDT(title, text, MessageType.ERROR, OptionType.DEFAULT, WizardComponentName.ERROR_TEXT_PANE, WizardComponentName.ERROR_DIALOG);
    }

    public boolean showWarningMessage(String title, String text) {
        this.appLogger.logMsg("Warning: " + text);
        Response response = this.showMessageOnEDT(title, text, MessageType.WARNING, OptionType.DEFAULT, WizardComponentName.WARNING_TEXT_PANE, WizardComponentName.WARNING_DIALOG);
        return Response.OK.equals(response);
    }

    /**
     * Same flow as the Component overload below, with plain text as the message.
     */
    private Response showMessageOnEDT(final String title, final String text, final MessageType messageType, final OptionType optionType, final ComponentName textComponentName, final WizardComponentName dialogComponentName) {
        final Model<Response> responseModel = new ModelImpl();
        InstallerUtilities.doNowOnEDT(new Runnable() {
            public void run() {
                JOptionPane optionPane = WizardUIImpl.this.swingComponentFactory.createOptionPane(text, messageType, optionType, textComponentName);
                WizardUIImpl.this.showOptionPaneOnCurrentThread(title, optionPane, dialogComponentName);
                responseModel.set(WizardUIImpl.getResponse(optionPane));
            }
        });
        return responseModel.get();
    }

    private void showOptionPaneOnCurrentThread(String title, JOptionPane optionPane, WizardComponentName dialogComponentName) {
        // Hiding progress first also releases the progress semaphore before the modal dialog
        // blocks.
        this.hideProgressOnCurrentThread();
        JDialog dialog = this.createOptionPaneDialog(title, optionPane, dialogComponentName);
        this.showDialogOnCurrentThread(dialog);
    }

    private Response showMessageOnEDT(final String title, final Component messageComponent, final MessageType messageType, final OptionType optionType, final ComponentName textComponentName, final WizardComponentName dialogComponentName) {
        final Model<Response> responseModel = new ModelImpl();
        InstallerUtilities.doNowOnEDT(new Runnable() {
            public void run() {
                JOptionPane optionPane = WizardUIImpl.this.swingComponentFactory.createOptionPane(messageComponent, messageType, optionType, textComponentName);
                WizardUIImpl.this.showOptionPaneOnCurrentThread(title, optionPane, dialogComponentName);
                responseModel.set(WizardUIImpl.getResponse(optionPane));
            }
        });
        return responseModel.get();
    }

    private void showDialogOnCurrentThread(JDialog dialog) {
        // An iconified frame has the dialog centered on the screen instead of on the frame.
        if (this.frame.getState() == Frame.ICONIFIED) {
            dialog.setLocationRelativeTo(null);
        } else {
            dialog.setLocationRelativeTo(this.frame);
        }

        // A modal setVisible returns only once the dialog is closed, so the pane's value is final
        // when this method returns; dispose then frees the dialog.
        dialog.setModal(true);
        dialog.setVisible(true);
        dialog.dispose();
    }

    private void showDialogLater(final JDialog dialog) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                WizardUIImpl.this.showDialogOnCurrentThread(dialog);
            }
        });
    }

    private JDialog createOptionPaneDialog(String title, JOptionPane optionPane, WizardComponentName dialogComponentName) {
        // createDialog wires the pane to close the dialog when a button sets its value; the
        // content is then replaced by a borderless scroll pane so that long messages can scroll in
        // the resizable dialog.
        JDialog dialog = optionPane.createDialog(this.frame, title);
        dialog.setName(dialogComponentName.toString());
        dialog.setResizable(true);
        JScrollPane scrollPane = new JScrollPane(optionPane);
        scrollPane.setBorder(null);
        dialog.setContentPane(scrollPane);
        dialog.pack();
        dialog.setFocusTraversalPolicy(new FocusTraversalPolicyImpl());
        return dialog;
    }

    public boolean getResponseToYesNoQuestion(String title, String question, MessageType messageType) {
        // Only YES gives true; NO, or closing the dialog, which yields CANCEL, gives false.
        return this.getResponseToQuestion(title, question, messageType, OptionType.YES_NO).equals(Response.YES);
    }

    public Response getResponseToQuestion(String title, String question, MessageType messageType, OptionType optionType) {
        // The question text is logged before it is shown.
        this.appLogger.logMsg(question);
        return this.showMessageOnEDT(title, question, messageType, optionType, WizardComponentName.QUESTION_TEXT_PANE, WizardComponentName.QUESTION_DIALOG);
    }

    public void setTitle(final String title) {
        InstallerUtilities.doNowOnEDT(new Runnable() {
            public void run() {
                WizardUIImpl.this.frame.setTitle(title);
            }
        });
    }

    private void setCancelCommand(Command cancelCommand) {
        this.cancelCmd = cancelCommand;
    }

    private void setUpIcon() {
        // Icons of 16, 32 and 48 pixels let the platform pick the size it needs.
        List<Image> icons = new ArrayList();
        icons.add(this.resourceRetriever.getIcon(WizardResourceKeys.ICON_16).getImage());
        icons.add(this.resourceRetriever.getIcon(WizardResourceKeys.ICON_32).getImage());
        icons.add(this.resourceRetriever.getIcon(WizardResourceKeys.ICON_48).getImage());
        this.setIconImages(icons);
    }

    public void setIconImages(final List<Image> icons) {
        InstallerUtilities.doNowOnEDT(new Runnable() {
            public void run() {
                WizardUIImpl.this.frame.setIconImages(icons);
            }
        });
    }

    private void sizeAndPosition() {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension dimension = toolkit.getScreenSize();
        int maxHeight = dimension.height;
        int maxWidth = dimension.width;
        Insets insets = this.frame.getInsets();
        int minWidth = this.getFrameWidth(insets);
        int minHeight = this.getFrameHeight(insets);
        // Frame size is capped by the screen: with an 11-point font and zero insets the frame
        // wants 635 by 352, and a 600 by 300 screen caps that to 600 by 300.
        if (maxHeight < minHeight) {
            minHeight = maxHeight;
        }

        if (maxWidth < minWidth) {
            minWidth = maxWidth;
        }

        // The root panel sits in a borderless scroll pane, so content larger than the capped frame
        // can scroll.
        JScrollPane scrollPane = new JScrollPane(this.rootPanel);
        scrollPane.setBorder(null);
        this.frame.add(scrollPane, BorderLayout.CENTER);

        // Insets are subtracted again so that after pack the whole frame, borders included,
        // matches the computed size.
        Dimension rootPanelDimension = new Dimension(minWidth - insets.left - insets.right, minHeight - insets.top - insets.bottom);
        this.rootPanel.setPreferredSize(rootPanelDimension);
        this.frame.pack();
        // A null reference centers the frame on the screen.
        this.frame.setLocationRelativeTo(null);
    }

    private int getFrameWidth(Insets insets) {
        int minWidth = this.getDPIFriendlySize(635);
        // 635 scaled by font size, plus the left and right insets.
        return minWidth + insets.left + insets.right;
    }

    private int getFrameHeight(Insets insets) {
        int minHeight = this.getDPIFriendlySize(375);
        // A fixed 23 pixels, not scaled by font size, is taken off the height.
        int heightReduction = 23;
        return minHeight + insets.top + insets.bottom - heightReduction;
    }

    private int getDPIFriendlySize(int originalSize) {
        int DEFAULT_FONT_SIZE = 11;
        // The ratio of the root panel's font size to 11 scales every size: at 11 points sizes stay
        // unchanged, and at 13 points 250 becomes 295 because intValue truncates 295.45.
        float fontSize = this.rootPanel.getFont().getSize2D();
        return Float.valueOf(originalSize * (fontSize / DEFAULT_FONT_SIZE)).intValue();
    }
}
