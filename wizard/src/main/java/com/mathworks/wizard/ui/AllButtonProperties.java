package com.mathworks.wizard.ui;

import java.util.Locale;

/**
 * The wizard's buttons; each label is the bundle entry "button." plus the name in lower case.
 */
public enum AllButtonProperties implements ButtonProperties {
    BACK,
    NEXT,
    CANCEL,
    HELP,
    INSTALL,
    FINISH,
    PRINT,
    UNINSTALL,
    DOWNLOAD,
    RESET,
    PAUSE,
    RESUME;

    @Override
    public String getKey() {
        // Locale.ENGLISH keeps the key stable in any default locale, e.g. "button.next".
        return "button." + name().toLowerCase(Locale.ENGLISH);
    }
}
