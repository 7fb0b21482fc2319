package com.mathworks.install;

import com.google.inject.AbstractModule;
import com.mathworks.install.archive.ArchiveFactory;
import com.mathworks.install.archive.ArchiveInputStreamExtractor;
import com.mathworks.install.archive.zip.commonscompress.ArchiveExtractors;
import com.mathworks.install.command.Command;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.command.CommandFactoryProvider;

/**
 * Bindings of the install engine for the given product configuration: installers, downloads,
 * archive readers, the platform's command factory and the machine's requirements.
 */
public final class InstallModule extends AbstractModule {
    private final InstallConfiguration configuration;

    public InstallModule(final InstallConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    protected void configure() {
        // Bound as one instance, so every injection gets this same configuration object.
        bind(InstallConfiguration.class).toInstance(configuration);
        bind(InstallerBuilder.class).to(InstallerBuilderImpl.class);
        bind(DownloaderBuilderFactory.class).to(DownloaderBuilderFactoryImpl.class);
        bind(ProductDownloader.class).to(ProductDownloaderImpl.class);
        bind(InstallerDownloadInfoContainer.class).to(InstallerDownloadInfoContainerImpl.class);
        // The extractor and the archive factory are each created once, when the module is
        // configured, and are shared by every injection.
        bind(ArchiveInputStreamExtractor.class).toInstance(ArchiveExtractors.createZipStreamExtractor());
        bind(ArchiveFactory.class).toInstance(ArchiveExtractors.createArchiveFactory());
        // Each injection of CommandFactory is obtained through CommandFactoryProvider.
        bind(CommandFactory.class).toProvider(CommandFactoryProvider.class);
        // This product adds no commands of its own.
        bind(ApplicationSpecificCommand.class).toInstance(() -> new Command[0]);
        bind(InstallerRequirements.class).to(InstallerRequirementsImpl.class);
        bind(InstallConfigurationPersistence.class).to(InstallConfigurationPersistenceImpl.class);
    }
}
