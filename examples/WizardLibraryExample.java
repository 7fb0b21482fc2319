import com.google.inject.*;
import com.google.inject.Module;
import com.google.inject.util.Modules;
import com.mathworks.install.*;
import com.mathworks.installwizard.*;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.*;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.logging.*;
import com.mathworks.professionalinstaller.CommercialMatlabInstallConfiguration;
import com.mathworks.wizard.*;
import com.mathworks.wizard.command.InstallAgentServiceTaskStep;
import com.mathworks.wizard.model.*;
import com.mathworks.wizard.ui.*;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.worker.WorkerFactory;
import java.io.*;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.*;
import javax.swing.ImageIcon;

/** The wizard library's steps for other installers, run with the installer's own modules. */
public class WizardLibraryExample {
    public static void main(final String[] args) throws IOException {
        // The definitions, the archive and the install folder from the workflow module all lie in
        // this one temporary folder.
        final File source = Files.createTempDirectory("runtime").toFile(); // a source folder: a runtime of one file
        // The product requires the component named 'rt', which mwcontents.xml defines; the two
        // names must match.
        Files.writeString(new File(source, "rt.xml").toPath(), "<product number='1' name='Example Runtime' version='1.0' baseCode="
            + "'RT' release='" + InstutilResourceKeys.RELEASE.getString() + "'><requiredComponent name='rt'/></product>");
        // The file entry names the path that rt.zip holds below, and platform 'common' makes the
        // component serve every platform.
        Files.writeString(new File(source, "mwcontents.xml").toPath(), "<contents><component name='rt' version='1.0' platform="
            + "'common' archive='rt.zip' size='1'><file>runtime/readme.txt</file></component></contents>");
        // The archive is closed at the end of this block, so it is complete before the wizard
        // reads the source.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(source, "rt.zip")))) {
            zip.putNextEntry(new ZipEntry("runtime/readme.txt"));
            zip.write("Example Runtime\n".getBytes());
        }
        final Module workflow = new AbstractModule() {
            // Guice fills these parameters from the modules combined at the end of main.
            @Provides Workflow workflow(final InstallModelFactory models, final InstallCommandStepFactory steps,
                    final WorkerFactory workers, final WizardUI ui, final AppLogger logger) throws IOException {
                final Installer runtime = models.createInstaller(source, new RuntimeOnly()); // behind the key check
                final String dir = new File(source, "installed").getPath();
                class Folder extends ModelImpl<String> implements DefaultedModel<String> { // the runtime folder, with its default
                    Folder() { super(dir); }
                    public String getDefault() { return dir; } }
                final DefaultedModel<String> folder = new Folder();
                final Model<Installer> installed = new ModelImpl<>(); // the install agent's task runs while it is empty
                // The task returns true only after install returns. An exception thrown by install
                // leaves call without setting the model.
                final Callable<Boolean> install = () -> {
                    runtime.install(new File(folder.get()), new InstallFlowControlHandler() {
                        public boolean checkTaskState() { return true; }
                        public void exception(final Throwable e) { ui.showErrorMessage("Install Agent", e.toString()); }
                        public void alert(final String title, final String text) { ui.showWarningMessage(title, text); }
                    });
                    // This is set only after the files are written, so the model stays empty for
                    // the whole install.
                    installed.set(runtime);
                    return true;
                };
                final Model<String> email = new ModelImpl<>("");
                final BackgroundTask uninstall = models.createUninstallTask(runtime, new File(dir));
                return new Workflow() {
                    public List<Step> getSteps(final PanelStepBuilder b) {
                        // The order matters. The folder is chosen before the install step reads
                        // it, and the overwrite check and the uninstall run only after the runtime
                        // is installed.
                        return List.of(b.buildTrialsWelcomePanelStep(List.of("Example Runtime")),
                            b.buildCreateAccountPanelStep(new ModelImpl<>(""), new ModelImpl<>(""), email, new ModelImpl<>(""),
                                new ModelImpl<>(""), new ModelImpl<>(""), new ModelImpl<>("")),
                            b.buildVerifyEmailAddressPanelStep(email, new ModelImpl<>("")),
                            b.buildInstallAgentWelcomeStep(steps.createConnectionCheckStep(), "Installs the Example Runtime", "Install Agent"),
                            b.createMCRFolderSelectionPanelStep(folder, new FileSystem() { }, new ImageIcon()),
                            new InstallAgentServiceTaskStep(install, workers, ui, "Install Agent", "Installing", installed, logger),
                            steps.createCheckOverwritesForMCRStep(runtime, folder), // it is installed there now: asks
                            b.createMCRAlreadyInstalledPanelStep(new ImageIcon(), new ModelImpl<>("Uninstall"), new ModelImpl<>(false)),
                            b.buildAddOnsUninstallerWelcomePanelStep(List.of(dir)),
                            steps.createRunTaskStep(b.buildAddOnsUninstallStatusStep(uninstall), uninstall),
                            b.buildInstallAgentFinalPanel("The runtime was installed into " + dir + " and uninstalled."),
                            b.buildTrialsFinalPanelStep(new ModelImpl<>(CheckBoxConfiguration.SELECTED)));
                    }
                    public Workflow getBranch() { return null; }
                };
            }
        };
        // This module is passed to the launcher apart from the combined modules.
        final Module logging = b -> b.bind(LoggingFilterStrategy.class).to(SensitiveInformationLoggingFilterStrategyImpl.class);
        // waitFor blocks until the wizard ends, and its exit code becomes the process's exit code.
        System.exit(WizardLauncher.start(args, logging, Modules.combine(new InstallerModule(), new InstallWizardModule(),
            new InstallModule(new CommercialMatlabInstallConfiguration()), new ModelModule(), workflow)).waitFor().getExitCode());
    }

    static final class RuntimeOnly implements ValidatedFik { // what a checked key would allow: the runtime, product 1
        public String get() { return ""; } public boolean canActivate() { return false; }
        /**
         * The product is ignored and only bit 1 is allowed, so any other bit is refused.
         */
        public boolean canInstall(final Product product, final long bit) { return bit == 1; }
        public boolean requiresLicenseFile() { return false; }
    }
}
