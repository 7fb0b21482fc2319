package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.Step;
import com.mathworks.wizard.ui.components.ProxyContainer;

/**
 * Shows the proxy dialog with the container's fields and keeps the values entered; the step is
 * replayed to check them.
 */
public interface ProxyConfigurator {
    /**
     * The step is replayed forward once valid settings are stored.
     */
    void configure(ProxyContainer proxy, Step step);
}
