/*
 * Robolectric tests of Cv81PrintService, the service a print app uses to reach the plug-in's print
 * queue and the LAN printer. setUp starts the local printer server with no per-sheet delay and
 * marks a user as signed in with the privacy statement accepted. It also installs the print app
 * under the same signature as this package. One test makes binding fail, then checks that a later
 * start request binds the queue. The other binds the service, fetches the queue binder for the
 * print app, and prints a two-page PDF in two copies.
 */
package com.huawei.cv81.plugin.communicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Parcel;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.cv81.HostLaunch;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.print.queue.HwPrintQueueBean;
import com.huawei.print.queue.IHwPrintSendQueue;
import com.huawei.print.queue.IHwStartPrintStatusCallback;
import com.huawei.print.queue.IServiceGeneral;
import com.huawei.print.queue.PluginPrintData;
import com.huawei.print.queue.PrintResponse;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import standin.hwprint.StandInPrintQueue;
import standin.printer.StandInPrinter;

@RunWith(RobolectricTestRunner.class)
public class Cv81PrintServiceTest {
    /**
     * Only this package gets a queue binder from getServiceBinder; another package gets null.
     */
    private static final String PRINT_APP = "com.huawei.printservice";

    private Application context;

    @Before
    public void setUp() throws Exception {
        StandInPrinter.reset();
        StandInPrinter.sheetMillis = 0; // no job here waits on the printing time
        StandInPrinter.start();
        context = ApplicationProvider.getApplicationContext();
        SharedPreferencesUtils.clear(context);
        // The popup flag's key is built from this id: "user-1" + "_popup".
        SharedPreferencesUtils.putString(context, "open_id", "user-1");
        SharedPreferencesUtils.putString(context, "user-1_popup", "0"); // privacy statement signed
        // the print-service app, signed with the same key as the host that loads the plug-in
        Signature key = new Signature("0a0b0c0d");
        PackageInfo printApp = new PackageInfo();
        printApp.packageName = PRINT_APP;
        printApp.signatures = new Signature[] {key};
        shadowOf(context.getPackageManager()).installPackage(printApp);
        // Edits this app's own package info in place, so the print app's signature matches the
        // host's.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {key};
    }

    @After
    public void tearDown() {
        StandInPrinter.stop();
    }

    @Test
    public void aBindThatFailedIsTriedAgainOnTheNextRequest() {
        StandInPrintQueue.install(context);
        // Replaces the print-app package from setUp with one that requests only this permission.
        PackageInfo printApp = new PackageInfo();
        printApp.packageName = PRINT_APP;
        printApp.requestedPermissions = new String[] {"com.huawei.permission.ACCESS_AP_INFORMATION"}; // no overseas queue
        shadowOf(context.getPackageManager()).installPackage(printApp);
        // From here every bindService call throws, so each bind attempt fails.
        shadowOf(context).setThrowInBindService(new SecurityException("print service not ready"));
        Cv81PrintService service = Robolectric.buildService(Cv81PrintService.class).create().get();
        Intent request = new Intent().putExtra("passBinderToHwPrint", true);
        // The passBinderToHwPrint extra asks the service to bind the print queue.
        service.onStartCommand(request, 0, 1);
        HostLaunch.runUntil(() -> false, 2000); // three tries, half a second apart

        // Binding works again; the next request with a new start id must retry rather than give up
        // after the earlier failures.
        shadowOf(context).setThrowInBindService(null);
        service.onStartCommand(request, 0, 2);
        assertTrue(HostLaunch.runUntil(() -> Util.getHwPrintVersion(context) == 1, 5000)); // the queue is bound
    }

    @Test
    public void startPrintThroughBinderPrintsOnLan() throws Exception {
        File pdf = File.createTempFile("queued", ".pdf");
        try (PDDocument doc = new PDDocument()) {
            // Two 72 by 72 point pages, one inch square.
            doc.addPage(new PDPage(new PDRectangle(72, 72)));
            doc.addPage(new PDPage(new PDRectangle(72, 72)));
            doc.save(pdf);
        }
        PluginPrintData data = new PluginPrintData();
        data.setJobId("job-1");
        data.setPdfPath(Uri.fromFile(pdf).toString());
        data.setPrintPages(Arrays.asList(1, 2));
        data.setPaperType("plain");
        data.setPaperSize("A4");
        data.setPrintQuality("normal");
        data.setCopies(2);
        data.setDuplexMode(1);
        // The printer address is the local printer server's host, so the job goes to it.
        HwPrintQueueBean bean = new HwPrintQueueBean("job-1", "queued.pdf", false, 1, "AI_LIFE_PLUGIN_PRINT", 0,
                "D000", "device-1", StandInPrinter.host(), "Printer", "02:00:00:00:00:01", false, data);

        Cv81PrintService service = Robolectric.buildService(Cv81PrintService.class).create().get();
        // asInterface on a binder from this process returns the service's own stub, with no
        // parceling.
        IServiceGeneral general = IServiceGeneral.Stub.asInterface(service.onBind(new Intent()));
        assertNull(general.getServiceBinder("com.example.other"));
        IHwPrintSendQueue queue = general.getServiceBinder(PRINT_APP);
        // Status 0 is what the printer server reports for this host.
        assertEquals(0, queue.getPrinterStatus(StandInPrinter.host(), "device-1", false).getPrinterStatus());
        AtomicReference<PrintResponse> answer = new AtomicReference<>();
        // The callback may run on another thread, so the response is handed over through an
        // AtomicReference.
        queue.startPrint(bean, new IHwStartPrintStatusCallback.Stub() {
            @Override
            public void callback(PrintResponse response) {
                answer.set(response);
            }
        });

        assertTrue(HostLaunch.runUntil(() -> answer.get() != null, 30000));
        Parcel parcel = Parcel.obtain();
        // Reads the fields back in the order writeToParcel writes them: the job id first, then a
        // string that is null here.
        answer.get().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("job-1", parcel.readString());
        assertNull(parcel.readString());
        StandInPrinter.Job job = StandInPrinter.lastPrint;
        assertEquals(StandInPrinter.host(), job.uri);
        assertEquals(4, job.output.size()); // two pages, two collated copies
        pdf.delete();
    }
}
