/*
 * Rewrites a photo file in place after passing its pixels through the shadow library's Remove
 * call. removeShadow decodes the file at half width and height, repacks the bitmap bytes into 3
 * bytes per pixel for Remove, then copies the result back into the bitmap's bytes. RgbaToJpg
 * writes that bitmap as JPEG to a temporary file and renames it over the original. Any failure
 * leaves the original file untouched.
 */
package com.huawei.cv81.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.cv81.utils.LogUtils;
import com.huawei.imageutilities.shadow;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class ImageUtilitiesHelper {

    public void removeShadow(String photo) {
        try {
            FileInputStream in = new FileInputStream(photo);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2; // 宽高缩小为原来的二分之一
            // If the file cannot be decoded, bitmap is null. The buffer allocation below then throws,
            // the catch below handles it, and the file is left as it was.
            Bitmap bitmap = BitmapFactory.decodeStream(in,null,options);
            in.close();
            ByteBuffer buf = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(buf);
            byte[] byteArray = buf.array();
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // Three bytes per pixel. The loop below assumes the decoded bitmap uses 4 bytes per
            // pixel.
            byte[] rgb = new byte[3 * height * width];
            // RGB is a converted byte array from byteArray:
            for(int i = 0; i < byteArray.length/4; i++) {
                // Drops the fourth byte of each pixel and reverses the order of the first three.
                // For example, pixel bytes [10, 20, 30, 255] become [30, 20, 10].
                rgb[3*i] = byteArray[4*i + 2]; rgb[3*i + 1] = byteArray[4*i + 1];rgb[3*i + 2] = byteArray[4*i + 0];
            }
            shadow rTest = new shadow();
            // remove shadow
            rTest.Remove(width,height,rgb);
            for(int i = 0; i < byteArray.length/4; i++) {
                // Undoes the reordering into the same 4-byte slots. The fourth byte of each pixel
                // keeps its decoded value.
                byteArray[4*i + 0] = rgb[3*i + 2];byteArray[4*i + 1] = rgb[3*i + 1];byteArray[4*i + 2] = rgb[3*i + 0];
            }

            RgbaToJpg(photo,bitmap,byteArray);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Logged whether or not the rewrite succeeded.
        LogUtils.info("cxx", "removeShadow" + photo);
    }

    public void RgbaToJpg(String photo, Bitmap bitmap,byte[] byteArray) {
        try {

            // Loads the processed bytes back into the bitmap before compressing.
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(byteArray));
            File tmp = new File(photo + ".tmp");
            FileOutputStream fos = new FileOutputStream(tmp);

            // Writes to the ".tmp" file at quality 100. The original is replaced only if compress
            // reports success and the rename succeeds; otherwise the temp file is deleted.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            if(written) {
                fos.flush();
            }
            fos.close();
            if(!written || !tmp.renameTo(new File(photo))) {
                tmp.delete();
                LogUtils.info("cxx", "RgbaToJpg failed " + photo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }  finally {
            // Recycles the bitmap on every path, so the caller must not use it after this returns.
            bitmap.recycle();
        }
    }

}
