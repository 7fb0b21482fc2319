/*
 * Supplies fixed settings for a scheduled task: a name built from the release resource string, an
 * executable under bin/<arch> of the install root, no arguments, and the install root as the start
 * folder.
 */
package com.mathworks.matlabinstaller;

import com.mathworks.install.service.ScheduledTaskParameters;
import com.mathworks.instutil.InstutilResourceKeys;

import java.io.File;

final class MatlabPreloaderScheduledTaskParameters implements ScheduledTaskParameters {
    /**
     * Computed once when the class loads, so the release string is read a single time.
     */
    private static final String TASK_NAME = "MATLAB ".concat(InstutilResourceKeys.RELEASE.getString()).concat(" Startup Accelerator");
    private static final String PRELOADER_EXE = "MATLABStartupAccelerator.exe";
    private static final String[] NO_ARGS = new String[]{};

    public String getTaskName() {
        return TASK_NAME;
    }

    public File getProgram(File matlabRoot, String arch) {
        // For root R and arch A, this gives R/bin/A/ followed by the executable name.
        return getFileInBinArch(matlabRoot, arch, PRELOADER_EXE);
    }

    public String[] getProgramArguments(File matlabRoot, String arch) {
        // Every call returns the same shared empty array.
        return NO_ARGS;
    }

    public File getStartInFolder(File matlabRoot, String arch) {
        return matlabRoot;
    }

    private static File getFileInBinArch(File matlabRoot, String arch, String programName) {
        File binDir = new File(matlabRoot, "bin");
        File archDir = new File(binDir, arch);
        return new File(archDir, programName);
    }
}
