package com.huawei.cv81.huawei.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.print.PrintAttributes;
import android.util.Log;

import com.huawei.cv81.huawei.bean.RenderSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RenderUtil {
    private static final String TAG = "RenderUtil";
    public static final int MILS_PER_INCH = 1000;
    private static final float TWICE = 2;
    private static final int SCALE_BINARY = 1;
    /**
     * Pixel-count bounds for the scaling loops in getSize: 800×800 and 2000×2000.
     */
    private static final int MIN_PREVIEW_BITMAP_BOUND = 640000;
    private static final int MAX_PREVIEW_BITMAP_BOUND = 2000 * 2000;
    public static final int PREVIEW_POINTS_IN_INCH = 1000;
    public static final int PRINT_POINTS_BASE = 5;
    public static final int PRINT_POINTS_IN_INCH = 5000;

    /**
     * Example: A4 (8268×11693 mils), no resolution, non-preview. This gives 8268×11693 px, halved
     * three times to 1033×1461 (under 4,000,000), at scale 0.125.
     */
    public static RenderSize getSize(PrintAttributes.MediaSize mediaSize, PrintAttributes.Resolution resolution,
                                     boolean shouldSwapMeasure, boolean isPrintpreviewDevice) {
        // Non-preview output divides by PRINT_POINTS_BASE, so the 5000 dpi default comes out at
        // 1000 pixels per inch.
        int scale = isPrintpreviewDevice ? 1 : PRINT_POINTS_BASE;
        float printScale = 1;

        if (mediaSize == null) {
            // Without a media size the result is 0×0 at scale 1.
            return new RenderSize(0, 0, printScale);
        }

        int dpiWidth = PRINT_POINTS_IN_INCH;
        int dpiHeight = PRINT_POINTS_IN_INCH;

        if (resolution != null) {
            dpiWidth = resolution.getHorizontalDpi();
            dpiHeight = resolution.getVerticalDpi();
        }

        int pageWidth = (mediaSize.getWidthMils() * dpiWidth) / (scale * MILS_PER_INCH);
        int pageHeight = (mediaSize.getHeightMils() * dpiHeight) / (scale * MILS_PER_INCH);
        float totalscale = 1;

        int heightPixels = pageHeight;
        int widthPixels = pageWidth;
        // Note that the scale is linear with the page area by construction.
        if (!isPrintpreviewDevice) {
            // The size checks stop the loop once a side shifts down to 0, so it always terminates.
            // Only non-preview devices are rescaled.
            while (heightPixels * widthPixels < MIN_PREVIEW_BITMAP_BOUND && heightPixels > 0 && widthPixels > 0 && totalscale < Float.MAX_VALUE) {
                // until we reach the minimum pixel count allowed or we alias, scale up the
                // page pixel height and width by two (thus increasing area bu four).
                heightPixels = heightPixels << SCALE_BINARY;
                widthPixels = widthPixels << SCALE_BINARY;
                totalscale *= TWICE;
            }
            while (heightPixels * widthPixels > MAX_PREVIEW_BITMAP_BOUND && heightPixels > 0 && widthPixels > 0 && totalscale > Float.MIN_VALUE) {
                // until we get under the maximum pixel count allowed or we alias, scale down the
                // page pixel height and width by two (thus decreasing area by a factor of four).
                heightPixels = heightPixels >> SCALE_BINARY;
                widthPixels = widthPixels >> SCALE_BINARY;
                totalscale /= TWICE;
            }
        }
        // We swap the measure if the printer wants landscape. The additional transform lets us still print in portrait.
        if (shouldSwapMeasure) {
            // The swap happens after scaling, so printScale is the same either way.
            int temp = widthPixels;
            widthPixels = heightPixels;
            heightPixels = temp;
        }
        printScale = totalscale;

        return new RenderSize(heightPixels, widthPixels, printScale);
    }

    public static Bitmap bitmapGraying(Bitmap bitmap) {
        // Drawing goes onto a mutable ARGB_8888 copy; the input bitmap is left unchanged and the
        // copy is returned.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmap;
    }

    public static void saveBitmap(String savePath, Bitmap bitmap) {
        try {
            File f = new File(savePath);
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            // An existing file is overwritten at JPEG quality 100. IOExceptions are only logged,
            // so callers get no failure signal.
            try (FileOutputStream fOut = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            }
        }
        catch (IOException e)
        {
            Log.w(TAG, "Save Bitmap error");
        }
    }

    public static int pointsFromMils(int mils, boolean debug)
    {
        if (debug)
        {
            // debug selects 5000 points per inch instead of 1000; e.g. 8500 mils gives 42500
            // versus 8500.
            return (int)((mils / (float)MILS_PER_INCH) * PRINT_POINTS_IN_INCH);
        }
        return (int)((mils / (float)MILS_PER_INCH) * PREVIEW_POINTS_IN_INCH);
    }
}
