package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;

import java.io.File;

/**
 * Stands for an action the running platform does not have: it does nothing either way.
 */
final class NoOpCommand implements Command {
    /**
     * Both methods do nothing, so this command can sit in any command list without effect.
     */
    @Override
    public void execute(final String arch, final File installDirectory, final InstallFlowControlHandler handler) {
    }

    @Override
    public void undo(final String arch, final File installDirectory, final InstallFlowControlHandler handler) {
    }
}
