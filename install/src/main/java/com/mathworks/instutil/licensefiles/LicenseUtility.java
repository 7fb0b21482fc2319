package com.mathworks.instutil.licensefiles;

import com.mathworks.instutil.IO;

import java.io.File;
import java.io.IOException;

/**
 * Installs a licence file the user gave: a licence manager gets the whole file as
 * etc/license.dat, a network client gets its SERVER lines and USE_SERVER as licenses/network.lic,
 * and any other install gets the whole file as licenses/license.dat.
 */
public final class LicenseUtility {
    /**
     * 0644: the owner may read and write; group and others may only read.
     */
    private static final int MODE = 0644;

    private final LicenseFileWriter writer;
    private final String licenseFilePath;

    LicenseUtility(final LicenseFileWriter writer, final String licenseFilePath) {
        this.writer = writer;
        this.licenseFilePath = licenseFilePath;
    }

    /**
     * Problems are reported through the writer's exception method.
     */
    public void installLicense(final LicenseFileParser parser) {
        try {
            parser.parse(new File(licenseFilePath));
            final File root = new File(writer.getRootDir());
            final LicenseLocationFactory locations = writer.getLicenseLocationFactory();
            // Both roles require isNetworkBased. An install that is both server and client gets
            // both files.
            final boolean server = writer.isNetworkBased() && writer.isNetworkServer();
            final boolean client = writer.isNetworkBased() && writer.isNetworkClient(parser);
            if (server) {
                write(locations.getServerLicenseFile(root), parser.getContents());
            }
            if (client) {
                // A client file without SERVER lines could reach no server. No client file is
                // written, though a server file may already have been.
                if (parser.getServerLines().isEmpty()) {
                    throw new IOException("The license file " + licenseFilePath + " names no license server.");
                }
                // The SERVER lines are joined by "\n" and end with USE_SERVER and a newline. All
                // other lines are left out.
                write(locations.getLicenseFile(root, true), String.join("\n", parser.getServerLines()) + "\nUSE_SERVER\n");
            }
            if (!server && !client) {
                write(locations.getLicenseFile(root, false), parser.getContents());
            }
        } catch (final IOException e) {
            // Failures are reported and not rethrown, so installLicense always returns normally.
            writer.exception(e, false);
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
            writer.exception(e, false);
        }
    }

    private void write(final File file, final String text) throws IOException, InterruptedException {
        final IO io = writer.getIO();
        io.createParentIfNecessary(file);
        // 0L leaves the file with the time of the write.
        io.writeStringToFile(text, file, 0L, MODE);
    }
}
