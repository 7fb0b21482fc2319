/*
 * Gathers installer usage data and sends it as a list of Events. Data is kept in three places: a
 * key/value EnumMap, a list of GPU strings, and a generated InstallerUdcData object that holds
 * product and panel entries. Values reach that object through reflection, calling the setter whose
 * name the resource retriever returns for each key. Guice builds the collector, then runs
 * collectSessionData, which records session data and pings. Callers then add data, call
 * prepareDataForTransmission to build the events, and finally call transmitData to configure the
 * client, post the events and optionally write a log file. Calling transmitData without preparing
 * first sends no events and a null session key.
 */
package com.mathworks.professionalinstaller.udc;

import com.google.inject.Inject;
import com.mathworks.install.udc.UdcClientTask;
import com.mathworks.install.udc.UdcResourceRetriever;
import com.mathworks.install.udc.UdcUtil;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.instutil.FileIO;
import com.mathworks.instutil.FilePermissionsUtil;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.mlwebservices.WSEndPoints;
import com.mathworks.webservices.udc.client.UDCClient;
import com.mathworks.webservices.udc.client.installer.InstallerUdcData;
import com.mathworks.webservices.udc.client.installer.ObjectFactory;
import com.mathworks.webservices.udc.client.installer.PanelData;
import com.mathworks.webservices.udc.client.installer.ProductData;
import com.mathworks.webservices.udc.client.installer.Utils;
import com.mathworks.webservices.udc.model.Event;
import com.mathworks.webservices.udc.model.Events;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.xml.bind.JAXBException;

public class InstallerUsageDataCollectorImpl implements UsageDataCollector {

    /**
     * Token sent when no USAGE_DATA_TOKEN value has been added.
     */
    private static final String DEFAULT_TOKEN = "UDC_TOKEN_PLACEHOLDER";
    private static final Class<ProductData> PRODUCT_DATA_CLASS = ProductData.class;
    private static final Class<PanelData> PANEL_DATA_CLASS = PanelData.class;
    private static final String APPLICATION_NAME = "installer";
    private static final String APPLICATION_VERSION = "1.0";

    /**
     * Event key under which the marshalled InstallerUdcData XML is sent.
     */
    private static final String INSTALL_XML_DATA = "INSTALL_XML_DATA";
    /**
     * Encoding used for every byte written to the log file.
     */
    private static final String CHARACTER_ENCODING = StandardCharsets.UTF_8.name();
    // Seconds to wait for posting event data before the installer continues.
    private static final int LOG_EVENTS_TIMEOUT = 15;

    /**
     * An EnumMap iterates in the enum's declaration order, so events and log lines follow key
     * order; adding a key again replaces its earlier value.
     */
    private final Map<UsageDataCollectorKey, Object> keyValueMap = new EnumMap<>(UsageDataCollectorKey.class);
    private final ObjectFactory xsdObjectFactory;
    private final AppLogger appLogger;
    private final UDCClient udcClient;
    private final InstallerUdcData installerUdcDataType;
    /**
     * Taken once from installerUdcDataType; addProduct appends here, and removeData empties it.
     */
    private final List<ProductData> productDataList;
    private final List<PanelData> panelDataList;
    /**
     * Panel names already added; addPanelData uses it to ignore a second panel with the same name.
     */
    private final Set<String> panelNames = new HashSet<>();
    /**
     * GPU values are kept in a list rather than in the map, so several GPUs can be recorded
     * without overwriting each other.
     */
    private final List<String> gpuList = new ArrayList<>();
    /**
     * Grows each time prepareDataForTransmission runs and is never cleared, so preparing twice
     * sends every event twice.
     */
    private final List<Event> eventList = new ArrayList<>();
    private final UdcResourceRetriever resourceRetriever;

    /**
     * When true, neither ping nor transmitData contacts the service.
     */
    private boolean disableEvents;
    /**
     * Null means no log file is written, and logUdcMessage also stays silent.
     */
    private String logFileFullPath;
    /**
     * Stays null until prepareDataForTransmission sets it.
     */
    private String sessionKey;

    @Inject
    public InstallerUsageDataCollectorImpl(final AppLogger appLogger,
                                           final Properties jobProperties,
                                           final UDCClient udcClient,
                                           final UdcResourceRetriever resourceRetriever) {

        this.appLogger = appLogger;
        this.udcClient = udcClient;
        this.resourceRetriever = resourceRetriever;
        xsdObjectFactory = new ObjectFactory();
        installerUdcDataType = xsdObjectFactory.createInstallerUdcData();
        productDataList = installerUdcDataType.getProductData();
        panelDataList = installerUdcDataType.getPanelData();

        // Only the presence of the property matters, so disableEvents=false still disables events.
        boolean disableEventsProperty = jobProperties.getProperty("disableEvents") != null;
        // Boolean.valueOf ignores case, so bat=TRUE also disables events, and a missing property
        // counts as false.
        Boolean batInstall = Boolean.valueOf(jobProperties.getProperty("bat", Boolean.FALSE.toString()));
        if (disableEventsProperty || batInstall) {
            disableEvents = true;
        }

        String logFileFullPathProperty = jobProperties.getProperty("udcLogFile");
        // A non-empty udcLogFile turns on the log, unless the disableEvents property is present.
        // So bat=true with udcLogFile=/tmp/u.log sends nothing but still writes the log.
        if (logFileFullPathProperty != null && !logFileFullPathProperty.isEmpty() && !disableEventsProperty) {
            logFileFullPath = logFileFullPathProperty;
        }
    }

    /**
     * Run by the injector once the collector exists, at the start of the run: the session data,
     * then the ping that tells the service a session started.
     */
    @Inject
    void collectSessionData(final ExecutorService executor) {
        UdcUtil.collectBasicSessionInfo(this);
        UdcUtil.collectCpuAndMemoryInfo(this);
        // The OS information is gathered using the executor that Guice injects.
        UdcUtil.collectOsInfo(this, executor);
        // Does nothing when events are disabled.
        ping();
    }

    @Override
    public void addData(final UsageDataCollectorKey dataKey, final Object data) {
        // Product and panel keys carry a Map that becomes a generated entry, GPU values are
        // appended to gpuList, and every other key overwrites its value in the map. If a product
        // or panel value is not a Map, the cast throws ClassCastException.
        if (UsageDataCollectorKey.PRODUCT_DATA_ADD_PRODUCT_DATA == dataKey) {
            addProduct((Map<UsageDataCollectorKey, Object>) data);
        } else if (UsageDataCollectorKey.PANEL_DATA_ADD_PANEL_DATA == dataKey) {
            addPanelData((Map<UsageDataCollectorKey, Object>) data);
        } else if (UsageDataCollectorKey.USAGE_DATA_GPU_INFO == dataKey) {
            gpuList.add(data.toString());
        } else {
            keyValueMap.put(dataKey, data);
        }
    }

    @Override
    public Object getData(final UsageDataCollectorKey dataKey) {
        // Only keys stored in the map can be read back; product, panel and GPU keys return null.
        return keyValueMap.get(dataKey);
    }

    private void addPanelData(final Map<UsageDataCollectorKey, Object> panelDataMap) {
        // Check panel doesn't already exist.
        final Object panelNameObject = panelDataMap.get(UsageDataCollectorKey.PANEL_DATA_NAME);
        // The panel must have a PANEL_DATA_NAME; if it is missing, toString is called on null and
        // throws NullPointerException.
        final String panelName = panelNameObject.toString();
        // A later panel with a name already seen is dropped entirely, and the first one is kept.
        if (!panelNames.contains(panelName)) {
            // Create the panel data object within the XSD generated object.
            final PanelData panelData = xsdObjectFactory.createPanelData();
            for (Map.Entry<UsageDataCollectorKey, Object> entry : panelDataMap.entrySet()) {
                final String resourceMethod = resourceRetriever.getResourceText(entry.getKey());
                final Object parameter = entry.getValue();
                try {
                    // getMethod matches the value's exact runtime class, so an Integer value does
                    // not find a setter that takes int; such cases land in the catch block.
                    final Method method = PANEL_DATA_CLASS.getMethod(resourceMethod, parameter.getClass());
                    method.invoke(panelData, parameter);
                } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                    // A failed setter is logged and skipped, and the remaining entries are still
                    // applied; the name key itself also goes through this lookup.
                    logInvokeException(resourceMethod, parameter);
                }
            }
            // Add the panel to the UsageDataCollectors internal list and set.
            panelDataList.add(panelData);
            panelNames.add(panelName);
        }
    }

    private void addProduct(final Map<UsageDataCollectorKey, Object> productDataMap) {
        // Create the product data object within the XSD generated object.
        final ProductData productData = xsdObjectFactory.createProductData();
        for (Map.Entry<UsageDataCollectorKey, Object> entry : productDataMap.entrySet()) {
            final String resourceMethod = resourceRetriever.getResourceText(entry.getKey());
            final Object parameter = entry.getValue();
            try {
                // Same exact-class setter lookup as for panels; products have no name check, so
                // each call adds a new entry even if it is identical.
                final Method method = PRODUCT_DATA_CLASS.getMethod(resourceMethod, parameter.getClass());
                method.invoke(productData, parameter);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                logInvokeException(resourceMethod, parameter);
            }
        }
        // Add the product to the UsageDataCollectors internal list.
        productDataList.add(productData);
    }

    private void logInvokeException(final String method, final Object object) {
        // The text names the setter and the parameter class that were tried, for example
        // setX(java.lang.Integer).
        logUdcMessage("Error: Could not find method '" + method + "(" + object.getClass().getCanonicalName() + ")'");
    }

    @Override
    public void removeData(final UsageDataCollectorKey dataKey) {
        if (UsageDataCollectorKey.PRODUCT_DATA_CLEAR_PRODUCT_DATA == dataKey) {
            // Also removes the products from the XML that is marshalled later.
            productDataList.clear();
        } else if (UsageDataCollectorKey.PANEL_DATA_CLEAR_PANEL_DATA == dataKey) {
            // The names go too, so panels that were added before can be added again afterwards.
            panelDataList.clear();
            // Clearing the names as well lets panels with the same names be added again later.
            panelNames.clear();
        } else {
            // Only affects the map; GPU values in gpuList cannot be removed this way.
            keyValueMap.remove(dataKey);
        }
    }

    @Override
    public void prepareDataForTransmission(String sessionUuid) {
        sessionKey = sessionUuid;
        // The session fields are copied into the XML object before it is marshalled in
        // addXsdEventToList, so the XML event carries them.
        populateXsdObject();
        addKeyValueEventsToList();
        addXsdEventToList();
    }

    @SuppressWarnings({"OverlyBroadCatchBlock", "ObjectEquality"})
    private void populateXsdObject() {
        for (final UsageDataCollectorKey key : keyValueMap.keySet()) {
            // Only keys whose text starts with "session." are copied into the XML object; the
            // other keys are sent as separate events.
            if (key.getKeyText().startsWith("session.")) {
                final String resourceMethod = resourceRetriever.getResourceText(key);
                final Object parameter = keyValueMap.get(key);
                Method method;
                try {
                    method = InstallerUdcData.class.getMethod(resourceMethod, parameter.getClass());
                    method.invoke(installerUdcDataType, parameter);
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    logInvokeException(resourceMethod, parameter);
                }
            }
        }
    }

    @SuppressWarnings("ObjectEquality")
    private void addKeyValueEventsToList() {
        final Set<UsageDataCollectorKey> keyValueDataKeys = keyValueMap.keySet();
        final Date date = new Date();
        for (UsageDataCollectorKey key : keyValueDataKeys) {
            // Session keys are skipped because they already go into the XML, and the token is
            // skipped because transmitData passes it to the client instead.
            if (key.getKeyText().startsWith("session.") || key == UsageDataCollectorKey.USAGE_DATA_TOKEN) {
                continue;
            }
            // All events in one pass share the single Date created above.
            final Event event = createEvent(key, keyValueMap.get(key).toString(), sessionKey, date);
            eventList.add(event);
        }
        for (String gpuData : gpuList) {
            final Event event = createEvent(UsageDataCollectorKey.USAGE_DATA_GPU_INFO, gpuData, sessionKey, date);
            eventList.add(event);
        }
    }

    private void addXsdEventToList() {
        try {
            // Marshalled compactly; if marshalling fails, only this XML event is missing and the
            // key/value events are still sent.
            final String marshalledData = marshallXsdObject(false);
            final Event installEvent = new Event();
            installEvent.setEventKey(INSTALL_XML_DATA);
            installEvent.setEventData(marshalledData);
            installEvent.setSessionKey(sessionKey);
            installEvent.setEventDate(new Date());
            installEvent.setApplicationComponent("");
            eventList.add(installEvent);
        } catch (JAXBException e) {
            logUdcMessage("Error: " + e.getMessage());
        }
    }

    @Override
    public void transmitData() {
        // Set the endpoint,application name,version and locale to the UDCClient.
        udcClient.setApplicationName(APPLICATION_NAME);
        udcClient.setApplicationVersion(APPLICATION_VERSION);
        udcClient.setClientString(APPLICATION_NAME + '_' + APPLICATION_VERSION);
        udcClient.setLocale(Locale.getDefault().toString());
        // Set on every send because ping switches the shared client to the ping endpoint.
        udcClient.setEndPoint(WSEndPoints.getUDCEndPoint());
        final Object token = keyValueMap.get(UsageDataCollectorKey.USAGE_DATA_TOKEN);
        final String tokenValue;
        // With no token added, the default token is sent.
        if (token == null) {
            tokenValue = DEFAULT_TOKEN;
        } else {
            tokenValue = token.toString();
        }
        udcClient.setToken(tokenValue);

        // Submit the data.
        if (disableEvents) {
            appLogger.logMsg("Events service disabled.");
        } else {
            logEvents();
        }

        // Write Log
        if (logFileFullPath != null) {
            // Written whether or not posting succeeded; it reflects the collected data, not what
            // the service received.
            writeUdcLogFile();
        }
    }

    @Override
    public void ping() {
        // Uses the same udcClient as transmitData and leaves it pointing at the ping endpoint.
        if (!disableEvents) {
            udcClient.setClientString(APPLICATION_NAME + '_' + APPLICATION_VERSION);
            udcClient.setEndPoint(WSEndPoints.getUDCPingEndPoint());
            final ExecutorService executorService = Executors.newSingleThreadExecutor(); // No shutdown() - Since this is an obligatory fire and forget process.
            // The ping runs on its own thread, so collectSessionData returns without waiting for
            // the network.
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    Thread.currentThread().setName("UDC Ping");
                    udcClient.ping();
                }
            });
        }
    }

    private String marshallXsdObject(final boolean prettyPrint) throws JAXBException {
        final Utils utils = new Utils();
        return utils.convertInstallerUdcObjToString(installerUdcDataType, prettyPrint);
    }

    @SuppressWarnings("MagicNumber")
    private void logEvents() {
        final Events eventsObject = new Events();
        eventsObject.getEvent().addAll(eventList);
        final UdcClientTask clientTask = new UdcClientTask(udcClient, eventsObject);
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        logUdcMessage("Submitting event data.");
        try {
            // Waits at most LOG_EVENTS_TIMEOUT seconds. The task returns its failure as an
            // Exception, or null on success; a timeout only stops the wait, not the task.
            final Exception ex = executor.submit(clientTask).get(LOG_EVENTS_TIMEOUT, TimeUnit.SECONDS);
            if (ex != null) {
                logUdcMessage("Events exception: " + ex);
            } else {
                logUdcMessage("Event data submitted.");
            }
        } catch (TimeoutException | ExecutionException | InterruptedException e) {
            logUdcMessage("Events exception: " + e);
        }
        // shutdown does not interrupt a task that is still running; it only stops the executor
        // from taking new ones.
        executor.shutdown();
    }

    @SuppressWarnings("OverlyBroadCatchBlock")
    private void writeUdcLogFile() {
        final FileIO fileIO = new FileIO(new FilePermissionsUtil());
        final File outputFile = new File(logFileFullPath);
        // Creates missing parent folders first, so a path in a folder that does not exist yet can
        // still be written.
        fileIO.createParentIfNecessary(outputFile);
        // FileOutputStream replaces any existing file at this path.
        try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile))) {
            // The pretty-printed XML comes first, then the key/value lines, then the session key.
            outputStream.write(marshallXsdObject(true).getBytes(CHARACTER_ENCODING));
            writeKeyValuePairs(outputStream);
            outputStream.flush();
        } catch (IOException | JAXBException e) {
            logUdcMessage("Error writing udc log file: " + e.getMessage());
        }
    }

    private void writeKeyValuePairs(final OutputStream outputStream) throws IOException {
        for (UsageDataCollectorKey key : keyValueMap.keySet()) {
            if (key.getKeyText().startsWith("session.")) {
                continue;
            }
            // Each line is the key's resource text, a colon and the value; for example, text os
            // with value x gives "os:x".
            final String displayData = resourceRetriever.getResourceText(key) + ":" + keyValueMap.get(key) + '\n';
            outputStream.write(displayData.getBytes(CHARACTER_ENCODING));
        }
        for (String gpuData : gpuList) {
            final String displayData = resourceRetriever.getResourceText(UsageDataCollectorKey.USAGE_DATA_GPU_INFO) + ":" + gpuData + '\n';
            outputStream.write(displayData.getBytes(CHARACTER_ENCODING));
        }
        // Written last without a trailing newline; if preparation never ran, it reads
        // "sessionKey:null".
        final String sessionKeyField = "sessionKey:" + sessionKey;
        outputStream.write(sessionKeyField.getBytes(CHARACTER_ENCODING));
    }

    private void logUdcMessage(final String message) {
        // These messages go to the application logger only when a log file is configured.
        if (logFileFullPath != null) {
            appLogger.logMsg(message);
        }
    }

    private Event createEvent(final UsageDataCollectorKey key, final String data, final String sessionKey, final Date date) {
        final Event event = new Event();
        // The event key is the key's resource text, the same text that names the setter elsewhere.
        event.setEventKey(resourceRetriever.getResourceText(key));
        event.setEventData(data);
        event.setSessionKey(sessionKey);
        event.setEventDate(date);
        event.setApplicationComponent("");
        return event;
    }
}
