/*
 * Builds composite bitmaps by drawing source bitmaps onto a new ARGB_8888 canvas, either stacked
 * top to bottom or placed side by side. The two-image methods first rescale one input so both
 * share a width or height, keeping its aspect ratio. four2One chains two vertical merges into one
 * horizontal merge with a gap, and nine2One builds three columns and then joins them.
 * combineImage, combineImage2 and scaleBitmap recycle the bitmaps they are given, so after
 * nine2One its inputs must not be used again.
 */
package com.huawei.cv81.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

public class CombineUtils {

    /**
     * Horizontal gap in pixels that combineBitmap leaves between its two images; it stays as the
     * new bitmap's initial transparent pixels.
     */
    private static final int DISTANCE_1 = 50;

    /**
     * @param bitmap1
     * @param bitmap2
     * @return 自定义合成底片
     */
    public static Bitmap mergeBitmap_TB(Bitmap bitmap1, Bitmap bitmap2, boolean needMax) {
        // A null or recycled input on either side yields null; four2One passes such a null
        // straight on to combineBitmap, which then returns null too.
        if (bitmap1 == null || bitmap1.isRecycled() || bitmap2 == null || bitmap2.isRecycled()) {
            return null;
        }

        int width;
        if (needMax) {
            // The common width is the larger of the two widths when needMax is true and the
            // smaller otherwise, so it always equals one input's width.
            width = bitmap1.getWidth() > bitmap2.getWidth() ? bitmap1.getWidth() : bitmap2.getWidth();
        } else {
            width = bitmap1.getWidth() < bitmap2.getWidth() ? bitmap1.getWidth() : bitmap2.getWidth();
        }

        // Since width matches one input, at most one bitmap needs scaling. Example with needMax:
        // 200x100 over 400x300 gives width 400, the first scaled to 400x200 (100/200*400), and a
        // total height of 500.
        if (bitmap1.getWidth() != width) {
            bitmap1 = Bitmap.createScaledBitmap(bitmap1, width,
                    (int) (bitmap1.getHeight() * 1f / bitmap1.getWidth() * width),
                    false);
        } else if (bitmap2.getWidth() != width) {
            bitmap2 = Bitmap.createScaledBitmap(bitmap2, width,
                    (int) (bitmap2.getHeight() * 1f / bitmap2.getWidth() * width),
                    false);
        }

        int height = bitmap1.getHeight() + bitmap2.getHeight();

        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resultBitmap);

        // 构建一个取源图像的矩形
        Rect src1 = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
        Rect src2 = new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
        // 构建一个取目标图像的矩形
        Rect dst1 = new Rect(0, 0, width, bitmap1.getHeight());
        Rect dst2 = new Rect(0, bitmap1.getHeight(), width, height);
        // 源图像的范围矩形内画源图像，目标图像的范围矩形内画目标图像
        canvas.drawBitmap(bitmap1, src1, dst1, null);
        canvas.drawBitmap(bitmap2, src2, dst2, null);
        return resultBitmap;
    }

    /**
     * 两两合成
     *
     * @return
     */
    private static Bitmap combineImage(Bitmap... mBitmaps) {
        // Canvas width is the widest input and height the sum of heights; narrower inputs are
        // drawn at x = 0, leaving the area to their right transparent.
        int tempW = 0;
        int tempH = 0;

        //先从mBitmaps[]中求得合成新图的宽、高
        for (Bitmap aMBitmap : mBitmaps) {
            tempH = tempH + aMBitmap.getHeight();
            if (tempW < aMBitmap.getWidth()) {
                tempW = aMBitmap.getWidth();
            }
        }
        Bitmap mBitmap = Bitmap.createBitmap(tempW, tempH, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap);  //mBitmap是用来承载拼接图像的

        int start = 0;
        for (int i = 0; i < mBitmaps.length; i++) {
            //把图片画到画布上
            mCanvas.drawBitmap(mBitmaps[i], 0, start, null);
            //下一张图像往下挪当前图像的高度
            start += mBitmaps[i].getHeight();

            // Each input is recycled right after it is drawn, so the caller's bitmaps are unusable
            // once this returns.
            mBitmaps[i].recycle();
        }

        return mBitmap;
    }

    /**
     * 两两横合
     *
     * @return
     */
    private static Bitmap combineImage2(Bitmap... mBitmaps) {
        // Mirrors combineImage: widths add up, the canvas takes the tallest height, shorter images
        // sit at the top, and every input is recycled.
        int tempW = 0;
        int tempH = 0;

        //先从mBitmaps[]中求得合成新图的宽、高
        for (Bitmap aMBitmap : mBitmaps) {
            tempW = tempW + aMBitmap.getWidth();
            if (tempH < aMBitmap.getHeight()) {
                tempH = aMBitmap.getHeight();
            }
        }
        Bitmap mBitmap = Bitmap.createBitmap(tempW, tempH, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap);  //mBitmap是用来承载拼接图像的

        int start = 0;
        for (int i = 0; i < mBitmaps.length; i++) {
            //把图片画到画布上
            mCanvas.drawBitmap(mBitmaps[i], start, 0, null);
            //下一张图像往右挪当前图像的宽度
            start += mBitmaps[i].getWidth();

            mBitmaps[i].recycle();
        }

        return mBitmap;
    }

    /**
     * Bitmap合成
     */
    public static Bitmap combineBitmap(Bitmap bitmap1, Bitmap bitmap2, boolean isMax) {
        if (bitmap1 == null || bitmap1.isRecycled() || bitmap2 == null || bitmap2.isRecycled()) {
            return null;
        }

        /**
         * 为了两张图片在变换过程中的一致性，缩放的时候以高度为准。所以先根据条件设置高度。
         */
        int height;
        // Scaling works on height here: the larger of the two heights when isMax is true, the
        // smaller otherwise.
        if (isMax) {
            height = bitmap1.getHeight() > bitmap2.getHeight() ? bitmap1.getHeight() : bitmap2.getHeight();
        } else {
            height = bitmap1.getHeight() < bitmap2.getHeight() ? bitmap1.getHeight() : bitmap2.getHeight();
        }

        //如果图片的高度不一样就根据之前设置的高度对图片进行缩放处理
        if (bitmap1.getHeight() != height) {
            // Only one side is rescaled, keeping aspect ratio. Example with isMax: 100x200 and
            // 300x100 give height 200, the second scaled to 600x200 (300/100*200), and a result
            // width of 100 + 50 + 600 = 750.
            bitmap1 = Bitmap.createScaledBitmap(bitmap1,
                    (int) (bitmap1.getWidth() * 1f / bitmap1.getHeight() * height),
                    height,
                    false);
        } else if (bitmap2.getHeight() != height) {
            bitmap2 = Bitmap.createScaledBitmap(bitmap2,
                    (int) (bitmap2.getWidth() * 1f / bitmap2.getHeight() * height),
                    height,
                    false);
        }

        /**
         * 先根据高度和宽度创建一张空白图，用于之后将两张图片画上去。
         */
        int width = bitmap1.getWidth() + DISTANCE_1 + bitmap2.getWidth();

        // The width is the sum of the two bitmaps' widths after scaling, plus the gap between them.
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        /**
         * 将创建的空白图设置成画布的背景
         */
        Canvas canvas = new Canvas(resultBitmap);

        // 构建一个取源图像的矩形
        Rect src1 = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
        Rect src2 = new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
        // 构建一个取目标图像的矩形
        Rect dst1 = new Rect(0, 0, bitmap1.getWidth(), height);
        // The second image starts after the first image plus the gap and runs to the right edge.
        Rect dst2 = new Rect(bitmap1.getWidth() + DISTANCE_1, 0, width, height);
        // 源图像的范围矩形内画源图像，目标图像的范围矩形内画目标图像
        /**
         * 将要画的图片作为画布的前景图，也就是在画布上绘制。
         */
        canvas.drawBitmap(bitmap1, src1, dst1, null);
        canvas.drawBitmap(bitmap2, src2, dst2, null);
        return resultBitmap;
    }

    /**
     * @param
     * @return 合并
     */
    public static Bitmap four2One(Bitmap bitmap1, Bitmap bitmap2,
                                  Bitmap bitmap3, Bitmap bitmap4) {
        // Places bitmap1 over bitmap2 on the left and bitmap3 over bitmap4 on the right, each pair
        // set to its wider width, then joins the pairs at the taller height with the 50-pixel gap.
        Bitmap bitmap_0, bitmap_1;
        bitmap_0 = mergeBitmap_TB(bitmap1, bitmap2, true);
        bitmap_1 = mergeBitmap_TB(bitmap3, bitmap4, true);
        return combineBitmap(bitmap_0, bitmap_1, true);
    }

    public static Bitmap nine2One(Bitmap bitmap1, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4,
                                  Bitmap bitmap5, Bitmap bitmap6, Bitmap bitmap7, Bitmap bitmap8,
                                  Bitmap bitmap9) {
        // Each combineImage call builds one column, so bitmap1 to bitmap3 fill the left column top
        // to bottom; combineImage2 then sets the columns side by side. All nine inputs and the
        // three columns get recycled.
        Bitmap bitmap_0, bitmap_1, bitmap_2;
        bitmap_0 = combineImage(bitmap1, bitmap2, bitmap3);
        bitmap_1 = combineImage(bitmap4, bitmap5, bitmap6);
        bitmap_2 = combineImage(bitmap7, bitmap8, bitmap9);
        return combineImage2(bitmap_0, bitmap_1, bitmap_2);
    }

    /**
     * 合并三张等大的横排片
     *
     * @param bm1
     * @param bm2
     * @param bm3
     * @return
     */
    public static Bitmap combineThree2One(Bitmap bm1, Bitmap bm2, Bitmap bm3) {
        int width, height;
        // Width is the sum of the three widths and height the tallest; each image is drawn at the
        // top edge, offset by the widths before it.
        width = bm1.getWidth() + bm2.getWidth() + bm3.getWidth();
        height = Math.max(bm1.getHeight(), Math.max(bm2.getHeight(), bm3.getHeight()));
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bm1, 0, 0, null);
        canvas.drawBitmap(bm2, bm1.getWidth(), 0, null);
        canvas.drawBitmap(bm3, bm1.getWidth() + bm2.getWidth(), 0, null);
        return bmp;
    }

    /**
     * 合并三张等大的竖排片
     *
     * @param bm1
     * @param bm2
     * @param bm3
     * @return
     */
    public static Bitmap combineThree2OneTB(Bitmap bm1, Bitmap bm2, Bitmap bm3) {
        int width, height;
        // Width comes from bm1 alone, so any part of bm2 or bm3 wider than bm1 falls outside the
        // canvas and is not drawn.
        width = bm1.getWidth();
        height = bm1.getHeight() + bm2.getHeight() + bm3.getHeight();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bm1, 0, 0, null);
        canvas.drawBitmap(bm2, 0, bm1.getHeight(), null);
        canvas.drawBitmap(bm3, 0, bm1.getHeight() + bm2.getHeight(), null);
        return bmp;
    }

    /**
     * 合并九张相同大小的图片
     *
     * @param bm1
     * @param bm2
     * @param bm3
     * @param bm4
     * @param bm5
     * @param bm6
     * @param bm7
     * @param bm8
     * @param bm9
     * @return
     */
    public static Bitmap combineNine2One(Bitmap bm1, Bitmap bm2, Bitmap bm3,
                                         Bitmap bm4, Bitmap bm5, Bitmap bm6,
                                         Bitmap bm7, Bitmap bm8, Bitmap bm9) {
        int width, height;
        Bitmap bm1_, bm2_, bm3_, bm4_, bm5_, bm6_, bm7_, bm8_, bm9_;
        // Each input is halved by small first; the halves are then laid out row by row, bm1 to bm3
        // across the top, and the inputs are not recycled.
        bm1_ = small(bm1);
        bm2_ = small(bm2);
        bm3_ = small(bm3);
        bm4_ = small(bm4);
        bm5_ = small(bm5);
        bm6_ = small(bm6);
        bm7_ = small(bm7);
        bm8_ = small(bm8);
        bm9_ = small(bm9);
        // Width is taken from the top row and height from the left column. Example: nine 400x300
        // inputs become 200x150 each and give a 600x450 result.
        width = bm1_.getWidth() + bm2_.getWidth() + bm3_.getWidth();
        height = bm1_.getHeight() + bm4_.getHeight() + bm7_.getHeight();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bm1_, 0, 0, null);
        canvas.drawBitmap(bm2_, bm1_.getWidth(), 0, null);
        canvas.drawBitmap(bm3_, bm1_.getWidth() + bm2_.getWidth(), 0, null);
        canvas.drawBitmap(bm4_, 0, bm1_.getHeight(), null);
        canvas.drawBitmap(bm5_, bm4_.getWidth(), bm1_.getHeight(), null);
        canvas.drawBitmap(bm6_, bm4_.getWidth() + bm5_.getWidth(), bm1_.getHeight(), null);
        canvas.drawBitmap(bm7_, 0, bm1_.getHeight() + bm4_.getHeight(), null);
        canvas.drawBitmap(bm8_, bm7_.getWidth(), bm1_.getHeight() + bm4_.getHeight(), null);
        canvas.drawBitmap(bm9_, bm7_.getWidth() + bm8_.getWidth(), bm1_.getHeight() + bm4_.getHeight(), null);
        return bmp;
    }

    /**
     * 将图片缩小一倍
     *
     * @param bm
     * @return
     */
    private static Bitmap small(Bitmap bm) {
        // Scales both axes by 0.5 with filtering on; the source bitmap is not recycled.
        Matrix matrix = new Matrix();
        matrix.postScale(0.5f, 0.5f);    //长和宽压缩比率
        Bitmap resizeBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        return resizeBitmap;
    }


    private static Bitmap scaleBitmap(Bitmap bitmap) {
        int height;
        int width;
        if (bitmap == null) {
            return null;
        }
        height = bitmap.getHeight();
        width = bitmap.getWidth();
        Bitmap output;
        Matrix matrix = new Matrix();
        // Stretches to exactly 1005 by 1485 pixels regardless of aspect ratio; e.g. a 2010x2970
        // input is halved on both axes.
        matrix.postScale((float) 1005 / width, (float) 1485 / height);
        output = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, false);
        // After scaling, the input is recycled unless it already was, so callers must not keep
        // using it.
        if (!bitmap.isRecycled())
            bitmap.recycle();
        return output;
    }
}
