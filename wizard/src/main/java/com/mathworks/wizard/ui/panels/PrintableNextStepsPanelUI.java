package com.mathworks.wizard.ui.panels;

import com.mathworks.net.hyperlink.HyperlinkProvider;
import com.mathworks.wizard.ui.components.SwingComponentFactory;
import com.mathworks.wizard.ui.navigation.NavigationButtonFactory;

import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;

/**
 * The next-steps page with a Print button for its text.
 */
final class PrintableNextStepsPanelUI extends DefaultNextStepsPanelUI {

    PrintableNextStepsPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory,
                              final PanelBuilder builder, final String label, final String linkKey,
                              final HyperlinkProvider hyperlinkProvider) {
        super(bundle, factory, builder, label, linkKey, hyperlinkProvider);
    }

    @Override
    public void addCustomButtonsInBetweenBackAndNext(final NavigationButtonFactory buttonFactory,
                                                     final Collection<AbstractButton> buttons) {
        // This replaces the inherited implementation without calling it, so Print is the only
        // button added. It works on the inherited textPane.
        buttons.add(buttonFactory.createPrintButton(textPane));
    }
}
