/*
 * Prints PDF and office files from FilePrintPreviewActivity on StandInPrinter and checks how many
 * pages reach the printer under each choice made on the preview. start records the intent that
 * IntentUtil fires and builds the preview from it. ready then waits until the print button is
 * enabled and the per-sheet bitmaps exist. print clicks print and waits for the printer's job to
 * finish. setUp points printIp at the printer, stores a user and reports a connected Wi-Fi
 * network. tearDown stops the printer and deletes the sheet bitmaps left in the cache.
 */
package com.huawei.cv81.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.cv81.HostLaunch;
import com.huawei.cv81.R;
import com.huawei.cv81.utils.FileUtils;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.office.StandInOffice;
import standin.printer.StandInPrinter;

/** Printing a document from its preview, opened as the home screen opens it, on the stand-in printer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class FilePrintPreviewActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandInPrinter.reset();
        StandInPrinter.sheetMillis = 0; // no job here waits on the printing time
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
        for (File sheet : app.getCacheDir().listFiles((dir, name) -> name.endsWith(".bmp"))) {
            sheet.delete(); // 100 MB each; Robolectric may leave the first test's folder behind
        }
    }

    /**
     * Writes a PDF of 144 by 144 point pages, each showing "Page i" in 24 pt Helvetica, to
     * doc<pages>.pdf in the external cache. A second call with the same count overwrites the file.
     */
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

    /** Opens a PDF of that many pages as the home screen does. */
    private FilePrintPreviewActivity open(int pages) throws Exception {
        return ready(start(pdf(pages)), pages);
    }

    private FilePrintPreviewActivity start(File file) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.startToFilePreviewAct(home, file.getPath());
        // Robolectric only records the intent that IntentUtil starts, so the preview activity is
        // built from that recorded intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(FilePrintPreviewActivity.class, intent).setup().get();
    }

    /** Waits for the pages and the 2-, 4- and 9-up sheets the preview makes of them. */
    private FilePrintPreviewActivity ready(FilePrintPreviewActivity preview, int pages) {
        assertTrue("preview ready", HostLaunch.runUntil(() -> preview.findViewById(R.id.tv_toprint).isEnabled(), 60000));
        // Each layout rounds up: ceil(pages/2) sheets for 2-up, ceil(pages/4) for 4-up and
        // ceil(pages/9) for 9-up. For 3 pages that is 2 + 1 + 1 = 4 bitmaps; for 2 pages it is 1 +
        // 1 + 1 = 3.
        int sheets = (pages + 1) / 2 + (pages + 3) / 4 + (pages + 8) / 9;
        // At least that many .bmp files are required, not exactly that many, since an earlier
        // test's files can remain in the cache.
        assertTrue("sheets made", HostLaunch.runUntil(() -> app.getCacheDir().list((dir, name) -> name.endsWith(".bmp")).length >= sheets, 60000));
        HostLaunch.runUntil(() -> false, 300);
        return preview;
    }

    private StandInPrinter.Job print(FilePrintPreviewActivity preview) {
        shadowOf(Looper.getMainLooper()).idle(); // lets the screen take clicks again after the last one
        preview.findViewById(R.id.tv_toprint).performClick();
        // lastPrint is null after reset, so the wait holds until this job exists with a
        // non-negative result. The tests then check the result value and page count themselves.
        assertTrue("printed", HostLaunch.runUntil(() -> StandInPrinter.lastPrint != null && StandInPrinter.lastPrint.result >= 0, 60000));
        return StandInPrinter.lastPrint;
    }

    @Test
    public void twoPagePdfPrintsTwoPagesAndLeavesOneRecord() throws Exception {
        // The record count is taken first because the database can already hold rows; the check
        // below is relative to this count.
        int records = SQLiteUtils.getInstance().selectAllUser().size();
        FilePrintPreviewActivity preview = open(2);

        StandInPrinter.Job job = print(preview);

        assertEquals(0, job.result);
        assertEquals(2, job.output.size());
        // The print record is written after the job, so the count is polled until it has risen by
        // exactly one.
        assertTrue(HostLaunch.runUntil(() -> SQLiteUtils.getInstance().selectAllUser().size() == records + 1, 5000));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void twoPagesPerSheetPrintTwoPagesOnOneSheet() throws Exception {
        FilePrintPreviewActivity preview = open(2);
        preview.findViewById(R.id.layout_each_page).performClick();
        // With two pages per sheet, the two pages fold onto one printed sheet.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_two).performClick();

        assertEquals(1, print(preview).output.size());
    }

    @Test
    public void rangeTwoToThreePrintsTwoPages() throws Exception {
        FilePrintPreviewActivity preview = open(3);
        preview.findViewById(R.id.layout_print_range).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        range.findViewById(R.id.layout_select_range).performClick();
        RecyclerView start = range.findViewById(R.id.timepicker1);
        // A row must be bound before it can be clicked, so this waits up to 2 s for the start
        // picker to lay out position 3.
        HostLaunch.runUntil(() -> start.findViewHolderForAdapterPosition(3) != null, 2000);
        start.findViewHolderForAdapterPosition(3).itemView.performClick(); // page 2; rows 0, 1 are blank
        range.findViewById(R.id.btn_determine).performClick();
        HostLaunch.runUntil(() -> false, 500);

        assertEquals(2, print(preview).output.size());
    }

    @Test
    public void printWithNoPageSelectedIsRefused() throws Exception {
        FilePrintPreviewActivity preview = open(2);
        ViewPager2 pager = preview.findViewById(R.id.viewpager2_file);
        // ViewPager2's first child is its internal RecyclerView, whose view holders carry each
        // page's select toggle.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        for (int page = 0; page < 2; page++) {
            // Each page is shown without animation and given 200 ms to bind before its toggle is
            // clicked. Clicking the toggle on both pages is what leaves none selected.
            pager.setCurrentItem(page, false);
            HostLaunch.runUntil(() -> false, 200);
            pages.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.image_select).performClick();
            HostLaunch.runUntil(() -> false, 200);
        }

        preview.findViewById(R.id.tv_toprint).performClick();
        HostLaunch.runUntil(() -> false, 1000);

        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals(preview.getString(R.string.toast_print_file_empty), toast.getText().toString());
        // No job was sent, so lastPrint is still null from the reset in setUp.
        assertNull(StandInPrinter.lastPrint);
    }

    @Test
    public void officeFileIsConvertedByTheOfficeAppAndPrinted() throws Exception {
        FileUtils.init(app); // as the home screen does
        // Installs StandInOffice under the given package name, so the preview's conversion request
        // is answered by it.
        StandInOffice.install(app, "cn.norvavio.moffice_i18n");
        File notes = new File(app.getExternalCacheDir(), "notes.txt");
        // A form feed separates the two lines, and the converted document is expected to have two
        // pages, as ready(preview, 2) below requires.
        Files.write(notes.toPath(), "first page\fsecond page".getBytes(StandardCharsets.UTF_8));
        FilePrintPreviewActivity preview = start(notes);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick(); // the converter's first-use note
        assertTrue(StandInOffice.answer(preview));

        // For two pages, ready waits for 3 sheet bitmaps; then both pages must reach the printer.
        assertEquals(2, print(ready(preview, 2)).output.size());
    }
}
