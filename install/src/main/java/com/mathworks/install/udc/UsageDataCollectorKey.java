/*
 * Defines the fixed set of usage-data field identifiers, each bound at construction to a dotted
 * text name that getKeyText returns. Collectors store and fetch values by the enum constant, while
 * the text name can serve as a lookup string wherever a UdcResourceKey is accepted. The names fall
 * into five groups by prefix, which the nested Constants class mirrors.
 */
package com.mathworks.install.udc;

/**
 * This is a key used by UsageDataCollector to store the values.
 * <p/>
 * Note that the keys are read-only. They just identify the usage data field.
 * For example for the enum <code>UsageDataCollectorKey.PANEL_DATA_NAME</code>,
 * the field name (string "panel.name") is retrieved using:<br>
 * <code>
 * String fieldName = UsageDataCollectorKey.PANEL_DATA_NAME.getKeyText();
 * </code>
 * And the value associated with this field is stored using the UsageDataCollector.
 */
public enum UsageDataCollectorKey implements UdcResourceKey {
    /**
     * Keys under the usage. prefix; collectCpuAndMemoryInfo stores the processor count here as an
     * int and the three memory figures as longs.
     */
    USAGE_DATA_ACTIVATION_KEY_USED("usage.activationKeyUsed"),
    USAGE_DATA_ACTIVATION_RUN("usage.activationRun"),
    USAGE_DATA_AVAILABLE_PROCESSORS("usage.availableProcessors"),
    USAGE_DATA_COMMAND_LINE_ARGUMENTS("usage.commandLineArguments"),
    USAGE_DATA_CONNECTION_SETTINGS_CHANGED("usage.connectionSettingsChanged"),
    USAGE_DATA_DEFAULT_DOWNLOAD_FOLDER_CHANGED("usage.defaultDownloadFolderChanged"),
    USAGE_DATA_DEFAULT_INSTALLATION_FOLDER_CHANGED("usage.defaultInstallationFolderChanged"),
    USAGE_DATA_DESKTOP_SHORTCUT_SELECTED("usage.desktopShortcutSelected"),
    USAGE_DATA_DOWNLOAD_FOLDER_OPENED("usage.downloadFolderOpened"),
    USAGE_DATA_EXIT_STATUS("usage.exitStatus"),
    USAGE_DATA_FIK_USED("usage.fikUsed"),
    USAGE_DATA_GPU_INFO("usage.gpuInfo"),
    USAGE_DATA_GPU_INFO_ERROR("usage.gpuInfoError"),
    USAGE_DATA_INSTALLATION_FOLDER("usage.installationFolder"),
    USAGE_DATA_LICENSE_MANAGER_CONFIGURED_AS_SERVICE("usage.licenseManagerConfiguredAsService"),
    /**
     * On Linux, collectOsInfo stores the os.version property here and reports the lsb_release
     * distribution string under SESSION_DATA_OPERATING_SYSTEM_VERSION instead.
     */
    USAGE_DATA_LINUX_KERNEL_VERSION("usage.linuxKernelVersion"),
    USAGE_DATA_MEMORY_FREE("usage.memoryFree"),
    USAGE_DATA_MEMORY_TOTAL("usage.memoryTotal"),
    USAGE_DATA_MEMORY_VIRTUAL_COMMIT("usage.memoryVirtualCommit"),
    USAGE_DATA_TOKEN("usage.loginToken"),
    USAGE_DATA_RESTORED_DEFAULT_DOWNLOAD_FOLDER("usage.restoredDefaultDownloadFolder"),
    USAGE_DATA_RESTORED_DEFAULT_INSTALL_FOLDER("usage.restoredDefaultInstallFolder"),
    USAGE_DATA_START_MENU_SHORTCUT_SELECTED("usage.startMenuShortcutSelected"),
    USAGE_DATA_SYMBOLIC_LINKS_SELECTED("usage.symbolicLinksSelected"),

    /**
     * Keys under the session. prefix, describing the session as a whole.
     */
    SESSION_DATA_ACTIVATION_KEY("session.activationKey"),
    SESSION_DATA_AKAMAI_DOWNLOAD_ID("session.akamaiDownloadId"),
    SESSION_DATA_DOWNLOAD_ONLY("session.downloadOnly"),
    SESSION_DATA_DOWNLOAD_SUCCESSFUL("session.downloadSuccessful"),

    SESSION_DATA_END_TIME("session.endTime"),
    SESSION_DATA_ENTITLEMENT_ID("session.entitlementId"),
    SESSION_DATA_FILE_INSTALLATION_KEY("session.fileInstallationKey"),
    SESSION_DATA_INSTALLATION_SUCCESSFUL("session.installationSuccessful"),
    SESSION_DATA_LICENSE_NUMBER("session.licenseNumber"),
    SESSION_DATA_OPERATING_SYSTEM_NAME("session.osName"),
    SESSION_DATA_OPERATING_SYSTEM_VERSION("session.osVersion"),
    SESSION_DATA_OPERATING_SYSTEM_ARCH("session.osArch"),
    SESSION_DATA_PLATFORM_DOWNLOADED_FOR("session.platformDownloadedFor"),
    SESSION_DATA_RELEASE_FAMILY("session.releaseFamily"),
    SESSION_DATA_RELEASE("session.release"),
    SESSION_DATA_SESSION_SUCCESSFUL("session.sessionSuccessful"),
    /**
     * Holds a Date captured by collectBasicSessionInfo, not a number.
     */
    SESSION_DATA_START_TIME("session.startTime"),
    SESSION_DATA_TOTAL_DOWNLOAD_SIZE("session.totalDownloadSize"),
    /**
     * collectInstallTime casts this value to Long and subtracts it from elapsed seconds, so
     * anything stored here must be a Long, or the cast fails.
     */
    SESSION_DATA_TOTAL_DOWNLOAD_TIME("session.totalDownloadTime"),
    SESSION_DATA_TOTAL_INSTALLATION_SIZE("session.totalInstallationSize"),
    /**
     * Written by collectInstallTime in whole seconds: a 95,500 ms span gives 95, and a stored
     * download time of 40 leaves 55.
     */
    SESSION_DATA_TOTAL_INSTALLATION_TIME("session.totalInstallationTime"),

    /**
     * Keys under the panel. prefix, with the add and clear entries sharing that prefix.
     */
    PANEL_DATA_ADD_PANEL_DATA("panel.addPanelData"),
    PANEL_DATA_CLEAR_PANEL_DATA("panel.clearPanelData"),
    PANEL_DATA_BACK_USED("panel.backUsed"),
    PANEL_DATA_CANCELED("panel.canceled"),
    PANEL_DATA_HELP_USED("panel.helpUsed"),
    PANEL_DATA_NAME("panel.name"),
    PANEL_DATA_TIME_SPENT_ON_PANEL("panel.timeSpentOnPanel"),

    /**
     * Keys under the product. prefix.
     */
    PRODUCT_DATA_ADD_PRODUCT_DATA("product.addProductData"),
    PRODUCT_DATA_CLEAR_PRODUCT_DATA("product.clearProductData"),
    PRODUCT_DATA_BASE_CODE("product.basecode"),
    PRODUCT_DATA_BIT_CODE("product.bitcode"),
    PRODUCT_DATA_DOWNLOADABLE("product.downloadable"),
    PRODUCT_DATA_INSTALLED("product.installed"),
    PRODUCT_DATA_NAME("product.name"),
    PRODUCT_DATA_REINSTALLED("product.reinstalled"),
    PRODUCT_DATA_SELECTED("product.selected"),
    PRODUCT_DATA_VERSION("product.version"),

    /**
     * Keys under the addons. prefix.
     */
    ADD_ONS_INSTALLED_PRODUCTS("addons.installedProducts"),
    ADD_ONS_LAUNCH_MATLAB("addons.launchMATLAB"),
    ADD_ONS_MISSING_DEPENDENCIES("addons.missingDependencies"),
    ADD_ONS_MODE("addons.mode"),
    ADD_ONS_SELECTED_PRODUCTS("addons.selectedProducts"),
    ADD_ONS_SUCCESSFUL("addons.successful");

    /**
     * Set once per constant; since each enum constant is a single shared instance, this text never
     * varies between holders.
     */
    private final String keyText;

    UsageDataCollectorKey(String keyText) {
        this.keyText = keyText;
    }

    /**
     * Returns the text given at construction, which UdcResourceRetrieverImpl uses as the bundle
     * key.
     */
    @Override
    public String getKeyText() {
        return keyText;
    }

    /**
     * Prefixes matching the first segment of every keyText above, each keeping its trailing dot so
     * a startsWith test cannot match a longer segment such as panelX.
     */
    public static class Constants {
        public static final String PANEL_DATA = "panel.";
        public static final String PRODUCT_DATA = "product.";
        public static final String SESSION_DATA = "session.";
        public static final String ADD_ONS_DATA = "addons.";
        public static final String USAGE_DATA = "usage.";
    }
}
