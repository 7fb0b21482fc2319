/*
 * Supplies the commercial-install answers to the hooks of AbstractMatlabInstallConfiguration: the
 * release string serves as both default folder name and version label, the usage id is fixed at
 * "professional", and the hyperlink client id is "pi". Activation and deactivation hand their
 * arguments straight to the main methods of ActivationApplication and DeactivateLauncher. The
 * class adds one Start-menu shortcut to deactivate_matlab.exe and stops emulation-mode installs
 * with a warning. It adds no extra base names and no extra post-install commands. Launcher passes
 * one instance of it into InstallModule.
 */
package com.mathworks.professionalinstaller;

import com.mathworks.activationclient.ActivationApplication;
import com.mathworks.deactivation.DeactivateLauncher;
import com.mathworks.install.InstallerRequirements;
import com.mathworks.install.Product;
import com.mathworks.install.command.Command;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.exception.ExceptionLevel;
import com.mathworks.install.exception.InstallerRequirementNotSatisfiedException;
import com.mathworks.install.resources.InstallResourceKeys;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.matlabinstaller.AbstractMatlabInstallConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class CommercialMatlabInstallConfiguration extends AbstractMatlabInstallConfiguration {

   private static final String DEACTIVATE_MATLAB_EXE = "deactivate_matlab.exe";
   /**
    * Shared empty array returned by getAdditionalPostInstallCommands, so each call avoids
    * allocating a new one.
    */
   private static final Command[] NO_COMMANDS = new Command[0];
   /**
    * Id returned by getUsageId, and the only usage isSupported accepts.
    */
   private static final String PROFESSIONAL_USAGE_ID = "professional";
   private static final String[] NO_ADDITIONAL_BASE_NAMES = new String[0];
   /**
    * Returned by getHyperlinkClientIdentifier.
    */
   private static final String PROFESSIONAL_INSTALLER_CLIENT_IDENTIFIER = "pi";

   @Override
   protected String getDefaultDirectoryName() {
      // The release resource string is returned both here and by getReleaseAndVersionString, so
      // the default folder name and the version label always match.
      return InstutilResourceKeys.RELEASE.getString();
   }

   @Override
   protected String getReleaseAndVersionString() {
      return InstutilResourceKeys.RELEASE.getString();
   }

   @Override
   protected void deactivateInstallation(final String[] deactivationArgs) {
      // Runs the deactivation application in this process, with the caller's arguments unchanged.
      DeactivateLauncher.main(deactivationArgs);
   }

   @Override
   protected String getUsageId() {
      return PROFESSIONAL_USAGE_ID;
   }

   @Override
   protected String getUsageString(final String usageString) {
      // Returns the argument unchanged, so no edition-specific text is added to the usage string.
      return usageString;
   }

   @Override
   public String getHyperlinkClientIdentifier() {
      return PROFESSIONAL_INSTALLER_CLIENT_IDENTIFIER;
   }

   @Override
   protected String getUsageString() {
      return InstutilResourceKeys.PROFESSIONAL_USAGE_STRING.getString();
   }

   @Override
   public boolean canActivate(final String license) {
      // Every license string, including null, is accepted for activation.
      return true;
   }

   @Override
   public boolean isSupported(final String usage) {
      // The comparison ignores case, so "Professional" also matches, and null is rejected without
      // an exception.
      return PROFESSIONAL_USAGE_ID.equalsIgnoreCase(usage);
   }

   @Override
   public void activateInstallation(final Properties activationArgs) {
      // Translate property set to non-property sets
      final List<String> result = new ArrayList<String>();
      // Each property becomes a key followed by its value, so {user=a, mode=b} becomes [user, a,
      // mode, b]. The pairs come out in the iteration order of the returned set, which is not
      // guaranteed.
      for (String key : activationArgs.stringPropertyNames()) {
         result.add(key);
         result.add(activationArgs.getProperty(key));
      }

      // The flattened key/value array goes to the same entry point that the String[] overload
      // calls directly.
      ActivationApplication.main(result.toArray(new String[result.size()]));
   }

   @Override
   public void activateInstallation(final String[] activationArgs) {
      ActivationApplication.main(activationArgs);
   }

   @Override
   public String[] getAdditionalBaseNames() {
      return NO_ADDITIONAL_BASE_NAMES;
   }

   @Override
   protected Command[] createAdditionalStartMenuShortcutCommands(String releaseDirectory, CommandFactory commandFactory, String iconPath) {
      String parameters = "";
      // Builds the shortcut folder from "uninstall", "bin" and releaseDirectory using the platform
      // separator, so with release directory R it is uninstall\bin\R on Windows. The label is the
      // deactivate text filled in with the release string.
      return new Command[] {
          commandFactory.createStartMenuShortcutCommand("uninstall" + File.separator + "bin" + File.separator + releaseDirectory,
                                                        DEACTIVATE_MATLAB_EXE,
                                                        InstallResourceKeys.DEACTIVATE_MATLAB.getString(InstutilResourceKeys.RELEASE.getString()),
                                                        iconPath,
                                                        RELEASE_STRING,
                                                        parameters,
                                                        false) };
   }

   @Override
   protected void checkAdditionalMatlabInstallerRequirements(InstallerRequirements installerRequirements) throws InstallerRequirementNotSatisfiedException {
      // Emulation mode stops the requirement check with a WARNING-level exception, whose title and
      // text come from the wizard resources.
      if (installerRequirements.isRunningInEmulationMode()) {
         throw new InstallerRequirementNotSatisfiedException(
             ExceptionLevel.WARNING,
             ResourceKeys.INSTALL_EMULATION_MODE_TITLE.getString(),
             ResourceKeys.INSTALL_EMULATION_MODE_TEXT.getString());
      }
   }

   @Override
   protected String getUninstallProgramsEntryName(final String releaseAndIcon) {
      // The uninstall entry name is the releaseAndIcon value, unchanged.
      return releaseAndIcon;
   }

   @Override
   protected String[] getSimulinkNotes(int simulinkVersion, String matlabRelease, String releaseAndIcon) {
      // Returns a single note built from the Simulink compiler resource, filled in with the
      // version, the release and releaseAndIcon.
      return new String[] {
          ResourceKeys.SETUP_SIMULINK_COMPILER.getString(simulinkVersion, matlabRelease, releaseAndIcon)
      };
   }

   @Override
   protected Command[] getAdditionalPostInstallCommands(String uninstallPath,
                                                      Product[] products,
                                                      IO io,
                                                      Properties jobProperties,
                                                      CommandFactory commandFactory) {
      return NO_COMMANDS;
   }
}
