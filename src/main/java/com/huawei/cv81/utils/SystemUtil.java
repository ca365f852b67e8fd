/*
 * Collects device and system helpers: locale queries and switching, foreground and running-app
 * checks, building a PDF from image files, timestamp strings and the keep-screen-on flag. The PDF
 * path runs from image2pdf or shareScanImage into image2pdfInner, which for each image compresses
 * it, turns it to match the page orientation with rotateBitmap, then scales and centres it with
 * getMatrix before drawing, and at the end writes and closes the document. The locale methods
 * change the Resources configuration and the default locale, so the effect reaches beyond the
 * context passed in.
 */
package com.huawei.cv81.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class SystemUtil {
    /**
     * 获取当前系统语言
     */
    public static String getSystemLanguage() {
        // Returns the language code only, with no country, for example "en".
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取当前系统支持的语言
     */
    public static Locale[] getSystemLanguageList() {
        // Lists the locales the runtime knows about, not the languages the app itself supports.
        return Locale.getAvailableLocales();
    }

    /**
     * 获取系统版本
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取系统型号
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取厂商信息
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 图片生成PDF
     */
    public static boolean image2pdf(Context ctx, List<String> list, String targetPdfFileName) {
        return image2pdfInner(ctx,list,targetPdfFileName);
    }


    /**
     * 图片生成PDF并分享
     */
    public static boolean shareScanImage(Context ctx, List<String> list, String targetPdfFileName) {
        // If the PDF cannot be written, nothing is shared and false is returned.
        boolean temp = image2pdfInner(ctx,list,targetPdfFileName);
        if (!temp) {
            return false;
        }
        // Builds a file-scheme Uri directly from the path given.
        Uri uriTemp = Uri.fromFile(new File(targetPdfFileName));
        String pdfFileName = FileUtils.getFileName(targetPdfFileName);
        IntentUtil.startShare(ctx, uriTemp, pdfFileName);

        return true;
    }

    public static ContextWrapper wrap(Context context, Locale newLocale) {
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        // On N and above the configuration from the resources is changed in place and the
        // process-wide default LocaleList is replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(newLocale);
            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
        } else {
            configuration.setLocale(newLocale);
            // Only below N is the context replaced by a configuration context, so only there does
            // the returned wrapper wrap a different context.
            context = context.createConfigurationContext(configuration);
        }
        // In both branches the original context's Resources are also updated with the new
        // configuration.
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return new ContextWrapper(context);
    }

    public static Locale currentLocale(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Takes the first, highest-priority locale of the resources' list.
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale;
    }

    public static Locale getSystemLocale() {
        Locale newLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Reads the process default list rather than the app's resources, so this can differ
            // from currentLocale after wrap or changeAppLanguage.
            newLocale = LocaleList.getDefault().get(0);
        } else {
            newLocale = Locale.getDefault();
        }
        return  newLocale;
    }

    /**
     * On N and above a new context is returned and the one passed in keeps its old resources, so
     * the caller must use the return value; below N the passed context's resources are changed and
     * the same context is returned.
     */
    public static Context changeAppLanguage(Context context, String language) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createConfiguration(context, language);
        }
        updateConfiguration(context, language);
        return context;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private static Context createConfiguration(Context context, String language) {
        Resources resources = context.getResources();
        // The locale is built from a language code alone, with no country.
        Locale locale = new Locale(language);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);

        LocaleList localeList = new LocaleList(locale);
        // Replaces the process-wide default locale list, not just this context's.
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);

        return context.createConfigurationContext(configuration);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void updateConfiguration(Context context, String language) {
        Resources resources = context.getResources();
        Locale locale = new Locale(language);
        // Locale.setDefault also changes default-locale formatting elsewhere in the process, such
        // as in getNowDate1.
        Locale.setDefault(locale);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
    public static String currentLanguage(Context context) {
        String language;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            language = context.getResources().getConfiguration().locale.getLanguage();
        }
        return language;
    }
    /**
     * Maps 0 to 7 onto fixed locales; any other index, for example -1 or 8, falls back to en-US,
     * the same as index 0.
     */
    public static Locale getLocale(int index){
        Locale locale = null;
        switch (index){
            case 0:locale = new Locale("en", "US"); break;
            case 1:locale = new Locale("de", "DE"); break;
            case 2:locale = new Locale("fr", "FR"); break;
            case 3:locale = new Locale("it", "IT"); break;
            case 4:locale = new Locale("es", "ES"); break;
            case 5:locale = new Locale("ru", "RU"); break;
            case 6:locale = new Locale("ar", "SA"); break;
            case 7:locale = new Locale("ja", "JP"); break;
            default:locale = new Locale("en", "US"); break;

        }
        return locale;
    }
    public static boolean isAppIsInBackground(Context context){
        // Starts as true and becomes false only when a match is found.
        boolean isInBack = true;
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        //Android版本大于等于5.0的时候
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                // On Lollipop and above, the app counts as in front when any process with
                // foreground importance lists this package in its pkgList.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBack = false;
                        }
                    }
                }
            }
        } else {
            // Below Lollipop, only the top activity of the most recent task is checked.
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            ComponentName componentInfo = taskList.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBack = false;
            }
        }

        return isInBack;
    }
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks and matches on the package of each task's base activity.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        // An empty task list means the package is reported as not running.
        if (list.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }


    public static boolean image2pdfInner(Context ctx, List<String> list, String targetPdfFileName) {
        PrintedPdfDocument pdfDocument = null;
        Bitmap orientationBitmap;
        // Pages use A4 in colour at 300 dpi with no margins, as set in getPrintAttribute.
        pdfDocument = new PrintedPdfDocument(ctx, getPrintAttribute());

        int num = 1;
        for (String path : list) {
            // Page numbers start at 1 and increase by one for each image path.
            PdfDocument.Page page = pdfDocument.startPage(num++);
            Bitmap compressBitmap = Util.compressBitmap(path, ctx);
            // The page's content rectangle, which sets both the rotation test and the fit scale.
            RectF rectF = new RectF(page.getInfo().getContentRect());
            // Rotates only when the image and page orientations differ; otherwise the same bitmap
            // object is returned.
            orientationBitmap = rotateBitmap(compressBitmap, rectF);
            // The matrix is computed from the bitmap after rotation, so for any non-square image
            // the orientations now agree and getMatrix takes its second branch.
            Matrix matrix = getMatrix(orientationBitmap, rectF);

            if (page.getCanvas() != null) {
                page.getCanvas().drawBitmap(orientationBitmap, matrix, null);
            }

            // When no rotation happened, both variables hold the same bitmap; recycling an already
            // recycled bitmap does nothing.
            orientationBitmap.recycle();
            compressBitmap.recycle();

            pdfDocument.finishPage(page);
        }

        // 将生成的PDF文档保存到指定路径
        File pdfFile = new File(targetPdfFileName);
        // try-with-resources closes the stream whether or not writeTo throws.
        try (FileOutputStream stream = new FileOutputStream(pdfFile)) {
            pdfDocument.writeTo(stream);
        } catch (IOException e) {
            Log.e("cxx", "write pdf exception : " + e);
            e.printStackTrace();
            // The document is closed before returning false, so the failure path does not leave it
            // open.
            pdfDocument.close();
            return false;
        }
        try {
            // Closing can throw IllegalStateException, which is reported as failure even though
            // the file was already written.
            pdfDocument.close();
        } catch (IllegalStateException ise) {
            Log.e("cxx", "pdf doc close exception : " + ise);
            ise.printStackTrace();
            return false;
        }

        return true;
    }

    private static PrintAttributes getPrintAttribute() {
        // The resolution is 300 by 300 dpi, with "resolution-300-dpi" as its id and "300" as its
        // label.
        PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR).setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .setResolution(new PrintAttributes.Resolution("resolution-300-dpi", "300", 300, 300))
                .setDuplexMode(PrintAttributes.DUPLEX_MODE_NONE).build();

        return attributes;
    }

    private static Bitmap rotateBitmap(Bitmap compressBitmap, RectF pageRect) {
        int bitmapWidth = compressBitmap.getWidth();
        int bitmapHeight = compressBitmap.getHeight();
        Bitmap orientationBitmap = compressBitmap;
        // 方向不一致进行旋转
        if (((pageRect.width() > pageRect.height()) ^ (bitmapWidth > bitmapHeight))) {
            Matrix matrixTemp = new Matrix();
            matrixTemp.postRotate(90);
            // Creates a new, filtered bitmap, so the caller then holds two bitmaps that both need
            // recycling.
            orientationBitmap = Bitmap.createBitmap(compressBitmap, 0, 0, bitmapWidth, bitmapHeight, matrixTemp, true);
        }

        return orientationBitmap;
    }

    private static Matrix getMatrix(Bitmap compressBitmap, RectF pageRect) {
        int bitmapWidth = compressBitmap.getWidth();
        int bitmapHeight = compressBitmap.getHeight();
        boolean pageWidthBiggerFlag = pageRect.width() > pageRect.height();
        boolean bitmapWidthBiggerFlag = bitmapWidth > bitmapHeight;
        Matrix matrix = new Matrix();
        if ((pageWidthBiggerFlag ^ bitmapWidthBiggerFlag)) {
            // Width and height are swapped here because in this branch the image's height lies
            // across the page width.
            float scale = Math.min(pageRect.width() / (float) bitmapHeight, pageRect.height() / (float) bitmapWidth);
            // Scale is capped at 1 so that small images are centred at their own size rather than
            // enlarged.
            if (scale > 1) {
                scale = 1;
            }
            float translateX = (pageRect.width() - bitmapHeight * scale) / 2;
            float translateY = (pageRect.height() - bitmapWidth * scale) / 2;
            // postTranslate is applied after the scale, so the offsets are in page units; for
            // example, on a 600x800 rectangle a 1200x1200 bitmap scales by min(0.5, 0.667) = 0.5
            // to 600x600 and is shifted by (0, 100).
            matrix.postScale(scale, scale);
            matrix.postTranslate(translateX, translateY);
        } else {
            // Fits the whole bitmap inside the page while keeping its aspect ratio, by taking the
            // smaller of the two axis ratios.
            float scale = Math.min(pageRect.width() / (float) bitmapWidth, pageRect.height() / (float) bitmapHeight);
            if (scale > 1) {
                scale = 1;
            }
            float translateX = (pageRect.width() - bitmapWidth * scale) / 2;
            float translateY = (pageRect.height() - bitmapHeight * scale) / 2;
            matrix.postScale(scale, scale);
            matrix.postTranslate(translateX, translateY);
        }

        return matrix;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getNowDate() {
        // Uses only digits and underscores down to the second, with the English locale so the
        // digits do not change with the system language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.ENGLISH);
        return simpleDateFormat.format(System.currentTimeMillis());
    }

    @SuppressLint("SimpleDateFormat")
    public static String getNowDate1() {
        // Uses the default locale and stops at minutes, so two calls within the same minute return
        // the same string.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm");
        return simpleDateFormat.format(System.currentTimeMillis());
    }

    /**
     * 设置点亮屏幕
     *
     * @param activity Activity对象
     * @param flag boolean
     */
    public static void keepScreenLongLight(Activity activity, boolean flag) {
        Window window = activity.getWindow();
        // true adds FLAG_KEEP_SCREEN_ON to this activity's window and false clears it; no other
        // window is affected.
        if (flag) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
