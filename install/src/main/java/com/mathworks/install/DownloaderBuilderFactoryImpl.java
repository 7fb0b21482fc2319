/*
 * Builds DownloaderBuilder instances for the download flow by wiring parsing and injection around
 * a pair of product and component containers. Each create method makes an XML parser factory and
 * an installation file parser over those containers. It then creates a Guice injector in which a
 * per-call module overrides InputModule, binding that parser, the injected collaborators and a
 * ContentOptimizer built from the call's platforms and languages. The injector supplies an
 * InstallationInputFileFactory, which goes into a DownloaderBuilderImpl along with the same
 * containers and collaborators. createDownloaderBuilder makes new containers and a new
 * XMLParseStrategyForDownload, while createDownloaderBuilderWhenExistingContainers reuses the
 * caller's containers and strategy.
 */
package com.mathworks.install;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.util.Modules;
import com.mathworks.install.archive.ArchiveFactory;
import com.mathworks.install.archive.ArchiveInputStreamExtractor;
import com.mathworks.install.input.InputModule;
import com.mathworks.install.input.InstallationInputFileFactory;
import com.mathworks.install.input.XMLInstallationFileParser;
import com.mathworks.instutil.ExecutorServiceManager;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.webproxy.ProxyConfiguration;

import java.util.Properties;

/**
 * A factory for creating DownloaderBuilder objects.
 */
class DownloaderBuilderFactoryImpl implements DownloaderBuilderFactory {
    /**
     * Collaborators received once through injection; each create call hands these same instances
     * to its injector module and to the builder, so every builder made by one factory shares them.
     */
    private final Platform platform;
    private final ExecutorServiceManager executorServiceManager;
    private final AppLogger appLogger;
    private final com.mathworks.instutil.Downloader downloader;
    private final ProxyConfiguration proxyConfiguration;
    private final ProductDownloader productDownloader;
    private final ArchiveFactory archiveFactory;
    private final IO io;
    private final Properties properties;
    private final InstallerDownloadInfoContainer installerDownloadInfoContainer;
    private ArchiveInputStreamExtractor archiveInputStreamExtractor;

    /**
     * This class should only be constructed with Guice injection.
     */
    @Inject
    DownloaderBuilderFactoryImpl(Platform platform,
                                 ExecutorServiceManager executorServiceManager,
                                 AppLogger appLogger,
                                 com.mathworks.instutil.Downloader downloader,
                                 ProxyConfiguration proxyConfiguration,
                                 ArchiveInputStreamExtractor archiveInputStreamExtractor,
                                 ProductDownloader productDownloader,
                                 ArchiveFactory archiveFactory,
                                 IO io,
                                 Properties properties,
                                 InstallerDownloadInfoContainer installerDownloadInfoContainer) {
        this.platform = platform;
        this.executorServiceManager = executorServiceManager;
        this.appLogger = appLogger;
        this.downloader = downloader;
        this.proxyConfiguration = proxyConfiguration;
        this.archiveInputStreamExtractor = archiveInputStreamExtractor;
        this.productDownloader = productDownloader;
        this.archiveFactory = archiveFactory;
        this.io = io;
        this.properties = properties;
        this.installerDownloadInfoContainer = installerDownloadInfoContainer;
    }

    /**
     * Creates new ProductContainer and ComponentContainer instances for the builder to use.
     *
     * {@inheritDoc}
     */
    @Override
    public DownloaderBuilder createDownloaderBuilder(String[] specifiedPlatforms,
                                                     String[] languagesModel) {
        // The component container is created first because the product container is constructed
        // around it, and both are then shared by the parser factory and the builder.
        final ComponentContainerImpl componentContainerImpl = new ComponentContainerImpl();
        final ProductContainerImpl productContainerImpl = new ProductContainerImpl(componentContainerImpl);
        // The parser factory gets the same two container instances that the builder receives
        // below, so whatever the parser records in them is what the builder later reads when it
        // picks installable products.
        final XMLParserFactoryImpl xmlParserFactory = new XMLParserFactoryImpl(productContainerImpl, componentContainerImpl, new XMLParseStrategyForDownload());
        final XMLInstallationFileParserImpl xmlInstallationFileParser = new XMLInstallationFileParserImpl(xmlParserFactory, platform);

        // Per-call module: apart from the parser and the ContentOptimizer, which are made for this
        // call, every binding is a fixed instance already held by the factory, so objects created
        // by the injector receive exactly those instances.
        final AbstractModule module = new AbstractModule() {
            protected void configure() {
                bind(XMLInstallationFileParser.class).toInstance(xmlInstallationFileParser);
                bind(com.mathworks.instutil.Downloader.class).toInstance(downloader);
                bind(ProxyConfiguration.class).toInstance(proxyConfiguration);
                // A new ContentOptimizer is made for each call from that call's platforms and
                // languages, so builders created with different arguments do not share one.
                bind(ContentOptimizer.class).toInstance(new ContentOptimizerImplForDownloadFlow(specifiedPlatforms, languagesModel));
                bind(ArchiveInputStreamExtractor.class).toInstance(archiveInputStreamExtractor);
                bind(ArchiveFactory.class).toInstance(archiveFactory);
                bind(IO.class).toInstance(io);
                bind(Properties.class).toInstance(properties);
                bind(InstallerDownloadInfoContainer.class).toInstance(installerDownloadInfoContainer);
            }
        };

        // Modules.override makes each binding in the per-call module replace any binding for the
        // same key in InputModule, while InputModule's other bindings stay in effect. Without the
        // override, Guice would reject a key bound in both modules.
        Injector injector = Guice.createInjector(new Module[]{Modules.override(new Module[]{new InputModule()}).with(new Module[]{module})});
        // Taking the factory from this injector makes its dependencies resolve to the instances
        // bound above, including this call's parser.
        InstallationInputFileFactory fac = injector.getInstance(InstallationInputFileFactory.class);
        // The requested platforms become the builder's arch strings, which it later uses to select
        // installable products and to size installer archives.
        return new DownloaderBuilderImpl(specifiedPlatforms, productContainerImpl, executorServiceManager, fac, appLogger,
                componentContainerImpl, downloader, proxyConfiguration, archiveInputStreamExtractor, productDownloader, properties, installerDownloadInfoContainer, xmlInstallationFileParser);
    }

    /**
     * Creates a DownloaderBuilder with the given ProductContainer and ComponentContainer.
     *
     * {@inheritDoc}
     */
    @Override
    public DownloaderBuilder createDownloaderBuilderWhenExistingContainers(String[] languagesModel,
                                                                           ProductContainer productContainerImpl,
                                                                           ComponentContainer componentContainerImpl,
                                                                           String[] specifiedPlatforms,
                                                                           XMLParseStrategyForDownload strategy) {
        // Unlike createDownloaderBuilder, the caller's containers and parse strategy are used as
        // given, so parsing adds to containers the caller already holds.
        final XMLParserFactoryImpl xmlParserFactory = new XMLParserFactoryImpl(productContainerImpl, componentContainerImpl, strategy);
        final XMLInstallationFileParserImpl xmlInstallationFileParser = new XMLInstallationFileParserImpl(xmlParserFactory, platform);

        final AbstractModule module = new AbstractModule() {
            protected void configure() {
                bind(XMLInstallationFileParser.class).toInstance(xmlInstallationFileParser);
                bind(com.mathworks.instutil.Downloader.class).toInstance(downloader);
                bind(ProxyConfiguration.class).toInstance(proxyConfiguration);
                bind(ContentOptimizer.class).toInstance(new ContentOptimizerImplForDownloadFlow(specifiedPlatforms, languagesModel));
                bind(ArchiveInputStreamExtractor.class).toInstance(archiveInputStreamExtractor);
                bind(ArchiveFactory.class).toInstance(archiveFactory);
                bind(IO.class).toInstance(io);
                bind(Properties.class).toInstance(properties);
                bind(InstallerDownloadInfoContainer.class).toInstance(installerDownloadInfoContainer);
            }
        };

        Injector injector = Guice.createInjector(new Module[]{Modules.override(new Module[]{new InputModule()}).with(new Module[]{module})});
        InstallationInputFileFactory fac = injector.getInstance(InstallationInputFileFactory.class);
        return new DownloaderBuilderImpl(specifiedPlatforms, productContainerImpl, executorServiceManager, fac, appLogger,
                componentContainerImpl, downloader, proxyConfiguration, archiveInputStreamExtractor, productDownloader, properties, installerDownloadInfoContainer, xmlInstallationFileParser);
    }
}
