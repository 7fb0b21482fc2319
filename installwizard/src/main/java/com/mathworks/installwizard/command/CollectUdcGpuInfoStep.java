/*
 * Runs a device information tool from the install's bin folder for the target architecture, and
 * records each GPU it reports in usage data collection as a small tagged string. Output is read
 * four lines per GPU, numbered from zero. Any exception is logged and its text is stored under the
 * GPU error key. The step never blocks the wizard: it passes whether the tool is missing, runs or
 * fails.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.instutil.ProcessExecutorImpl;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.nio.file.FileSystems;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class CollectUdcGpuInfoStep extends AbstractCommandStep {
    private static final String GPU_PREFIX = "<Gpu>";
    private static final String GPU_SUFFIX = "</Gpu>";
    private static final String VENDOR_PREFIX = "<Vendor>";
    private static final String VENDOR_SUFFIX = "</Vendor>";
    private static final String MODEL_PREFIX = "<Model>";
    private static final String MODEL_SUFFIX = "</Model>";
    private static final String DRIVER_PREFIX = "<Driver>";
    private static final String DRIVER_SUFFIX = "</Driver>";
    private static final String DRIVER_DATE_PREFIX = "<DriverDate>";
    private static final String DRIVER_DATE_SUFFIX = "</DriverDate>";

    private final String arch;
    private final String matlabRoot;
    private final ExecutorService executorService;
    private final AppLogger logger;
    private final UsageDataCollector usageDataCollector;

    public CollectUdcGpuInfoStep(final String arch,
                                 final String matlabRoot,
                                 final ExecutorService executorService,
                                 final AppLogger logger,
                                 final UsageDataCollector usageDataCollector) {

        this.arch = arch;
        this.matlabRoot = matlabRoot;
        this.executorService = executorService;
        this.logger = logger;
        this.usageDataCollector = usageDataCollector;
    }

    @Override
    boolean forwardVisitStep() {
        // device_info is looked up under <matlabRoot>/bin/<arch>
        final String deviceinfoRelativePath = File.separator + "bin" + File.separator + arch + File.separator + "device_info.exe";
        // The relative part begins with a separator and getPath joins it after matlabRoot. For
        // example, root R and arch A give R/bin/A/device_info.exe in the platform's separator
        // style.
        final File deviceinfoExe = FileSystems.getDefault().getPath(matlabRoot, deviceinfoRelativePath).toFile();
        try {
            // A missing or non-executable tool records nothing, and the step still passes.
            if (deviceinfoExe.exists() && deviceinfoExe.canExecute()) { // ensure exists and executable
                // each GPU is reported as four lines: vendor, model, driver and driver date
                final List<String> output = ProcessExecutorImpl.executeTaskWithOutput(new String[]{deviceinfoExe.toString()}, executorService);
                int gpuNumber = 0;
                // The index moves four lines per GPU inside the body, and empty output records
                // nothing. If the line count is not a multiple of four, the last get throws, and
                // the catch records it as an error after earlier GPUs were already added.
                for (int i = 0; i < output.size(); ) {
                    final StringBuilder buffer = new StringBuilder();
                    // Each GPU string holds id, vendor, model, driver and driver date in that
                    // order, each value between its tag pair; the second GPU gets id 1.
                    addGpuId(buffer, gpuNumber++);
                    addVendor(buffer, output.get(i++));
                    addModel(buffer, output.get(i++));
                    addDriver(buffer, output.get(i++));
                    addDriverDate(buffer, output.get(i++));
                    usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_GPU_INFO, buffer.toString());
                }
            }
        } catch (Exception e) {
            final String errorText = e.getMessage();
            logger.logMsg(errorText);
            // The same message text goes to the log and to the GPU error key.
            usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_GPU_INFO_ERROR, errorText);
        }
        return true;  // this is not a "step", just a trigger point for side effects. Always allow through
    }

    /**
     * Each helper appends the open tag, the value and the close tag to the shared builder. Values
     * are appended as given, so the order of calls sets the order in the string.
     */
    static void addGpuId(final StringBuilder stringBuilder, final int gpuNumber) {
        stringBuilder.append(GPU_PREFIX).append(gpuNumber).append(GPU_SUFFIX);
    }

    static void addVendor(final StringBuilder stringBuilder, final String vendor) {
        stringBuilder.append(VENDOR_PREFIX).append(vendor).append(VENDOR_SUFFIX);
    }

    static void addModel(final StringBuilder stringBuilder, final String model) {
        stringBuilder.append(MODEL_PREFIX).append(model).append(MODEL_SUFFIX);
    }

    static void addDriver(final StringBuilder stringBuilder, final String driver) {
        stringBuilder.append(DRIVER_PREFIX).append(driver).append(DRIVER_SUFFIX);
    }

    static void addDriverDate(final StringBuilder stringBuilder, final String driverdate) {
        stringBuilder.append(DRIVER_DATE_PREFIX).append(driverdate).append(DRIVER_DATE_SUFFIX);
    }
}
