package com.huawei.cv81.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.cv81.HostLaunch;
import com.huawei.cv81.R;
import com.huawei.cv81.utils.IntentUtil;
import com.huawei.cv81.utils.SQLiteUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.After;
import org.junit.Before;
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

import standin.printer.StandInPrinter;

/** Printing a document from its preview, opened as the home screen opens it, on the stand-in printer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class FilePrintPreviewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandInPrinter.reset();
        StandInPrinter.start();
        SharedPreferencesUtils.putString(app, "printIp", StandInPrinter.host());
        SharedPreferencesUtils.putString(app, "open_id", "user-1");
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        StandInPrinter.stop();
    }

    private File pdf(int pages) throws Exception {
        File file = new File(app.getExternalCacheDir(), "doc" + pages + ".pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int i = 1; i <= pages; i++) {
                PDPage page = new PDPage(new PDRectangle(144, 144));
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.beginText();
                    content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    content.newLineAtOffset(20, 60);
                    content.showText("Page " + i);
                    content.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    private FilePrintPreviewActivity open(File file) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.startToFilePreviewAct(home, file.getPath());
        Intent intent = shadowOf(home).getNextStartedActivity();
        FilePrintPreviewActivity preview = Robolectric.buildActivity(FilePrintPreviewActivity.class, intent).setup().get();
        assertTrue("preview ready", HostLaunch.runUntil(() -> preview.findViewById(R.id.tv_toprint).isEnabled(), 30000));
        return preview;
    }

    private StandInPrinter.Job print(FilePrintPreviewActivity preview) {
        preview.findViewById(R.id.tv_toprint).performClick();
        assertTrue("printed", HostLaunch.runUntil(() -> StandInPrinter.lastPrint != null && StandInPrinter.lastPrint.result >= 0, 30000));
        return StandInPrinter.lastPrint;
    }

    @Test
    public void twoPagePdfPrintsTwoPagesAndLeavesOneRecord() throws Exception {
        int records = SQLiteUtils.getInstance().selectAllUser().size();
        FilePrintPreviewActivity preview = open(pdf(2));

        StandInPrinter.Job job = print(preview);

        assertEquals(0, job.result);
        assertEquals(2, job.output.size());
        assertTrue(HostLaunch.runUntil(() -> SQLiteUtils.getInstance().selectAllUser().size() == records + 1, 5000));
        assertTrue(preview.isFinishing());
    }
}
