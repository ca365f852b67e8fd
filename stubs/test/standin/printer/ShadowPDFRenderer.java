package standin.printer;

import com.cyratra.pdfrender.PDFRenderer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.ImageType;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * Stand-in for liblepdfrenderer, done with Apache PDFBox: a document handle per opened file, and
 * pages rendered at the asked dpi into a BMP (type 0) or PNG (type 1) file.
 */
@Implements(PDFRenderer.class)
public class ShadowPDFRenderer {
    private static final Map<Long, String> PATHS = new ConcurrentHashMap<>();
    /** Opened documents; a file that needs a password has none until unlocked. */
    private static final Map<Long, PDDocument> DOCS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    private static PDDocument load(String path, String password) throws IOException {
        return password == null ? Loader.loadPDF(new File(path)) : Loader.loadPDF(new File(path), password);
    }

    @Implementation
    protected long openFile(String pdfFilePath, String password) {
        long handle = NEXT.getAndIncrement();
        try {
            DOCS.put(handle, load(pdfFilePath, password));
        } catch (InvalidPasswordException e) {
            // opened, but locked
        } catch (IOException e) {
            return 0L;
        }
        PATHS.put(handle, pdfFilePath);
        return handle;
    }

    @Implementation
    protected void closeFile(long docPtr) {
        PATHS.remove(docPtr);
        PDDocument doc = DOCS.remove(docPtr);
        if (doc != null) {
            try {
                doc.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Implementation
    protected boolean isEncrypted(long docPtr) {
        PDDocument doc = DOCS.get(docPtr);
        return doc == null ? PATHS.containsKey(docPtr) : doc.isEncrypted();
    }

    @Implementation
    protected boolean unlockWithPassword(long docPtr, String password) {
        if (DOCS.containsKey(docPtr)) {
            return true;
        }
        try {
            DOCS.put(docPtr, load(PATHS.get(docPtr), password));
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    @Implementation
    protected boolean isUnlocked(long docPtr) {
        return DOCS.containsKey(docPtr);
    }

    @Implementation
    protected int numberOfPages(long docPtr) {
        PDDocument doc = DOCS.get(docPtr);
        return doc == null ? 0 : doc.getNumberOfPages();
    }

    @Implementation
    protected boolean page(long docPtr, int atIndex, int inType, float withDPI, String inToFile) {
        PDDocument doc = DOCS.get(docPtr);
        if (doc == null || atIndex < 0 || atIndex >= doc.getNumberOfPages()) {
            return false;
        }
        try {
            synchronized (doc) {
                return ImageIO.write(new org.apache.pdfbox.rendering.PDFRenderer(doc).renderImageWithDPI(atIndex, withDPI, ImageType.RGB),
                        inType == 1 ? "png" : "bmp", new File(inToFile));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
