/*
 * Sends a two-page PDF from the print preview through HwPrintJobManager, StandInPrintQueue and
 * Cv81PrintService to StandInPrinter. The order matters. Install the queue, start the printer and
 * store its address as printIp. Allow overlays, report a connected Wi-Fi network and start the
 * service. Wait for the manager's callback, then open the preview, print, and finally start the
 * service the plug-in launched. The fixed screen qualifiers and native graphics let the preview
 * render the pages. tearDown stops the printer and uses reflection to null the manager's static
 * instance, so a later getInstance builds a fresh manager.
 */
package com.huawei.cv81.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.cv81.HostLaunch;
import com.huawei.cv81.R;
import com.huawei.cv81.activity.FilePrintPreviewActivity;
import com.huawei.cv81.plugin.communicate.Cv81PrintService;
import com.huawei.cv81.utils.IntentUtil;
import com.huawei.cv81.utils.SharedPreferencesUtils;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.lang.reflect.Field;

import standin.hwprint.StandInPrintQueue;
import standin.printer.StandInPrinter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class HwPrintJobManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        StandInPrinter.stop();
        // later tests in this sandbox must not find the queue bound
        Field instance = HwPrintJobManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void previewJobGoesThroughPrintServiceQueueToPrinter() throws Exception {
        StandInPrintQueue queue = StandInPrintQueue.install(app);
        StandInPrinter.reset();
        // With zero per-sheet time, the printer answers as soon as the pages arrive.
        StandInPrinter.sheetMillis = 0; // no job here waits on the printing time
        StandInPrinter.start();
        SharedPreferencesUtils.putString(app, "printIp", StandInPrinter.host());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // as the home screen does when the print-service app runs the queue
        HwPrintJobManager.getInstance(app).startCv81PrintService(true);
        // A non-null request callback shows the manager is bound to the queue.
        assertTrue(HostLaunch.runUntil(() -> HwPrintJobManager.getInstance(app).getMHwRequestCallback() != null, 5000));
        File file = new File(app.getExternalCacheDir(), "queued.pdf");
        try (PDDocument doc = new PDDocument()) {
            // Two 144×144 point pages, which the printer must receive as two output files.
            doc.addPage(new PDPage(new PDRectangle(144, 144)));
            doc.addPage(new PDPage(new PDRectangle(144, 144)));
            doc.save(file);
        }
        // A plain Activity serves only as the screen that launches the preview.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.startToFilePreviewAct(home, file.getPath());
        FilePrintPreviewActivity preview = Robolectric.buildActivity(FilePrintPreviewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The print button is clicked only once the preview has enabled it, which may take up to
        // 30 s.
        assertTrue(HostLaunch.runUntil(() -> preview.findViewById(R.id.tv_toprint).isEnabled(), 30000));

        preview.findViewById(R.id.tv_toprint).performClick();
        // Printing must put exactly one job on the queue before the service is started.
        assertTrue(HostLaunch.runUntil(() -> queue.jobs.size() == 1, 10000));
        // the system runs the service the plug-in started, which hands its binder to the queue
        Robolectric.buildService(Cv81PrintService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(HostLaunch.runUntil(() -> queue.responses.size() == 1, 30000));
        // The print goes to the address stored as printIp, one output file per PDF page.
        assertEquals(StandInPrinter.host(), StandInPrinter.lastPrint.uri);
        assertEquals(2, StandInPrinter.lastPrint.output.size());
    }
}
