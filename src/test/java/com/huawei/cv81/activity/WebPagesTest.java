/*
 * Checks two web pages reached from the home screen against pages served by StandInWeb. The first
 * test sets the cloud status and error code through system properties, so the home warning shows a
 * help link. That link must load a URL the server answers with 200. The second test calls the
 * guide page's hwPrint interface directly, so a PDF is downloaded and opened in the print preview.
 * Every test must call openHome, because tearDown destroys home; tearDown also stops the printer
 * and clears both properties so they do not reach later tests. start() finds the next screen by
 * draining the application's started intents.
 */
package com.huawei.cv81.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.cv81.HostLaunch;
import com.huawei.cv81.R;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.printer.StandInPrinter;
import standin.web.StandInWeb;
import standin.web.WebPages;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private StandInWeb web;

    private Application app;

    private ActivityController<DeviceHomeActivity> home;

    @Before
    public void setUp() throws Exception {
        web = StandInWeb.start();
        HostRemoteControlManager.reset();
        app = ApplicationProvider.getApplicationContext();
        SharedPreferencesUtils.clear(app);
        // The printer is reset and restarted so the home screen can find it again; the guide test
        // waits on that.
        StandInPrinter.reset();
        StandInPrinter.start();
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
        StandInPrinter.stop();
        System.clearProperty("host.cloudStatus");
        System.clearProperty("host.cloudErrorCode");
    }

    @Test
    public void helpLinkOnHomeWarningOpensTheMatchingPage() throws Exception {
        System.setProperty("host.cloudStatus", "2"); // the cloud reports a paper jam
        // The error code is passed as a decimal string.
        System.setProperty("host.cloudErrorCode", String.valueOf(0xba));
        openHome();
        View details = home.get().findViewById(R.id.tv_error_code_details);
        // The details link is clicked only once it is shown, since the warning appears after home
        // reads the cloud status.
        waitFor(details::isShown);
        details.performClick();

        WebViewActivity page = start(WebViewActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.wb_main)).getLastLoadedUrl();
        assertEquals(web.baseUrl() + "/drcn/en/support/content/en-us302/", url);
        // The page must also be served, not just named in the WebView.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void guidePagePrintOpensThePreviewWithItsPdf() throws Exception {
        shadowOf(app).grantPermissions(BaseActivity.mPermissionList);
        openHome();
        // The "print" preference holding the printer's host shows home has found the printer
        // before the guide is opened.
        waitFor(() -> SharedPreferencesUtils.getString(app, "print").contains(StandInPrinter.host()));
        home.get().findViewById(R.id.layout_guide).performClick();

        WhitePrintActivity guide = start(WhitePrintActivity.class);
        WebView webView = guide.findViewById(R.id.webview);
        assertEquals(web.baseUrl() + "/drcn/cn/support/printers", shadowOf(webView).getLastLoadedUrl());
        String pdfUrl = web.baseUrl() + WebPages.GUIDE_PDF;
        // what the page's print link does (Robolectric's WebView runs no script)
        ((WhitePrintActivity) shadowOf(webView).getJavascriptInterface("hwPrint"))
                .toPrint("{\"filesList\":[{\"pdfUrl\":\"" + pdfUrl + "\"}]}");

        FilePrintPreviewActivity preview = start(FilePrintPreviewActivity.class);
        File pdf = new File(preview.getIntent().getStringExtra("filepath"));
        // The downloaded file must match the served user-guide.pdf byte for byte, and the guide
        // screen finishes once the preview starts.
        assertArrayEquals(WebPages.file("user-guide.pdf"), Files.readAllBytes(pdf.toPath()));
        assertTrue(guide.isFinishing());
    }

    private void openHome() {
        home = Robolectric.buildActivity(DeviceHomeActivity.class, HostLaunch.homeIntent(app, "CN")).setup();
    }

    /** The screen of that class that the app starts next, built from the app's intent. */
    private <T extends Activity> T start(Class<T> type) {
        // A one-element array lets the lambda hand back the matching intent.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Intents for other classes are consumed and dropped; an intent with no component
            // counts as no match.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) {
        assertTrue("timed out", HostLaunch.runUntil(condition, 15000));
    }
}
