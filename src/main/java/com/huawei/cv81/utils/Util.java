package com.huawei.cv81.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;

import com.huawei.cv81.R;
import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.bean.local.PrintRecordFileEntity;
import com.huawei.cv81.content.DeviceContents;
import com.huawei.cv81.helper.CacheKey;
import com.huawei.cv81.manager.HwPrintJobManager;
import com.huawei.cv81.manager.PathManage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Static helpers shared by the screens: device and mode checks, click debounce, unit conversion,
 * window bars, bitmap files and the print record.
 */
public class Util {
    private static final String TAG = "Util";
    /**
     * Button id under which isSmallFastDoubleClick keeps its own click window in ViewClickUtils.
     */
    private static final int SMALL_CLICK_ID = -2;
    private static final long SMALL_CLICK_DIFF = 500;

    // region device and mode

    /**
     * true on a tablet (a large or bigger screen).
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * true in night mode.
     */
    public static boolean isDark(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * true when the user's country is China (see BaseUtil.getCountryCode).
     */
    public static boolean isCNVersion(Context context) {
        return "CN".equalsIgnoreCase(BaseUtil.getCountryCode(context));
    }

    /**
     * true when the stored printer model ("devicemodel") is a B5.
     */
    public static boolean isB5Device(Context context) {
        return SharedPreferencesUtils.getString(context, "devicemodel").toUpperCase(Locale.ROOT)
                .contains(DeviceContents.PRINT_MODEL_B5);
    }

    /**
     * true when the printer firmware ("fwv") is recent enough to be woken before a job: at least
     * 10.78 on a B5 and 1.78 on the other models, as BasePrinter.isFwSatisfied requires.
     */
    public static boolean isWakeUpFw(Context context) {
        String fwv = SharedPreferencesUtils.getString(context, "fwv");
        if (TextUtils.isEmpty(fwv)) {
            return false;
        }
        return versionCompare(fwv, isB5Device(context) ? "10.78" : "1.78") >= 0;
    }

    /**
     * true on a HarmonyOS phone.
     */
    public static boolean isHarmonyOS() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    /**
     * The version that the Huawei Print queue reported when it was last bound ("hw_os_version");
     * -1 before any binding.
     */
    public static int getHwPrintVersion(Context context) {
        return SharedPreferencesUtils.getInt(context, "hw_os_version");
    }

    /**
     * true when Huawei Print runs the printer with the plug-in built in: its queue reported version
     * 1 or later, from which it takes the plug-in's binder and asks the user itself.
     */
    public static boolean isHwPrintIntegrated(Context context) {
        return getHwPrintVersion(context) >= 1;
    }

    /**
     * true while the Huawei Print queue is bound, so that print jobs go into that merged queue.
     */
    public static boolean isFromMergedQueue(Context context) {
        HwPrintJobManager manager = HwPrintJobManager.getInstance(context);
        return manager != null && manager.getMHwRequestCallback() != null;
    }

    /**
     * true when the signed-in user has agreed to the privacy statement (stage "0" under
     * "&lt;open_id&gt;_popup").
     */
    public static boolean isPrivacySigned(Context context) {
        return "0".equals(SharedPreferencesUtils.getString(context,
                SharedPreferencesUtils.getString(context, "open_id") + "_popup"));
    }

    /**
     * true when remote printing is allowed for the current device: its "remotePrintEnable" flag is
     * set to false once the user allows it (missing or true means not allowed).
     */
    public static boolean isRemotePrintPermissionPermitted(Context context) {
        return !SharedPreferencesUtils.getBoolean(context,
                "remotePrintEnable" + SharedPreferencesUtils.getString(context, "deviceId"));
    }

    /**
     * The version code of an installed app, or 0 when it is not installed.
     */
    public static long obtainVersion(String packageName, Context context) {
        try {
            return PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.w(TAG, "obtainVersion: not installed " + packageName);
            return 0;
        }
    }

    /**
     * Compares dotted versions part by part as numbers, e.g. "15.10" &gt; "15.8"; a missing part
     * counts as 0. Returns a negative number, 0 or a positive number.
     */
    public static int versionCompare(String version1, String version2) {
        String[] parts1 = version1 == null ? new String[0] : version1.split("\\.");
        String[] parts2 = version2 == null ? new String[0] : version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int result = Long.compare(versionPart(parts1, i), versionPart(parts2, i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * The leading digits of part i, or 0.
     */
    private static long versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        String digits = parts[i].trim().replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    // endregion

    // region clicks

    /**
     * true for a second tap within 1.5 s; see ViewClickUtils.isFastDoubleClick.
     */
    public static boolean isFastDoubleClick() {
        return ViewClickUtils.isFastDoubleClick();
    }

    /**
     * Like isFastDoubleClick with a 0.5 s window, for edit buttons that may be tapped in a row.
     */
    public static boolean isSmallFastDoubleClick() {
        return ViewClickUtils.isFastDoubleClick(SMALL_CLICK_ID, SMALL_CLICK_DIFF);
    }

    /**
     * true when the click must be ignored, i.e. clickable is false while an earlier click is still
     * being handled.
     */
    public static boolean isClik(boolean clickable) {
        return !clickable;
    }

    // endregion

    // region units and layout

    /**
     * dp to px with the system display density (for code without a Context).
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A measure spec for a popup's content from its layout size: WRAP_CONTENT measures freely,
     * any other size exactly.
     */
    public static int makeDropDownMeasureSpec(int layoutSize) {
        int mode = layoutSize == ViewGroup.LayoutParams.WRAP_CONTENT
                ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(layoutSize), mode);
    }

    /**
     * true when the current locale is written right to left.
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The first length characters followed by "...", or the whole text when it is not longer.
     */
    public static String subStringCut(String text, int length) {
        if (text == null) {
            return "";
        }
        return text.length() > length ? text.substring(0, length) + "..." : text;
    }

    // endregion

    // region window

    public static void setScreenPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void setScreenLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * The navigation bar takes the page background colour, with dark buttons outside night mode.
     */
    public static void setNavigationBar(Activity activity) {
        Window window = activity.getWindow();
        window.setNavigationBarColor(ContextCompat.getColor(activity, R.color.color_bg1_whole));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isDark(activity)) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    /**
     * Lays the page out under a transparent status bar (full-screen mode).
     */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarColor(Activity activity, @ColorRes int colorRes) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * Light status bar icons when isDark (a dark bar, e.g. in night mode), dark icons otherwise.
     */
    public static void setLightStatusBar(Activity activity, boolean isDark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (isDark) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    // endregion

    // region bitmaps and files

    /**
     * Decodes an image at a reduced size: halved until its longer side fits the screen's longer
     * side. Returns null when the file cannot be decoded.
     */
    public static Bitmap compressBitmap(String path, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int limit = Math.max(metrics.widthPixels, metrics.heightPixels);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longer / (sampleSize * 2) >= limit) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A rotated copy; the source bitmap is left as it is.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The EXIF rotation of an image file; see FileUtils.getImageDegree.
     */
    public static int readPictureDegree(String path) {
        return FileUtils.getImageDegree(path);
    }

    /**
     * A white, drawable bitmap of the given size.
     */
    public static Bitmap createBackBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    /**
     * Draws foreground onto background with its top left corner at (left, top) and returns the
     * background.
     */
    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground, int left, int top) {
        new Canvas(background).drawBitmap(foreground, left, top, null);
        return background;
    }

    public static Bitmap zoomImg(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A new empty JPEG file in the app's picture folder, for an edited image.
     */
    public static File createImageFile(Context context) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", dir);
    }

    public static void saveImage(String path, Bitmap bitmap) {
        saveImage(path, bitmap, 100);
    }

    /**
     * Writes the bitmap to path, as PNG when the name ends in .png and as JPEG otherwise.
     */
    public static void saveImage(String path, Bitmap bitmap, int quality) {
        Bitmap.CompressFormat format = path.toLowerCase(Locale.ROOT).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(path)) {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("compress returned false");
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "saveImage failed: " + e.getMessage());
            new File(path).delete();
        }
    }

    /**
     * Saves the bitmap as a JPEG into the cache folder, which FileUtils.clearBmpFile empties, and
     * returns its path.
     */
    public static String saveImageToCache(Context context, Bitmap bitmap) {
        String path = PathManage.getExternalCache(context) + "/IMG_" + System.nanoTime() + ".jpg";
        saveImage(path, bitmap);
        return path;
    }

    /**
     * Saves the bitmap as a JPEG into the gallery folder (Pictures/hwPrint/image) and returns its
     * path, or null when it cannot be written.
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap) {
        String path = getGalleryDir(context) + "/IMG_" + System.currentTimeMillis() + ".jpg";
        saveImage(path, bitmap);
        if (!new File(path).exists()) {
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        return path;
    }

    /**
     * Copies an image file into the gallery folder and returns the copy's path; the original path
     * when it cannot be copied.
     */
    public static String saveImageToGallery(Context context, String path) {
        String name = FileUtils.getFileName(path);
        String suffix = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String newPath = getGalleryDir(context) + "/IMG_" + System.currentTimeMillis() + suffix;
        if (!FileUtils.newCopyFile(path, newPath)) {
            return path;
        }
        MediaScannerConnection.scanFile(context, new String[]{newPath}, null, null);
        return newPath;
    }

    private static String getGalleryDir(Context context) {
        if (TextUtils.isEmpty(CacheKey.FileRootPath2)) {
            FileUtils.init(context);
        }
        FileUtils.mkdirFile(CacheKey.HwPrint_phone_scan_finaly_path);
        return CacheKey.HwPrint_phone_scan_finaly_path;
    }

    /**
     * A JPEG copy of a PNG image in the cache folder, with transparent parts made white; the
     * original path when the image cannot be decoded or the copy cannot be written.
     */
    public static String convert2Jpg(Context context, String pngPath) {
        Bitmap png = BitmapFactory.decodeFile(pngPath);
        if (png == null) {
            return pngPath;
        }
        Bitmap jpg = combineBitmap(createBackBitmap(png.getWidth(), png.getHeight()), png, 0, 0);
        String name = FileUtils.getFileNameNoType(pngPath);
        String path = PathManage.getExternalCache(context) + "/" + name + "_" + System.nanoTime() + ".jpg";
        saveImage(path, jpg);
        return new File(path).exists() ? path : pngPath;
    }

    // endregion

    /**
     * Records a finished print for the print records screen: paths is the copy of the printed file,
     * or the folder holding the copies of several images; type is 1 for images and 2 for a
     * document. The record belongs to the signed-in user ("open_id").
     */
    public static void savePrintRecord(String paths, String name, int type) {
        String openId = SharedPreferencesUtils.getString(MyApplication.context, "open_id");
        SQLiteUtils.getInstance().addRecord(
                new PrintRecordFileEntity(null, name, System.currentTimeMillis(), paths, type, openId));
    }
}
