package com.mathworks.install;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.mathworks.instutil.InstutilResourceKeys;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Wiring and test data for the install engine tests.
 */
public final class TestSupport {
    /**
     * Never cancels; any reported exception or alert fails the test.
     */
    public static final InstallFlowControlHandler RUN = new InstallFlowControlHandler() {
        public boolean checkTaskState() {
            return true;
        }

        public void exception(final Throwable throwable) {
            throw new AssertionError(throwable);
        }

        public void alert(final String title, final String message) {
            throw new AssertionError(message);
        }
    };

    /**
     * The install module, as the program binds it, with empty properties.
     */
    public static Injector injector() {
        // Properties is bound to an empty instance, so anything that injects it sees no settings.
        return Guice.createInjector(new InstallModule(new InstallConfigurationAdapter()),
                binder -> binder.bind(Properties.class).toInstance(new Properties()));
    }

    /**
     * The release is the current one, so these definitions count as this release. Name and
     * components go into the XML unescaped.
     */
    static String product(final int number, final String name, final String... components) {
        final StringBuilder xml = new StringBuilder("<product number='" + number + "' name='" + name
                + "' version='1.0' baseCode='B" + number + "' release='" + InstutilResourceKeys.RELEASE.getString() + "'>");
        for (String component : components) {
            xml.append("<requiredComponent name='").append(component).append("'/>");
        }
        return xml.append("</product>").toString();
    }

    /**
     * The archive path is relative to the source folder.
     */
    static String component(final String name, final String archive, final String... files) {
        final StringBuilder xml = new StringBuilder("<component name='" + name + "' version='1.0' platform='common' archive='"
                + archive + "' size='10'>");
        for (String file : files) {
            xml.append("<file>").append(file).append("</file>");
        }
        return xml.append("</component>").toString();
    }

    /**
     * A zip of name and content pairs; a content is a String or byte[].
     */
    public static byte[] zip(final Object... entries) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream writes the end of the zip, so the bytes are only read after the
        // block.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                zip.write(entries[i + 1] instanceof byte[] ? (byte[]) entries[i + 1]
                        : ((String) entries[i + 1]).getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    public static File write(final File file, final Object content) throws IOException {
        // Parent folders are created. An existing file is overwritten. The file is returned so
        // that calls can be chained.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content instanceof byte[] ? (byte[]) content : ((String) content).getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
