/*
 * Builds the install-wizard configuration shared by the concrete installers: start menu and
 * desktop shortcuts, default folder names, setup notes, pre-install, post-install and uninstall
 * command lists, symbolic links and uninstall checks. Most decisions branch on
 * `ProductConditions.MATLAB_PRODUCTION_SERVER`, which changes names, version strings, usage ids
 * and the available uninstall options. Command-building methods create commands through the passed
 * `CommandFactory` and `ServiceFactory`, append them to a local list in a fixed order and return
 * that list as an array. Setup notes are numbered by `addNote` as they are appended, and
 * `addTopLabel` runs last so the label is not counted. Subclasses supply names, usage strings,
 * extra shortcuts, extra notes and extra post-install commands through the abstract hooks.
 */
package com.mathworks.matlabinstaller;

import com.mathworks.install.AbstractInstallOption;
import com.mathworks.install.AvailableProduct;
import com.mathworks.install.DisplayCommandErrorHandler;
import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.InstallOption;
import com.mathworks.install.InstallOptionType;
import com.mathworks.install.Installer;
import com.mathworks.install.InstallerRequirements;
import com.mathworks.install.Product;
import com.mathworks.install.RegisterAppPath;
import com.mathworks.install.command.Command;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.command.PathdefGeneratorCommand;
import com.mathworks.install.condition.ArchConditions;
import com.mathworks.install.condition.Condition;
import com.mathworks.install.condition.ControllingProductCondition;
import com.mathworks.install.exception.ExceptionLevel;
import com.mathworks.install.exception.InstallerRequirementNotSatisfiedException;
import com.mathworks.install.resources.InstallResourceKeys;
import com.mathworks.install.service.Service;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.installwizard.AbstractMathworksInstallConfiguration;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.Registry;
import com.mathworks.net.hyperlink.HyperlinkProvider;
import com.mathworks.wizard.resources.WizardResourceKeys;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

/**
 * Partial implementation whose public overrides are mostly final, so subclasses vary behaviour
 * only through the protected abstract hooks and the few non-final protected methods.
 */
public abstract class AbstractMatlabInstallConfiguration extends
		AbstractMathworksInstallConfiguration {

	/**
	 * Assembly group passed to both `createRegisterAssemblyFilesCommand` calls, so the two
	 * registration steps share one group.
	 */
	static final String MW_ASSEMBLY_GROUP_NAME = "MathWorks_Zone";
	/**
	 * Product numbers below are compared with `AvailableProduct.getProductNumber()` in
	 * `productWasInstalledAndMatchesProductNumber`; they drive the setup notes only, not the
	 * command lists.
	 */
	private static final int LICENSE_MANAGER = 0;
	private static final int COMPILER = 28;
	private static final int COMPILER_SDK = 97;
	private static final int SIMULINK = 2;
	private static final int STATEFLOW = 38;
	private static final int SIMULINK_CODER = 14;
	private static final int MATLAB_DISTRIBUTED_COMPUTING_SERVER = 94;
	private static final int XPC_TARGET = 56;
	private static final int SIMBIOLOGY = 103;
	private static final int FIXED_POINT_TOOLBOX = 91;
	private static final int MATLAB_CODER = 135;
	private static final int SIMULINK_TEST = 144;
    protected static final String RELEASE_STRING = WizardResourceKeys.RELEASE.getString();
    /**
     * Registry subkey prefix; `getExeKey` appends only the executable's file name to it.
     */
    private static final String LOCATION_TO_EXECUTABLE_SUBKEY = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\";
    /**
     * Products listed in the compiler-required note when the architecture is neither `WIN64` nor
     * `WIN32`.
     */
    private static final int[] PRODUCTS_REQUIRING_COMPILER =
        new int[] {STATEFLOW, SIMULINK_CODER, XPC_TARGET, MATLAB_CODER,
                SIMULINK_TEST};
    /**
     * Products listed in the compiler-required note when the architecture satisfies
     * `ArchConditions.WIN64`.
     */
    private static final int[] PRODUCTS_REQUIRING_COMPILER_ON_WINDOWS64 =
        new int[] {SIMULINK_CODER, XPC_TARGET, MATLAB_CODER};
    /**
     * Products listed in the compiler-required note when the architecture satisfies
     * `ArchConditions.WIN32`.
     */
    private static final int[] PRODUCTS_REQUIRING_COMPILER_ON_WINDOWS32 = new int[] {XPC_TARGET};
    /**
     * Products listed in the compiler-recommended note; `addCompilerRecommendedNote` lists them
     * only where `ArchConditions.WINDOWS` is not satisfied.
     */
    private static final int[] PRODUCTS_RECOMMENDING_COMPILER = new int[] {SIMBIOLOGY, FIXED_POINT_TOOLBOX};
	private static final String MATLAB_EXE = "matlab.exe";
	private static final String ACTIVATE_MATLAB_EXE = "activate_matlab.exe";
	/**
	 * Identifier handed to `HyperlinkProvider.getCustomLink` to obtain the link shown in the
	 * distributed-server note.
	 */
	private static final String DISTRIBUTED_COMPUTING_LOCATION_IDENTIFIER = "dc";
	/**
	 * Property key read by `addInstallMatlabPreloaderCommand`; a missing key counts as "true".
	 */
	private static final String CREATE_ACCEL_TASK = "createAccelTask";
	/**
	 * Shared empty result returned by `getUninstallOptions` for a production-server install, so no
	 * array is allocated per call.
	 */
	private static final InstallOption[] NO_INSTALL_OPTIONS = new InstallOption[0];
	private static final String MPS_APPLICATION_NAME = "MATLAB Production Server";
	private static final String MATLAB_APPLICATION_NAME = "MATLAB";
	private static final int MATLAB_PRODUCTION_SERVER = 126;
	private static final String MATLAB_COMMENTS = InstallResourceKeys.MATLAB_SHORTCUT_COMMENTS.getString();
	private static final String PATH_TO_EXE = "bin";
	private static final String POLYSPACE_BUG_FINDER_EXE = "polyspace-bug-finder.exe";
	private static final String POLYSPACE_BUG_FINDER_COMMENTS = InstallResourceKeys.POLYSPACE_BUG_FINDER_COMMENTS.getString();
	private static final String POLYSPACE_CODE_PROVER_EXE = "polyspace-code-prover.exe";
	private static final String POLYSPACE_CODE_PROVER_COMMENTS = InstallResourceKeys.POLYSPACE_CODE_PROVER_COMMENTS.getString();
	/**
	 * Relative folder used by every Polyspace shortcut, built with the platform separator and
	 * without a trailing one.
	 */
	private static final String RELATIVE_PATH_TO_POLYSPACE_EXE = "polyspace" + File.separator + "bin";
    private static final String PATH_DEF_M = "pathdef.m";

	@Override
	public final String getDefaultDirectoryName(final Platform platform, final Product[] products) {
		final List<Product> productList = Arrays.asList(products);
		// The production-server case nests the subclass folder name under the application name.
		// For example, a subclass name "Foo Bar" gives "MATLAB Production Server" + separator +
		// "Foo Bar", with spaces kept, unlike `getDefaultInstallationDirectory`.
		if (ProductConditions.MATLAB_PRODUCTION_SERVER.isSatisfied(platform.getArchString(), productList)) {
			final String mpsShortcutDirectory = MPS_APPLICATION_NAME.concat(File.separator).concat(getDefaultDirectoryName());
			return mpsShortcutDirectory;
		} else {
			return getDefaultDirectoryName();
		}
	}

	protected abstract String getDefaultDirectoryName();

	@Override
	public final Command[] createStartMenuShortcutCommands(
			final CommandFactory factory, final InstallerRequirements requirements,
			final Platform platform) {
		final Collection<Command> commands = new ArrayList<Command>();
		final String arch = platform.getArchString();
		// Two MATLAB shortcuts are always created: the first in the release-specific start menu
		// folder, the second with an empty folder argument. Both pass `true` as the last argument,
		// while the activation shortcut passes `false`.
		commands.add(factory.createStartMenuShortcutCommand(PATH_TO_EXE, MATLAB_EXE, getDisplayName(arch, requirements),
				getStartMenuFolder(arch, requirements), RELEASE_STRING, MATLAB_COMMENTS, true));
		commands.add(factory.createStartMenuShortcutCommand(PATH_TO_EXE, MATLAB_EXE, getDisplayName(arch, requirements),
				"", RELEASE_STRING, MATLAB_COMMENTS, true));
		// The activation shortcut and any subclass shortcuts are only added before Windows 8. On
		// newer systems the result holds just the two MATLAB shortcuts.
		if (!platform.isWindows8OrAbove()) {

			// The activation executable lives one level deeper than matlab.exe, in bin + separator
			// + arch, and carries no comment text.
			commands.add(factory.createStartMenuShortcutCommand(PATH_TO_EXE + File.separator + arch,
					ACTIVATE_MATLAB_EXE, InstallResourceKeys.ACTIVATE_MATLAB.getString(RELEASE_STRING),
					getStartMenuFolder(arch, requirements), RELEASE_STRING, "", false));
			// Subclass shortcuts receive the same folder as the main shortcut, so they appear
			// alongside it.
			commands.addAll(Arrays
					.asList(createAdditionalStartMenuShortcutCommands(arch, factory, getStartMenuFolder(arch, requirements))));
		}
		return commands.toArray(new Command[commands.size()]);
	}

	@Override
	public final Command[] createStartMenuShortcutForPolyspaceBFCommands(final CommandFactory factory,
			final InstallerRequirements requirements, final Platform platform) {
		final String arch = platform.getArchString();
		// Both Polyspace start menu methods differ only in executable, label key and comment. Each
		// returns exactly one command placed in the same folder as the MATLAB shortcut.
		return new Command[] { factory.createStartMenuShortcutCommand(RELATIVE_PATH_TO_POLYSPACE_EXE,
				POLYSPACE_BUG_FINDER_EXE, InstallResourceKeys.POLYSPACE_BUG_FINDER_SHORTCUT.getString(getReleaseAndVersionString()),
				getStartMenuFolder(arch, requirements), RELEASE_STRING, POLYSPACE_BUG_FINDER_COMMENTS, false) };
	}

	@Override
	public final Command[] createStartMenuShortcutForPolyspaceCPCommands(final CommandFactory factory, final InstallerRequirements requirements,
			final Platform platform) {
		final String arch = platform.getArchString();
		return new Command[] { factory.createStartMenuShortcutCommand(RELATIVE_PATH_TO_POLYSPACE_EXE,
				POLYSPACE_CODE_PROVER_EXE, InstallResourceKeys.POLYSPACE_CODE_PROVER_SHORTCUT.getString(getReleaseAndVersionString()),
				getStartMenuFolder(arch, requirements), RELEASE_STRING, POLYSPACE_CODE_PROVER_COMMENTS, false) };
	}

	private String getDisplayName(final String arch, final InstallerRequirements requirements) {
		// The label is filled with the subclass release/version string and then passed through the
		// inherited 32-bit qualifier helper, so the start menu and desktop shortcuts share one
		// name.
		return add32BitQualifierIfOn64BitMachine(arch,
				InstallResourceKeys.MATLAB_SHORTCUT.getString(getReleaseAndVersionString()), requirements);
	}

	/**
	 * Create "additional" Start Menu shortcuts.
	 */
	protected abstract Command[] createAdditionalStartMenuShortcutCommands(String arch, CommandFactory factory,
			String startMenuFolder);

	@Override
	public final Command[] createDesktopShortcutCommands(final String arch,
			final CommandFactory factory, final InstallerRequirements requirements) {
		// Only one desktop shortcut is created, with the same label as the start menu shortcut but
		// without a folder argument.
		return new Command[] { factory.createDesktopShortcutCommand(PATH_TO_EXE, MATLAB_EXE,
				getDisplayName(arch, requirements), RELEASE_STRING, MATLAB_COMMENTS, true) };
	}

	@Override
	public final Command[] createDesktopShortcutForPolyspaceBFCommands(final String arch, final CommandFactory factory,
			final InstallerRequirements requirements) {
		return new Command[] { factory.createDesktopShortcutCommand(RELATIVE_PATH_TO_POLYSPACE_EXE, POLYSPACE_BUG_FINDER_EXE,
				InstallResourceKeys.POLYSPACE_BUG_FINDER_SHORTCUT.getString(getReleaseAndVersionString()),
				RELEASE_STRING, POLYSPACE_BUG_FINDER_COMMENTS, false) };
	}

	@Override
	public final Command[] createDesktopShortcutForPolyspaceCPCommands(final String arch, final CommandFactory factory,
			final InstallerRequirements requirements) {
		return new Command[] { factory.createDesktopShortcutCommand(RELATIVE_PATH_TO_POLYSPACE_EXE, POLYSPACE_CODE_PROVER_EXE,
				InstallResourceKeys.POLYSPACE_CODE_PROVER_SHORTCUT.getString(getReleaseAndVersionString()),
				RELEASE_STRING, POLYSPACE_CODE_PROVER_COMMENTS, false) };
	}

    protected final String getUninstallProgramsEntryVersion(final String platform, final Collection<? extends Product> products) {
        String versionString;
        // Uses the same production-server test and resource keys as `getApplicationVersion`, so
        // the uninstall entry version and the application version always agree.
        if (ProductConditions.MATLAB_PRODUCTION_SERVER.isSatisfied(platform, products)) {
            versionString = InstutilResourceKeys.MPSVERSION.getString();
        } else {
            versionString = InstutilResourceKeys.MATLABVERSION.getString();
        }
        return versionString;
    }

    protected final String getUninstallProgramsEntryDisplayName(final String arch, final Collection<Product> products) {
        String entryDisplayString;
        // Both entry texts are filled with the subclass release/version string; only the resource
        // key changes.
        if (ProductConditions.MATLAB_PRODUCTION_SERVER.isSatisfied(arch, products)) {
            entryDisplayString = InstallResourceKeys.MPS_UNINSTALL_PROGRAMS_ENTRY.getString(getReleaseAndVersionString());
        } else {
            entryDisplayString = InstallResourceKeys.MATLAB_UNINSTALL_PROGRAMS_ENTRY.getString(getReleaseAndVersionString());
        }
        return entryDisplayString;
    }

	@Override
	public final String[] getSetupNotes(final File installDir, final InstallOption[] options,
			final HyperlinkProvider hyperlinkProvider, final String arch, final Installer installer) {
		final Collection<String> notes = new ArrayList<String>();
		final AvailableProduct[] selectedAvailableProducts = installer.getSelectedAvailableProducts();
		// The call order fixes note numbering, because `addNote` numbers each note by the list
		// size at the moment it is added. For example, a Win32 note gets number 1 and pushes every
		// later note up by one.
		addWin32NotSupportedNote(notes, arch, selectedAvailableProducts);
		// Subclass notes are inserted second, so they come right after the optional Win32 note and
		// before the standard notes.
		addCustomNotes(notes, installer, installDir);
		addLicenseManagerNote(installDir, arch, selectedAvailableProducts, options, notes);
		addCompilerRequiredNote(selectedAvailableProducts, notes, arch);
		addSimulinkNote(selectedAvailableProducts, notes, arch);
		addCompilerRecommendedNote(selectedAvailableProducts, notes, arch);
		addMDCSNote(selectedAvailableProducts, notes, hyperlinkProvider);
		addMPSNote(selectedAvailableProducts, installDir, notes, arch);
		addMatlabCompilerNotes(selectedAvailableProducts, notes, arch);
		addMatlabCompilerSDKNotes(selectedAvailableProducts, notes, arch);
		// Must stay last: the label is prepended after numbering, so it does not shift the numbers
		// already written into the notes.
		addTopLabel(notes);
		return notes.toArray(new String[notes.size()]);
	}

	/**
	 * Add any notes which need to be generated external to the standard Matlab notes.
	 */
	protected void addCustomNotes(final Collection<String> notes, final Installer installer, final File installDir) {

	}

	protected void addTopLabel(final Collection<String> notes) {
		// With no notes the list stays empty, so `getSetupNotes` returns an empty array rather
		// than a lone label.
		if (!notes.isEmpty()) {
			final Collection<String> topNotes = new ArrayList<String>();
			topNotes.add(WizardResourceKeys.SETUP_LABEL_TOP.getString());
			topNotes.addAll(notes);
			// The collection is refilled in place because the caller keeps its reference; a
			// `List.add(0, ...)` is not possible through the `Collection` type.
			notes.clear();
			notes.addAll(topNotes);
		}
	}

	/**
	 * Return the <code>path</code>.
	 * @param path The installation path.
	 * @return The installation path.
	 */
	@Override
	public final String getInstallationPath(final String path) {
		return path;
	}

	@Override
	public final String getDefaultInstallationDirectory(final Platform platform, final Product[] products) {
		final List<Product> productList = Arrays.asList(products);
		// The production-server case runs `replaceAll` on the combined application names and the
		// subclass name separately. For example, "Foo Bar" gives "MATLAB" + separator +
		// "MATLAB_Production_Server" + separator + "Foo_Bar".
		if (ProductConditions.MATLAB_PRODUCTION_SERVER.isSatisfied(platform.getArchString(), productList)) {
			final String mpsLocalDefault = MATLAB_APPLICATION_NAME.concat(File.separator).
					concat(MPS_APPLICATION_NAME).replaceAll(" ", "_").concat(File.separator).
					concat(getDefaultDirectoryName().replaceAll(" ", "_"));
			return mpsLocalDefault;
		} else if (platform.isLinux() || platform.isWindows()) {
			return MATLAB_APPLICATION_NAME.concat(File.separator).concat(getDefaultDirectoryName().replaceAll(" ", "_"));
		} else {
			return "MATLAB_".concat(getDefaultDirectoryName().replaceAll(" ", "_")).concat(".app");
		}
	}

	@Override
	public final void deactivateInstallation(final String arch,
			final Product[] products, final String[] locations) {
		final List<Product> productList = Arrays.asList(products);
		// The subclass deactivation runs only when a controlling product is present and the
		// install is not a production-server install; otherwise this call does nothing.
		if (new ControllingProductCondition().isSatisfied(arch, productList) &&
				!ProductConditions.MATLAB_PRODUCTION_SERVER.isSatisfied(arch, productList)) {
			deactivateInstallation(locations);
		}
	}

	@Override
	public final String getUsageId(final String arch,
			final Product[] products) {
		final List<Product> productList = Arrays.asList(products);
		if (ProductConditions.MATLAB_PRODUCTION_SERVER.isSatisfied(arch, productList)) {
			// Production-server installs prefix the subclass usage id with "mps_", for example
			// "abc" becomes "mps_abc".
			return "mps_" + getUsageId();
		} else {
			return getUsageId();
		}
	}

	protected abstract String getUsageId();

	@Override
	public final String getUsageString(final String arch, final Product[] products) {
		final List<Product> productList = Arrays.asList(products);
		if (ProductConditions.MATLAB_PRODUCTION_SERVER.isSatisfied(arch, productList)) {
			// The production-server case passes a fixed application name to the one-argument hook;
			// the no-argument hook decides the name itself.
			return getUsageString(MPS_APPLICATION_NAME);
		} else {
			return getUsageString();
		}
	}

	protected abstract String getUsageString(String predefinedApplicationName);

	protected abstract String getUsageString();

	protected abstract void deactivateInstallation(final String[] installLocations);

	/**
	 * Return additional post-uninstall commands: removal of the generated pathdef file
	 * and the shared documentation command.
	 * @param arch The architecture.
	 * @param products The products.
	 * @param commands The command factory.
	 * @param io The IO interface.
	 */
	@Override
	public final Command[] getAdditionalPostUninstallCommands(
			final String arch, final Product[] products,
			final CommandFactory commands, final IO io) {
		final Collection<Command> commandList = new ArrayList<Command>();
		// The work sits in `undo`, not `execute`, so the pathdef file is removed only when the
		// framework undoes this command. The generator is built there because the install folder
		// is known only from `undo`'s arguments.
		commandList.add(new Command() {
			@Override
			public void execute(
					final String arch2, final File installDir, final InstallFlowControlHandler flowControlHandler)
					throws IOException, InterruptedException {
				// Do-nothing here.
			}

			@Override
			public void undo(final String arch2, final File installDir, final InstallFlowControlHandler flowControlHandler)
					throws IOException, InterruptedException {
				final PathdefGeneratorCommand pathdefCommand = new PathdefGeneratorCommand(io, installDir.getAbsolutePath(), PATH_DEF_M);
				pathdefCommand.undo(arch2, installDir, flowControlHandler);
			}
		});
		// The shared documentation command is added after the pathdef removal, matching its
		// position after the pathdef generator in the post-install list.
		commandList.add(commands.createSharedDocCommand());
		return commandList.toArray(new Command[commandList.size()]);
	}

	@Override
	public final boolean shouldAllowFolderChangeIfAlreadyInstalled(final Platform platform) {
            // The three capability flags below are constant for every platform, registry and
            // installer, so their arguments are ignored.
            return true;
	}

	@Override
	public final boolean canChooseTypicalOrCustom() {
		return true;
	}

	@Override
	public final boolean canChangeFolder(final Platform platform,
			final Registry registry, final Installer installer) {
		return true;
	}

	@Override
	public final InstallOption[] getUninstallOptions(final String arch, final Product[] products, final InstallOption... baseOptions) {
		final List<Product> productList = Arrays.asList(products);
		// A production-server uninstall returns no options at all, dropping even the passed
		// `baseOptions`.
		if (ProductConditions.MATLAB_PRODUCTION_SERVER.isSatisfied(arch, productList)) {
			return NO_INSTALL_OPTIONS;
		} else {
			// `Arrays.asList` is fixed-size, so it is copied into an `ArrayList` before the extra
			// option is appended after the base options.
			final Collection<InstallOption> options = new ArrayList<InstallOption>(Arrays.asList(baseOptions));
			// Extra option of type CUSTOM, created with `true` as its second argument. Its
			// commands remove the scheduled preloader task, the same task that post-install may
			// add and pre-install stops.
			options.add(new AbstractInstallOption(null, true, InstallOptionType.CUSTOM) {

				@Override
				public Command[] getCommands(final CommandFactory commandFactory,
						final ServiceFactory serviceFactory) {
					// A fresh `MatlabPreloaderScheduledTaskParameters` is created here, as in the
					// pre-install and post-install helpers, so all three refer to the task
					// described by that class.
					final Service scheduledTask = serviceFactory.createScheduledTask(new MatlabPreloaderScheduledTaskParameters());
					return new Command[] { commandFactory.createRemoveServicesCommand(new Service[] { scheduledTask }) };
				}
			});
			return options.toArray(new InstallOption[options.size()]);
		}
	}

	@Override
	protected final String getPathToRegister(final String installDir) {
		return installDir;
	}

	@Override
	protected final void checkAdditionalInstallerRequirements(
			final InstallerRequirements requirements)
	throws InstallerRequirementNotSatisfiedException {
		// The final override only delegates, so subclasses add install checks through the abstract
		// hook and cannot bypass this method.
		checkAdditionalMatlabInstallerRequirements(requirements);
	}

    protected abstract void checkAdditionalMatlabInstallerRequirements(InstallerRequirements requirements)
            throws InstallerRequirementNotSatisfiedException;

	@Override
	protected final void checkAdditionalUninstallerRequirements(
			final InstallerRequirements requirements)
	throws InstallerRequirementNotSatisfiedException {
		// Uninstall is refused with an ERROR-level exception while any MATLAB is running.
		if (requirements.anyMatlabRunning()) {
			throw new InstallerRequirementNotSatisfiedException(
					ExceptionLevel.ERROR,
					ResourceKeys.INSTALL_ALERT_ERROR.getString(),
					ResourceKeys.SHUTDOWN_MATLAB_TEXT.getString());
		}
	}

	@Override
	protected final String getApplicationVersion(final String platform, final Collection<? extends Product> products) {
		String versionString;
		// The production-server test on the selected products picks the version key; every other
		// selection reports the MATLAB version.
		if (ProductConditions.MATLAB_PRODUCTION_SERVER.isSatisfied(platform, products)) {
			versionString = InstutilResourceKeys.MPSVERSION.getString();
		} else {
			versionString = InstutilResourceKeys.MATLABVERSION.getString();
		}
		return versionString;
	}

	@Override
	public final Command[] getPreInstallCommands(
			final String arch, final Product[] products, final CommandFactory commands, final ServiceFactory services) {
		final Collection<Command> commandList = new ArrayList<Command>();
		final List<Product> productList = Arrays.asList(products);
		// Order of the pre-install commands: service removal for the distributed-computing
		// toolbox, license manager stop, service removal for the engine, then the preloader stop.
		addDistributedComputingToolboxPreInstall(arch, productList, commandList, commands, services);
		addLicenseManagerPreInstall(arch, productList, commandList, commands, services);
		addMATLABDistributedComputingEnginePreInstall(arch, productList, commandList, commands, services);
		// Added unconditionally, whatever the products or architecture, so the preloader task is
		// always asked to stop before installation.
		addStopMatlabPreloaderCommand(commands, services, commandList);
		return commandList.toArray(new Command[commandList.size()]);
	}

	@Override
	protected final Command[] getAdditionalPostInstallCommands(
			final String arch, final Product[] products,
			final CommandFactory commands, final ServiceFactory services,
			final IO io, final Properties properties) {
		// Compute the explicit paths to files, or subfolders where files are located,
		// which will be used in some of the functions below when creating commands.
		final String bindir = buildPath("bin", arch);
        // `buildPath` ends every segment with a separator, so with arch "a" the two folders are
        // "bin" + sep + "a" + sep and "runtime" + sep + "a" + sep.
        final String relativeRuntimeDir = buildPath("runtime", arch);
		// Two separate one-element lists: the runtime folder serves as the DLL search path for the
		// compiler helpers, and the bin folder serves the same role for MATLAB and data
		// acquisition registrations.
		final List<String> listOfDllPaths = new ArrayList<String>();
		listOfDllPaths.add(relativeRuntimeDir);
		final List<String> binList = new ArrayList<String>();
		binList.add(bindir);

		final Collection<Command> commandList = new ArrayList<Command>();
		final Collection<Product> productCollection = Arrays.asList(products);

		// Call a variety of open-ended "add product commands" methods, each of
		// which add zero
		// or more Commands to the list based on specific conditions being
		// satisfied.
		addDataAcquisitionToolbox(arch, productCollection, commandList, commands, binList);
		addDistributedComputingToolboxPostInstall(arch, productCollection, commandList, commands);
		addCompilerSDK(arch, productCollection, commandList, commands, bindir, listOfDllPaths);
		addGaugesBlockset(arch, productCollection, commandList, commands);
		addMATLAB(arch, productCollection, commandList, commands, binList);
		addMATLABCompiler(arch, productCollection, commandList, commands, relativeRuntimeDir, bindir, listOfDllPaths);
		addMATLABDistributedComputingEnginePostInstall(arch, productCollection, commandList, commands);
		addSimulinkVerificationAndValidation(arch, productCollection, commandList, commands);
		addPolyspaceBugFinder(arch, productCollection, commandList, commands);
		// Runs after MATLAB's own registrations and before pathdef generation and file
		// associations; the list order is the order in which the commands are returned.
		addInstallMatlabPreloaderCommand(arch, productCollection, commandList, commands, services, properties);
		addPathdefGeneratorCommand(io, commandList);
		addFileAssociationsCommand(products, commandList, commands, properties);
		// Finally, add the shared doc command and the subclass-specific commands.
		commandList.add(commands.createSharedDocCommand());
		// Subclass post-install commands are appended last, after the shared documentation
		// command. The product collection is turned back into an array for the abstract hook.
		commandList.addAll(Arrays.asList(
				getAdditionalPostInstallCommands(
						arch,
						productCollection.toArray(new Product[productCollection.size()]),
						io,
						properties,
						commands)));
		return commandList.toArray(new Command[commandList.size()]);
	}

	protected final String getUninstallProgramsEntryName(final String arch, final Collection<Product> products) {
		String uninstallProgramString;
		// The subclass builds the entry name from either the production-server name or the literal
		// "Matlab". The spelling differs from `MATLAB_APPLICATION_NAME`, which is used elsewhere.
		if (ProductConditions.MATLAB_PRODUCTION_SERVER.isSatisfied(arch, products)) {
			uninstallProgramString = getUninstallProgramsEntryName(MPS_APPLICATION_NAME);
		} else {
			uninstallProgramString = getUninstallProgramsEntryName("Matlab");
		}
		return uninstallProgramString;
	}

	protected abstract String getUninstallProgramsEntryName(String applicationName);

	private static void addFileAssociationsCommand(final Product[] products,
			final Collection<Command> commandList, final CommandFactory commands, final Properties properties) {
		// File associations are always queued, one command per post-install list; it receives the
		// full product array and the installer properties to decide what to register.
		commandList.add(new MatlabFileAssociationsCommand(commands, products, properties));
	}

	private static void addPathdefGeneratorCommand(final IO io,
			final Collection<Command> commandList) {
		// Mirror of the uninstall command: `execute` generates pathdef.m in the install folder
		// known at run time, while `undo` does nothing here because removal is queued separately
		// as a post-uninstall command.
		commandList.add(new Command() {

			@Override
			public void execute(
					final String arch, final File installDir, final InstallFlowControlHandler flowControlHandler)
					throws InterruptedException {
				final PathdefGeneratorCommand pathdefCommand = new PathdefGeneratorCommand(io, installDir.getAbsolutePath(), PATH_DEF_M);
				pathdefCommand.execute(arch, installDir, flowControlHandler);
			}

			@Override
			public void undo(final String arch, final File installDir, final InstallFlowControlHandler flowControlHandler)
					throws IOException, InterruptedException {
				// Do nothing.
			}
		});
	}

	protected abstract Command[] getAdditionalPostInstallCommands(final String arch, final Product[] products, final IO io,
			final Properties properties, final CommandFactory commands);

	@Override
	public final Command[] createSymbolicLinkCommands(final Product[] products,
			final String arch,
			final InstallOption binOption,
			final CommandFactory commands) {
		final Collection<Command> commandList = new ArrayList<Command>();
		final List<Product> productList = Arrays.asList(products);
		// Links are created independently per condition, so a selection with both products gets
		// five links: matlab, mex, mcc, mbuild and deploytool. A selection with neither gets an
		// empty array.
		if (ProductConditions.MATLAB.isSatisfied(arch, productList)) {
			commandList.add(commands.createSymbolicLinkCommand(binOption, "matlab"));
			commandList.add(commands.createSymbolicLinkCommand(binOption, "mex"));
		}
		if (ProductConditions.MATLAB_COMPILER.isSatisfied(arch, productList)) {
			commandList.add(commands.createSymbolicLinkCommand(binOption, "mcc"));
			commandList.add(commands.createSymbolicLinkCommand(binOption, "mbuild"));
			commandList.add(commands.createSymbolicLinkCommand(binOption, "deploytool"));
		}
		return commandList.toArray(new Command[commandList.size()]);
	}

	@Override
	public final boolean alwaysUseDefaultInstallFolderModel(final String platform, final Product[] products) {
		final List<Product> productList = Arrays.asList(products);
		// Only production-server installs are forced onto the default folder model; the result
		// equals the condition's value.
		if (ProductConditions.MATLAB_PRODUCTION_SERVER.isSatisfied(platform, productList)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Return the path to the license agreement file.
	 *
	 * @return String path to the license agreement file.
	 */
	@Override
	protected final String getLicenseAgreementPath() {
		return ResourceKeys.MATLAB_LICENSE_AGREEMENT.getString();
	}

	private void addSimulinkVerificationAndValidation(final String arch, final Collection<Product> products,
            final Collection<Command> commandList, final CommandFactory commands) {
        // The path "toolbox/slvnv/reqmgt/private/" is registered with an empty file list, and only
        // when the verification-and-validation condition holds on Windows.
        addIfOnWindowsAndAllConditionsSatisfied(arch, products, commandList, commands
                .createRegister32BitDllsCommand(buildPath("toolbox", "slvnv", "reqmgt", "private"), new String[] {}),
                ProductConditions.SIMULINK_VERIFICATION_AND_VALIDATION);
    }

    private void addMATLABDistributedComputingEnginePostInstall(final String arch, final Collection<Product> products,
            final Collection<Command> commandList, final CommandFactory commands) {
        // These three assemblies are registered into `MW_ASSEMBLY_GROUP_NAME`, the group also used
        // by the toolbox post-install, and only on `WIN64`.
        final String[] distributedUtilityMgr =
                new String[] {"DotnetUtilities.dll", "PctIpcDotnet.dll", "MdcsService.dll"};
        addIfOnWindowsAndAllConditionsSatisfied(
                arch,
                products,
                commandList,
                commands.createRegisterAssemblyFilesCommand(buildPath("toolbox", "distcomp", "bin", arch),
                        MW_ASSEMBLY_GROUP_NAME, distributedUtilityMgr),
                ProductConditions.MATLAB_DISTRIBUTED_COMPUTING_ENGINE, ArchConditions.WIN64);
    }

    private void addMATLABDistributedComputingEnginePreInstall(final String arch, final Collection<Product> products,
            final Collection<Command> commandList, final CommandFactory commands, final ServiceFactory services) {
        // Removes the named services "mdced" and "mpich2_smpd" before install when the engine is
        // selected on any Windows architecture.
        addIfOnWindowsAndAllConditionsSatisfied(arch, products, commandList, commands
                .createRemoveServicesCommand(new Service[] {services.createNamedService("mdced"),
                        services.createNamedService("mpich2_smpd")}),
                ProductConditions.MATLAB_DISTRIBUTED_COMPUTING_ENGINE, ArchConditions.WINDOWS);
    }

    private void addMATLABCompiler(final String arch, final Collection<Product> products,
            final Collection<Command> commandList, final CommandFactory commands, final String relativeRuntimeDir,
            final String bindir, final List<String> listOfDllPaths) {
        // The compiler adds two separately conditioned commands: one puts the runtime folder on
        // the system path, keyed by matlab.exe, and the other registers two COM helper DLLs from
        // the bin folder using the runtime folder as DLL path.
        addIfOnWindowsAndAllConditionsSatisfied(arch, products, commandList,
                commands.createInsertPathIntoSystemPathCommand(relativeRuntimeDir, MATLAB_EXE),
                ProductConditions.MATLAB_COMPILER);
        addIfOnWindowsAndAllConditionsSatisfied(arch, products, commandList, commands.createRegisterDllsWithPathsCommand(
                bindir, listOfDllPaths, new String[] {"mwcomutil.dll", "mwcommgr.dll"}),
                ProductConditions.MATLAB_COMPILER);
    }

    private void addMATLAB(final String platform, final Collection<Product> products,
            final Collection<Command> commandList, final CommandFactory commands, final List<String> binList) {
        // The `platform` parameter is the architecture string here, as in the other helpers. All
        // three MATLAB commands share the `ProductConditions.MATLAB` condition and are added in
        // this order.
        addIfOnWindowsAndAllConditionsSatisfied(
                platform,
                products,
                commandList,
                commands.createRegisterDllsWithPathsCommand(buildPath("toolbox", "matlab", "winfun", platform), binList,
                        new String[] {}), ProductConditions.MATLAB);
        // `buildPath("bin")` yields "bin" plus a trailing separator, so the path entry is the
        // plain bin folder, not the architecture subfolder.
        addIfOnWindowsAndAllConditionsSatisfied(platform, products, commandList,
                commands.createInsertPathIntoSystemPathCommand(buildPath(PATH_TO_EXE), MATLAB_EXE),
                ProductConditions.MATLAB);
        // The OLE automation path is built by concatenation and so has no trailing separator,
        // unlike the `buildPath` results, for example "bin" + sep + arch.
        addIfOnWindowsAndAllConditionsSatisfied(platform, products, commandList, commands
                .createOLEAutomationCommand("mlautoregister.dll", PATH_TO_EXE + File.separator + platform,
                        InstutilResourceKeys.MATLABVERSION.getString()),
                ProductConditions.MATLAB);
    }

    private void addLicenseManagerPreInstall(final String arch, final Collection<Product> products,
            final Collection<Command> commandList, final CommandFactory commands, final ServiceFactory services) {
        // Only stops the license manager service; nothing here removes it, unlike the
        // distributed-computing services.
        addIfOnWindowsAndAllConditionsSatisfied(arch, products, commandList,
                commands.createStopServicesCommand(new Service[] {services.createLicenseManagerService()}),
                ProductConditions.LICENSE_MANAGER, ArchConditions.WINDOWS);
    }

    private void addGaugesBlockset(final String arch, final Collection<Product> products,
            final Collection<Command> commandList, final CommandFactory commands) {
        // The same ocx folder serves both commands: one registers its controls, and the other
        // copies config.gms into the system directory.
        final String ocxPath = buildPath("toolbox", "gauges", "ocx");
        addIfOnWindowsAndAllConditionsSatisfied(arch, products, commandList,
                commands.createRegisterDllsCommand(ocxPath, new String[] {}),
                ProductConditions.GAUGES_BLOCKSET);
        addIfOnWindowsAndAllConditionsSatisfied(arch, products, commandList,
                commands.createCopyFilesToSystemDirectoryCommand(ocxPath, new String[] {"config.gms",}),
                ProductConditions.GAUGES_BLOCKSET);
    }

    private void addCompilerSDK(final String arch, final Collection<Product> products,
            final Collection<Command> commandList, final CommandFactory commands, final String bindir,
            final List<String> listOfDllPaths) {
        // The three SDK steps are grouped under one assembly framework command. They are checked
        // against the condition as a unit, and their failures are reported through the
        // `DOT_NET_BUILDER_ERROR_MESSAGE` text and a `DisplayCommandErrorHandler`.
        final Collection<Command> sdkAssemblyFileCommands = new ArrayList<Command>();
        // With arch "a" this is "toolbox/dotnetbuilder/bin/a/v2.0/" using the platform separator;
        // the same folder is used for installing and for registering the assembly folder.
        final String dotNetBuilderPath = buildPath("toolbox", "dotnetbuilder", "bin", arch, "v2.0");
        sdkAssemblyFileCommands
                .add(commands.createInstallAssemblyFilesCommand(dotNetBuilderPath, new String[] {
                        "MWArray.dll", "WebFiguresService.dll"}));
        sdkAssemblyFileCommands.add(commands.createRegisterAssemblyFolderCommand("DotNetBuilder", dotNetBuilderPath));
        sdkAssemblyFileCommands.add(commands.createRegisterDllsWithPathsCommand(bindir, listOfDllPaths,
                new String[] {"mwcomutil.dll"}));
        addIfOnWindowsAndAllConditionsSatisfied(arch, products, commandList,
                commands.createAssemblyFrameworkCommand(InstallResourceKeys.DOT_NET_BUILDER_ERROR_MESSAGE.getString(),
                        new DisplayCommandErrorHandler(),
                        sdkAssemblyFileCommands.toArray(new Command[sdkAssemblyFileCommands.size()])),
                ProductConditions.MATLAB_COMPILER_SDK);
    }

    private void addDistributedComputingToolboxPostInstall(final String arch, final Collection<Product> products,
            final Collection<Command> commandList, final CommandFactory commands) {
        // Registers two assemblies into the shared group, requiring both the toolbox condition and
        // `WIN64`.
        addIfOnWindowsAndAllConditionsSatisfied(
                arch,
                products,
                commandList,
                commands.createRegisterAssemblyFilesCommand(buildPath("toolbox", "distcomp", "bin", arch),
                        MW_ASSEMBLY_GROUP_NAME, new String[] {"DotnetUtilities.dll", "HpcServerSoaClient.dll"}),
                ProductConditions.DISTRIBUTED_COMPUTING_TOOLBOX, ArchConditions.WIN64);
    }

    private void addDistributedComputingToolboxPreInstall(final String arch, final Collection<Product> products,
            final Collection<Command> commandList, final CommandFactory commands, final ServiceFactory services) {
        // Removes the same two named services as the engine pre-install, in the opposite order,
        // and with no architecture condition beyond the helper's own Windows check.
        addIfOnWindowsAndAllConditionsSatisfied(arch, products, commandList, commands
                .createRemoveServicesCommand(new Service[] {services.createNamedService("mpich2_smpd"),
                        services.createNamedService("mdced")}),
                ProductConditions.DISTRIBUTED_COMPUTING_TOOLBOX);
    }

    private void addDataAcquisitionToolbox(final String arch, final Collection<Product> products,
            final Collection<Command> commandList, final CommandFactory commands, final List<String> listOfDllPaths) {
        // Despite the parameter name, the caller passes the bin-folder list, so mwwinsound.dll is
        // registered with the bin folder as its DLL path, and only on `WIN32`.
        addIfOnWindowsAndAllConditionsSatisfied(arch, products, commandList, commands.createRegisterDllsWithPathsCommand(
                buildPath("toolbox", "daq", "daq", "private"), listOfDllPaths,
                new String[] {"mwwinsound.dll"}),
                ProductConditions.DATA_ACQUISITION_TOOLBOX, ArchConditions.WIN32);
    }

    private void addPolyspaceBugFinder(final String arch, final Collection<Product> products,
            final Collection<Command> commandList, final CommandFactory commands) {
        // Registers the Visual Studio plug-in DLL and then puts polyspace/bin on the system path,
        // keyed by the bug finder executable; both commands depend only on the bug finder
        // condition.
        addIfOnWindowsAndAllConditionsSatisfied(arch, products, commandList, commands.createRegisterDllsCommand(
                buildPath("polyspace", "plugin", "msvc"), new String[] {"VSUserControlHost.dll"}),
                ProductConditions.POLYSPACE_BUG_FINDER);
        addIfOnWindowsAndAllConditionsSatisfied(arch, products, commandList,
                commands.createInsertPathIntoSystemPathCommand(buildPath("polyspace", "bin"), POLYSPACE_BUG_FINDER_EXE),
                ProductConditions.POLYSPACE_BUG_FINDER);
    }

    private static void addStopMatlabPreloaderCommand(final CommandFactory commands, final ServiceFactory services,
            final Collection<Command> commandList) {
        // Builds the scheduled-task service from fresh parameters and wraps it in a stop command;
        // the task is stopped, not removed.
        final Service service =
                services.createScheduledTask(new MatlabPreloaderScheduledTaskParameters());
        commandList.add(commands.createStopServicesCommand(new Service[] {service}));
    }

    private static void addInstallMatlabPreloaderCommand(final String arch, final Collection<Product> products,
            final Collection<Command> commandList, final CommandFactory commands, final ServiceFactory services,
            final Properties properties) {
        // The install command is built before the checks, so a factory call happens even when
        // nothing is added.
        final Service service = services.createScheduledTask(new MatlabPreloaderScheduledTaskParameters());
        final Command installMatlabPreloaderAsScheduledTaskCommand =
                commands.createInstallServicesCommand(new Service[] {service});
        // All three must hold: MATLAB is selected, the distributed-computing engine is not, and
        // the "createAccelTask" property parses as true. `Boolean.valueOf` accepts only "true" in
        // any letter case, so "TRUE" installs the task while "yes" or "1" skip it.
        if (ProductConditions.MATLAB.isSatisfied(arch, products)
                && !ProductConditions.MATLAB_DISTRIBUTED_COMPUTING_ENGINE.isSatisfied(arch, products)
                && Boolean.valueOf(properties.getProperty(CREATE_ACCEL_TASK, "true"))) {
            commandList.add(installMatlabPreloaderAsScheduledTaskCommand);
        }
    }

	private static String buildPath(final String... dirs) {
		final StringBuilder builder = new StringBuilder();
		// Every segment gets a trailing separator, so `buildPath("toolbox", "gauges", "ocx")`
		// gives "toolbox/gauges/ocx/", and a call with no arguments gives "".
		for(final String dir: dirs) {
			builder.append(dir).append(File.separator);
		}
		return builder.toString();
	}

	private static void addCompilerRequiredNote(final AvailableProduct[] selectedProducts,
			final Collection<String> notes, final String arch) {
        // The product list chosen follows the architecture. The excluded condition passed is
        // `WIN32` for the `WIN64` branch and for non-Windows architectures, and `WIN64` for the
        // `WIN32` branch.
        if (ArchConditions.WIN64.isSatisfied(arch, Arrays.asList(selectedProducts))) {
            addCompilerNote(selectedProducts, ResourceKeys.SETUP_COMPILER_REQUIRED, PRODUCTS_REQUIRING_COMPILER_ON_WINDOWS64, notes, arch, ArchConditions.WIN32);
        } else if (ArchConditions.WIN32.isSatisfied(arch, Arrays.asList(selectedProducts))) {
            addCompilerNote(selectedProducts, ResourceKeys.SETUP_COMPILER_REQUIRED, PRODUCTS_REQUIRING_COMPILER_ON_WINDOWS32, notes, arch, ArchConditions.WIN64);
        } else {
            addCompilerNote(selectedProducts, ResourceKeys.SETUP_COMPILER_REQUIRED, PRODUCTS_REQUIRING_COMPILER, notes, arch, ArchConditions.WIN32);
        }
	}

	private static void addMatlabCompilerNotes(final AvailableProduct[] selectedProducts,
			final Collection<String> notes, final String arch) {
		// The compiler note is only produced on Windows; elsewhere this method adds nothing.
		if (ArchConditions.WINDOWS.isSatisfied(arch, Arrays.asList(selectedProducts))) {
				addNotesWithProductInfo(selectedProducts, notes, COMPILER, ResourceKeys.SETUP_COMPILER_WIN);
		}
	}

	private static void addMatlabCompilerSDKNotes(final AvailableProduct[] selectedProducts,
			final Collection<String> notes, final String arch) {
        // The SDK note uses a Windows text on Windows and the other text on every other
        // architecture, so non-Windows installs always get the second key.
        if (ArchConditions.WINDOWS.isSatisfied(arch, Arrays.asList(selectedProducts))) {
    		addNotesWithProductInfo(selectedProducts, notes, COMPILER_SDK, ResourceKeys.SETUP_COMPILER_SDK_WIN);
		} else {
    		addNotesWithProductInfo(selectedProducts, notes, COMPILER_SDK, ResourceKeys.SETUP_COMPILER_SDK_GLNX64);
		}
	}

	private static void addNotesWithProductInfo(final AvailableProduct[] products,
			final Collection<String> notes, final int productNumber, final ResourceKeys resourceKey) {
		final StringBuilder prodNames = new StringBuilder();
		// Adds one note per matching product. The resource text is filled with the next note
		// number, the release string, the compiler link and the product name with its version.
		for (final AvailableProduct p : products) {
			if (productWasInstalledAndMatchesProductNumber(productNumber, p)) {
				prodNames.append(p.getName()).append(' ').append(p.getVersion());
				addNote(notes, resourceKey.getString(notes.size() + 1, RELEASE_STRING, getCompilerLink(),
						prodNames.toString()));
			}
		}
	}

	private static void addCompilerRecommendedNote(
			final AvailableProduct[] products,
			final Collection<String> notes,
			final String arch) {
        // Because the excluded condition is `WINDOWS`, the recommended-compiler note can only
        // appear on non-Windows architectures.
        addCompilerNote(products, ResourceKeys.SETUP_COMPILER_RECOMMENDED, PRODUCTS_RECOMMENDING_COMPILER, notes,
                arch, ArchConditions.WINDOWS);
	}

    private static void addCompilerNote(final AvailableProduct[] products, final ResourceKeys resourceKey,
            final int[] productsRequireCompiler, final Collection<String> notes, final String arch,
            final ArchConditions machineArch) {
        // Set once any listed product matches and the architecture fails `machineArch`. Without
        // such a match no note is added, even when products match.
        boolean onCorrectMachine = false;
		final StringBuilder prodNames = new StringBuilder();
		// Products are collected in the order of the number array, each prefixed with "<br>". For
		// example, two matches give "<br>A 1<br>B 2" as the last format argument.
		for (final int productNumber : productsRequireCompiler) {
			for (final AvailableProduct p : products) {
				if (productWasInstalledAndMatchesProductNumber(productNumber, p)) {
	                // The architecture test uses the same arguments on every pass, so either all
	                // matches are listed or none are.
	                if (!machineArch.isSatisfied(arch, Arrays.asList(products))) {
	                    onCorrectMachine = true;
	                    prodNames.append("<br>").append(p.getName()).append(' ').append(p.getVersion());
	                }
				}
			}
		}
		if (onCorrectMachine) {
			addNote(notes, resourceKey.getString(notes.size() + 1, RELEASE_STRING, getCompilerLink(),
					prodNames.toString()));
		}
	}

	private void addSimulinkNote(
			final AvailableProduct[] products,
			final Collection<String> notes,
			final String arch) {
		// The subclass Simulink notes are added only when the architecture is not Windows and a
		// product numbered `SIMULINK` can be installed.
		if (!ArchConditions.WINDOWS.isSatisfied(arch, Arrays.asList(products))) {
			if (containsProduct(products, SIMULINK)) {
				// The subclass receives the next free note number and formats its own strings.
				// Each returned string still goes through `addNote`, which supplies the current
				// number as argument 0.
				final String[] simulinkNotes = getSimulinkNotes(notes.size() + 1, RELEASE_STRING, getCompilerLink());
				for (final String simulinkNote : simulinkNotes) {
					addNote(notes, simulinkNote);
				}
			}
		}
	}

	protected abstract String[] getSimulinkNotes(final int firstNoteIndex, final String releaseString, final String compilerLink);

	private static void addMDCSNote(
			final AvailableProduct[] products,
			final Collection<String> notes,
			final HyperlinkProvider hyperlinkProvider) {
		if (containsProduct(products, MATLAB_DISTRIBUTED_COMPUTING_SERVER)) {
			// The custom hyperlink becomes format argument 1, after the note number.
			addNote(notes, ResourceKeys.SETUP_MDCE.getString(), hyperlinkProvider.getCustomLink(DISTRIBUTED_COMPUTING_LOCATION_IDENTIFIER));
		}
	}

	private static void addMPSNote(
			final AvailableProduct[] products,
			final File installDir,
			final Collection<String> notes,
			final String arch) {
			if (containsProduct(products, MATLAB_PRODUCTION_SERVER)) {
			// Format arguments: {0} note number, {1} install folder with a trailing separator, {2}
			// release string, {3} architecture.
			addNote(notes, ResourceKeys.SETUP_MPS.getString(), installDir.getAbsolutePath() + File.separator,
			            RELEASE_STRING, arch);
		}
	}

	private void addLicenseManagerNote(
			final File installDir,
			final String arch,
			final AvailableProduct[] products,
			final InstallOption[] options,
			final Collection<String> notes) {
		final List<AvailableProduct> allProducts = Arrays.asList(products);
		if (containsProduct(products, LICENSE_MANAGER)) {
			final String applicationName = getApplicationName(arch, allProducts);
			// The service text is chosen when any option of type `LICENSE_SERVICE` is selected;
			// otherwise the files-only text is chosen. Both receive the application name and the
			// absolute install folder as arguments 1 and 2.
			if (licenseManagerServiceSelected(options)) {
				addNote(notes, ResourceKeys.SETUP_LMSERVICE_ARCH.getString(),
						applicationName, installDir.getAbsolutePath());
			} else {
				addNote(notes, ResourceKeys.SETUP_LMFILES_ARCH.getString(),
						applicationName, installDir.getAbsolutePath());
			}
		}
	}

	/**
	 * Protected and non-final so a subclass can replace it. It runs first in `getSetupNotes`, so
	 * when the condition holds this note is number 1.
	 */
	protected void addWin32NotSupportedNote(final Collection<String> notes, final String arch, final AvailableProduct[] products) {
	    if (ArchConditions.WIN32.isSatisfied(arch, Arrays.asList(products))) {
	        addNote(notes, ResourceKeys.WIN32_NOT_SUPPORTED.getString(), RELEASE_STRING);
	    }
	}

	private static boolean licenseManagerServiceSelected(
			final InstallOption[] options) {
		// Returns on the first selected option of type `LICENSE_SERVICE`; an empty array gives
		// false.
		for (final InstallOption option : options) {
			if (InstallOptionType.LICENSE_SERVICE.equals(option.getType())
					&& option.isSelected()) {
				return true;
			}
		}
		return false;
	}

	private static String getCompilerLink() {
		return ResourceKeys.SETUP_COMPILER_ARCH.getString();
	}

	private static boolean containsProduct(
			final AvailableProduct[] products, final int number) {
		for (final AvailableProduct product : products) {
			// A product counts only when `canInstall()` is true and its number matches, so
			// unavailable products never trigger a note.
			if (productWasInstalledAndMatchesProductNumber(number, product)) {
				return true;
			}
		}
		return false;
	}

	private static boolean productWasInstalledAndMatchesProductNumber(
			final int number, final AvailableProduct product) {
		// `canInstall()` is checked first, so the product number is only read for installable
		// products.
		return product.canInstall() && product.getProductNumber() == number;
	}

	protected static void addNote(final Collection<String> notes, final String note, final String...args) {
		// Argument 0 is always the 1-based position the note will take. For example, with two
		// notes already present, `addNote(notes, "{0}. {1}", "x")` adds "3. x". `MessageFormat`
		// rules apply, so single quotes in a pattern are treated as quoting.
		final Collection<Object> finalArgs = new ArrayList<Object>();
		finalArgs.add(notes.size() + 1);
		finalArgs.addAll(Arrays.asList(args));
		notes.add(MessageFormat.format(note, finalArgs.toArray()));
	}

	private String getStartMenuFolder(final String platform, final InstallerRequirements requirements) {
		// "MATLAB" + separator + the subclass release/version string, passed through the 32-bit
		// qualifier helper. Start menu shortcuts, including the Polyspace ones, go into this
		// folder.
		return add32BitQualifierIfOn64BitMachine(platform, "MATLAB"
				+ File.separator + getReleaseAndVersionString(), requirements);
	}

	protected abstract String getReleaseAndVersionString();

	@Override
	public final boolean requiresLicenseAgreement() {
	    return true;
	}

	protected final String getApplicationName(final String platform, final Collection<? extends Product> products) {
		String applicationName;
		// Returns the production-server name when that condition holds, otherwise "MATLAB". The
		// license manager note uses it as format argument 1.
		if (ProductConditions.MATLAB_PRODUCTION_SERVER.isSatisfied(platform, products)) {
			applicationName = MPS_APPLICATION_NAME;
		} else {
			applicationName = MATLAB_APPLICATION_NAME;
		}
		return applicationName;
	}

	protected final void addAdditionalRegisterApplicationCommands(final String arch, final CommandFactory commands,
			final Collection<Command> commandList, final Collection<Product> products) {
		// Registers an application path entry only when `ProductConditions.MATLAB` holds on
		// Windows. The anonymous `RegisterAppPath` computes the key and value from the install
		// folder given at registration time.
		addIfOnWindowsAndAllConditionsSatisfied(arch, products, commandList, commands
				.createRegisterApplicationCommand(new RegisterAppPath() {

					@Override
					public String getSubKey(final String installDir) {
						// The subkey depends only on the executable's file name, so every install
						// folder maps to the same App Paths key ending in matlab.exe.
						return getExeKey(getFullPathToExe(new File(installDir)));
					}

					@Override
					public String getName() {
						// An empty value name, which in the Windows registry addresses a key's
						// default value.
						return "";
					}

					@Override
					public String getKeyVal(final String installDir) {
						// The value is the absolute path of bin/matlab.exe under the install
						// folder, for example an install folder "D" gives "D" + sep + "bin" + sep
						// + "matlab.exe".
						return getFullPathToExe(new File(installDir))
								.getAbsolutePath();
					}
				}),
				ProductConditions.MATLAB);
	}

	private static File getFullPathToExe(final File installDir) {
		// The `File` constructors join the parts with the platform separator, so no separator
		// handling is needed here.
		return new File(new File(installDir, PATH_TO_EXE), MATLAB_EXE);
	}

	private static String getExeKey(final File fullPathToExe) {
		// Concatenates the fixed App Paths prefix with the bare file name, giving the prefix
		// followed by "matlab.exe".
		return LOCATION_TO_EXECUTABLE_SUBKEY + fullPathToExe.getName();
	}

}
