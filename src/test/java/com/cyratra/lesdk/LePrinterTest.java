/*
 * Robolectric tests that drive LePrinter against StandInPrinter, which is reset and started before
 * each test and stopped after it. Results arrive through callbacks. The callbacks add them to one
 * shared queue, and answer reads them back in the same order. answer waits at most 20 seconds and
 * gives null on a timeout, so a missing callback fails an assertEquals instead of hanging the
 * test. The tests cover status, toner and OPC levels, offline status, printing a two-page PDF
 * rendered to PNG, and a flatbed scan.
 */
package com.cyratra.lesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cyratra.lesdk.print.LePrintJob;
import com.cyratra.lesdk.print.LePrintOptions;
import com.cyratra.lesdk.print.LePrintResponder;
import com.cyratra.lesdk.print.LePrintResult;
import com.cyratra.lesdk.scan.LeScanJob;
import com.cyratra.lesdk.scan.LeScanOptions;
import com.cyratra.lesdk.scan.LeScanResponder;
import com.cyratra.lesdk.scan.LeScanResult;
import com.cyratra.pdfrender.PDFRenderer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import kotlin.Unit;
import standin.printer.StandInPrinter;

/** The SDK's jobs against the stand-in printer, reached at the address the host hands over. */
@RunWith(RobolectricTestRunner.class)
public class LePrinterTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own printer and queue.
     */
    private final LePrinter printer = new LePrinter("stand-in", StandInPrinter.host());
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A thread-safe queue, so callbacks from any thread can add to it while the test waits.
     */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();

    @Before
    public void startPrinter() throws Exception {
        // Resetting first clears values set by an earlier test, such as tonerLevel or lastPrint.
        StandInPrinter.reset();
        StandInPrinter.sheetMillis = 0; // no job here waits on the printing time
        StandInPrinter.start();
    }

    @After
    public void stopPrinter() {
        StandInPrinter.stop();
    }

    private Object answer() throws InterruptedException {
        // poll returns null once 20 seconds pass with no answer.
        return answers.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void statusAndTonerLevelComeFromThePrinter() throws Exception {
        // The callbacks are Kotlin functions, so each lambda must return Unit.INSTANCE.
        printer.status((statusClass, status) -> {
            answers.add(statusClass);
            answers.add(status);
            return Unit.INSTANCE;
        });
        // Values are read in the order the callback added them: the status class, then the status.
        assertEquals(StatusClass.Idle, answer());
        assertEquals(Status.Ready, answer());

        StandInPrinter.tonerLevel = 7;
        printer.tonerAndOPCLevel((toner, opc) -> {
            answers.add(toner);
            answers.add(opc);
            return Unit.INSTANCE;
        });
        assertEquals(7, answer());
        // The test sets no OPC level, so the expected value is read from the printer's own field.
        assertEquals(StandInPrinter.opcLevel, answer());
    }

    @Test
    public void printerIsOfflineWhenNothingAnswers() throws Exception {
        StandInPrinter.stop();
        // The printer is stopped before this call, so with nothing answering, both values must
        // report Offline.
        printer.status(600, 2, (statusClass, status) -> {
            answers.add(statusClass);
            answers.add(status);
            return Unit.INSTANCE;
        });
        assertEquals(StatusClass.Offline, answer());
        assertEquals(Status.Offline, answer());
    }

    @Test
    public void printedDocumentComesOutPageByPage() throws Exception {
        File pdf = new File(context.getCacheDir(), "two-pages.pdf");
        // PDFBox writes a blank two-page file; try-with-resources closes the document after
        // saving.
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        String[] pages = new String[2];
        CountDownLatch rendered = new CountDownLatch(1);
        // Each page's image path is stored at its index, and the final result callback releases
        // the latch.
        new PDFRenderer(pdf.getPath()).allPages(PDFRenderer.ImageType.PNG, 36f, context,
                (path, index) -> pages[index] = path, result -> rendered.countDown());
        // Under Robolectric the main looper runs only when idled, so the test waits in short
        // slices and idles it between them.
        while (!rendered.await(20, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle(); // the renderer reports on the main thread
        }

        printer.doJob(new LePrintJob(LePrintOptions.PaperSize.A4, LePrintOptions.PaperType.Plain,
                LePrintOptions.Duplex.None, new LePrintResponder() {
                    @Override
                    public String pageFile(int pageNum, int jobId) {
                        // Page numbers start at 1; a request past the second page gets null.
                        return pageNum <= pages.length ? pages[pageNum - 1] : null;
                    }

                    @Override
                    public void jobEnd(LePrintResult result, int jobId) {
                        answers.add(result);
                    }
                }));
        assertEquals(LePrintResult.Succeed, answer());
        // One output sheet for each page of the PDF.
        assertEquals(2, StandInPrinter.lastPrint.output.size());
        for (File sheet : StandInPrinter.lastPrint.output) {
            // Each sheet must decode as an image with a nonzero width.
            assertTrue(sheet + " printed", ImageIO.read(sheet).getWidth() > 0);
        }
    }

    @Test
    public void scanEndsInAnImageFile() throws Exception {
        // Holds the last path that progress reported; it can be set from the callback's thread.
        AtomicReference<String> file = new AtomicReference<>();
        LeScanJob job = new LeScanJob(LeScanOptions.ScanSource.Flatbed, LeScanOptions.DPI.dpi100,
                LeScanOptions.ColorMode.Gray, LeScanOptions.PaperSize.A4, new LeScanResponder() {
                    @Override
                    public void progress(String path, int pagePercent, int jobId) {
                        file.set(path);
                    }

                    @Override
                    public void jobEnd(LeScanResult result, int jobId) {
                        answers.add(result);
                    }
                });
        // The scanned image is written into the test's cache directory.
        job.setPathUsedtoStoreImage(context.getCacheDir().getPath());
        printer.doJob(job);
        assertEquals(LeScanResult.Succeed, answer());
        BufferedImage image = ImageIO.read(new File(file.get()));
        // 8.27 inches × 100 dpi = 827; 11.69 inches × 100 = 1169.
        assertEquals(827, image.getWidth()); // A4 at 100 dpi
        assertEquals(1169, image.getHeight());
    }
}
