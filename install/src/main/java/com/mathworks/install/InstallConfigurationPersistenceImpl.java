package com.mathworks.install;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;

/**
 * Java-serializes the configuration to appdata/installconfiguration.bin. A configuration that is
 * not Serializable is saved as its class and created again with its no-argument constructor.
 */
public final class InstallConfigurationPersistenceImpl implements InstallConfigurationPersistence {
    /**
     * Resolved against the folder passed in, using the platform's separator, so the file is
     * <folder>/appdata/installconfiguration.bin.
     */
    private static final String FILE = "appdata" + File.separator + "installconfiguration.bin";

    @Override
    public void save(final InstallConfiguration configuration, final File folder) throws IOException {
        final File file = new File(folder, FILE);
        // appdata may not exist in a fresh folder, and newOutputStream would fail without it.
        Files.createDirectories(file.getParentFile().toPath());
        try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file.toPath()))) {
            // writeObject would throw NotSerializableException for such a configuration. A Class
            // object is serializable, so the class is stored instead.
            out.writeObject(configuration instanceof Serializable ? configuration : configuration.getClass());
        }
    }

    @Override
    public InstallConfiguration load(final File folder) throws IOException, ClassNotFoundException {
        final Object saved;
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(new File(folder, FILE).toPath()))) {
            saved = in.readObject();
        }
        // A stored Class marks a configuration that was saved by its class alone.
        if (!(saved instanceof Class)) {
            return (InstallConfiguration) saved;
        }
        try {
            // The class must declare a no-argument constructor that can be called. A missing or
            // inaccessible one, or a failing constructor, becomes the IOException below. A class
            // that is not a configuration makes asSubclass throw ClassCastException.
            return ((Class<?>) saved).asSubclass(InstallConfiguration.class).getDeclaredConstructor().newInstance();
        } catch (final ReflectiveOperationException e) {
            throw new IOException("Cannot create the saved configuration " + saved, e);
        }
    }

    @Override
    public void delete(final File folder) throws IOException {
        // A folder with no saved file is not an error.
        Files.deleteIfExists(new File(folder, FILE).toPath());
    }
}
