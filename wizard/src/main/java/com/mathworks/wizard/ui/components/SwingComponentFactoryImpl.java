package com.mathworks.wizard.ui.components;

import com.google.inject.Inject;
import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.WizardObserver;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.ui.ButtonProperties;
import com.mathworks.wizard.ui.ComponentName;
import com.mathworks.wizard.ui.MessageType;
import com.mathworks.wizard.ui.OptionType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Swing components of the wizard: white pages, HTML labels whose links open in the browser, and
 * button labels from the wizard bundles.
 */
final class SwingComponentFactoryImpl implements SwingComponentFactory {
    private static final String BROWSE_KEY = "button.browse";

    private final ResourceRetriever resources;

    @Inject
    SwingComponentFactoryImpl(final ResourceRetriever resources) {
        this.resources = resources;
    }

    /**
     * Returns the component so that creating and naming fit in one expression.
     */
    private static <T extends Component> T name(final T component, final ComponentName name) {
        component.setName(name.toString());
        return component;
    }

    @Override
    public JPanel createPanel() {
        return createPanel(new BorderLayout());
    }

    @Override
    public JPanel createPanel(final LayoutManager layout) {
        final JPanel panel = new JPanel(layout);
        // Not opaque, so the white background panel shows through.
        panel.setOpaque(false);
        return panel;
    }

    @Override
    public JPanel createBackgroundPanel() {
        final JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(Color.WHITE);
        return panel;
    }

    @Override
    public JPanel createNavigationBackgroundPanel() {
        final JPanel panel = new JPanel(new BorderLayout());
        // One-pixel light grey line on the top edge only, parting the bar from the page.
        panel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
        return panel;
    }

    @Override
    public JPanel createTitledBorderPanel(final String title, final ComponentName name) {
        final JPanel panel = name(createPanel(new GridBagLayout()), name);
        panel.setBorder(BorderFactory.createTitledBorder(title));
        return panel;
    }

    @Override
    public JComponent createImageComponent(final ImageIcon image) {
        return new JLabel(image);
    }

    @Override
    public JComponent createLabel(final String text, final ComponentName name) {
        final JEditorPane pane = createHtmlPane(text, name);
        // Transparent and out of the focus cycle, so it looks and tabs like a plain label.
        pane.setOpaque(false);
        pane.setFocusable(false);
        return pane;
    }

    private static JEditorPane createHtmlPane(final String text, final ComponentName name) {
        // The text is parsed as HTML, so a plain string containing < or & is read as markup.
        final JEditorPane pane = name(new JEditorPane("text/html", text), name);
        pane.setEditable(false);
        // Use the component's own font where the HTML sets none; the next line makes that the
        // label font.
        pane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        pane.setFont(UIManager.getFont("Label.font"));
        // Screen readers get the text with tags stripped, e.g. "<b>Done</b>" is read as "Done";
        // entities stay as written. text must not be null.
        pane.getAccessibleContext().setAccessibleName(text.replaceAll("<[^>]*>", ""));
        pane.addHyperlinkListener(e -> {
            // Only clicks count, not hovering; links without a URL, or systems with no browser,
            // are ignored without notice.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null
                && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                try {
                    Desktop.getDesktop().browse(e.getURL().toURI());
                } catch (IOException | URISyntaxException ex) {
                    // The listener cannot throw checked exceptions, so failures come out unchecked
                    // from the listener.
                    throw new IllegalStateException(ex);
                }
            }
        });
        return pane;
    }

    @Override
    public AbstractButton createCheckBox(final String text, final ComponentName name) {
        final JCheckBox checkBox = name(new JCheckBox(text), name);
        checkBox.setOpaque(false);
        return checkBox;
    }

    @Override
    public JButton createButton(final ButtonProperties properties, final Action action, final ComponentName name) {
        final JButton button = name(new JButton(action), name);
        // Runs after the action is attached, so the bundle text replaces the action's name as the
        // label.
        setButtonProperties(button, properties);
        return button;
    }

    @Override
    public ButtonFactory createButtonFactory(final ButtonProperties... properties) {
        // Widest label measured on a plain button, e.g. labels 60, 75 and 68 pixels wide give 75.
        // With no properties it stays 0 and each button keeps its own width.
        int width = 0;
        for (final ButtonProperties property : properties) {
            width = Math.max(width, new JButton(resources.getResource(property.getKey())).getPreferredSize().width);
        }
        // Effectively final copy for the lambda to capture.
        final int commonWidth = width;
        return (property, action, name) -> {
            final JButton button = createButton(property, action, name);
            final Dimension size = button.getPreferredSize();
            // Only the width is widened; the height stays the button's own, and a wider button
            // keeps its width.
            button.setPreferredSize(new Dimension(Math.max(commonWidth, size.width), size.height));
            return button;
        };
    }

    @Override
    public void setButtonProperties(final AbstractButton button, final ButtonProperties properties) {
        button.setText(resources.getResource(properties.getKey()));
    }

    @Override
    public JTextComponent createTextField(final ComponentName name, final String accessibleName) {
        final JTextField field = name(new JTextField(), name);
        field.getAccessibleContext().setAccessibleName(accessibleName);
        return field;
    }

    @Override
    public JComponent createBrowseableFolderTextField(final JTextComponent field, final ComponentName browseButtonName,
                                                      final String startFolder) {
        final JButton browse = name(new JButton(new AbstractAction(resources.getResource(BROWSE_KEY)) {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Built on each click, so every dialog starts at startFolder rather than at the
                // last choice.
                final JFileChooser chooser = new JFileChooser(new File(startFolder));
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                // Parented to the field; cancelling leaves the field's text unchanged.
                if (chooser.showOpenDialog(field) == JFileChooser.APPROVE_OPTION) {
                    field.setText(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        }), browseButtonName);
        // The field takes the spare width; Browse keeps its preferred width on the right, 5 pixels
        // away.
        final JPanel panel = createPanel(new BorderLayout(5, 0));
        panel.add(field, BorderLayout.CENTER);
        panel.add(browse, BorderLayout.EAST);
        return panel;
    }

    @Override
    public void addDocumentObserver(final Document document, final WizardObserver observer) {
        // Every insert, removal and attribute change calls update: typing one character gives one
        // update, and setText on a non-empty field gives two, a removal then an insert.
        document.addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(final DocumentEvent e) {
                observer.update();
            }

            @Override
            public void removeUpdate(final DocumentEvent e) {
                observer.update();
            }

            @Override
            public void changedUpdate(final DocumentEvent e) {
                observer.update();
            }
        });
    }

    @Override
    public void createAssociation(final AbstractButton button, final InstallOptionModel model) {
        // Only Boolean.TRUE selects the button; null or any other value leaves it unselected.
        button.setSelected(Boolean.TRUE.equals(model.get()));
        // Every selection change, including setSelected from code, is written to the model.
        button.addItemListener(e -> model.set(button.isSelected()));
    }

    @Override
    public void createRelationship(final AbstractButton button, final Component[] components) {
        // Sets the starting state now; the listener only reacts to later changes.
        for (final Component component : components) {
            component.setEnabled(button.isSelected());
        }
        button.addItemListener(e -> {
            for (final Component component : components) {
                component.setEnabled(button.isSelected());
            }
        });
    }

    @Override
    public JProgressBar createProgressBar() {
        // 0 to 100, so values are percentages and the painted string reads e.g. 42%.
        final JProgressBar bar = new JProgressBar(0, 100);
        bar.setStringPainted(true);
        return bar;
    }

    @Override
    public JTextComponent createEditableLabel(final ComponentName name) {
        // Starts from the read-only, non-focusable form and adds word wrap and focus, so keyboard
        // users can reach it.
        final JTextArea area = createNonWrappingNonAccessibleEditableLabel(name);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setFocusable(true);
        return area;
    }

    @Override
    public JTextArea createNonWrappingNonAccessibleEditableLabel(final ComponentName name) {
        final JTextArea area = name(new JTextArea(), name);
        area.setEditable(false);
        area.setOpaque(false);
        area.setFocusable(false);
        area.setFont(UIManager.getFont("Label.font"));
        return area;
    }

    @Override
    public JComponent createPrintableEditorPane(final String text, final ComponentName name) {
        // Same HTML pane as createLabel, but left opaque and focusable.
        return createHtmlPane(text, name);
    }

    @Override
    public JScrollPane createScrollPane(final JComponent component) {
        return new JScrollPane(component);
    }

    @Override
    public JOptionPane createOptionPane(final String message, final MessageType messageType, final OptionType optionType,
                                       final ComponentName textName) {
        // textName names the message label.
        return createOptionPane(createLabel(message, textName), messageType, optionType, textName);
    }

    @Override
    public JOptionPane createOptionPane(final Component message, final MessageType messageType, final OptionType optionType,
                                       final ComponentName textName) {
        final JOptionPane pane = new JOptionPane(message, messageType.getOptionPaneType());
        optionType.configure(this, pane);
        return pane;
    }

    @Override
    public JDialog createProgressDialog(final JFrame owner, final String title, final String text, final ComponentName textName) {
        // Modal: setVisible(true) blocks the caller until the dialog is hidden. It is neither
        // packed nor sized here.
        final JDialog dialog = new JDialog(owner, title, true);
        final JProgressBar bar = new JProgressBar();
        // Animates without a known amount of progress.
        bar.setIndeterminate(true);
        final JPanel panel = createPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(createLabel(text, textName), BorderLayout.CENTER);
        panel.add(bar, BorderLayout.SOUTH);
        dialog.setContentPane(panel);
        return dialog;
    }
}
