/*
 * Starts the installer as a standalone wizard from main and records its exit code for
 * getExitStatus. The wizard's modules are combined with Modules.override, so bindings from the
 * commercial installer module and the usage data module replace any same-key bindings in the four
 * base modules.
 */
package com.mathworks.professionalinstaller;

import com.google.inject.Module;
import com.google.inject.util.Modules;
import com.mathworks.install.InstallModule;
import com.mathworks.installwizard.InstallWizardModule;
import com.mathworks.installwizard.InstallerModule;
import com.mathworks.installwizard.model.ModelModule;
import com.mathworks.professionalinstaller.udc.InstallerUsageDataCollectorModule;
import com.mathworks.wizard.AbstractLauncher;
import com.mathworks.wizard.ExitStatus;

/**
 * Launcher class for the installer. Any construction of the installer (particularly DI-related configuration) should go in here.
 */
@SuppressWarnings("UseOfSystemOutOrSystemErr")
public final class Launcher extends AbstractLauncher {
   /**
    * Starts as FAILED, so if launchStandalone throws before main finishes, getExitStatus reports
    * failure instead of success.
    */
   private static int exitStatus = ExitStatus.FAILED.getExitCode();

   public static void main(final String[] args) {
      final Launcher launcher = new Launcher();
      launcher.launchStandalone(args);
      // The field is set only after waitForExitCode returns, so a caller that reads it earlier
      // still sees FAILED.
      exitStatus = launcher.waitForExitCode();
   }

   public static int getExitStatus() {
      return exitStatus;
   }

   @Override
   protected Module[] getModules() {
      // Bindings in the with(...) modules win over the same bindings in the four base modules; the
      // base InstallModule gets the commercial configuration.
      return new Module[] {
          Modules.override(
              new InstallerModule(),
              new InstallWizardModule(),
              new InstallModule(new CommercialMatlabInstallConfiguration()),
              new ModelModule()
          ).with(
              new CommercialMatlabInstallerModule(),
              new InstallerUsageDataCollectorModule()
          )
      };
   }
}
