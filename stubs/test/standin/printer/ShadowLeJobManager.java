package standin.printer;

import com.cyratra.lesdk.LeJobManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

/**
 * Stand-in for the job natives of liblesdk (print, scan, copy, cancel) on the stand-in printer
 * ({@link StandInPrinter}). Each runs on the SDK's job thread and calls back into LeJobManager as
 * the native side does.
 */
@Implements(LeJobManager.class)
public class ShadowLeJobManager {
    // scan PaperSize values A4, A5, A6, B5, Letter in millimetres
    private static final double[][] SCAN_SIZES_MM = {{210, 297}, {148, 210}, {105, 148}, {182, 257}, {215.9, 279.4}};
    // copy PaperSize values A4, A5, B5, Letter, Executive, B6, A6, 16K in millimetres
    private static final double[][] COPY_SIZES_MM = {{210, 297}, {148, 210}, {182, 257}, {215.9, 279.4},
            {184.15, 266.7}, {128, 182}, {105, 148}, {195, 270}};

    @Implementation
    protected void setTempPath(String cacheDir) {
        StandInPrinter.tempPath = cacheDir;
    }

    /**
     * Asks for every page until the SDK has no more, and prints each (copies times, each sheet
     * taking {@link StandInPrinter#sheetMillis}) into the output folder, or for type 2 into the PRN
     * file at printerUri; then ends the job (0 done, 1 failed or cancelled).
     */
    @Implementation
    protected void print(int jobID, String printerUri, int paperSize, int paperWidth, int paperHeight, int paperType,
                         int printResolution, int scalePercent, int duplex, int copies, int tonerSave,
                         boolean isAutoRotate, int type) {
        StandInPrinter.Job job = new StandInPrinter.Job("print", jobID, printerUri).with("paperSize", paperSize)
                .with("paperWidth", paperWidth).with("paperHeight", paperHeight).with("paperType", paperType)
                .with("dpi", printResolution).with("scale", scalePercent).with("duplex", duplex)
                .with("copies", copies).with("tonerSave", tonerSave).with("autoRotate", isAutoRotate)
                .with("type", type);
        StandInPrinter.lastPrint = job;
        StandInPrinter.printing.incrementAndGet();
        int result = 0;
        try (OutputStream prn = type == 2 ? new FileOutputStream(printerUri) : null) {
            if (prn != null) {
                job.output.add(new File(printerUri));
            }
            File out = StandInPrinter.outputDir();
            Files.createDirectories(out.toPath());
            for (int page = 1; ; page++) {
                if (StandInPrinter.cancelledPrints.contains(jobID)) {
                    result = 1;
                    break;
                }
                String path = LeJobManager.INSTANCE.printPage(page, jobID);
                if (path == null) {
                    break;
                }
                File source = new File(path);
                for (int copy = 1; copy <= Math.max(1, copies); copy++) {
                    if (prn != null) {
                        Files.copy(source.toPath(), prn);
                    } else {
                        String name = source.getName();
                        File sheet = new File(out, "job" + jobID + "-page" + page + (copy > 1 ? "-copy" + copy : "")
                                + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ""));
                        Files.copy(source.toPath(), sheet.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        job.output.add(sheet);
                    }
                    StandInPrinter.printSheet();
                }
            }
        } catch (IOException | InterruptedException | RuntimeException e) {
            e.printStackTrace();
            result = 1;
        } finally {
            StandInPrinter.printing.decrementAndGet();
        }
        job.result = result;
        LeJobManager.INSTANCE.printJobEnd(result, jobID);
    }

    /**
     * Scans one page of paperSize at dpi (the original on the glass, or a blank page) into a JPEG in
     * cacheDir (or the temp path), reporting progress, then ends the job: 0 done, 101 cancelled,
     * 104 busy printing, 1 failed.
     */
    @Implementation
    protected void scan(int jobID, String printerURI, int sourceId, int dpi, int colorType, int paperSize,
                        String cacheDir) {
        StandInPrinter.Job job = new StandInPrinter.Job("scan", jobID, printerURI).with("source", sourceId)
                .with("dpi", dpi).with("color", colorType).with("paperSize", paperSize).with("dir", cacheDir);
        StandInPrinter.lastScan = job;
        if (StandInPrinter.printing.get() > 0) {
            job.result = 104;
            LeJobManager.INSTANCE.scanJobEnd(104, jobID);
            return;
        }
        StandInPrinter.scanning.incrementAndGet();
        int result = 0;
        try {
            double[] mm = SCAN_SIZES_MM[paperSize];
            int w = dots(mm[0], dpi);
            int h = dots(mm[1], dpi);
            BufferedImage page = new BufferedImage(w, h, colorType == 0 ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_BYTE_GRAY);
            Graphics2D g = page.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, w, h);
            File original = StandInPrinter.takeOriginal();
            if (original != null) {
                g.drawImage(ImageIO.read(original), 0, 0, w, h, null);
            }
            g.dispose();
            if (colorType == 2) { // mono: black or white
                WritableRaster raster = page.getRaster();
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        raster.setSample(x, y, 0, raster.getSample(x, y, 0) < 128 ? 0 : 255);
                    }
                }
            }
            File file = new File(cacheDir != null ? cacheDir : StandInPrinter.tempPath, "scan" + jobID + ".jpg");
            LeJobManager.INSTANCE.scanProgress(file.getPath(), 50, jobID);
            if (StandInPrinter.cancelledScans.contains(jobID)) {
                result = 101;
            } else {
                ImageIO.write(page, "jpg", file);
                job.output.add(file);
                LeJobManager.INSTANCE.scanProgress(file.getPath(), 100, jobID);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            result = 1;
        } finally {
            StandInPrinter.scanning.decrementAndGet();
        }
        job.result = result;
        LeJobManager.INSTANCE.scanJobEnd(result, jobID);
    }

    /**
     * Copies on the device itself: the original on the glass (or a blank page), at its size
     * (orignialSize) times scale percent, onto sheets of targetSize at 300 or 600 dpi, copies times
     * (each sheet taking {@link StandInPrinter#sheetMillis}), into the output folder; the app only
     * learns the result (0 done, 1 busy or failed).
     */
    @Implementation
    protected int copy(int jobID, String printerUri, int density, int copies, int orignialSize, int targetSize,
                       int nupVar, int dpi, int paperType, int scale, int duplexStyle, int idCard,
                       String mobileDeviceId, int scanJobId, int adfPaperIn) {
        StandInPrinter.Job job = new StandInPrinter.Job("copy", jobID, printerUri).with("density", density)
                .with("copies", copies).with("sourceSize", orignialSize).with("targetSize", targetSize)
                .with("nUp", nupVar).with("dpi", dpi).with("paperType", paperType).with("scale", scale)
                .with("duplex", duplexStyle).with("idCard", idCard).with("adfPaperIn", adfPaperIn);
        StandInPrinter.lastCopy = job;
        if (StandInPrinter.printing.get() > 0 || StandInPrinter.scanning.get() > 0) {
            job.result = 1;
            return job.result;
        }
        StandInPrinter.printing.incrementAndGet();
        try {
            int dotsPerInch = dpi == 0 ? 300 : 600;
            double[] sheetMm = COPY_SIZES_MM[targetSize];
            double[] originalMm = COPY_SIZES_MM[orignialSize];
            BufferedImage sheet = new BufferedImage(dots(sheetMm[0], dotsPerInch), dots(sheetMm[1], dotsPerInch),
                    BufferedImage.TYPE_BYTE_GRAY);
            Graphics2D g = sheet.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, sheet.getWidth(), sheet.getHeight());
            File original = StandInPrinter.takeOriginal();
            if (original != null) {
                g.drawImage(ImageIO.read(original), 0, 0, dots(originalMm[0] * scale / 100, dotsPerInch),
                        dots(originalMm[1] * scale / 100, dotsPerInch), null);
            }
            g.dispose();
            File out = StandInPrinter.outputDir();
            Files.createDirectories(out.toPath());
            File first = new File(out, "copy" + jobID + ".png");
            ImageIO.write(sheet, "png", first);
            job.output.add(first);
            StandInPrinter.printSheet();
            for (int copy = 2; copy <= copies; copy++) {
                File file = new File(out, "copy" + jobID + "-copy" + copy + ".png");
                Files.copy(first.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                job.output.add(file);
                StandInPrinter.printSheet();
            }
            job.result = 0;
        } catch (IOException | InterruptedException | RuntimeException e) {
            e.printStackTrace();
            job.result = 1;
        } finally {
            StandInPrinter.printing.decrementAndGet();
        }
        return job.result;
    }

    private static int dots(double mm, int dpi) {
        return (int) Math.round(mm / 25.4 * dpi);
    }

    @Implementation
    protected void cancelPrint(int jobID) {
        StandInPrinter.cancelledPrints.add(jobID);
    }

    @Implementation
    protected void cancelScan(int jobID) {
        StandInPrinter.cancelledScans.add(jobID);
    }
}
