package com.huawei.cv81.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Each method draws into a new ARGB_8888 bitmap, because Canvas needs a mutable target. The source
 * bitmap is left unchanged.
 */
public class BitmapUtils {
//    第一步、根据原图的尺寸创建一张空白的图
//    第二步、创建一支神笔Paint
//    第三步、创建一个画布
//    第四步、把空白的图作为画布的背景
//    第五步、画笔设置颜色矩阵
//    第六步、将原图按照神笔的画法画到画布上
//    第七步、把最终的图返回


    /**
     * 调节亮度
     */
    public static Bitmap changeLight(Bitmap bm, int light) {
        //create the new blank bitmap
        Bitmap newBitmap = Bitmap.createBitmap(
                /**
                 * 此处create a new bitmap 去解决 This bitmap must be mutable to be drawn into.
                 * 这个bitmap应该被mutable
                 */
                bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);

        //Create a paint to paint the bitmap
        Paint paint = new Paint();
        //Create a canvas to connect the bitmap and the painting bitmap
        Canvas canvas = new Canvas(newBitmap);
        //set the talent of the painting
        ColorMatrix mColorMatrix = new ColorMatrix();
        //去色
        mColorMatrix.setSaturation(0f);
        // Adds light to each of R, G and B, and leaves alpha alone. Results are clamped to 0..255,
        // so with light = 40 a channel of 100 becomes 140 and 230 becomes 255. A negative light
        // darkens the image.
        ColorMatrix lightMatrix = new ColorMatrix();
        //参数一：red分量的bias  0-255
        //参数二：green分量的bias 0-255
        //参数三：blue分量的bias 0-255
        //参数四:alpha分量的bias 0-255
        lightMatrix.set(
                new float[]{
                        1f, 0, 0, 0, light,//R1                分量
                        0, 1f, 0, 0, light, //G2
                        0, 0, 1f, 0, light, //B3
                        0, 0, 0, 1f, 0//Alpha4
                }
        );
        mColorMatrix.postConcat(lightMatrix);
        // The filter is built from lightMatrix alone.
        paint.setColorFilter(new ColorMatrixColorFilter(lightMatrix));
        canvas.drawBitmap(bm, 0, 0, paint);
        return newBitmap;
    }


    /**
     * 恢复bitmap亮度
     */
    public static Bitmap recoverLight(Bitmap bm) {
        //create the new blank bitmap
        Bitmap newBitmap = Bitmap.createBitmap(
                bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        //Create a paint to paint the bitmap
        Paint paint = new Paint();
        //Create a canvas to connect the bitmap and the painting bitmap
        Canvas canvas = new Canvas(newBitmap);
        //set the talent of the painting
        ColorMatrix mColorMatrix = new ColorMatrix();
        //去色
        mColorMatrix.setSaturation(0f);
        // Saturation 0 maps every pixel to grey and leaves brightness untouched, so the result is
        // a grayscale copy.
        paint.setColorFilter(new ColorMatrixColorFilter(mColorMatrix));
        canvas.drawBitmap(bm, 0, 0, paint);
        return newBitmap;
    }


}
