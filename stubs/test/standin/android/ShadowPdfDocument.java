/*
 * Shadows PdfDocument for Robolectric tests: startPage draws each page onto a white bitmap at two
 * pixels a point, and writeTo turns every kept bitmap into one image page with PDFBox.
 */
package standin.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the framework's native PDF writer behind android.graphics.pdf.PdfDocument, which
 * Robolectric does not have: each page is drawn onto a bitmap (2 pixels a point), and writeTo puts
 * the pages into a PDF with Apache PDFBox, one image a page at the page's size in points.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private static final int PIXELS_PER_POINT = 2;

    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final List<PdfDocument.PageInfo> infos = new ArrayList<>();

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        Bitmap bitmap = Bitmap.createBitmap(info.getPageWidth() * PIXELS_PER_POINT,
                info.getPageHeight() * PIXELS_PER_POINT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(PIXELS_PER_POINT, PIXELS_PER_POINT);
        Rect content = info.getContentRect();
        canvas.translate(content.left, content.top);
        canvas.clipRect(0, 0, content.width(), content.height());
        bitmaps.add(bitmap);
        infos.add(info);
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, info));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        ReflectionHelpers.callInstanceMethod(page, "finish");
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap bitmap = bitmaps.get(i);
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                int[] pixels = new int[w * h];
                bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                image.setRGB(0, 0, w, h, pixels, 0, w);
                PDPage page = new PDPage(new PDRectangle(infos.get(i).getPageWidth(), infos.get(i).getPageHeight()));
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    // Unlike the framework's writer, which keeps drawn text and shapes as vectors,
                    // each page here is stored as a lossy JPEG image.
                    content.drawImage(JPEGFactory.createFromImage(document, image), 0, 0,
                            page.getMediaBox().getWidth(), page.getMediaBox().getHeight());
                }
            }
            document.save(out);
        }
    }
}
