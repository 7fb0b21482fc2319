package com.mathworks.matlabinstaller;

import static org.junit.Assert.assertEquals;

import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallConfigurationPersistenceImpl;
import com.mathworks.instutil.logging.AppLoggerImpl;
import com.mathworks.instutil.logging.PassThroughLoggingFilterStrategyImpl;
import com.mathworks.instutil.properties.ApplicationInputFileReaderImpl;
import com.mathworks.wizard.ArgumentsParserImpl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Checks that ActivationLauncher, finding no saved install configuration, passes each run's
 * arguments to the fallback configuration.
 */
public class ActivationLauncherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void withoutASavedConfigurationTheDefaultOneActivatesWithTheSameArguments() {
        final List<Object> activated = new ArrayList<>();
        final InstallConfiguration fallback = (InstallConfiguration) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {InstallConfiguration.class}, (p, m, a) -> activated.add(a[0]));
        final ActivationLauncher launcher = new ActivationLauncher(new InstallConfigurationPersistenceImpl(), fallback,
                new ArgumentsParserImpl(new ApplicationInputFileReaderImpl(), new AppLoggerImpl(), new PassThroughLoggingFilterStrategyImpl()));
        final String[] noRoot = {};
        // The temporary folder starts empty, so this root holds no saved configuration.
        final String[] emptyRoot = {"-root", tmp.getRoot().getPath()};
        launcher.run(noRoot);
        launcher.run(emptyRoot);
        // List equality compares arrays by identity, so the launcher must hand over the very
        // arrays it received, not copies.
        assertEquals(Arrays.asList(noRoot, emptyRoot), activated);
    }
}
