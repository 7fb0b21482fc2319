package com.mathworks.wizard.ui.help;

import com.google.inject.Inject;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.ResourceRetriever;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Help pages are the bundle entry "help.base" followed by the entry of the help key; they open in
 * the browser, or are written to the log where no browser can be opened.
 */
final class HelpImpl implements Help {
    private final ResourceRetriever resources;
    private final AppLogger logger;

    @Inject
    HelpImpl(final ResourceRetriever resources, final AppLogger logger) {
        this.resources = resources;
        this.logger = logger;
    }

    @Override
    public URI getHelpURI(final String helpKey) {
        // Plain concatenation, so the base entry must end with any separator the page entry needs,
        // e.g. a base ending in "/" and an entry "install.html". A result that is not a valid URI
        // throws IllegalArgumentException.
        return URI.create(resources.getResource("help.base") + resources.getResource(helpKey));
    }

    @Override
    public void showHelp(final String helpKey) {
        final URI uri = getHelpURI(helpKey);
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
                Desktop.getDesktop().browse(uri);
                // Skips the logging below once the browser has taken the URI.
                return;
            } catch (final IOException e) {
                // Falls through, so the URI is still logged.
                logger.logMsg("Cannot open help: " + e);
            }
        }
        logger.logMsg("Help: " + uri);
    }
}
