package standin.printer;

import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in printer (a device, not a rebuild of one): the state of one networked laser printer with
 * a scanner, shared by the shadows of the SDK's native libraries (ShadowLeJobManager,
 * ShadowLePrinterManager, ...) and a small SNMP agent on UDP port 161 of {@link #host()}
 * (system property {@code host.printerIp}, default 127.0.0.1, the address the host stand-in hands the app). The app reaches it by that
 * address, as the host hands it the printer's IP. Printed pages go to {@link #outputDir()}.
 *
 * <p>{@link #reset()} takes the starting state from system properties, as the host stand-in reads
 * "host.*": printer.status (a raw status code, e.g. 1 printing, 190 paper jam, 150 firmware
 * updated, waiting for a reboot; unset: what the device is doing), host.toner (the toner level,
 * the host's setting, so the cloud and the device tell one level), printer.drum (the OPC drum
 * level, default 90), printer.tonerRecovery (true: the device asks for a toner recovery),
 * printer.originals (picture files laid on the glass in turn, one per scan or copy; the last one
 * stays), printer.sheetMillis (the time each printed sheet takes, default 4000 ms, so that the
 * app's status polls every 3 s see the job running) and printer.off (true: {@link #start()} does
 * not answer, the printer is switched off).
 * The serial number is the host's sn. Tests set the state through the public fields
 * ({@link #statusCode}, {@link #tonerLevel}, ...) after {@link #reset()}, and read what the app did
 * from {@link #jobs}, {@link #lastPrint}, {@link #lastScan}, {@link #lastCopy} and {@link #calls}.
 */
public final class StandInPrinter {
    public static final String STATUS_OID = "1.3.6.1.4.1.2699.1.2.1.2.1.1.3.1";
    public static final String SERIAL_OID = "1.3.6.1.2.1.43.5.1.1.17.1";
    public static final String FIRMWARE_OID = "1.3.6.1.4.1.26266.86.10.1.1.1.2.1.0";
    public static final String DESCRIPTION_OID = "1.3.6.1.2.1.25.3.2.1.3.1";

    /** One job the device was given: its kind, id, options and the files it produced. */
    public static final class Job {
        public final String kind;
        public final int id;
        public final String uri;
        public final Map<String, Object> options = new LinkedHashMap<>();
        public final List<File> output = new CopyOnWriteArrayList<>();
        public volatile int result = -1;

        public Job(String kind, int id, String uri) {
            this.kind = kind;
            this.id = id;
            this.uri = uri;
            jobs.add(this);
        }

        @Override
        public String toString() {
            return kind + " job " + id + " " + options + " result " + result + ", output " + output;
        }

        Job with(String key, Object value) {
            options.put(key, value);
            return this;
        }
    }

    /** Raw status code (Status.value) to report; null reports what the device is doing. */
    public static volatile Integer statusCode;
    public static volatile int tonerLevel;
    public static volatile int opcLevel;
    public static volatile boolean tonerRecoveryRequest;
    public static volatile boolean asleep;
    /** Image lying on the scanner glass; null scans a blank page. */
    public static volatile File original;
    /** Originals the user lays on the glass next, one per scan or copy. */
    static final List<File> nextOriginals = new CopyOnWriteArrayList<>();
    /** How long the device takes to print one sheet, reporting Printing meanwhile. */
    public static volatile long sheetMillis;
    public static volatile String languageCode;
    public static volatile String serialNumber;
    public static volatile String firmwareVersion = "2.00";
    public static volatile String model = "Stand-in MFP";
    public static volatile String softApSsid = "standin-printer";
    public static volatile String softApKey = "12345678";

    /** Every job the device was given since {@link #reset()}, in turn. */
    public static final List<Job> jobs = new CopyOnWriteArrayList<>();
    public static volatile Job lastPrint;
    public static volatile Job lastScan;
    public static volatile Job lastCopy;
    /** Maintenance commands received, by name ("reboot", "resetToner", ...). */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    /** What the SDK handed to setTempPath. */
    public static volatile String tempPath;

    static final AtomicInteger printing = new AtomicInteger();
    static final AtomicInteger scanning = new AtomicInteger();
    static final List<Integer> cancelledPrints = new CopyOnWriteArrayList<>();
    static final List<Integer> cancelledScans = new CopyOnWriteArrayList<>();

    private static Snmp agent;

    private StandInPrinter() {
    }

    public static String host() {
        return System.getProperty("host.printerIp", "127.0.0.1");
    }

    public static File outputDir() {
        String dir = System.getProperty("fakeprinter.dir");
        return dir != null ? new File(dir) : new File(System.getProperty("cv81.outputDir", "target"), "fake-printer");
    }

    /** Back to an idle printer in the state that the settings give, with no history. */
    public static synchronized void reset() {
        statusCode = Integer.getInteger("printer.status");
        tonerLevel = Integer.parseInt(HostRemoteControlManager.value("toner"));
        opcLevel = Integer.getInteger("printer.drum", 90);
        tonerRecoveryRequest = Boolean.getBoolean("printer.tonerRecovery");
        sheetMillis = Long.getLong("printer.sheetMillis", 4000L);
        serialNumber = HostRemoteControlManager.value("sn");
        asleep = false;
        original = null;
        nextOriginals.clear();
        for (String path : System.getProperty("printer.originals", "").split(",")) {
            if (!path.trim().isEmpty()) {
                nextOriginals.add(new File(path.trim()));
            }
        }
        languageCode = "en";
        lastPrint = null;
        lastScan = null;
        lastCopy = null;
        jobs.clear();
        calls.clear();
        cancelledPrints.clear();
        cancelledScans.clear();
    }

    static {
        reset();
    }

    /** Lays the next original on the glass, if the user has one, and returns what lies there. */
    static File takeOriginal() {
        if (!nextOriginals.isEmpty()) {
            original = nextOriginals.remove(0);
        }
        return original;
    }

    /** One printed sheet's time in the device. */
    static void printSheet() throws InterruptedException {
        Thread.sleep(sheetMillis);
    }

    /** Status code as the device reports it: set by a test, else from what it is doing. */
    public static int currentStatus() {
        Integer set = statusCode;
        if (set != null) {
            return set;
        }
        if (printing.get() > 0) {
            return 1; // Printing
        }
        if (scanning.get() > 0) {
            return 106; // ScanScanning
        }
        return asleep ? 2 /* PowerSaving */ : 0 /* Ready */;
    }

    /** IEEE 1284 device ID with the status block: toner % at 0, OPC % at 4, status at 9, toner recovery request at 105. */
    public static String deviceId() {
        byte[] sts = new byte[108];
        sts[0] = (byte) tonerLevel;
        sts[4] = (byte) opcLevel;
        sts[9] = (byte) currentStatus();
        sts[105] = (byte) (tonerRecoveryRequest ? 1 : 0);
        return "MFG:Stand-in;MDL:" + model + ";CMD:PCL,PWG;CLS:PRINTER;STS:" + Base64.getEncoder().encodeToString(sts) + ";";
    }

    static Variable answer(String oid) {
        switch (oid) {
            case STATUS_OID:
                return new OctetString(deviceId().getBytes(StandardCharsets.US_ASCII));
            case SERIAL_OID:
                return new OctetString(serialNumber);
            case FIRMWARE_OID:
                return new OctetString(firmwareVersion);
            case DESCRIPTION_OID:
                return new OctetString(model);
            default:
                return Null.noSuchObject;
        }
    }

    /** Starts the SNMP agent (v1/v2c GET, community "public") on {@link #host()} UDP 161, unless the printer is off. */
    public static synchronized void start() throws IOException {
        if (agent != null || Boolean.getBoolean("printer.off")) {
            return;
        }
        Snmp snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(host() + "/161")));
        snmp.addCommandResponder(new CommandResponder() {
            @Override
            public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
                PDU request = event.getPDU();
                if (request == null || request.getType() != PDU.GET
                        || !"public".equals(new String(event.getSecurityName(), StandardCharsets.US_ASCII))) {
                    return;
                }
                List<VariableBinding> answers = new ArrayList<>();
                for (VariableBinding vb : request.getVariableBindings()) {
                    answers.add(new VariableBinding(vb.getOid(), answer(vb.getOid().toDottedString())));
                }
                PDU response = new PDU(PDU.RESPONSE, answers);
                response.setRequestID(request.getRequestID());
                try {
                    event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
                            event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response,
                            event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                event.setProcessed(true);
            }
        });
        snmp.listen();
        agent = snmp;
    }

    /** Stops answering: the printer is then offline for the app. */
    public static synchronized void stop() {
        if (agent != null) {
            try {
                agent.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            agent = null;
        }
    }
}
