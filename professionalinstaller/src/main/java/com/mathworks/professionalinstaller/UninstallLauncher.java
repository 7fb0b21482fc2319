package com.mathworks.professionalinstaller;

import com.google.inject.Module;
import com.google.inject.util.Modules;
import com.mathworks.installwizard.uninstall.workflow.UninstallWorkflowModule;
import com.mathworks.wizard.AbstractLauncher;

/**
 * Launcher of the uninstaller: the installer's modules with the uninstall workflow for the
 * installation in the root folder.
 */
public final class UninstallLauncher extends AbstractLauncher {
    public static void main(final String[] args) {
        final UninstallLauncher launcher = new UninstallLauncher();
        launcher.launchStandalone(args);
        launcher.waitForExitCode();
    }

    @Override
    protected Module[] getModules() {
        // Modules.override lets bindings in UninstallWorkflowModule replace matching bindings from
        // the installer's modules, where listing both modules side by side would fail on
        // duplicates.
        return new Module[] {Modules.override(new Launcher().getModules()).with(new UninstallWorkflowModule())};
    }
}
