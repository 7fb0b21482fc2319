/*
 * Guice module that binds the input file factory to its implementation and the file strategy to
 * the default one, and supplies the component source factory.
 */
package com.mathworks.install.input;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.mathworks.install.archive.ArchiveInputStreamExtractor;
import com.mathworks.instutil.IO;

import java.util.Properties;

public final class InputModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(InstallationInputFileFactory.class).to(InstallationInputFileFactoryImpl.class);
        bind(InstallationInputFileStrategy.class).to(DefaultInstallationInputFileStrategy.class);
    }

    @Provides
    static ComponentSourceFactory provideComponentSourceFactory(Properties environmentProperties, ArchiveInputStreamExtractor archiveInputStreamExtractor, IO ioHandler) {
        // Properties.getProperty returns null when the root property is missing, and that null is
        // then passed to the component source factory.
        String root = environmentProperties.getProperty("root");
        return new ComponentSourceFactoryImpl(archiveInputStreamExtractor, ioHandler, root);
    }
}
