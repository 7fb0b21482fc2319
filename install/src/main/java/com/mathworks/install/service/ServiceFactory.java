package com.mathworks.install.service;

/**
 * Creates the services that install and uninstall commands act on.
 */
public final class ServiceFactory {
    public Service createScheduledTask(final ScheduledTaskParameters parameters) {
        return newService();
    }

    public Service createNamedService(final String name) {
        return newService();
    }

    public Service createLicenseManagerService() {
        return newService();
    }

    private static Service newService() {
        // Every call returns a new instance that has no behaviour of its own.
        return new Service() {
        };
    }
}
