/*
 * Builds a print request for HwPrintActivity, with the file, page list, copies, duplex and media
 * options as intent extras, and follows it through cloud printing to StandInPrinter. setUp seeds
 * the shared preferences with the ids, serial number and auth code, and sets the service URLs. It
 * then runs the code-to-token exchange against StandInWeb, waiting until open_id is stored. The
 * test confirms the cloud printing dialog, then checks the job kind, page range, uploaded bytes,
 * upload type and final broadcast.
 */
package com.huawei.cv81.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.cv81.HostLaunch;
import com.huawei.cv81.R;
import com.huawei.cv81.content.DeviceContents;
import com.huawei.cv81.helper.HiLinkHelper;
import com.huawei.cv81.http.JavaContact;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.file.Files;

import standin.printer.StandInPrinter;
import standin.web.StandInWeb;

@RunWith(RobolectricTestRunner.class)
public class HwPrintActivityTest {
    private Application context;

    private StandInWeb web;

    @Before
    public void setUp() throws Exception {
        web = StandInWeb.start();
        web.signIn.reset();
        web.cloudPrint.reset();
        StandInPrinter.reset();
        HostRemoteControlManager.reset();
        context = ApplicationProvider.getApplicationContext();
        SharedPreferencesUtils.clear(context);
        // what the home screen keeps from the host's launch, and the user's sign-in
        SharedPreferencesUtils.putString(context, "accessId", "access-1");
        SharedPreferencesUtils.putString(context, "deviceId", "device-1");
        SharedPreferencesUtils.putString(context, "prodId", HostRemoteControlManager.value("prodId"));
        SharedPreferencesUtils.putString(context, "sn",
                Base64.encodeToString(StandInPrinter.serialNumber.getBytes(), Base64.NO_WRAP));
        SharedPreferencesUtils.putString(context, "authCode", HostRemoteControlManager.value("authCode"));
        JavaContact.initUrl(context);
        DeviceContents.initUrl(context);
        // The callback is ignored; the wait below polls for the open_id that the exchange stores,
        // for up to 5 s.
        HiLinkHelper.code2Token(context, type -> { });
        assertTrue(HostLaunch.runUntil(() -> SharedPreferencesUtils.getString(context, "open_id") != null, 5000));
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void printRequestReachesCloudAndItsPrinter() throws Exception {
        File pdf = File.createTempFile("request", ".pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(new PDRectangle(72, 72)));
            doc.addPage(new PDPage(new PDRectangle(72, 144)));
            doc.save(pdf);
        }
        // printPages "[2]" asks for the second page only, and fileList is a JSON array naming the
        // file and its content URI.
        Intent request = new Intent(context, HwPrintActivity.class).putExtra("type", 2)
                .putExtra("filepath", pdf.getPath()).putExtra("copies", 1).putExtra("duplexMode", 1)
                .putExtra("printPages", "[2]").putExtra("mediaSize", "ISO_A4").putExtra("mediaType", 0)
                .putExtra("fileList", "[{\"fileName\":\"request.pdf\",\"fileUri\":\"content://files/request.pdf\"}]");
        ActivityController<HwPrintActivity> screen = Robolectric.buildActivity(HwPrintActivity.class, request).setup();

        // the user allows cloud printing for this printer
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        // Waits up to 30 s for the screen to finish, and only then reads lastPrint.
        assertTrue(HostLaunch.runUntil(() -> screen.get().isFinishing(), 30000));
        StandInPrinter.Job job = StandInPrinter.lastPrint;
        assertEquals("cloudPrint", job.kind);
        assertEquals("1", job.options.get("range"));
        // the print file made from page 2 alone, as uploaded
        File page2 = new File(context.getExternalCacheDir(), "page1.png");
        // The bytes the printer received must equal page1.png in the external cache, byte for
        // byte.
        assertArrayEquals(Files.readAllBytes(page2.toPath()), Files.readAllBytes(job.output.get(0).toPath()));
        // The second call recorded by the cloud print service must be a multipart upload.
        assertTrue(web.cloudPrint.calls.get(1).contains("uploadType=multipart"));
        // The newest broadcast sent must carry the REMOTE_PRINT action.
        assertEquals("intent.action.REMOTE_PRINT",
                shadowOf(context).getBroadcastIntents().get(shadowOf(context).getBroadcastIntents().size() - 1).getAction());
        pdf.delete();
    }
}
