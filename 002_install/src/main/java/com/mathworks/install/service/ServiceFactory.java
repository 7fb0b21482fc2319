package com.mathworks.install.service;

/**
 * Creates the services that install and uninstall commands act on.
 */
public final class ServiceFactory {
    private static final String LICENSE_MANAGER_SERVICE = "License Manager";

    public Service createScheduledTask(final ScheduledTaskParameters parameters) {
        return parameters::getTaskName;
    }

    public Service createNamedService(final String name) {
        return () -> name;
    }

    public Service createLicenseManagerService() {
        return createNamedService(LICENSE_MANAGER_SERVICE);
    }
}
