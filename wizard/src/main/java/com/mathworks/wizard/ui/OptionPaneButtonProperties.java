package com.mathworks.wizard.ui;

import com.mathworks.wizard.resources.WizardComponentName;

import java.util.Locale;

/**
 * The buttons of question dialogs, each with the answer it gives.
 */
public enum OptionPaneButtonProperties implements ButtonProperties {
    YES(Response.YES, WizardComponentName.YES_BUTTON),
    NO(Response.NO, WizardComponentName.NO_BUTTON),
    OK(Response.OK, WizardComponentName.OK_BUTTON),
    CANCEL(Response.CANCEL, WizardComponentName.OPTION_PANE_CANCEL_BUTTON),
    YESTOALL(Response.YES_TO_ALL, WizardComponentName.YES_TO_ALL_BUTTON),
    NOTOALL(Response.NO_TO_ALL, WizardComponentName.NO_TO_ALL_BUTTON);

    private final Response response;
    /**
     * Component name given to the built button so tests can find it.
     */
    private final ComponentName name;

    OptionPaneButtonProperties(final Response response, final ComponentName name) {
        this.response = response;
        this.name = name;
    }

    public Response getResponse() {
        return response;
    }

    public ComponentName getName() {
        return name;
    }

    @Override
    public String getKey() {
        // Same "button." form as AllButtonProperties, so YESTOALL gives "button.yestoall" and
        // CANCEL shares "button.cancel" with the wizard's own Cancel button.
        return "button." + name().toLowerCase(Locale.ENGLISH);
    }
}
