package com.mathworks.install;

import com.mathworks.install.command.Command;

/**
 * The commands an application adds to every install on the platforms that run them.
 */
public interface ApplicationSpecificCommand {
    /**
     * Each command returned is added to every install.
     */
    Command[] getApplicationSpecificCommands();
}
