package standin.printer;

import com.cyratra.lesdk.LeImageProcess;
import com.cyratra.lesdk.LeSize;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the N-up native of liblesdk: lays the images out on one sheet of the paper size
 * at dpi, in a grid of ceil(sqrt(n)) columns, each image scaled to fit its cell and centred, and
 * writes the sheet as a BMP. Returns 0 when written.
 */
@Implements(LeImageProcess.class)
public class ShadowLeImageProcess {
    @Implementation
    protected int nUp(String filePath, int paperSize, int dpi, int nUpNum, String[] imagesFilePath, int pageCount) {
        LeSize tenthsMm = LeImageProcess.INSTANCE.getPaperSizes()[paperSize];
        int w = (int) Math.round(tenthsMm.getWidth() / 254.0 * dpi);
        int h = (int) Math.round(tenthsMm.getHeight() / 254.0 * dpi);
        int n = Math.max(nUpNum, 1);
        if (w <= 0 || h <= 0 || pageCount > n) {
            return 1;
        }
        int cols = (int) Math.ceil(Math.sqrt(n));
        int rows = (n + cols - 1) / cols;
        int cellW = w / cols;
        int cellH = h / rows;
        BufferedImage sheet = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g = sheet.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, w, h);
            for (int i = 0; i < pageCount; i++) {
                BufferedImage page = ImageIO.read(new File(imagesFilePath[i]));
                if (page == null) {
                    return 1;
                }
                double scale = Math.min((double) cellW / page.getWidth(), (double) cellH / page.getHeight());
                int pw = (int) (page.getWidth() * scale);
                int ph = (int) (page.getHeight() * scale);
                int x = (i % cols) * cellW + (cellW - pw) / 2;
                int y = (i / cols) * cellH + (cellH - ph) / 2;
                g.drawImage(page, x, y, pw, ph, null);
            }
            return ImageIO.write(sheet, "bmp", new File(filePath)) ? 0 : 1;
        } catch (IOException e) {
            e.printStackTrace();
            return 1;
        } finally {
            g.dispose();
        }
    }
}
