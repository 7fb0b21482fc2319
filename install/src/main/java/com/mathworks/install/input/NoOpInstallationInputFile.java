package com.mathworks.install.input;

import java.io.File;

/**
 * A file of the installation source that holds no definitions.
 */
final class NoOpInstallationInputFile implements InstallationInputFile {
    private final File file;

    /**
     * Kept only so getFile can report which file was skipped.
     */
    NoOpInstallationInputFile(final File file) {
        this.file = file;
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public void parse() {
    }
}
