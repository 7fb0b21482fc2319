/*
 * Describes the button sets for option-pane dialogs: each constant holds its buttons' properties
 * in display order and the index of the default button. configure asks the SwingComponentFactory
 * for a ButtonFactory, builds one button per property, installs them as the pane's options and
 * preselects the default one. Each button's action writes its Response into the pane's value.
 * getDefaultResponse returns that same default button's Response without showing anything.
 */
package com.mathworks.wizard.ui;

import com.mathworks.wizard.ui.components.ButtonFactory;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public enum OptionType {
    YES_NO(OptionPaneButtonProperties.YES, OptionPaneButtonProperties.NO),
    OK_CANCEL(OptionPaneButtonProperties.OK, OptionPaneButtonProperties.CANCEL),
    DEFAULT(OptionPaneButtonProperties.OK),
    YESTOALL_NOTOALL(OptionPaneButtonProperties.YES, OptionPaneButtonProperties.YESTOALL, OptionPaneButtonProperties.NO, OptionPaneButtonProperties.NOTOALL, OptionPaneButtonProperties.CANCEL),
    YES_NO_CANCEL(OptionPaneButtonProperties.YES, OptionPaneButtonProperties.NO, OptionPaneButtonProperties.CANCEL),
    /**
     * Index 1 makes NO the default: its button is preselected and getDefaultResponse returns its
     * Response.
     */
    DEFAULT_NO_YES_NO_CANCEL(1, OptionPaneButtonProperties.YES, OptionPaneButtonProperties.NO, OptionPaneButtonProperties.CANCEL),
    DEFAULT_NO_YES_NO(1, OptionPaneButtonProperties.YES, OptionPaneButtonProperties.NO);

    private final int idx;
    private final OptionPaneButtonProperties[] buttonProperties;

    private OptionType(OptionPaneButtonProperties... properties) {
        this(0, properties);
    }

    private OptionType(int defaultIndex, OptionPaneButtonProperties... properties) {
        // The default index is clamped into the button range: for DEFAULT_NO_YES_NO, 1 with two
        // buttons stays 1, while a 5 would become 1 and a -1 would become 0.
        this.idx = Math.min(Math.max(0, defaultIndex), properties.length - 1);
        // clone keeps the constant's array apart from the varargs array that was passed in.
        this.buttonProperties = properties.clone();
    }

    public void configure(SwingComponentFactory swingComponentFactory, JOptionPane optionPane) {
        Component[] options = this.getOptions(swingComponentFactory, optionPane);
        optionPane.setOptions(options);
        // options[idx] is the very component passed to setOptions, since the initial value must be
        // one of the options to be preselected.
        optionPane.setInitialValue(options[this.idx]);
    }

    public Response getDefaultResponse() {
        return this.buttonProperties[idx].getResponse();
    }

    private Component[] getOptions(SwingComponentFactory swingComponentFactory, JOptionPane optionPane) {
        ButtonFactory buttonFactory = swingComponentFactory.createButtonFactory(this.buttonProperties);
        Collection<Component> buttons = new ArrayList<Component>();

        for (OptionPaneButtonProperties properties : this.buttonProperties) {
            // Each button gets its own action bound to this pane and its Response, so pressing it
            // sets the pane value that the caller reads back.
            buttons.add(buttonFactory.createButton(properties, new OptionType.OptionPaneAction(optionPane, properties.getResponse()), properties.getName()));
        }

        return buttons.toArray(new Component[buttons.size()]);
    }

    private static final class OptionPaneAction extends AbstractAction {
        private final JOptionPane fPane;
        private final Response fValue;

        OptionPaneAction(JOptionPane optionPane, Response value) {
            this.fPane = optionPane;
            this.fValue = value;
        }

        public final void actionPerformed(ActionEvent e) {
            fPane.setValue(this.fValue);
        }
    }
}
