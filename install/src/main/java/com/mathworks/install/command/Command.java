package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;

import java.io.File;
import java.io.IOException;

/**
 * One step of an install run in the install folder; undo reverses it on uninstall or rollback.
 */
public interface Command {
    void execute(String arch, File installDirectory, InstallFlowControlHandler handler) throws IOException, InterruptedException;

    /**
     * undo is given the same arch and folder that execute was given.
     */
    void undo(String arch, File installDirectory, InstallFlowControlHandler handler) throws IOException, InterruptedException;
}
