package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.ui.ComponentName;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * The radio buttons of the choice panels, named like the factory's components.
 */
final class RadioButtons {

    private RadioButtons() {
    }

    static AbstractButton create(final ButtonGroup group, final String text, final ComponentName name,
                                 final boolean selected) {
        final JRadioButton button = new JRadioButton(text, selected);
        button.setName(name.toString());
        // Turning off opacity lets the panel's background show behind the button.
        button.setOpaque(false);
        // If the group already has a selection, adding a selected button clears that button, so
        // the first selected one wins.
        group.add(button);
        return button;
    }
}
