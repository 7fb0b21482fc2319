/*
 * Supplies the Swing parts the shared AbstractPanelBuilder needs, passing each creation to
 * SwingComponentFactory, with images from ResourceRetriever and the privacy link from
 * HyperlinkProvider. Guice builds it through the injected constructor. getThis returns the
 * instance typed as PanelBuilder, so the inherited chained row methods keep that type.
 */
package com.mathworks.wizard.ui.panels;

import com.google.inject.Inject;
import com.mathworks.instutil.wizard.AbstractPanelBuilder;
import com.mathworks.net.hyperlink.HyperlinkProvider;
import com.mathworks.wizard.ImageResourceRetriever;
import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.LayoutManager;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

final class PanelBuilderImpl extends AbstractPanelBuilder<PanelBuilder> implements PanelBuilder {
    private final SwingComponentFactory factory;
    private final ResourceRetriever resourceRetriever;
    private final HyperlinkProvider hyperlinkProvider;

    @Inject
    PanelBuilderImpl(SwingComponentFactory factory,
                     ResourceRetriever resourceRetriever,
                     HyperlinkProvider hyperlinkProvider) {
        this.factory = factory;
        this.resourceRetriever = resourceRetriever;
        this.hyperlinkProvider = hyperlinkProvider;
    }

    @Override
    protected PanelBuilder getThis() {
        return this;
    }

    protected JPanel createPanel(LayoutManager manager) {
        return factory.createPanel(manager);
    }

    protected JComponent createPrivacyPolicyLabel() {
        // The link is passed as the argument of the privacy-policy resource string, so it ends up
        // inside the label text.
        return factory.createLabel(WizardResourceKeys.LABEL_PRIVACYPOLICY.getString(hyperlinkProvider.getPrivacyPolicyLink()),
                WizardComponentName.LABEL_PRIVACYPOLICY);
    }

    protected JPanel createBackgroundPanel() {
        return factory.createBackgroundPanel();
    }

    protected JComponent createMainImage() {
        // The no-argument form loads the main image and hands it to the overload, which accepts
        // any other icon as well.
        return createMainImage(resourceRetriever.getImage(ImageResourceRetriever.MAIN_IMAGE));
    }

    protected JComponent createMainImage(ImageIcon image) {
        return factory.createImageComponent(image);
    }
}
