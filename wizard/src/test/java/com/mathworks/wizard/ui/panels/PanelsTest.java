package com.mathworks.wizard.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.mathworks.install.udc.NoOpUsageDataCollectorImpl;
import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.ResourceRetrieverImpl;
import com.mathworks.wizard.model.ConnectionMode;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.components.ComponentsModule;
import com.mathworks.wizard.ui.components.SwingComponentFactory;
import com.mathworks.wizard.ui.help.Help;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The panels write what is chosen or entered into their models on apply, and enable Next as they
 * should meanwhile.
 */
public class PanelsTest {
    /** The product bundle of a test: every text is its key. */
    private static final ResourceBundle KEYS = new ResourceBundle() {
        // Every lookup succeeds and returns its key, so panels never fail on a missing resource.
        @Override
        protected Object handleGetObject(final String key) {
            return key;
        }

        @Override
        public Enumeration<String> getKeys() {
            // Empty, since the panels only look texts up and never list them.
            return Collections.emptyEnumeration();
        }
    };

    /**
     * The injector binds this same instance, so panels and assertions read identical resources.
     */
    private final ResourceRetriever rr = new ResourceRetrieverImpl();
    private final Injector injector = Guice.createInjector(new ComponentsModule(),
            binder -> binder.bind(ResourceRetriever.class).toInstance(rr));
    private final SwingComponentFactory factory = injector.getInstance(SwingComponentFactory.class);
    private final PanelBuilder builder = injector.getInstance(PanelBuilderImpl.class);
    private final JButton next = new JButton();

    /**
     * Depth-first and root first; returns the first match, or null if none. The cast throws if the
     * named component is of another type.
     */
    private static <T> T find(final Component root, final WizardComponentName name, final Class<T> type) {
        if (name.toString().equals(root.getName())) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (final Component child : ((Container) root).getComponents()) {
                final T found = find(child, name, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void licenceIsShownAndAcceptedOnlyWithYes() throws Exception {
        final File licence = File.createTempFile("licence", ".txt");
        licence.deleteOnExit();
        // The ampersand must reach the document as written.
        Files.write(licence.toPath(), "Terms & conditions\nline two".getBytes());
        final Model<Boolean> accepted = new ModelImpl<>(false);
        final PanelUI panel = new LicenseAgreementPanelUI(KEYS, factory, builder, licence.getPath(), accepted, rr);
        // Wired before the checks below. Next stays disabled until Yes is chosen.
        panel.configureNextButton(next);
        final Document text = find(panel.getPanel(), WizardComponentName.LICENSE_AGREEMENT_TEXT_AREA,
                JEditorPane.class).getDocument();
        assertTrue(text.getText(0, text.getLength()).contains("Terms & conditions"));
        assertFalse(next.isEnabled());
        find(panel.getPanel(), WizardComponentName.LICENSE_AGREEMENT_YES_RADIOBUTTON, AbstractButton.class).doClick();
        assertTrue(next.isEnabled());
        assertTrue(panel.apply());
        assertTrue(accepted.get());
    }

    @Test
    public void welcomeChoiceSetsTheConnectionMode() {
        final Model<ConnectionMode> mode = new ModelImpl<>(ConnectionMode.ONLINE);
        final Help help = new Help() {
            @Override
            public void showHelp(final String helpKey) {
            }

            @Override
            public URI getHelpURI(final String helpKey) {
                return URI.create("file:/help/" + helpKey);
            }
        };
        // The ui, proxy configurator and proxy step are null. That works only because the settings
        // button is never pressed here.
        final PanelUI panel = new WelcomePanelUI(KEYS, factory, builder, URI.create("file:/help"), null, mode,
                null, null, rr, help);
        find(panel.getPanel(), WizardComponentName.WELCOME_OFFLINE_RADIOBUTTON, AbstractButton.class).doClick();
        panel.apply();
        assertEquals(ConnectionMode.OFFLINE_ONLY, mode.get());
    }

    @Test
    public void enteredKeyReachesTheModel() {
        // Both models start unset; apply must fill both.
        final Model<Boolean> skip = new ModelImpl<>();
        final Model<String> key = new ModelImpl<>();
        final PanelUI panel = new FikPanelUI(KEYS, factory, builder, skip, key);
        panel.configureNextButton(next);
        assertFalse(next.isEnabled());
        // Next becomes enabled as soon as text is entered. The surrounding spaces are trimmed by
        // apply, as the assertion below shows.
        find(panel.getPanel(), WizardComponentName.FIK_TEXTFIELD, JTextComponent.class).setText(" 12345-67890 ");
        assertTrue(next.isEnabled());
        panel.apply();
        assertEquals("12345-67890", key.get());
        assertFalse(skip.get());
    }

    @Test
    public void tableShowsTheProductsAndStoresTheChecks() {
        final Set<String> selected = new LinkedHashSet<>(Arrays.asList("Alpha", "Beta"));
        final ProductModel<String> products = new ProductModel<String>() {
            @Override
            public List<String> getProducts() {
                return Arrays.asList("Alpha", "Beta");
            }

            @Override
            public boolean isSelected(final String product) {
                return selected.contains(product);
            }

            @Override
            public void setSelected(final String product, final boolean select) {
                if (select) {
                    selected.add(product);
                } else {
                    selected.remove(product);
                }
            }

            @Override
            public boolean isAnyProductPreviouslyDownloaded() {
                return false;
            }
        };
        final ProductTableFormat<String> format = new ProductTableFormat<String>() {
            @Override
            public int getColumnCount() {
                return 1;
            }

            @Override
            public String getColumnName(final int column) {
                return "Product";
            }

            @Override
            public Object getColumnValue(final String row, final int column) {
                return row + " 9.0";
            }
        };
        final PanelUI panel = new ProductSelectionPanelUI(KEYS, factory, builder, products, format, "top");
        panel.configureNextButton(next);
        final JTable table = find(panel.getPanel(), WizardComponentName.PRODUCTS_TABLE, JTable.class);
        // Column 0 holds the checkboxes, so the format's only column appears as table column 1.
        assertEquals("Beta 9.0", table.getValueAt(1, 1));
        table.setValueAt(false, 0, 0);
        table.setValueAt(false, 1, 0);
        // With nothing checked Next is disabled. Re-checking one product enables it again.
        assertFalse(next.isEnabled());
        table.setValueAt(true, 1, 0);
        assertTrue(next.isEnabled());
        // Table edits do not reach the product model before apply, so both products still count as
        // selected.
        assertEquals(2, selected.size());
        panel.apply();
        assertEquals(Collections.singleton("Beta"), selected);
    }

    @Test
    public void finalPanelStoresTheDeleteChoiceAndFinishes() {
        final Model<CheckBoxConfiguration> delete = new ModelImpl<>(CheckBoxConfiguration.VISIBLE_NOT_SELECTED);
        final PanelUI panel = new DefaultFinalPanelUI(KEYS, factory, builder, true, delete, 3, "Alpha");
        panel.configureNextButton(next);
        // The expected text comes from the real resources, because the button text is taken from
        // rr and not from KEYS.
        assertEquals(rr.getResource("button.finish"), next.getText());
        find(panel.getPanel(), WizardComponentName.FINAL_CHECKBOX_DELETE, AbstractButton.class).doClick();
        panel.apply();
        assertEquals(CheckBoxConfiguration.SELECTED, delete.get());
        // The second panel shares the delete model, which is already SELECTED. Its apply must
        // leave it that way.
        final PanelUI activate = new ActivateFinalPanelUI(KEYS, factory, builder, URI.create("file:/help"),
                new ModelImpl<>(CheckBoxConfiguration.SELECTED), delete, 3, "Alpha", false, new NoOpUsageDataCollectorImpl());
        activate.apply();
        assertEquals(CheckBoxConfiguration.SELECTED, delete.get());
    }
}
