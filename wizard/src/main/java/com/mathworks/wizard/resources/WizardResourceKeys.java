package com.mathworks.wizard.resources;

import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.ResourceRetrieverImpl;

import java.util.Locale;

/**
 * Keys of the RES_Wizard bundles; the bundle key is the constant name in lower case with dots for
 * underscores, for example HELP_WELCOME is "help.welcome".
 */
public enum WizardResourceKeys implements WizardResourceKey {
    ADDONS_UNINSTALL_WELCOME_LABEL_TEXT,
    CANCEL_TEXT,
    CANCEL_TITLE,
    CANCEL_UNINSTALL_TEXT,
    DOWNLOAD_FOLDER_FIELD_LABEL,
    DOWNLOAD_FOLDER_TITLE,
    DOWNLOAD_INSTALL_HELP,
    FINAL_ACCESSIBLE,
    FINAL_CHECKBOX_DELETE,
    FINAL_CHECKBOX_OPEN,
    FINAL_DOWNLOAD_ACCESSIBLE,
    FINAL_DOWNLOAD_LABEL,
    FINAL_DOWNLOAD_TITLE,
    FINAL_MESSAGE,
    FINAL_TITLE,
    FOLDER_TITLE,
    HELP_ACTIVATION_KEY,
    HELP_CREATE_ACCOUNT,
    HELP_DOWNLOAD_FOLDER,
    HELP_EMAIL_VERIFICATION,
    HELP_ENTITLEMENT_SELECTION,
    HELP_LICENSE_FILE,
    HELP_LICENSE_MANAGER_CONFIG,
    HELP_WELCOME,
    HELP_WELCOME_OFFLINEONLY,
    /**
     * ICON_16, ICON_32 and ICON_48 are read as icons by WizardUIImpl.setUpIcon, not as text.
     */
    ICON_16,
    ICON_32,
    ICON_48,
    INSTALLAGENT_FINAL_COMPLETE_LABEL,
    INSTALL_FOLDER_FIELD_LABEL,
    LABEL_PRIVACYPOLICY,
    LAUNCH_MATLAB,
    MAIN_IMAGE_100,
    MAIN_IMAGE_125,
    MAIN_IMAGE_150,
    MAIN_IMAGE_200,
    FOOTER_IMAGE_100,
    FOOTER_IMAGE_125,
    FOOTER_IMAGE_150,
    FOOTER_IMAGE_200,
    MCR_FOLDER_TITLE,
    OPTIONS_ACCESSIBLE,
    OPTIONS_SYMLINKS_CHECKBOX,
    OPTIONS_TITLE,
    PLATFORM_SELECTION_LABEL,
    PRODUCT_CONFIGURATION_NOTES_LABEL,
    PRODUCT_NAME,
    PRODUCT_UNINSTALLER,
    PROXY_ERROR_MESSAGE,
    PROXY_ERROR_TITLE,
    PROXY_TITLE,
    PROXY_HOST,
    PROXY_PORT,
    PROXY_USER,
    PROXY_PASSWORD,
    RELEASE,
    SETUP_LABEL_TOP,
    STATUS_TITLE,
    TRADEMARK,
    UNINSTALL_COMPLETE,
    UNINSTALL_FINISH_ACCESSIBLE,
    UNINSTALL_FINISH_LABEL,
    UNINSTALL_FINISH_TITLE,
    WELCOME_LABEL_TRIALS_TEXT,
    WELCOME_TEXT_PROFESSIONAL,
    WELCOME_TITLE;

    /**
     * Computed once per constant. Locale.ENGLISH keeps the result independent of the default
     * locale; under Turkish rules ICON_16 would lower-case to a dotless "ıcon.16" and miss its
     * bundle entry.
     */
    private final String key = name().toLowerCase(Locale.ENGLISH).replace('_', '.');

    @Override
    public String getKey() {
        return key;
    }

    /**
     * Formats the text from the wizard bundles with the given arguments.
     */
    public String getString(final Object... arguments) {
        // Builds a new ResourceRetrieverImpl on every call; the other overload reuses a given
        // retriever.
        return getString(new ResourceRetrieverImpl(), arguments);
    }

    /**
     * Formats the text through the given retriever, so its own bundles are searched first.
     */
    public String getString(final ResourceRetriever retriever, final Object... arguments) {
        return retriever.getResource(this, arguments);
    }
}
