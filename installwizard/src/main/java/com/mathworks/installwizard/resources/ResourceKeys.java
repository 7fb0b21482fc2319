/*
 * Maps each installer message to a resource-bundle key, which can differ by platform architecture,
 * and fetches the localized text for it. Each constant keeps its keys in its own EnumMap, filled
 * by one of three chained constructors: one key is used for every Arch, three keys give Windows,
 * Mac and Linux, and four keys give one key per architecture. getString asks the shared
 * PlatformImpl for the running Arch and picks that key. It then looks the key up with a new
 * ResourceRetrieverImpl over the single bundle base name and passes any format arguments along.
 */
package com.mathworks.installwizard.resources;

import com.mathworks.instutil.Arch;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.wizard.ResourceRetrieverImpl;

import java.util.EnumMap;
import java.util.Map;

/**
 * Constants with one key resolve the same way on every architecture; only SETUP_LMSERVICE_ARCH,
 * SETUP_LMFILES_ARCH and SETUP_COMPILER_ARCH give different keys per platform.
 */
public enum ResourceKeys {

    // Download Panel
    ALREADY_DOWNLOADED("already.downloaded"), //$NON-NLS$

    // Folder Information Panel
    CONFIRM_LICNUM("confirm.licnum"),
    FOLDER_FAILED("folder.failed"), //$NON-NLS$
    FOLDER_CANNOT_WRITE("folder.access"), //$NON-NLS$
    EXTRACT_CORRUPTLIST("extract.corruptlist"), //$NON-NLS$
    EXTRACT_TITLE("extract.title"), //$NON-NLS$
    TITLE_INSTALLSPACE("installspace.title"), //$NON-NLS$
    DIRECTORY_TITLE("directory.title"), //$NON-NLS$
    FOLDER_ERROR("folder.error"), //$NON-NLS$
    DIRECTORY_INVALID_DRIVE("directory.invalid.absolutepath"),
    FOLDER_NON_ENGLISH("folder.nonenglish"), //$NON-NLS$   
    FOLDER_INVALID_PATH_CHARS_WINDOWS("folder.invalid.windows"),
    FOLDER_CREATE_LABEL("folder.create"), //$NON-NLS$

    // Plp Error alert
    FIK_ERROR_TITLE("plperroralert.title"),
    FIK_ERROR_PLP("plperroralert.plp"),
    FIK_ERROR_INVALID("plperroralert.incorrect"),
    FIK_ERROR_VERSION("plperroralert.release"),

    //Alert for native lib loading
    ERROR_NATIVE_LIBRARY_TITLE("installalert.title"), //$NON-NLS$
    ERROR_NATIVE_LIBRARY_MESSAGE("installalert.mwinstall"), //$NON-NLS$

    //Install Wizard
    LABEL_INSTALL ("label.install"), //$NON-NLS$
    DEPENDENCIES_TITLE("deps.error.title"), //$NON-NLS$
    DEPENDENCIES_MESSAGE("deps.error.text"), //$NON-NLS$
    DEPENDENCIES_MESSAGE_UNINSTALL("deps.error.uninstall.text"), //$NON-NLS$
    DEPENDENCIES_UNAVAILABLE("deps.error.productnotavail"), //$NON-NLS$
    INSTALLALERT_TITLE("installalert.error"), //$NON-NLS$
    CONTROLLING_PRODUCTS_MESSAGE("controllingproduct.error.text"), //$NON-NLS$
    UNINSTALLER_CONTROLLING_PRODUCTS_MESSAGE("controllingproduct.error.uninstall.text"), //$NON-NLS$
    PRODUCT_HEADER("product.header"),
    NOTES_HEADER("notes.header"),

    CONFIRM_DOWNLOAD_PLATFORMS("confirm.download.platforms"),
    CONFIRM_TOTAL_DOWNLOAD_SIZE("confirm.download.total"),
    CONFIRM_TOTAL_INSTALLATION_SIZE("confirm.installation.total"),
    CONFIRM_DOWNLOAD("confirm.download"),
    
    OPTION_INSTALLSPACE("installspace.option"), //$NON-NLS$


    //buttons
    LABEL_UNINSTALL("label.uninstall"),//$NON-NLS$
    LABEL_MCR_UNINSTALL("label.mcr.uninstall"),//$NON-NLS$
    CLIENT_STRING ("client.string"),  //$NON-NLS$
    TRIALSINSTALLER_CLIENT_STRING("trialsinstaller.client.string"),
    SUPPORTSOFTWAREINSTALLER_CLIENT_STRING("supportsoftwareinstaller.client.string"),
    ENTITLEMENT_TABLE_HEADER_LICENSE("licsel.column0"),//$NON-NLS$
    ACTIVATION_KEY_PROVIDED_TITLE("activationkey.provided.title"), //$NON-NLS$
    ACTIVATION_KEY_PROVIDED("online.valid.activationkey.message"),//$NON-NLS$
    OFFLINE_ACTIVATION_KEY_PROVIDED("offline.valid.activationkey.message"), //$NON-NLS$
    ENTITLEMENT_TABLE_HEADER_LABEL("licsel.column1"),//$NON-NLS$
    ENTITLEMENT_TABLE_HEADER_OPTION("licsel.column2"),//$NON-NLS$
    ERROR_CONNECTION_MESSAGE("error.connection"), //$NON-NLS$
    ERROR_CONNECTION_TITLE("error.connect.title"), //$NON-NLS$
    ERROR_SERVICE_TITLE("error.service.title"),
    ERROR("error"), //$NON-NLS$
    ERROR_UNKNOWN("error.unknown"), //$NON-NLS$
    ENTITLEMENT_TABLE_LICENSE_OPTION("licenseoption"), //$NON-NLS$
    DWS_QUESTION_TITLE("dws.question.title"),
    DWS_QUESTION_MESSAGE("dws.question"),
    SERVICE_DWS_CHECK_MESSAGE("dws.check"), //$NON-NLS$
    SERVICE_DWS_UDPATE_MESSAGE("dws.verify"), //$NON-NLS$
    SERVICE_PREPARING_INSTALLATION_MESSAGE("preparing.installation"), //$NON-NLS$

    ERROR_TITLE_LICENSEFILE_FORMAT("licensefile.format.title"), //$NON-NLS$
    ERROR_LICENSEFILE_FORMAT("licensefile.format.message"), //$NON-NLS$
    ERROR_LICENSEFILE_BADLINE("licensefile.badline"), //$NON-NLS$
    ERROR_HOSTID("hostid.mismatch"), //$NON-NLS$
    ERROR_HOSTID_TITLE("hostid.title"), //$NON-NLS$
    WARNING_HOSTID_MISSING("hostid.missing"), //$NON-NLS$
    USERNAME_UNRECOGNIZED_TITLE("username.unrecognized.title"), //$NON-NLS$
    USERNAME_UNRECOGNIZED_MESSAGE("username.unrecognized.message"), //$NON-NLS$
    USERNAME_NOT_PERMITTED_TITLE("username.notpermitted.title"), //$NON-NLS$
    USERNAME_NOT_PERMITTED_MESSAGE("username.notpermitted.message"), //$NON-NLS$
    LICENSE_SERVICE_ERROR_TITLE("serviceerroralert.title"), //$NON-NLS$

    ERROR_UNINSTALL_NOPRODUCTS_TITLE("uninstall.error.title1"), //$NON-NLS$
    ERROR_UNINSTALLER("uninstall.error.title3"), //$NON-NLS$

    LOG_DOWNLOAD_START("silent.download"),//$NON-NLS$
    LOG_DOWNLOAD_END("silent.download.end"),//$NON-NLS$


    //Downloading files
    DOWNLOAD_ERROR_TITLE("download.title"), //$NON-NLS$
    DOWNLOAD_ERROR_MESSAGE("exception.download.retry"), //$NON-NLS$

    // Panel Status descriptions
    STATUS_DOWNLOADING("status.download"),//$NON-NLS$
    STATUS_DOWNLOADING_FINISHED("status.download.finished"),//$NON-NLS$
    STATUS_ACCESSIBLE("status.accessible"),//$NON-NLS$
    STATUS_ACCESSIBLE_UNINSTALL("status.accessible.uninstall"),//$NON-NLS$
    STATUS_PREPARING("status.preparing"),//$NON-NLS$
    /**
     * Shares the key "status.preparing" with STATUS_PREPARING, so both constants always yield the
     * same text.
     */
    LABEL_PRE_INSTALL ("status.preparing"), //$NON-NLS$
    STATUS_DOWNLOADING_INSTALLER("status.downloading.installer"),//$NON-NLS$
    STATUS_PREPARING_INSTALLER("status.preparing.installer"),//$NON-NLS$
    LABEL_POST_INSTALL("install.postinstall.label"), //$NON-NLS$

   // Folder Information Panel Internal Error Messages
    FOLDER_INVALID_PATH_CHARS_UNIX("folder.invalid.unix"), 
    ERROR_INVALID_DESTINATION_FOLDER("error.invalid.destination.folder"), //$NON-NLS$
    
    OPTION_INSUFFICIENT_DOWNLOADSPACE("downloadspace.option2"),  //$NON-NLS$


    //Access Rights panel
    SETUP_LMSERVICE_ARCH("windows.setup.lmservice", "mac.setup.lmservice", "linux.setup.lm"),
    /**
     * Linux uses the same "linux.setup.lm" key as SETUP_LMSERVICE_ARCH, so only Windows and Mac
     * show different texts for these two constants.
     */
    SETUP_LMFILES_ARCH("windows.setup.lmfiles", "mac.setup.lmfiles", "linux.setup.lm"),
    SETUP_COMPILER_REQUIRED("setup.compilerreqd"),
    SETUP_COMPILER_WIN("setup.compiler.win"),
    SETUP_COMPILER_SDK_WIN("setup.compiler.sdk.win"),
    SETUP_COMPILER_SDK_GLNX64("setup.compiler.sdk.glnx64"),
    SETUP_MDCE("setup.mdce"),
    SETUP_COMPILER_RECOMMENDED("setup.compiler.recommended"),
    SETUP_SIMULINK_COMPILER("setup.simulink.compiler"),
    /**
     * Four keys, one per architecture, in the order WIN32, WIN64, MACI64, GLNXA64, which matches
     * the parameters of the four-argument constructor.
     */
    SETUP_COMPILER_ARCH("win32.compiler.html", "win64.compiler.html", "maci64.compiler.html", "glnxa64.compiler.html"),
    SETUP_MPS("setup.mps"),

    // Install Exception messages
    INSTALL_ERROR_TITLE("install.error.title"),  //$NON-NLS$

    OVERWRITE_TITLE("overwrite.title"),  //$NON-NLS$
    OVERWRITE_MESSAGE("overwrite.text"),  //$NON-NLS$
    MCR_OVERWRITE_MESSAGE("overwrite.mcr.text"),  //$NON-NLS$
    ANOTHER_PRODUCT("overwrite.comma"),  //$NON-NLS$
    OVER_PRODUCT_LIMIT("overwrite.etc"),  //$NON-NLS$

    OVERWRITE_TITLE_WARNING("overwrite.warning.title"), //$NON-NLS$
    OVERWRITE_MESSAGE_INCOMPATIBLE("overwrite.warning3"), //$NON-NLS$
    OVERWRITE_MESSAGE_VERSION("overwrite.warning"), //$NON-NLS$

    OVERWRITE_TITLE_NOPRODUCTS("noproductsalert.title"),  //$NON-NLS$
    OVERWRITE_MESSAGE_NOPRODUCTS("noproductsalert1.message"),  //$NON-NLS$

    NOPRODUCTS_MESSAGE ("noproductsalert.message"), //$NON-NLS$
    /**
     * Uses the same key as OVERWRITE_TITLE_NOPRODUCTS, so changing that bundle entry changes both
     * titles.
     */
    NOPRODUCTS_TITLE ("noproductsalert.title"),  //$NON-NLS$
    NOPRODUCTS_MESSAGE_FIK_FLOW( "noproductmessage.fik.message"),  //$NON-NLS$
    NOPRODUCTS_TITLE_FIK_FLOW ("noproductmessage.fik.title"),  //$NON-NLS$

    INSTALL_ADMIN_TITLE("install.admin.title"), //$NON-NLS$
    INSTALL_ADMIN_TEXT("install.admin.text"), //$NON-NLS$

    INSTALL_ALERT_ERROR("error.title"),//$NON-NLS$
    
    INSTALL_EMULATION_MODE_TITLE("emulationmode.title"), //$NON-NLS$
    INSTALL_EMULATION_MODE_TEXT("emulationmode.msg"), //$NON-NLS$

    
    //Archives panel    
    UNINSTALL_ARCHIVES_TITLE("uninstall.archives.title"), //$NON-NLS$
    UNINSTALL_ARCHIVES_QUESTION("uninstall.archives"),    //$NON-NLS$
    ARCHIVES_TITLE("archives.title"),                     //$NON-NLS$
    ARCHIVES_MESSAGE("archives.message"),                 //$NON-NLS$
    
    ERROR_PASSWORD_MATCH("error.password.match"),
    ERROR_EMAILS_MATCH("error.emails.match"),

    MATLAB_LICENSE_AGREEMENT ("matlab.license.agreement"), //$NON-NLS$

    DOWNLOAD_REQUIRED ("download.required"), //$NON-NLS$
    
    MW_ARCHIVE_LOCATION ("mw.archive.location"), //$NON-NLS$    
    MW_INSTALLER_LOCATION ("mw.installer.location"), //$NON-NLS$
    MW_FOLDER_LOCATION ("mw.folder.location"), //$NON-NLS$
   
    SHUTDOWN_MATLAB_TEXT ("shutdown.MATLAB.txt"), //$NON-NLS$
   
    DRIVESPACE_ERROR ("drivespace.error"), //$NON-NLS$   
    DEPENDENCIES_MESSAGE_UNINSTALL_ADDONS("dependencies.message.uninstall.addons"),  
    CANNOT_UNINSTALL_PRODUCT("cannot.uninstall.product"),
    WIN32_NOT_SUPPORTED("win32.not.supported"),
	VERIFY_LOGIN_INFORMATION("verify.status");
   
    

    /**
     * Static fields of an enum are initialized only after all its constants are built, so no
     * constructor may read PLATFORM or BASENAMES; only getString uses them, at call time.
     */
    private static final PlatformImpl PLATFORM = new PlatformImpl();

    /**
     * Single bundle base name handed to every ResourceRetrieverImpl that getString creates.
     */
    private static final String[] BASENAMES = new String[] {"com.mathworks.installwizard.resources.RES_Installwizard"};

    /**
     * Per-constant table from architecture to resource key; its initializer runs once, in the
     * four-argument constructor that the other two chain into, before any put.
     */
    private Map<Arch, String> resourceKeyMap = new EnumMap<Arch, String>(Arch.class);

    /**
     * Chains through the three- and four-argument constructors, which fill the four named
     * architectures. The loop then writes the same key for every Arch constant, so a single-key
     * constant never returns null for any architecture reported.
     */
    ResourceKeys(final String resourceKey) {
        this(resourceKey, resourceKey, resourceKey);
        for (Arch arch : Arch.values()) {
            resourceKeyMap.put(arch, resourceKey);
        }
    }

    /**
     * Copies the Windows key to both WIN32 and WIN64 before delegating.
     */
    ResourceKeys(final String windowsKey, final String macKey, final String linuxKey) {
        this(windowsKey, windowsKey, macKey, linuxKey);
    }

    /**
     * Fills only the four named architectures; for a constant built through this or the three-key
     * constructor, any other Arch value has no entry, and getResourceKeyForArch returns null for
     * it.
     */
    ResourceKeys(final String win32Key, final String win64Key, final String maci64Key, final String glnxa64Key) {
        resourceKeyMap.put(Arch.WIN32, win32Key);
        resourceKeyMap.put(Arch.WIN64, win64Key);
        resourceKeyMap.put(Arch.MACI64, maci64Key);
        resourceKeyMap.put(Arch.GLNXA64, glnxa64Key);
    }

    /**
     * Resolves the key for the running architecture, then builds a fresh retriever on each call
     * and passes the varargs through as format arguments. For example, CLIENT_STRING.getString()
     * looks up "client.string" on any platform and passes an empty argument array.
     */
    public String getString(final Object... arguments) {
        return new ResourceRetrieverImpl(BASENAMES).getResource(getResourceKeyForArch(PLATFORM.getArch()), arguments);
    }

    /**
     * Package-private lookup that takes the architecture as an argument instead of asking
     * PLATFORM, so the key for any Arch can be checked without running on it; EnumMap.get returns
     * null when that Arch has no entry.
     */
    String getResourceKeyForArch(final Arch arch) {
        return resourceKeyMap.get(arch);
    }

}
