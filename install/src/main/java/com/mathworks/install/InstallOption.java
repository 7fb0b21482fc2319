package com.mathworks.install;

import com.mathworks.install.command.Command;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.service.ServiceFactory;

/**
 * A choice the user makes for an install or uninstall; its context is the value it carries, for
 * example a folder or a licence file path.
 */
public interface InstallOption {
    InstallOptionType getType();

    boolean isSelected();

    void setSelected(boolean selected);

    /**
     * The meaning of this value depends on getType.
     */
    String getContext();

    void setContext(String context);

    /**
     * The commands that carry the option out.
     */
    Command[] getCommands(CommandFactory commandFactory, ServiceFactory serviceFactory);
}
