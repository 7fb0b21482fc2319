/*
 * Supplies the Swing parts that AbstractNavigationPanelBuilder assembles: a background panel,
 * plain panels with a given layout, and the footer and main images. Each hook delegates to the
 * injected component factory, and the images are looked up through the resource retriever by their
 * ImageResourceRetriever keys.
 */
package com.mathworks.wizard.ui.navigation;

import com.google.inject.Inject;
import com.mathworks.instutil.wizard.AbstractNavigationPanelBuilder;
import com.mathworks.wizard.ImageResourceRetriever;
import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

final class NavigationPanelBuilderImpl extends AbstractNavigationPanelBuilder<NavigationPanelBuilder> implements NavigationPanelBuilder {

  private final SwingComponentFactory factory;
  private final ResourceRetriever resourceRetriever;

  @Inject
  NavigationPanelBuilderImpl(SwingComponentFactory factory, ResourceRetriever resourceRetriever) {
    this.factory = factory;
    this.resourceRetriever = resourceRetriever;
  }

  @Override
  protected NavigationPanelBuilder getThis() {
    return this;
  }

  protected JPanel createNavigationBackgroundPanel() {
    return factory.createNavigationBackgroundPanel();
  }

  protected JPanel createPanel(LayoutManager layoutManager) {
    return factory.createPanel(layoutManager);
  }

  protected JComponent createFooterImage() {
    return factory.createImageComponent(resourceRetriever.getImage(ImageResourceRetriever.FOOTER_IMAGE));
  }

  protected JComponent createMainImage() {
    return factory.createImageComponent(resourceRetriever.getImage(ImageResourceRetriever.MAIN_IMAGE));
  }
}
