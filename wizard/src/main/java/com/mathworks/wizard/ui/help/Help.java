package com.mathworks.wizard.ui.help;

import java.net.URI;

/**
 * Opens the help page of a help key.
 */
public interface Help {
    void showHelp(String helpKey);

    URI getHelpURI(String helpKey);
}
