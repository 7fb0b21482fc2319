package com.mathworks.install.udc;

import com.mathworks.instutil.ProcessExecutorImpl;
import com.sun.management.OperatingSystemMXBean;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeoutException;

import static com.mathworks.install.udc.UsageDataCollectorKey.*;
import static com.mathworks.instutil.InstutilResourceKeys.RELEASE;
import static com.mathworks.instutil.InstutilResourceKeys.RELEASE_DESCRIPTION;

/**
 * This utility class allows to collect various session/usage data of interest
 * <p/>
 * This utility collects the following OS agnostic data:
 * - session start date and time
 * - release family and release description
 * - available processors
 * - free physical memory
 * - total physical memory
 * - committed virtual memory
 * - Operating system name
 * - Operating system version
 * - Operating system architecture
 * <p/>
 * This utility collects the following OS dependent data:
 * - Linux OS distribution name (reported as the OS version) and kernel version - this is only for Linux OS
 */
public class UdcUtil {

    /**
     * Collect all the initial session information
     */
    public static void collectBasicSessionInfo(final UsageDataCollector collector) {

        //Session data
        Date startTime = Calendar.getInstance().getTime();
        collector.addData(SESSION_DATA_START_TIME,
                startTime);
        collector.addData(SESSION_DATA_RELEASE_FAMILY, RELEASE.getString());
        collector.addData(SESSION_DATA_RELEASE, RELEASE_DESCRIPTION.getString());
    }

    /**
     * Collect all availableProcessors, free and total physical memory, and committed virtual memory
     */
    public static void collectCpuAndMemoryInfo(final UsageDataCollector collector) {

        final OperatingSystemMXBean operatingSystemMXBean =
                ManagementFactory.getPlatformMXBean(OperatingSystemMXBean.class);
        // Memory sizes are in bytes as returned by the platform bean; this cast requires the
        // com.sun.management extension of the bean.
        long freePhysicalMemorySize = operatingSystemMXBean.getFreePhysicalMemorySize();
        long totalPhysicalMemorySize = operatingSystemMXBean.getTotalPhysicalMemorySize();
        long committedVirtualMemorySize = operatingSystemMXBean.getCommittedVirtualMemorySize();
        int availableProcessors = operatingSystemMXBean.getAvailableProcessors();

        collector.addData(USAGE_DATA_AVAILABLE_PROCESSORS, availableProcessors);
        collector.addData(USAGE_DATA_MEMORY_FREE, freePhysicalMemorySize);
        collector.addData(USAGE_DATA_MEMORY_TOTAL, totalPhysicalMemorySize);
        collector.addData(USAGE_DATA_MEMORY_VIRTUAL_COMMIT, committedVirtualMemorySize);
    }

    /**
     * Collect All operating system related information.
     */
    public static void collectOsInfo(final UsageDataCollector collector,
                                     final ExecutorService executor) {

        //Operating System Data
        String name = System.getProperty("os.name");
        String versionOrKernelVersion = System.getProperty("os.version");
        String arch = System.getProperty("os.arch");

        // Only an exact, case-insensitive "linux" os.name takes this branch; on other systems
        // os.version is reported unchanged as the OS version.
        final boolean isLinux = name.equalsIgnoreCase("linux");
        if (isLinux) {
            String linuxDistro = "Unknown Linux Distribution";
            File lsbRelease = new File("/usr/bin/lsb_release");
            // lsb_release -ds prints the distribution description; if the tool is absent, fails,
            // times out or prints nothing, the placeholder name is kept.
            if (lsbRelease.exists() && lsbRelease.canExecute()) {
                try {
                    final List<String> linuxDistroDetails =
                            ProcessExecutorImpl.executeTaskWithOutput(new String[]{lsbRelease.toString(), "-ds"}, executor);
                    if (!linuxDistroDetails.isEmpty()) {
                        // Quotes are turned into spaces and trimmed, so output like "Ubuntu 20.04
                        // LTS" in quotes becomes Ubuntu 20.04 LTS.
                        linuxDistro = linuxDistroDetails.get(0).replace('\"', ' ').trim();
                    }
                } catch (IOException | ExecutionException | TimeoutException e) {
                    // Well, at least now we know the kernel version!
                }
            }
            // The kernel version is stored under its own key before the variable is overwritten,
            // because on Linux the OS version slot carries the distribution name instead.
            collector.addData(USAGE_DATA_LINUX_KERNEL_VERSION, versionOrKernelVersion);
            versionOrKernelVersion = linuxDistro;
        }

        collector.addData(SESSION_DATA_OPERATING_SYSTEM_NAME, name);
        collector.addData(SESSION_DATA_OPERATING_SYSTEM_VERSION, versionOrKernelVersion);
        collector.addData(SESSION_DATA_OPERATING_SYSTEM_ARCH, arch);
    }

    /**
     * Collect total installation time, subtract download time, if any, from it.
     *
     * @param collector         Instance of UsageDataCollector
     * @param installStartTime  - install start time
     * @param installFinishTime - install end time
     */
    public static void collectInstallTime(final UsageDataCollector collector,
                                          final long installStartTime,
                                          long installFinishTime) {

        // Times are in milliseconds and the result is in whole seconds, truncated; e.g. 125400 ms
        // elapsed gives 125.
        long installTime = (installFinishTime - installStartTime) / 1000;
        // A stored download time must be a Long in seconds or the cast fails; e.g. 125 s total
        // minus 40 s download records 85. The result can go negative if the download time exceeds
        // the elapsed time.
        Object downloadTime = collector.getData(SESSION_DATA_TOTAL_DOWNLOAD_TIME);
        if (downloadTime != null) {
            installTime = installTime - ((Long) downloadTime);
        }
        collector.addData(SESSION_DATA_TOTAL_INSTALLATION_TIME, installTime);
    }
}
