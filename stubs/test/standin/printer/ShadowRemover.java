package standin.printer;

import com.huawei.imageutilities.shadow;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the shadow removal of libimageutilities on an RGB byte image (3 bytes a pixel):
 * the paper's brightness is taken per channel as the maximum of each block of pixels, and every
 * pixel is scaled so that this background becomes white.
 */
@Implements(shadow.class)
public class ShadowRemover {
    @Implementation
    protected void RemoveIntern(int width, int height, byte[] img) {
        int block = Math.max(8, Math.min(width, height) / 16);
        for (int by = 0; by < height; by += block) {
            for (int bx = 0; bx < width; bx += block) {
                int[] background = new int[3];
                for (int y = by; y < Math.min(by + block, height); y++) {
                    for (int x = bx; x < Math.min(bx + block, width); x++) {
                        for (int c = 0; c < 3; c++) {
                            background[c] = Math.max(background[c], img[3 * (y * width + x) + c] & 0xff);
                        }
                    }
                }
                for (int y = by; y < Math.min(by + block, height); y++) {
                    for (int x = bx; x < Math.min(bx + block, width); x++) {
                        for (int c = 0; c < 3; c++) {
                            int i = 3 * (y * width + x) + c;
                            img[i] = (byte) Math.min(255, (img[i] & 0xff) * 255 / Math.max(1, background[c]));
                        }
                    }
                }
            }
        }
    }
}
