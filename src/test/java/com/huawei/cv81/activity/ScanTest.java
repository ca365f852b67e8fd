/*
 * Runs the scan path from the home screen's scan card: the scan screen, the complete screen's page
 * grid, PDF saving, page editing, and a scan refused while the printer is busy. setUp grants
 * storage permissions, writes a 210×297 white page with a dark grey block to a PNG for
 * StandInPrinter.original, and opens home through CopyTest.startHome. Screens are built by hand
 * from the intents each one starts, and their results are passed back with receiveResult, which
 * chains the screens together. NATIVE graphics mode gives decoded bitmaps real pixels, which the
 * edit test compares.
 */
package com.huawei.cv81.activity;

import static com.huawei.cv81.activity.CopyTest.lastToast;
import static com.huawei.cv81.activity.CopyTest.pick;
import static com.huawei.cv81.activity.CopyTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.huawei.cv81.HostLaunch;
import com.huawei.cv81.R;
import com.huawei.cv81.adapter.DragQuickAdapter;
import com.cyratra.lesdk.LePrinter;
import com.cyratra.lesdk.print.LePrintJob;
import com.cyratra.lesdk.print.LePrintOptions;
import com.cyratra.lesdk.print.LePrintResponder;
import com.cyratra.lesdk.print.LePrintResult;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import standin.printer.StandInPrinter;

/** Scan from the home screen's scan card: DeviceScanningActivity, ScanningCompleteActivity, FileImageEditActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    private Application context;
    private ActivityController<DeviceHomeActivity> home;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a page with a dark block on the glass
        BufferedImage page = new BufferedImage(210, 297, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 210, 297);
        g.setColor(Color.DARK_GRAY);
        // The block spans x 20–120 and y 20–80, so the page's lower-right corner stays white.
        g.fillRect(20, 20, 100, 60);
        g.dispose();
        File original = File.createTempFile("original", ".png");
        original.deleteOnExit();
        ImageIO.write(page, "png", original);
        home = CopyTest.startHome(context);
        StandInPrinter.original = original;
    }

    @After
    public void tearDown() {
        StandInPrinter.stop();
    }

    /** Taps scan on the scan screen and waits until it is done. */
    private static void scan(DeviceScanningActivity screen) {
        // The job object is taken before the tap, so a new scan shows up as a different lastScan.
        StandInPrinter.Job before = StandInPrinter.lastScan;
        tap(screen.findViewById(R.id.tv_toscanning));
        // Scanning counts as done only when a new scan job exists and the scan screen is
        // finishing, within 20 s.
        assertTrue(HostLaunch.runUntil(() -> StandInPrinter.lastScan != before && screen.isFinishing(), 20000));
    }

    /** The scan card's screen, a scan of the page, and the complete screen it opens. */
    private ScanningCompleteActivity scanToComplete() {
        DeviceScanningActivity scanning = Robolectric.buildActivity(DeviceScanningActivity.class,
                new Intent(home.get(), DeviceScanningActivity.class)).setup().get();
        pick(scanning, R.id.layout_paper_size, 1);
        pick(scanning, R.id.layout_color, 2);
        scan(scanning);
        // The complete screen is built from the intent the finishing scan screen started.
        Intent started = shadowOf(scanning).getNextStartedActivity();
        return Robolectric.buildActivity(ScanningCompleteActivity.class, started).setup().get();
    }

    private static DragQuickAdapter pages(Activity complete) {
        return (DragQuickAdapter) ((RecyclerView) complete.findViewById(R.id.recyclerview)).getAdapter();
    }

    /** Saves the selected pages as a PDF, answering the document picker with a file; returns the file. */
    private static File saveAsPdf(ScanningCompleteActivity complete) throws Exception {
        tap(complete.findViewById(R.id.tv_complete_left));
        ShadowActivity shadow = shadowOf(complete);
        // A one-element array lets the lambda keep the intent it polled.
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next for-result intent, so any started intent other than
        // ACTION_CREATE_DOCUMENT is consumed and the loop moves on.
        assertTrue(HostLaunch.runUntil(() -> (picker[0] = shadow.getNextStartedActivityForResult()) != null
                && Intent.ACTION_CREATE_DOCUMENT.equals(picker[0].intent.getAction()), 15000));
        File target = File.createTempFile("saved", ".pdf");
        target.deleteOnExit();
        // Answers the picker with a file URI for the temp file, which the app then writes the PDF
        // into.
        shadow.receiveResult(picker[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));
        return target;
    }

    @Test
    public void scanEndsOnCompleteScreenWithTheScannedPage() throws Exception {
        ScanningCompleteActivity complete = scanToComplete();

        assertEquals(1, StandInPrinter.lastScan.options.get("paperSize")); // A5
        assertEquals(1, StandInPrinter.lastScan.options.get("color")); // gray
        assertEquals(1, pages(complete).getData().size());
        // The grid's first page must be byte-identical to the file the printer produced for the
        // scan.
        assertArrayEquals(Files.readAllBytes(StandInPrinter.lastScan.output.get(0).toPath()),
                Files.readAllBytes(new File(pages(complete).getItem(0).getPath()).toPath()));
    }

    @Test
    public void rescannedPageAndFirstSaveAsTwoPagePdf() throws Exception {
        ScanningCompleteActivity complete = scanToComplete();
        // The rescan button opens a scan screen for result; its result code and intent are handed
        // back below, adding a second page.
        tap(complete.findViewById(R.id.tv_complete));
        ShadowActivity.IntentForResult rescan = shadowOf(complete).getNextStartedActivityForResult();
        DeviceScanningActivity scanning = Robolectric.buildActivity(DeviceScanningActivity.class, rescan.intent).setup().get();
        scan(scanning);
        shadowOf(complete).receiveResult(rescan.intent, shadowOf(scanning).getResultCode(), shadowOf(scanning).getResultIntent());
        assertEquals(2, pages(complete).getData().size());

        File pdf = saveAsPdf(complete);
        // PDFBox reads the saved file; two grid pages must become two PDF pages.
        try (PDDocument document = Loader.loadPDF(pdf)) {
            assertEquals(2, document.getNumberOfPages());
        }
    }

    @Test
    public void editChangesTheSavedPage() throws Exception {
        ScanningCompleteActivity complete = scanToComplete();
        String scanned = pages(complete).getItem(0).getPath();
        RecyclerView grid = complete.findViewById(R.id.recyclerview);
        // Measuring and laying out the grid makes it create view holders; without this,
        // findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent edit = shadowOf(complete).getNextStartedActivityForResult().intent;
        FileImageEditActivity editor = Robolectric.buildActivity(FileImageEditActivity.class, edit).setup().get();
        tap(editor.findViewById(R.id.layout_bright));
        ((SeekBar) editor.findViewById(R.id.seekbar_bright)).setProgress(20);
        tap(editor.findViewById(R.id.layout_right));
        shadowOf(complete).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        String edited = pages(complete).getItem(0).getPath();
        // An edit stores the page under a new path, so the scanned file stays as it was.
        assertNotEquals(scanned, edited);
        Bitmap before = BitmapFactory.decodeFile(scanned);
        Bitmap after = BitmapFactory.decodeFile(edited);
        // A point 5 px inside the lower-right corner lies outside the dark block, so it is white
        // paper.
        int x = before.getWidth() - 5;
        int y = before.getHeight() - 5; // white paper, darkened by the brightness edit
        // The point is scaled in case the edited bitmap has another size, and & 0xff keeps the
        // blue channel. A white 255 must fall below 205.
        assertTrue((after.getPixel(x * after.getWidth() / before.getWidth(), y * after.getHeight() / before.getHeight()) & 0xff)
                < (before.getPixel(x, y) & 0xff) - 50);
    }

    @Test
    public void busyPrinterShowsItsMessage() {
        DeviceScanningActivity scanning = Robolectric.buildActivity(DeviceScanningActivity.class,
                new Intent(home.get(), DeviceScanningActivity.class)).setup().get();
        // the printer is busy printing another job when the scan starts
        CountDownLatch printing = new CountDownLatch(1);
        // A print job is sent straight to the printer's host so that the scan below starts while
        // the printer is busy.
        new LePrinter("printer", StandInPrinter.host()).doJob(new LePrintJob(LePrintOptions.PaperSize.A4,
                LePrintOptions.PaperType.Plain, LePrintOptions.Duplex.None, new LePrintResponder() {
                    @Override
                    public String pageFile(int index, int total) {
                        try {
                            // pageFile blocks on the latch, which keeps the print job open until
                            // the latch is released below.
                            printing.await();
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag, since it cannot be rethrown from here.
                            Thread.currentThread().interrupt();
                        }
                        return null;
                    }

                    @Override
                    public void jobEnd(LePrintResult result, int totalPage) {
                    }
                }));
        // The scan is tapped only after the printer has registered the print job.
        assertTrue(HostLaunch.runUntil(() -> StandInPrinter.lastPrint != null, 5000));
        tap(scanning.findViewById(R.id.tv_toscanning));

        // The scan must end with the print_status_jobing toast.
        assertTrue(HostLaunch.runUntil(() -> scanning.getString(R.string.print_status_jobing).equals(lastToast()), 15000));
        // The print job is released only after the toast has been checked.
        printing.countDown();
        // The scan job is recorded with result 104, and the scan screen stays open instead of
        // finishing.
        assertEquals(104, StandInPrinter.lastScan.result);
        assertTrue(!scanning.isFinishing());
    }
}
