package com.mathworks.wizard.ui.components;

import com.mathworks.wizard.WizardObserver;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.ui.ButtonProperties;
import com.mathworks.wizard.ui.ComponentName;
import com.mathworks.wizard.ui.MessageType;
import com.mathworks.wizard.ui.OptionType;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Creates the Swing components of the wizard with its look, names and strings.
 */
public interface SwingComponentFactory {
    JPanel createPanel();

    /**
     * Not opaque, so the background of the containing panel shows through.
     */
    JPanel createPanel(LayoutManager layout);

    /**
     * Opaque white page background behind the non-opaque panels.
     */
    JPanel createBackgroundPanel();

    JPanel createNavigationBackgroundPanel();

    JPanel createTitledBorderPanel(String title, ComponentName name);

    JComponent createImageComponent(ImageIcon image);

    /**
     * A read-only HTML text pane (a JEditorPane) whose links open in the browser.
     */
    JComponent createLabel(String text, ComponentName name);

    AbstractButton createCheckBox(String text, ComponentName name);

    JButton createButton(ButtonProperties properties, Action action, ComponentName name);

    /**
     * A factory whose buttons share one size, fitting the widest label of the given properties.
     */
    ButtonFactory createButtonFactory(ButtonProperties... properties);

    /**
     * Sets only the text, from the bundle entry of the properties' key; action and name are left
     * as they are.
     */
    void setButtonProperties(AbstractButton button, ButtonProperties properties);

    /**
     * accessibleName is what screen readers announce, since the field carries no text of its own.
     */
    JTextComponent createTextField(ComponentName name, String accessibleName);

    /**
     * The field with a Browse button that lets the user choose a folder, starting at startFolder.
     */
    JComponent createBrowseableFolderTextField(JTextComponent field, ComponentName browseButtonName, String startFolder);

    void addDocumentObserver(Document document, WizardObserver observer);

    /**
     * Keeps the button's selection and the option model's value the same.
     */
    void createAssociation(AbstractButton button, InstallOptionModel model);

    /**
     * Enables the components only while the button is selected.
     */
    void createRelationship(AbstractButton button, Component[] components);

    /**
     * Range 0 to 100, with the percentage painted on the bar.
     */
    JProgressBar createProgressBar();

    /**
     * Read-only text area that wraps at word boundaries and can take focus.
     */
    JTextComponent createEditableLabel(ComponentName name);

    /**
     * Read-only, not wrapping and left out of the focus cycle.
     */
    JTextComponent createNonWrappingNonAccessibleEditableLabel(ComponentName name);

    JComponent createPrintableEditorPane(String text, ComponentName name);

    JScrollPane createScrollPane(JComponent component);

    /**
     * The message is shown as an HTML label named textName.
     */
    JOptionPane createOptionPane(String message, MessageType messageType, OptionType optionType, ComponentName textName);

    JOptionPane createOptionPane(Component message, MessageType messageType, OptionType optionType, ComponentName textName);

    /**
     * Modal, so showing it blocks the caller until it is hidden.
     */
    JDialog createProgressDialog(JFrame owner, String title, String text, ComponentName textName);
}
