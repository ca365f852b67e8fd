/*
 * Static helpers for the print app's files: storage roots, copying, deleting, listing, image
 * saving, type checks, splitting and merging, and turning content Uris into file paths. init fills
 * the shared CacheKey root paths. The copy helpers that build on CacheKey.FileRootPath or
 * FileRootPath2 then rely on those roots being set. Content Uris are opened, queried and deleted
 * through RePlugin's PluginProviderClient with the plugin context. Many String-returning copy
 * helpers report failure through getExceptionMessage: the fixed no-space text when storage is
 * full, otherwise null.
 */
package com.huawei.cv81.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.huawei.cv81.helper.CacheKey;
import com.huawei.cv81.helper.EmailAttachmentHelper;
import com.huawei.cv81.manager.PathManage;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.loader.p.PluginProviderClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件工具类
 * 提供系统资源文件复制、文件合并、文件IO处理方法等
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    /**
     * Hex prefix matched by isPdfFile against the hex form of a file's first bytes. It has 14 hex
     * digits, so it covers 7 of the 8 bytes that getFileHeader reads.
     */
    private static final String PDF_FILE_HEADER = "255044462D312E";
    /**
     * Number of leading bytes getFileHeader reads. A file shorter than this gets a null header, so
     * isPdfFile treats it as not a PDF.
     */
    private static final int FILE_HEADER_LEN = 8;
    /**
     * Pattern used by getFileLastModifiedTime. It keeps minutes and drops seconds, unlike
     * getFiletime and getNowtime.
     */
    private static final String mformatType = "yyyy/MM/dd HH:mm";

    /**
     * Init.
     *
     * @param context the context
     */
    public static void init(Context context) {
        // Nothing is set when external storage is not mounted, so both CacheKey roots stay as they
        // were, possibly null. copyLocalFile relies on that null to know it must call init.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            // FileRootPath2 gets a cache-based default first, so it has a value even when the
            // public Pictures directory cannot be used. The two roots differ only in the letter
            // case of the last segment.
            CacheKey.FileRootPath = context.getExternalCacheDir().getAbsolutePath() + "/hwprint";
            CacheKey.FileRootPath2 = context.getExternalCacheDir().getAbsolutePath() + "/hwPrint";
            File file = new File(CacheKey.FileRootPath);
            if (!file.exists()) {
                file.mkdirs();
                file.setReadable(true);
                file.setExecutable(true);
                file.setWritable(true);
            }
            // The public Pictures directory is created if missing, so the second root can live
            // where other apps and the media scanner can reach it.
            File Pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!Pictures.exists()) {
                Pictures.mkdirs();
                Pictures.setReadable(true);
                Pictures.setExecutable(true);
                Pictures.setWritable(true);
            }
            // This check runs again after mkdirs. Only a Pictures directory that really exists
            // replaces the cache-based FileRootPath2 with Pictures/hwPrint.
            if (Pictures.exists()) {
                CacheKey.FileRootPath2 = Pictures.getAbsolutePath() + "/hwPrint";
                File file2 = new File(CacheKey.FileRootPath2);
                if (!file2.exists()) {
                    file2.mkdirs();
                    file2.setReadable(true);
                    file2.setExecutable(true);
                    file2.setWritable(true);
                }
            }

            // Runs only after both roots have their final values.
            CacheKey.init();
            LogUtils.debug("HomeActivity", CacheKey.FileRootPath + "    ");
        }
    }

    /**
     * copy file to cache.
     *
     * @param context Context
     * @param uri Uri
     * @param fileName String
     * @param filetype String
     * @return path value.
     */
    public static String copyFile(Context context, Uri uri, String fileName, String filetype) {
        // Return contract: the copied file's path on success; an empty string when a file with
        // that name already exists (nothing is copied); null when storage is unmounted or the Uri
        // yields no stream; otherwise the result of getExceptionMessage.
        String cachePath = null;
        String path = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The destination is FileRootPath/printrecord, plus a subfolder when filetype is
                // given. For example, filetype "pdf" and name "a.pdf" give
                // FileRootPath/printrecord/pdf/a.pdf.
                path = CacheKey.FileRootPath + "/printrecord";
                if (!TextUtils.isEmpty(filetype)) {
                    path += "/" + filetype;
                }
                File p = new File(path);
                if (!p.exists()) {
                    p.mkdirs();
                    p.mkdir();
                }
                File file1 = new File(path + "/" + fileName);
                // An existing file is left alone, and callers get "" instead of a path. That lets
                // a caller tell an existing cache entry apart from a new copy.
                if (!file1.exists()) {
                    Log.e("cxcx", "2copyFile: " + file1.createNewFile());
                    context.getContentResolver();
                    // The stream is opened through the plugin provider client with the plugin
                    // context, not through the passed Context.
                    InputStream inputStream = PluginProviderClient.openInputStream(RePlugin.getPluginContext(),
                        uri);
                    if (inputStream == null) {
                        return null;
                    }
                    OutputStream resultStream = null;
                    try {
                        resultStream = new FileOutputStream(path + "/" + fileName);

                        int read;
                        byte[] bytes = new byte[2048];
                        // Reads and writes use 2048-byte buffers. The explicit closes come before
                        // the finally block; close() ignores nulls and logs IO errors, so closing
                        // the streams a second time there does no harm.
                        BufferedInputStream reader = new BufferedInputStream(inputStream, 2048);
                        BufferedOutputStream writer = new BufferedOutputStream(resultStream, 2048);
                        while ((read = reader.read(bytes, 0, 2048)) != -1) {
                            writer.write(bytes, 0, read);
                        }
                        writer.flush();
                        writer.close();
                        reader.close();
                        inputStream.close();
                        resultStream.close();
                    } finally {
                        close(inputStream);
                        close(resultStream);
                    }
                    cachePath = path + "/" + fileName;
                } else {
                    cachePath = "";
                }
            } else {
                LogUtils.debug("DeviceHomePageActivity", Environment.getExternalStorageState() + "null空");
                return null;
            }
        } catch (Exception e) {
            // Any failure removes whatever partial file was created, so a half-written copy cannot
            // later count as an existing file and trigger the "" return.
            e.printStackTrace();
            try {
                File file1 = new File(path + "/" + fileName);
                if (file1.exists()) {
                    file1.delete();
                }
            } catch (Exception ignored) {
            }
            LogUtils.debug("--Method--", e.getMessage());
            return getExceptionMessage(e);
        }
        return cachePath;
    }

    /**
     * copy email file.
     *
     * @param context Context
     * @param uri Uri
     * @param name String
     * @param folderPath String
     * @return path value.
     */
    public static String getEmailAttachmentPath(Context context, Uri uri, String name, String folderPath) {
        context.getContentResolver();
        // The MIME type is resolved through the plugin provider. A missing type, or one
        // EmailAttachmentHelper cannot map to an extension, ends the method with null before
        // anything is written.
        String type = PluginProviderClient.getType(RePlugin.getPluginContext(), uri);
        if (type == null) {
            return null;
        }
        String extension = EmailAttachmentHelper.getExtensionByMimeType(type);
        if (extension == null) {
            return null;
        }
        // Only the last level of CacheKey.Hw_print is created here, because mkdir does not create
        // parent directories.
        File f = new File(CacheKey.Hw_print);
        f.mkdir();
        // folderPath and name are joined with no separator, so folderPath must end with "/". An
        // existing target returns "", the same convention as the Uri copyFile.
        File f1 = new File(folderPath + name);
        if (f1.exists()) {
            return "";
        }
        try {
            f1.createNewFile();

            InputStream inputStream = null;
            OutputStream os;
            context.getContentResolver();
            inputStream = PluginProviderClient.openInputStream(RePlugin.getPluginContext(), uri);
            os = new FileOutputStream(f1);
            // CopyUtils.copy moves the bytes. On success the absolute path of the new file is
            // returned.
            CopyUtils.copy(inputStream, os);
            os.flush();
            os.close();
            inputStream.close();
            return f1.getAbsolutePath();
        } catch (Exception e) {
            try {
                File f2 = new File(folderPath + name);
                if (f2.exists()) {
                    f2.delete();
                }
            } catch (Exception ignored) {
            }
            LogUtils.debug("--Method--", e.getMessage());
            return getExceptionMessage(e);
        }
    }

    /**
     * getImageDegree.
     *
     * @param path String
     * @return degree value.
     */
    public static int getImageDegree(String path) {
        // Only the three rotate orientations give a nonzero angle. Normal, undefined and
        // mirrored/transposed values all yield 0, as does an unreadable file.
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 清理缓存文件
     *
     * @param fileList 缓存目录列表
     */
    public static void clearPreviewFile(List<String> fileList, Context context) {
        // Each entry is a directory whose direct children are deleted. An exception for one entry
        // (for example listFiles returning null when the entry is not a directory) is logged, and
        // the loop moves on to the next entry.
        for (String cacheString : fileList) {
            try {
                File cacheFile = new File(cacheString);
                if (cacheFile.exists()) {
                    File[] files = cacheFile.listFiles();
                    // Deletion is not recursive: a child directory that still has contents stays
                    // in place. A scan broadcast goes out for every child whatever delete
                    // returned, so the media store drops stale entries.
                    for (File file : files) {
                        file.delete();
                        // On API 19 and later a single-file scan intent is used. Older releases
                        // get a media-mounted broadcast for the same path.
                        if(Build.VERSION.SDK_INT >= 19){
                            Intent it = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            it.setData(Uri.fromFile(new File(file.getAbsolutePath())));
                            context.sendBroadcast(it);
                        }else{
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(file.getAbsolutePath()))));
                        }
                    }
                    LogUtils.info("Contoso_preview","IOException e true");
                }
            } catch (Exception e) {
                LogUtils.info("Contoso_preview","IOException e "+e);
            }
        }
    }


    /**
     * Deletes one file, but only when its absolute path starts with the CacheKey.Hw_print string.
     * Paths outside that prefix are left untouched and nothing is broadcast.
     */
    public static void clearPreviewFileItem(String path, Context context) {
        File cacheFile = new File(path);
        if (cacheFile.exists()) {
            try {
                // This is a plain string prefix test. A sibling directory whose name merely begins
                // with the same text also passes it.
                if (cacheFile.getAbsolutePath().startsWith(CacheKey.Hw_print)) {
                    cacheFile.delete();

                    if(Build.VERSION.SDK_INT >= 19){
                        Intent it = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        it.setData(Uri.fromFile(new File(cacheFile.getAbsolutePath())));
                        context.sendBroadcast(it);
                    }else{
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(cacheFile.getAbsolutePath()))));
                    }
                }
            } catch (Exception e) {
                LogUtils.info("Contoso_preview", "IOException e " + e.toString());
            }
        }
    }

    /**
     * 拷贝原始文件,原文件可删除
     *
     * @param oldPath 带文件名
     */
    public static String copyFile(Context context, String oldPath, String name, String type) {
        // Unlike the Uri overload, this overload copies into the app's external files directory
        // (getExternalFilesDir(null)/printrecord[/type]/name), not under CacheKey.FileRootPath. An
        // existing target is overwritten, not reported with "".
        String newPathFile = null;
        String newPath = null;
        FileInputStream inStream = null;
        FileOutputStream fs = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                newPath = context.getExternalFilesDir(
                        null) + "/printrecord";
                if (!TextUtils.isEmpty(type)) {
                    newPath += "/" + type;
                }
                File p = new File(newPath);
                LogUtils.debug("cxcx", newPath + "/" + name);
                if (!p.exists()) {
                    Log.e("cxcx", "1copyFile: " + p.mkdirs());
                }
                // When the source already is the destination, the method returns at once. Opening
                // a FileOutputStream on the same path would truncate the source before it could be
                // read.
                if (oldPath.equals(newPath + "/" + name)) {
                    return oldPath;
                }
                File file1 = new File(newPath + "/" + name);
                if (!file1.exists()) {
                    Log.e("cxcx", "2copyFile: " + file1.createNewFile());
                }

                int byteread = 0;
                File oldfile = new File(oldPath);
                inStream = new FileInputStream(oldfile);
                fs = new FileOutputStream(newPath + "/" + name);
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.flush();
                fs.close();
                newPathFile = newPath + "/" + name;
            } else {
                return null;
            }

        } catch (Exception e) {
            // Toast.makeText needs a thread with a Looper, so on failure this overload expects to
            // be called from such a thread, typically the main thread.
            Toast.makeText(context,e.toString(),Toast.LENGTH_SHORT).show();
            try {
                // The partially written destination is removed. The return value follows the
                // getExceptionMessage convention.
                File file1 = new File(newPath + "/" + name);
                if (file1.exists()) {
                    file1.delete();
                }
            } catch (Exception ignored) {
            }
            e.printStackTrace();
            return getExceptionMessage(e);
        } finally {
            close(inStream);
            close(fs);
        }
        return newPathFile;
    }

    /**
     * 拷贝本地文件
     *
     * @param oldPath 带文件名
     * @param type 目标目录
     */
    public static String copyLocalFile(Context context, String oldPath, String name, String type) {
        // Here type is the full destination directory, and name is appended with no separator, so
        // type must end with "/". For example, type "/sdcard/x/" and name "a.jpg" give
        // /sdcard/x/a.jpg.
        String newPathFile = null;
        String newPath = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Fills the CacheKey roots on first use, so later helpers that depend on them see
                // values even if init was never called.
                if (CacheKey.FileRootPath == null) {
                    init(context);
                }
                newPath = type;

                File p = new File(newPath);

                LogUtils.debug("--Method--", oldPath + "  --Method--  ");
                LogUtils.debug("--Method--", newPath + "  --Method--  " + name);
                // The directory is created before the target file, because createNewFile fails
                // when the parent is missing.
                if (!p.exists()) {
                    Log.e("--Method--", "copyFile: " + p.mkdirs());
                }
                File file1 = new File(newPath + name);
                if (!file1.exists()) {
                    Log.e("--Method--", "copyFile: " + file1.createNewFile());
                }

                int byteread = 0;
                File oldfile = new File(oldPath);
                FileInputStream inStream = new FileInputStream(oldfile);
                FileOutputStream fs = new FileOutputStream(newPath + name);
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.flush();
                fs.close();
                newPathFile = newPath + name;
            } else {
                return null;
            }
        } catch (Exception e) {
            // Failure shows the exception text in a Toast, removes the partial target and returns
            // the getExceptionMessage result.
            Toast.makeText(context,e.toString(),Toast.LENGTH_SHORT).show();
            try {
                File file1 = new File(newPath + name);
                if (file1.exists()) {
                    file1.delete();
                }
            } catch (Exception ignored) {
            }
            e.printStackTrace();
            return getExceptionMessage(e);
        }
        return newPathFile;
    }

    /**
     * 拷贝原始文件,原文件可删除
     *
     * @param oldPath 带文件名
     */
    public static String copyFile2(Context context, String oldPath, String name, String type) {
        // A move: the source is copied to FileRootPath2 + "/" + type + name and then deleted. type
        // needs a trailing "/" because name is appended directly.
        String newPathFile = null;
        String newPath = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                newPath = CacheKey.FileRootPath2 + "/" + type;
                File p = new File(newPath);

                LogUtils.debug("--Method--", oldPath + "  --Method--  ");
                LogUtils.debug("--Method--", newPath + "  --Method--  " + name);
                if (!p.exists()) {
                    Log.e("--Method--", "copyFile: " + p.mkdirs());
                }
               
                File file1 = new File(newPath + name);
                if (!file1.exists()) {
                    Log.e("--Method--", "copyFile: " + file1.createNewFile());
                }
                int byteread = 0;
                File oldfile = new File(oldPath);
                FileInputStream inStream = new FileInputStream(oldfile);
                FileOutputStream fs = new FileOutputStream(newPath + name);
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.flush();
                fs.close();
                // The source is deleted only after the copy is flushed and closed. clearFile also
                // broadcasts a media scan for the removed path.
                clearFile(oldPath, context);
                newPathFile = newPath + name;
            } else {
                return null;
            }
        } catch (Exception e) {
            try {
                File file1 = new File(newPath + name);
                if (file1.exists()) {
                    file1.delete();
                }
            } catch (Exception ignored) {
            }
            e.printStackTrace();
            return getExceptionMessage(e);
        }
        return newPathFile;
    }

    /**
     * 拷贝原始文件,原文件可删除
     *
     * @param oldPath 带文件名
     */
    public static String copyFile3(Context context, String oldPath, String name, String type) {
        // Same move as copyFile2, but rooted at CacheKey.FileRootPath, not FileRootPath2.
        String newPathFile = null;
        String newPath = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                newPath = CacheKey.FileRootPath + "/" + type;
                File p = new File(newPath);

                LogUtils.debug("--Method--", oldPath + "  --Method--  ");
                LogUtils.debug("--Method--", newPath + "  --Method--  " + name);
                if (!p.exists()) {
                    Log.e("--Method--", "copyFile: " + p.mkdirs());
                }
                File file1 = new File(newPath + name);
                if (!file1.exists()) {
                    Log.e("--Method--", "copyFile: " + file1.createNewFile());
                }

                int byteread = 0;
                File oldfile = new File(oldPath);
                FileInputStream inStream = new FileInputStream(oldfile);
                FileOutputStream fs = new FileOutputStream(newPath + name);
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.flush();
                fs.close();
                // Removes the source and broadcasts a scan only after the copy finished without an
                // exception.
                clearFile(oldPath, context);
                newPathFile = newPath + name;
            } else {
                return null;
            }
        } catch (Exception e) {
            try {
                File file1 = new File(newPath + name);
                if (file1.exists()) {
                    file1.delete();
                }
            } catch (Exception ignored) {
            }
            e.printStackTrace();
            return getExceptionMessage(e);
        }
        return newPathFile;
    }

    /**
     * 拷贝原始文件,保留原文件
     *
     * @param oldPath 带文件名
     */
    public static String copyFile4(Context context, String oldPath, String name, String type) {
        // Same layout as copyFile3 (FileRootPath + "/" + type + name), but the source file is
        // kept.
        String newPathFile = null;
        String newPath = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                newPath = CacheKey.FileRootPath + "/" + type;
                File p = new File(newPath);

                LogUtils.debug("--Method--", oldPath + "  --Method--  ");
                LogUtils.debug("--Method--", newPath + "  --Method--  " + name);
                if (!p.exists()) {
                    Log.e("--Method--", "copyFile: " + p.mkdirs());
                }
                File file1 = new File(newPath + name);
                if (!file1.exists()) {
                    Log.e("--Method--", "copyFile: " + file1.createNewFile());
                }

                int byteread = 0;
                File oldfile = new File(oldPath);
                FileInputStream inStream = new FileInputStream(oldfile);
                FileOutputStream fs = new FileOutputStream(newPath + name);
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.flush();
                fs.close();
                newPathFile = newPath + name;
            } else {
                return null;
            }
        } catch (Exception e) {
            try {
                File file1 = new File(newPath + name);
                if (file1.exists()) {
                    file1.delete();
                }
            } catch (Exception ignored) {
            }
            e.printStackTrace();
            return getExceptionMessage(e);
        }
        return newPathFile;
    }

    /**
     * 清理缓存文件
     *
     * @param fileList 文件路径列表
     */
    public static int clearFile(List<String> fileList) {
        // Stops at the first delete that throws and returns -1. Paths that do not exist are
        // skipped. An empty list, or a list in which every delete returns without throwing, gives
        // 1 even when delete reported false.
        for (String cacheString : fileList) {
            File cacheFile = new File(cacheString);
            if (cacheFile.exists()) {
                try {
                    File file = new File(cacheString);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    return -1;
                }
            }
        }
        return 1;
    }

    /**
     * 拷贝文件(完整路径到 printrecord路径下),原文件可删除
     *
     * @param oldPath 带文件名
     */
    public static boolean copyOneFile(String oldPath) {
        // Copies into FileRootPath/printrecord under the source's own last path segment. Nothing
        // here creates printrecord, so it must already exist; otherwise opening the output throws
        // and false is returned.
        try {
            String newPath = CacheKey.FileRootPath + "/printrecord";
            File fileInfo = new File(oldPath);
            // The source is checked for existence, being a regular file and readability before any
            // output is opened, so a bad source never creates or truncates a destination.
            if (!fileInfo.exists()) {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!fileInfo.isFile()) {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!fileInfo.canRead()) {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }

            int byteread = 0;
            String name = getFileName(oldPath);
            FileInputStream inStream = new FileInputStream(oldPath);
            FileOutputStream fs = new FileOutputStream(newPath + "/" + name);
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.flush();
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 拷贝文件到指定路径,原文件可删除
     *
     * @param oldPath 带文件名
     * @param newPath 目标文件路径
     */
    public static boolean newCopyFile(String oldPath, String newPath) {
        // Identical strings return true without I/O, which keeps the source from being truncated
        // by opening it for writing. Paths that name the same file with different spelling are not
        // caught.
        if (oldPath.equals(newPath)) {
            return true;
        }
        FileInputStream inStream = null;
        FileOutputStream fs = null;
        try {
            File fileInfo = new File(oldPath);
            if (!fileInfo.exists()) {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!fileInfo.isFile()) {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!fileInfo.canRead()) {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }

            // The destination is created or overwritten. Any failure in the loop returns false,
            // and both streams are closed by the finally block.
            int byteread = 0;
            inStream = new FileInputStream(oldPath);
            fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.flush();
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(inStream);
            close(fs);
        }
        return true;
    }

    /**
     * 取得文件大小
     *
     * @param f 文件
     * @return 文件大小
     * @throws Exception
     */
    public static long getFileSize(File f) throws Exception {
        // A missing file gives 0. Opening the stream first makes an unreadable existing file throw
        // FileNotFoundException, not report a length.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            size = f.length();
            fis.close();
        } else {
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 转换文件大小
     *
     * @param fileS 字节数
     * @return 格式化后的大小
     */
    public static String FormetFileSize(long fileS) {
        // Picks the largest unit below the next 1024 step and formats with two decimals. For
        // example, 1536 bytes is 1.5 in KB and prints "1.50KB", and 500 prints "500.00B". Exactly
        // 0 gives "0B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            fileSizeString = "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Reads the MediaStore DATA column of the first matching row through the plugin provider. No
     * rows or a null cursor give null. A provider without that column makes getColumnIndexOrThrow
     * throw, and the cursor is still closed.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.MediaColumns.DATA;
        String[] projection = {column};
        try {
            context.getContentResolver();
            cursor = PluginProviderClient.query(RePlugin.getPluginContext(), uri,
                projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * True only for Uris from the system external-storage documents provider. getFileAbsolutePath
     * maps these by document id.
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        Log.e("--Method--", "com.android.externalstorage.documents: "
            + uri.getAuthority());
        return "com.android.externalstorage.documents".equals(uri
            .getAuthority());
    }

    /**
     * Matches the downloads documents provider. getFileAbsolutePath then looks the id up in the
     * public downloads table.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        Log.e("--Method--", "com.android.providers.downloads.documents: "
            + uri.getAuthority());
        return "com.android.providers.downloads.documents".equals(uri
            .getAuthority());
    }

    /**
     * Matches the media documents provider, whose ids have the form type:id.
     */
    private static boolean isMediaDocument(Uri uri) {
        Log.e("--Method--", "om.android.providers.media.documents "
            + uri.getAuthority());
        return "com.android.providers.media.documents".equals(uri
            .getAuthority());
    }

    /**
     * 获得文件更新时间.
     *
     * @param file 文件
     * @return the string
     */
    public static String getFiletime(File file) {
        // Formatted with the default locale and time zone at second precision, for example
        // "2020-01-02 03:04:05" shape. getFileLastModifiedTime gives a minute-precision variant.
        Long filelongtime = file.lastModified();// 返回文件最后修改时间，是以个long型毫秒数
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(filelongtime);
        return df.format(cal.getTime());
    }

    /**
     * Current time in the same yyyy-MM-dd HH:mm:ss pattern as getFiletime, so the two values can
     * be compared as text.
     */
    public static String getNowtime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        return df.format(cal.getTime());
    }

    /**
     * 创建缓存目录
     *
     * @param dir 目录路径
     * @return 目录绝对路径
     */
    public static String createTempDirectory(String dir, Context context) {
        // A missing directory is created. An existing one has its direct children deleted through
        // clearPreviewFile, which also broadcasts a scan per child. Either way the absolute path
        // is returned, and any exception is ignored.
        File tempFile = new File(dir);
        String tempDirectory = tempFile.getAbsolutePath();
        try {
            if (!tempFile.exists()) {
                tempFile.mkdirs();
                tempFile.setReadable(true);
                tempFile.setExecutable(true);
                tempFile.setWritable(true);
            } else {
                List<String> list1 = new ArrayList<>();
                list1.add(dir);
                clearPreviewFile(list1,context);
            }
        } catch (Exception e) {

        }
        return tempDirectory;
    }

    /**
     * 获取文件夹下文件路径，读取条件为png,jpg,jpeg三种
     * @param path 文件夹路径
     * @return 按修改时间升序排列的文件路径
     */
    public static List<String> getPath(String path) {
        File folder = new File(path);
        File[] files = null;
        // A missing folder is created but null is returned, so callers must handle null both here
        // and when listing fails.
        if (!folder.exists()) {
            folder.mkdirs();
            LogUtils.debug("FileUtils", path + " no exists");
            return null;
        }else{
            // Only names ending in .png, .jpg or .jpeg are kept, compared case-insensitively, so
            // "A.JPG" is included.
            files = folder.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return (name.toLowerCase().endsWith(".png") ||
                        name.toLowerCase().endsWith(".jpg") ||
                        name.toLowerCase().endsWith(".jpeg"));
                }
            });
        }
        if (files != null) {
            // Arrays.asList wraps the same array, so the sort reorders files in place.
            List<File> list = Arrays.asList(files);
            Collections.sort(list, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    // Oldest first. Files with equal modification times are ordered by name
                    // length, then alphabetically, so with equal times "9.jpg" comes before
                    // "10.jpg" even though "1" sorts before "9" as text.
                    long diff = file1.lastModified() - file2.lastModified();
                    if (diff > 0) return 1;
                    else if (diff == 0) {
                        int nameLengthDiff = file1.getName().length() - file2.getName().length();
                        if (nameLengthDiff > 0) {
                            return 1;
                        } else if (nameLengthDiff == 0) {
                            return file1.getName().compareTo(file2.getName());
                        } else {
                            return -1;
                        }
                    } else return -1;
                }

                public boolean equals(Object obj) {
                    return true;
                }
            });
            File[] filesTemp = new File[list.size()];
            list.toArray(filesTemp);
            List<String> list1 = new ArrayList<>();
            for (File file : filesTemp) {
                list1.add(file.getAbsolutePath());
                LogUtils.debug("FileUtils", file.getAbsolutePath() + "  exists");
            }
            return list1;
        }
        LogUtils.debug("FileUtils", files + " no exists");
        return null;
    }

    /**
     * 获取文件夹所有文件路径
     * @param path 文件夹路径
     * @return 文件路径列表
     */
    public static List<String> getPath1(String path) {
        // Lists every entry, files and directories alike, in whatever order listFiles gives. A
        // missing folder is created and null is returned.
        File folder = new File(path);
        File[] files = null;
        if (!folder.exists()) {
            folder.mkdirs();
            LogUtils.debug("FileUtils", path + " no exists");
            return null;
        }else{
            files = folder.listFiles();
        }
        List<String> list1 = new ArrayList<>();
        for (File file : files) {
            list1.add(file.getAbsolutePath());
            LogUtils.debug("FileUtils", file.getAbsolutePath() + "  exists");
        }
        return list1;
    }

    /**
     * 保存图片文件
     * @param bitmap 图片
     * @param path 保存目录
     * @return 文件路径
     */
    public static String setScanFileSave(Bitmap bitmap, String path) {
        // The name comes from the current time in milliseconds, so two saves into the same
        // directory within one millisecond would target the same file. path must end with "/".
        String fileName = System.currentTimeMillis() + ".jpg";
        File f = new File(path + fileName);
        File floder = new File(path);
        if (!floder.exists()) {
            floder.mkdirs();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            // Encoded as JPEG at quality 100. The absolute path is returned unless opening the
            // output throws, in which case the file is removed and the getExceptionMessage result
            // is returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (IOException e) {
            LogUtils.debug("dadada", e.toString());
            try {
                File f1 = new File(f.getAbsolutePath());
                if (f1.exists()) {
                    f1.delete();
                }
            } catch (Exception ignored) {
            }
            return getExceptionMessage(e);
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return f.getAbsolutePath();
    }

    /**
     * 保存图片文件
     * @param bitmap 图片
     * @param path 保存目录
     * @param name 文件名
     * @return 文件路径
     */
    public static String setScanFileSave1(Bitmap bitmap, String path,String name) {
        // Same as setScanFileSave but with a caller-chosen name. An existing file of that name is
        // overwritten.
        File f = new File(path + name);
        File floder = new File(path);
        if (!floder.exists()) {
            floder.mkdirs();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (IOException e) {
            LogUtils.debug("dadada", e.toString());
            try {
                File f1 = new File(f.getAbsolutePath());
                if (f1.exists()) {
                    f1.delete();
                }
            } catch (Exception ignored) {
            }
            getExceptionMessage(e);
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Because this return sits in finally, the path is returned even after a failed write
            // removed the file, and any exception from the try block is discarded. Callers cannot
            // detect failure from the result.
            return f.getAbsolutePath();
        }
    }

    /**
     * 拷贝图片
     * @param formPath 源文件路径
     * @param toPath 目标目录
     * @return 目标文件路径
     */
    public static String copyFile(String formPath, String toPath) {
        // Copies raw bytes into toPath under a timestamp .jpg name. Nothing is re-encoded, so the
        // extension is .jpg whatever the source format is.
        String fileName = System.currentTimeMillis() + ".jpg";
        File oldfile = new File(toPath + fileName);
        File floder = new File(toPath);
        if (!floder.exists()) {
            floder.mkdirs();
        }
        FileOutputStream fs = null;
        FileInputStream inStream = null;
        try {
            int byteread = 0;
            fs = new FileOutputStream(oldfile);
            inStream = new FileInputStream(formPath);
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.flush();
            fs.close();
            LogUtils.debug("dadada", toPath + " ");
        } catch (IOException e) {
            try {
                File f1 = new File(toPath + fileName);
                if (f1.exists()) {
                    f1.delete();
                }
            } catch (Exception ignored) {
            }
            LogUtils.debug("dadada", e.toString());
            // On failure the half-written timestamp file is deleted, and the no-space text or null
            // is returned, not a path.
            return getExceptionMessage(e);
        } finally {
            close(inStream);
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return toPath + fileName;
    }

    /**
     * 拷贝图片
     * @param formPath 源文件路径
     * @param toPath 目标文件路径
     * @return 目标文件路径
     */
    public static String copyNowFile(String formPath, String toPath) {
        // Copies formPath onto the exact file toPath, overwriting it. Because the return is in
        // finally, toPath comes back whether or not the copy succeeded.
        File oldfile = new File(toPath);
        FileOutputStream fs = null;
        try {
            int byteread = 0;
            fs = new FileOutputStream(oldfile);
            FileInputStream inStream = new FileInputStream(formPath);
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.flush();
            fs.close();
            LogUtils.debug("dadada", toPath + " ");
        } catch (IOException e) {
            LogUtils.debug("dadada", e.toString());
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return toPath;
        }
    }

    /**
     * Streams the local file fileName into the Uri opened in write mode through the plugin
     * provider's file descriptor. IO errors are logged, not reported. The descriptor, the input
     * and the output are all closed in finally.
     */
    public static void writeFileToUri(Activity activity,Uri uri,String fileName) {
        FileOutputStream fs = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        FileInputStream inStream = null;
        try {
            activity.getContentResolver();
            parcelFileDescriptor = PluginProviderClient.openFileDescriptor(RePlugin.getPluginContext(),uri, "w");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            fs = new FileOutputStream(fileDescriptor);
            int byteread = 0;
            inStream = new FileInputStream(fileName);
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.flush();
            fs.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            close(inStream);
            close(parcelFileDescriptor);
        }
    }

    /**
     * 修改文件
     * @param bitmap 图片
     * @param fileName 文件路径
     * @param path 所在目录
     * @return 文件路径
     */
    public static String setScanFileUpdate(Bitmap bitmap, String fileName, String path) {
        // Any existing file is deleted before the bitmap is written again, so a failed write
        // leaves no file rather than the old one. path only ensures the folder exists and may be
        // null.
        File f = new File(fileName);
        if (path != null) {
            File floder = new File(path);
            if (!floder.exists()) {
                floder.mkdirs();
            }
        }
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            LogUtils.debug("dadada", "1");
        } catch (IOException e) {
            try {
                File f1 = new File(f.getAbsolutePath());
                if (f1.exists()) {
                    f1.delete();
                }
            } catch (Exception ignored) {
            }
            LogUtils.debug("dadada", e.toString());
            getExceptionMessage(e);
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Returns the absolute path from finally, so the result is the same on success and on
            // failure.
            return f.getAbsolutePath();
        }
    }

    /**
     * 修改文件
     * @param formPath 源文件路径
     * @param toPath 目标文件路径
     * @param path 目标目录
     * @return 目标文件路径
     */
    public static String setScanFileUpdate2(String formPath, String toPath, String path) {
        // The old destination is deleted only when path is non-null. With a null path the
        // FileOutputStream simply overwrites the file.
        File fileOut = new File(toPath);
        if (path != null) {
            File floder = new File(path);
            if (!floder.exists()) {
                floder.mkdirs();
            }
            if (fileOut.exists()) {
                fileOut.delete();
            }
        }
        FileOutputStream fs = null;
        try {
            FileInputStream inStream = new FileInputStream(formPath);
            fs = new FileOutputStream(fileOut);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, length);
            }
            inStream.close();
            fs.flush();
            fs.close();
            fileOut.getAbsolutePath();
        } catch (Exception e) {
            try {
                LogUtils.debug("dadada1", e.toString());
                getExceptionMessage(e);
            } catch (Exception e1) {
                LogUtils.debug("dadada", e1.toString());
                getExceptionMessage(e1);
            }
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // As in setScanFileUpdate, returning from finally means callers always receive the
            // destination path and never an error.
            return fileOut.getAbsolutePath();
        }
    }

    /**
     * 保存图片文件
     * @param initPathFile 源文件路径
     * @param endPathFile 目标文件路径
     * @return 成功返回1，失败返回-1
     */
    public static int setScanFileSave(String initPathFile, String endPathFile) {
        // Returns -1 when the source is missing or the copy throws, and 1 after a successful copy.
        // endPathFile is the full destination file and is overwritten.
        int isCopy = 1;
        String initFile = System.currentTimeMillis() + ".jpg";
        if (new File(endPathFile + initFile).exists()) {
            List<String> dirty = new ArrayList<>();
            dirty.add(endPathFile);
            isCopy = clearFile(dirty);
        }
        File oldFile = new File(initPathFile);
        if (!oldFile.exists()) {
            return -1;
        }
        if (isCopy == 1) {
            try {
                // Bytes are copied 1024 at a time. Any exception, including opening either file,
                // maps to -1.
                FileInputStream inputStream = new FileInputStream(initPathFile);
                FileOutputStream fos = new FileOutputStream(endPathFile);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                inputStream.close();
                fos.flush();
                fos.close();
            } catch (Exception e) {
                return -1;
            }
            return 1;
        }
        return isCopy;
    }

    /**
     * 删除图片
     * @param path 目录路径
     */
    public static void clearScanFile(String path,Context context) {
        // Deletes the direct children of the directory. Unlike clearPreviewFile, a scan broadcast
        // is sent only for children whose delete returned true.
        try {
            File cacheFile = new File(path);
            if (cacheFile.exists()) {
                File[] files = cacheFile.listFiles();
                for (File file : files) {
                    LogUtils.info("Contoso_preview","IOException e1 true");
                    if (file.delete()) {
                        if(Build.VERSION.SDK_INT >= 19){
                            Intent it = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            it.setData(Uri.fromFile(new File(file.getAbsolutePath())));
                            context.sendBroadcast(it);
                        }else{
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(file.getAbsolutePath()))));
                        }
                    }
                }
                LogUtils.info("Contoso_preview","IOException e true");
            }
        } catch (Exception e) {
            LogUtils.info("Contoso_preview","IOException e "+e);
        }
    }

    /**
     * 删除图片
     * @param path 文件路径
     */
    public static void clearFile(String path,Context context) {
            // Deletes one file and broadcasts a media scan only when the delete succeeded, so
            // gallery apps drop the entry. copyFile2 and copyFile3 rely on this to remove their
            // source.
            try {
                File file = new File(path);
                if (file.exists()){
                    LogUtils.info("Contoso_preview","IOException exists "+path);
                    if (file.delete()){
                        if(Build.VERSION.SDK_INT >= 19){
                            Intent it = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            it.setData(Uri.fromFile(new File(path)));
                            context.sendBroadcast(it);
                        }else{
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(path))));
                        }
                    }
                    LogUtils.info("Contoso_preview","IOException e1 true");
                    LogUtils.info("Contoso_preview","IOException e1 true");
                }
            } catch (Exception e) {
                LogUtils.info("Contoso_preview", "IOException e " + e);
            }
    }

    /**
     * 获取内存
     * @param context 上下文
     * @return 可用内存
     */
    public static long getSystemAvaialbeMemorySize(Context context) {
        // Returns ActivityManager.MemoryInfo.availMem, the system's currently available RAM in
        // bytes, not storage space.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Maps an exception to the value the copy helpers return on failure: the fixed no-space text
     * when the message contains it, else null. Callers can therefore show a full-storage message
     * and treat every other failure as null.
     */
    public static String getExceptionMessage(Exception exception) {
        LogUtils.debug("getExceptionMessage", exception.getMessage() + "  1 ");
        if (isNoSpace(exception.getMessage())) {
            return "No space left on device";
        }
        return null;
    }

    /**
     * A null message counts as not a no-space error. The contains test already covers the
     * exact-match case.
     */
    public static boolean isNoSpace(String msg) {
        LogUtils.debug("getExceptionMessage", msg + "   No space left on device");
        if (msg == null) {
            return false;
        }
        LogUtils.debug("getExceptionMessage", msg.equals("No space left on device") + "  ");
        return msg.contains("No space left on device") || msg.equals("No space left on device");
    }

    /**
     * 获取文件的名称
     *
     * @param filePath 文件路径
     * @return 文件名
     */
    public static String getFileName(String filePath) {
        // Returns the text after the last "/": "/a/b.pdf" gives "b.pdf", a trailing slash gives
        // "", and a path with no "/" gives null.
        int start = filePath.lastIndexOf("/");
        if (start != -1) {
            return filePath.substring(start+1, filePath.length());
        } else {
            return null;
        }
    }

    /**
     * 获取目录下的所有文件的路径（无序）
     *
     * @param dir 目录路径
     * @return 文件路径列表
     */
    public static List<String> getFilesAllName(String dir) {
        // Returns null when listFiles fails (missing path or not a directory). Otherwise the
        // listing is added in reverse index order, and listFiles order itself is not defined.
        File file = new File(dir);
        File[] files = file.listFiles();
        if (files == null) {
            Log.e("error", "空目录");
            return null;
        }
        List<String> ImgPath = new ArrayList<>();
        for (int i = files.length - 1; i >= 0; i--) {
            ImgPath.add(files[i].getAbsolutePath());
        }
        return ImgPath;
    }

    /**
     * 获取文件列表按最后修改时间降序排序
     * @param dirPath 目录路径
     * @return 文件路径列表
     */
    public static ArrayList<String> orderByDate(String dirPath) {

        ArrayList<String> filePathList = new ArrayList<>();
        File file = new File(dirPath);
        // A non-directory or an empty listing yields an empty list, not null, unlike getPath and
        // getFilesAllName.
        if (!file.isDirectory()) {
            Log.e("FileUtils","file is null or file is not dir");
            return filePathList;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            Log.e("FileUtils","files is null or files length == 0");
            return filePathList;
        }
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File file, File newFile) {
                // Newest first. The sign of the long difference is used, not a cast to int, which
                // could overflow for times far apart. Arrays.sort on objects is stable, so equal
                // times keep their listing order.
                long diff = file.lastModified() - newFile.lastModified();//按最后修改时间降序排列
                if (diff > 0) {
                    return -1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
            public boolean equals(Object obj) {
                return true;
            }
        });

        for (File subFile : files) {
            filePathList.add(subFile.getAbsolutePath());
        }

        return filePathList;
    }

    /**
     * 获取文件最后修改时间
     * @param file 文件
     * @return 返回时间字符串(格式：yyyy/MM/dd HH:mm)
     */
    public static String getFileLastModifiedTime(File file) {
        // Uses the default locale and time zone with the minute-precision pattern in mformatType.
        Calendar cal = Calendar.getInstance();
        long time = file.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat(
                mformatType);
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

    /**
     * 判断地址是否为文件夹
     * @param path 路径
     * @return 是否为文件夹
     */
    public static boolean isDirectory(String path) {
        // Decides from the name alone, without touching the disk: a last segment without "."
        // counts as a directory. So "/a/b" gives true, "/a/b.txt" false, and "/a/" (empty name) or
        // a path with no slash gives false.
        String fileName = getFileName(path);
        if(!TextUtils.isEmpty(fileName)){
            return !fileName.contains(".");
        }else {
            return false;
        }
    }

    /**
     * 格式化毫秒时间
     * @param mill 毫秒
     * @return 格式化的时间字符串
     */
    public static String getTime(long mill) {
        // Same minute-precision pattern as mformatType, with the default locale set explicitly.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                .format(mill);
    }

    /**
     * 根据url获取文件名
     *
     * @param url 地址
     * @return 文件名
     */
    public static String getNameFromUrl(String url) {
        // With no "/" in url, lastIndexOf returns -1 and the whole string is returned.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 文件分割
     * @param file 文件
     * @param offsetNum 长度范围
     * @return 分割数量
     */
    public static int getSplitFile(File file, long offsetNum) {
        // Part count is the length divided by offsetNum, rounded up. For example, 2500 bytes with
        // offsetNum 1000 gives 3 parts.
        int partNum = (int) (file.length() % offsetNum == 0 ? file.length() / offsetNum : file.length() / offsetNum + 1);
        RandomAccessFile access = null;
        try {
            access = new RandomAccessFile(file, "r");
            long length = access.length();
            long position = 0;
            // Parts are cut at multiples of the average part size, not of offsetNum. In the
            // 2500-byte example the boundaries are 833 and 1666, and the last part runs to the end
            // of the file.
            long avageLength = (length / partNum);
            for (int i = 0; i < partNum - 1; i++) {
                // Each part i is written to path_i.tmp. The position returned by getWrite is where
                // the next part starts reading.
                position = getWrite(file.getAbsolutePath(), i, position, (i + 1) * avageLength);
            }
            // The final part is written only when bytes remain after the earlier parts. It gets
            // index partNum - 1, which is the index merge reads last.
            if (length - position > 0) {
                getWrite(file.getAbsolutePath(), partNum - 1, position, length);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (access != null) {
                try {
                    access.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return partNum;
    }

    /**
     * 分割写入文件片段
     * @param path 地址
     * @param index 整形参数
     * @param start 起始点
     * @param end 结束点
     * @return 最后读取位置减去缓冲区长度
     */
    public static long getWrite(String path, int index, long start, long end) {
        // Writes bytes from start into path_index.tmp. An existing .tmp file is not rewritten, and
        // then 0 is used as the last position.
        long lastPosition = 0;
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(new File(path), "r");
            File write = new File(path + "_" + index + ".tmp");
            if (!write.exists()) {
                RandomAccessFile randomWfile = new RandomAccessFile(write, "rw");
                randomAccessFile.seek(start);
                int len = -1;
                byte[] buffer = new byte[1024];
                // A 1024-byte chunk is written only if the file pointer after reading it is still
                // at or before end. The chunk that crosses end is read but not written.
                while ((len = randomAccessFile.read(buffer)) != -1 && randomAccessFile.getFilePointer() <= end) {
                    randomWfile.write(buffer, 0, len);
                }
                lastPosition = randomAccessFile.getFilePointer();
                randomWfile.close();
            }
            randomAccessFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Subtracting 1024 moves back to the start of that last read, unwritten chunk, so the next
        // part begins by reading it. For example, if the pointer stopped at 3072, the next part
        // starts at 2048.
        return lastPosition-1024;
    }

    /**
     * 合并文件
     * @param fileName 文件名
     * @param file 文件
     * @param avageOffset 偏移量
     */
    public static void merge(String fileName, File file, long avageOffset) {
        // The part count must be computed with the same offset that getSplitFile used, so that the
        // indexes 0 to partNum - 1 match the .tmp files it wrote.
        int partNum = (int) (file.length() % avageOffset == 0 ? file.length() / avageOffset
                : file.length() / avageOffset + 1);
        RandomAccessFile randomAccessFile = null;
        RandomAccessFile randomAccessFile2;
        File tmpFile;
        String suffixName = FileUtils.suffixName(file);
        // 输出文件的全名
        String localFileName = file.getAbsolutePath();
        try {
            // The output is fileName plus the original file's suffix, for example fileName
            // "/x/out" and file "a.pdf" give /x/out.pdf. Parts are appended in index order.
            randomAccessFile = new RandomAccessFile(new File(fileName + suffixName), "rw");
            for (int i = 0; i < partNum; i++) {
                tmpFile = new File(localFileName + "_" + i + ".tmp");
                randomAccessFile2 = new RandomAccessFile(tmpFile, "r");
                try {
                    int len = -1;
                    byte[] buffer = new byte[1024];
                    while ((len = randomAccessFile2.read(buffer)) != -1) {
                        randomAccessFile.write(buffer, 0, len);
                    }
                } finally {
                    // Each part's file is closed in its own finally, so a failure in one part does
                    // not leave that part's handle open before the outer catch runs.
                    close(randomAccessFile2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Includes the dot and uses only the last one, so "a.tar.gz" gives ".gz" and a name without a
     * dot gives "".
     */
    public static String suffixName(File file) {
        String name = file.getName();
        if (name.lastIndexOf(".") == -1) {
            return "";
        }
        int index = name.lastIndexOf(".");
        return name.substring(index);
    }

    /**
     * 批量删除
     * @param list 文件路径列表
     */
    public static void deleteFile(List<String> list){
        //删除缓存
        for (int i = 0; i < list.size(); i++) {
            // Only existing regular files are deleted; directories in the list are skipped.
            File file = new File(list.get(i));
            if (file.isFile()&&file.exists()){
                file.delete();
            }
        }
    }

    /**
     * 验证是否为图片
     * @param FileName 文件名
     * @return 是否为图片
     */
    public static boolean checkIsImageFile(String FileName) {
        boolean isImageFile = false;
        // Takes the text after the last dot in lower case, so "photo.JPG" matches "jpg". A name
        // with no dot is compared whole.
        String fileEnd = FileName.substring(FileName.lastIndexOf(".") + 1,
            FileName.length()).toLowerCase();
        if (fileEnd.equals("jpg") || fileEnd.equals("png") || fileEnd
            .equals("gif") || fileEnd
            .equals("jpeg") || fileEnd
            .equals("bmp")) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }

    /**
     * 删除图片缓存
     * @param context 上下文
     */
    public static void deleteJunkFile(Context context){
        // Removes image files directly inside PathManage.getCacheDir. Subdirectories are not
        // visited.
        File[] files = new File(PathManage.getCacheDir(context)).listFiles();
        for (int i=0;i<files.length;i++){
            if (checkIsImageFile(files[i].getPath())){
                File file = new File(files[i].getPath());
                if (file.isFile()&&file.exists()){
                    file.delete();
                }
            }
        }
    }

    /**
     * 删除缓存
     */
    public static void clearBmpFile(Context context) {
        // Clears three places in order: images in the external cache, .bmp files in the user data
        // path, then images in the cache directory.
        deleteFile(context);
        deleteBmpFile(context);
        deleteJunkFile(context);
    }

    public static void clearBmpFile(Context context, boolean isHwPrint) {
        // When the flag is true nothing is deleted; only false triggers the full cleanup.
        if (isHwPrint) {
            LogUtils.i(TAG,"clearBmpFile: isHwPrint cancel delete");
            return;
        }
        LogUtils.i(TAG,"clearBmpFile: hwPrint service is connected, deleting...");
        clearBmpFile(context);
    }

    /**
     * 删除缓存文件
     *
     * @param context Context
     */
    public static void deleteFile(Context context) {
        // 删除缓存
        File[] files = new File(PathManage.getExternalCache(context)).listFiles();
        // A missing or unreadable cache directory gives a null listing, which is skipped without
        // error.
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (checkIsImageFile(file.getPath())) {
                    File isFile = new File(file.getPath());
                    if (isFile.isFile() && isFile.exists()) {
                        isFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Delete bmp file.
     *
     * @param context Context
     */
    public static void deleteBmpFile(Context context) {
        // Only .bmp files directly inside the user data path are deleted; other image types there
        // stay.
        File userData = new File(PathManage.getUserDataPath(context));
        LogUtils.info("cwl", "deleteBmpFile: " + userData);
        if (userData.exists()) {
            File[] files = userData.listFiles();
            if (files != null && files.length > 0) {
                LogUtils.info("cwl", "deleteBmpFile: " + files.length);
                for (File file : files) {
                    if (checkIsBmpFile(file.getPath())) {
                        LogUtils.info("cwl", "deleteBmpFile: " + file.getPath());
                        File isFile = new File(file.getPath());
                        if (isFile.isFile() && isFile.exists()) {
                            isFile.delete();
                        }
                    }
                }
            }
        }
    }

    public static boolean checkIsBmpFile(String fileName) {
        // Case-insensitive check of the text after the last dot, so "x.BMP" counts.
        String fileEnd = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        if (fileEnd.equals("bmp")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是pdf文件
     *
     * @param path 文件路径
     * @return 是否为pdf文件
     */
    public static boolean isPdfFile(String path) {
        LogUtils.info("cxcx", "isPdfFile: " + path);
        if (!TextUtils.isEmpty(path)) {
            // The type comes from the file's content, not its name: the uppercase hex of the first
            // 8 bytes must start with PDF_FILE_HEADER. Empty paths, unreadable files and files
            // under 8 bytes give false.
            String fileHeader = getFileHeader(path);
            if (fileHeader == null) {
                return false;
            }
            if (fileHeader.startsWith(PDF_FILE_HEADER)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 判断是否excel文件
     * @param path 文件路径
     * @return 是否为excel文件
     */
    public static boolean isExcelFile(String path){
        LogUtils.info("cxcx", "isExcelFile: " + path);
        String suffix = "";
        if (!TextUtils.isEmpty(path)) {
            if (path.contains(".")){
                // The suffix is everything after the last dot in the whole path, compared
                // case-sensitively, so "a.XLSX" is not accepted, and a dot only in a directory
                // name gives a suffix containing "/" that matches nothing.
                suffix = path.substring(path.lastIndexOf(".") + 1);
            } else {
                //不存在
                return false;
            }
            // 获取文件后缀名为空
            if (TextUtils.isEmpty(suffix)){
                return false;
            }
            // xls/xlsx/xlsb/xlsm/xlt/xltm/xltx
            if ("xls".equals(suffix) || "xlt".equals(suffix) || "xlsx".equals(suffix)
                    || "xltx".equals(suffix) || "xlsb".equals(suffix) || "xlsm".equals(suffix)
                    || "xltm".equals(suffix)){
                return true;
            }
        }
        return false;
    }

    /**
     * 获取不带后缀名的文件名
     * @param path eg: /storage/emulated/0/hwPrint/pdf/xxx.pdf  或  /storage/emulated/0/hwPrint/pdf/xxx.txt
     * @return 不带后缀名的文件名
     */
    public static String getFileNameNoType(String path){
        int numStart = path.lastIndexOf("/");
        int numEnd = path.lastIndexOf(".");
        // Both separators must exist and the dot must follow the last slash. "/dir/xxx.pdf" gives
        // "xxx", while "/a.b/c" gives null because its only dot is in the directory part.
        if (numStart >= 0 && numEnd >= 0 && (numEnd >= numStart) && (numEnd <= path.length())) {
            return path.substring(numStart + 1, numEnd);
        } else {
            return null;
        }
    }

    /**
     * 获取文件类型
     * @param path 文件路径
     * @return 文件后缀名
     */
    public static String getMformatType(String path){
        // Text after the last dot; without a dot the whole path comes back.
        return path.substring(path.lastIndexOf(".")+1,path.length());
    }

    public static void deleteImageFile(Context context,String uri){
        File file = new File(uri);

        context.getContentResolver();
        Uri getMImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Removes the MediaStore image rows whose DATA column equals the given path, through the
        // plugin provider, and then deletes the file itself, so the gallery does not keep an entry
        // for a missing file.
        String where = MediaStore.Images.Media.DATA + "=?";
        String[] para = { uri };
        PluginProviderClient.delete(RePlugin.getPluginContext(), getMImageUri, where, para);
        file.delete();
    }

    /**
     * 删除文件夹
     * @param f 文件夹
     * @return 是否删除成功
     */
    public static boolean deleteAllFiles(File f) {
        // Recursively empties f but leaves f itself. Returns false if any delete returned false,
        // or right away if a delete throws.
        File[] files = f.listFiles();
        boolean result = true;
        if (files != null) {
            for (File f1 : files) {
                if (f1.isDirectory()) {
                    deleteAllFiles(f1);
                    try {
                        // delete runs before the && so that every entry is still attempted after
                        // an earlier failure; putting result first would skip the remaining
                        // deletes.
                        result = f1.delete() && result;
                    } catch (Exception e) {
                        return false;
                    }
                } else if (f1.exists()) {
                    // Calling this on a plain file is harmless: listFiles returns null and the
                    // call returns true at once.
                    deleteAllFiles(f1);
                    try {
                       result = f1.delete() && result;
                    } catch (Exception e) {
                        return false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取文件前8个字节
     *
     * @param filePath 文件路径
     * @return 十六进制字符串
     */
    private static String getFileHeader(String filePath) {
        FileInputStream inputStream = null;
        String fileHeader = null;
        try {
            // A short read, meaning a file under FILE_HEADER_LEN bytes, returns null, as does an
            // IOException. The stream is closed in finally on every path.
            inputStream = new FileInputStream(filePath);
            byte[] bytes = new byte[FILE_HEADER_LEN];
            int length = inputStream.read(bytes);
            LogUtils.info(TAG, "read file header length : " + length);

            if (length != FILE_HEADER_LEN) {
                return null;
            }
            fileHeader = bytesToHexString(bytes);
        } catch (IOException e) {
            Log.e(TAG, "getFileHeader read file exception : " + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "getFileHeader close file stream exception : " + e);
                }
            }
        }
        return fileHeader;
    }

    /**
     * 将字节数组转为16进制字符串
     *
     * @param bytes 待转换的字节数组
     * @return 转换后的16进制字符串
     */
    private static String bytesToHexString(byte[] bytes) {
        // 字节数组为空直接返回null
        StringBuilder stringBuilder = new StringBuilder();
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF treats the byte as unsigned: byte -1 becomes 255 and prints "FF",
            // not a sign-extended "FFFFFFFF".
            String hex = Integer.toHexString(bytes[i] & 0xFF).toUpperCase();
            // Single-digit values get a leading zero, so every byte takes exactly two characters,
            // for example 0x0A prints "0A", and prefix tests like isPdfFile line up with byte
            // boundaries.
            if (hex.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hex);
        }
        return stringBuilder.toString();
    }

    /**
     * 创建文件夹
     */
    public static boolean mkdirFile(String path){
        // Returns true when the directory was created, or when a writable non-directory at that
        // path was replaced with a directory. It returns false when a directory already exists or
        // the existing file is not writable. The result of mkdirs itself is not checked.
        boolean isProgress =true;
        File destDir = new File(path);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }else{
            //已存在的是目录或不可写时，直接返回false
            if(!destDir.isDirectory() && destDir.canWrite()){
                destDir.delete();
                destDir.mkdirs();
            }else {
                isProgress=false;
            }
        }
        return isProgress;
    }

    public static boolean isContainChinese(String str) {
        // Matches any character in the range U+4E00 to U+9FA5 of the CJK Unified Ideographs block.
        // find succeeds on the first such character anywhere in str.
        final String regex = "[\u4E00-\u9FA5]";
        final Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 功能说明：文件拷贝
     *
     * @param from 要拷贝的文件
     * @param to   拷贝后生成的文件
     */
    public static void nioCopyFile(File from, File to) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fis = new FileInputStream(from);
            fos = new FileOutputStream(to);
            in = fis.getChannel();// 得到对应的文件通道
            out = fos.getChannel();// 得到对应的文件通道
            // One transferTo call from position 0 over the full source size moves the data channel
            // to channel. Errors are logged only, so callers get no success signal.
            in.transferTo(0, in.size(), out);// 连接两个通道，并且从in通道读取，然后写入out通道
        } catch (IOException e) {
            Log.e(TAG, "nioTransferCopy file error : " + e);
        } finally {
            // Streams and their channels are all passed to close, which ignores nulls, so a
            // failure while opening the second file still releases the first.
            close(fis);
            close(in);
            close(fos);
            close(out);
        }
    }

    /**
     * sourcePath：源文件，destPath：目标文件
     */
    public static void nioCopyFile(String sourcePath, String destPath) {
        nioCopyFile(new File(sourcePath), new File(destPath));
    }

    /**
     * Accepts null and logs, not throws, close errors, so it can be used in finally blocks.
     * Cursors and ParcelFileDescriptors also pass through it.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.w(TAG, "close file error : " + e);
            }
        }
    }

    /**
     * 复制文件
     *
     * @param sourcePath 源文件名
     * @param destPath   新文件名
     * @return 是否复制成功
     */
    public static boolean fileCopy(String sourcePath, String destPath) {
        // A missing source returns false before any destination file is created or truncated.
        if (!fileExists(sourcePath)) {
            return false;
        }

        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(new File(sourcePath));
            byte[] buffer = new byte[1024];

            out = new FileOutputStream(new File(destPath));
            int i;
            while ((i = in.read(buffer)) != -1) {
                out.write(buffer, 0, i);

            }
            in.close();
            out.close();
        } catch (IOException e) {
            Log.e("cxx","fileCopy: "+e.getMessage());
            return false;
        } finally {
            close(in);
            close(out);
        }
        return true;
    }

    /**
     * 判断文件是否存在
     *
     * @param pathName 文件路径
     * @return 是否存在
     */
    public static boolean fileExists(String pathName) {
        boolean status;
        File file;
        file = new File(pathName);
        status = file.exists();

        return status;
    }

    /**
     * 删除单个文件
     *
     * @param filePath 文件路径
     * @return 是否删除成功
     */
    public static boolean deleteFile(String filePath) {
        boolean flag = false;
        File file = new File(filePath);
        // True only when a regular file existed and delete succeeded; directories and missing
        // paths give false.
        if (file.isFile() && file.exists()) {
            if (file.delete()) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 删除文件夹以及目录下的文件
     *
     * @param filePath 目录路径
     * @return 是否删除成功
     */
    public static boolean deleteDirectory(String filePath) {
        boolean flag = false;
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            // A trailing separator is added, so "/a/b" and "/a/b/" are treated the same.
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        // 遍历删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                // 删除子文件
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                // 删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据路径删除指定的目录或文件，无论存在与否
     *
     * @param filePath 路径
     * @return 是否删除成功
     */
    public static boolean deleteFolder(String filePath) {
        // Missing paths give false. Otherwise the call goes to deleteFile or deleteDirectory by
        // type.
        boolean flag = false;
        File file = new File(filePath);
        // 判断目录或文件是否存在
        if (!file.exists()) {
            // 不存在返回 false
            return flag;
        } else {
            // 判断是否为文件
            if (file.isFile()) {
                // 为文件时调用删除文件方法
                return deleteFile(filePath);
            } else {
                // 为目录时调用删除目录方法
                return deleteDirectory(filePath);
            }
        }
    }

    /**
     * 根据文件名和传进来的类型判断文件是否是传进来的那个类型
     *
     * @param filename 表示文件名称
     * @param a        用来指明要判断的文件类型,取值范围 0-12, 0 表示 bmp 文件，类推 12 表示 dng 文件。
     * @return 是否匹配
     */
    public static boolean isPicture(String filename, String a) {
        boolean flag = false;
        if (filename != null && filename.equals("") == false ) {
            // The extension is the text after the last dot, compared in lower case, so "x.PNG"
            // matches "png".
            String b = filename.substring(filename.lastIndexOf(".") + 1);
            // Each row pairs an extension with its code string. With code "7", "x.png" matches but
            // "x.jpg" does not, because jpg's code is "6".
            String[][] myimg_type = {{"bmp", "0"}, {"dib", "1"}, {"gif", "2"}, {"jfif", "3"}, {"jpe", "4"},
                {"jpeg", "5"}, {"jpg", "6"}, {"png", "7"}, {"tif", "8"}, {"tiff", "9"}, {"ico", "10"}, {"webp",
                "11"}, {"dng", "12"}};
            for (int i = 0; i < myimg_type.length; i++) {
                if (a != null && a.equals("") == false && myimg_type[i][0].equals(b.toLowerCase()) && myimg_type[i][1].equals(a)) {
                    flag = true;
                    break;
                } else if ((a == null || a.equals("") == true ) && myimg_type[i][0].equals(b.toLowerCase())) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    public static boolean fileStorage(Context context, Uri sourceUri, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies the Uri's content, opened through the plugin provider, into destPath,
            // overwriting it. Returns true only when the whole copy finished. A null stream or an
            // IOException gives false.
            context.getContentResolver();
            in = PluginProviderClient.openInputStream(RePlugin.getPluginContext(),sourceUri);
            if (in != null) {
                LogUtils.info("cxcx", "fileStorage: " + destPath);
                File file = new File(destPath);
                out = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int n = 0;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.flush();
                out.close();
                return true;
            } else {
                Log.e("cxcx", "fileStorage 1 io error.");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
        return false;
    }

    /**
     * File-to-file variant: a missing source returns false before the destination is opened.
     */
    public static boolean fileStorage(String sourcePath, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {

            File file = new File(sourcePath);
            if (!file.exists()) {
                Log.e("cxcx", "file storage failed.");
                return false;
            }
            in = new FileInputStream(file);
            LogUtils.info("cxcx", "fileStorage in.");
            File file2 = new File(destPath);
            out = new FileOutputStream(file2);
            byte[] buffer = new byte[1024];
            int n = 0;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.flush();
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
        return false;
    }

    /**
     * 通过file路径获取uri
     *
     * @param context  context
     * @param filePath filePath
     * @return uri
     */
    public static Uri pathToUri(Context context, String filePath) {
        if (context == null || filePath == null) {
            LogUtils.e(TAG, " pathToUri: context is " + context + ", filePath = " + filePath);
            return null;
        }
        try {
            // From API 24 a content Uri is built through FileProvider with a fixed authority.
            // Earlier releases get a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 7.0及以上
                return FileProvider.getUriForFile(context, "com.huawei.smarthome.fileprovider",
                        new File(filePath));
            } else {
                // 7.0以下
                return Uri.fromFile(new File(filePath));
            }
        } catch (IllegalArgumentException e) {
            // FileProvider throws IllegalArgumentException when the path lies outside its
            // configured roots. The method then falls back to a file Uri and does not return null.
            LogUtils.e(TAG, "FileProvider.getUriForFile error: ");
            return Uri.fromFile((new File(filePath)));
        }
    }

    /**
     * 通过Uri获取文件路径
     *
     * @param context Context
     * @param uri     Uri
     * @return path
     */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        // Any exception inside, such as a non-numeric downloads id or the invalid-name check in
        // uriToFileApiQ, is caught and turned into null.
        if (context == null || uri == null) {
            return null;
        }
        try {
            // 4.4以下直接获取文件路径,data路径
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return getRealFilePath(context, uri);
            } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    && DocumentsContract.isDocumentUri(context, uri)) {
                // Document Uris on API 19 to 28 are resolved by provider. For external storage,
                // only the "primary" volume is mapped: id "primary:Download/a.pdf" becomes the
                // external storage root + "/Download/a.pdf". Other volumes fall through to the
                // later checks.
                if (isExternalStorageDocument(uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    String[] split = docId.split(":");
                    String type = "";
                    if (0 < split.length) {
                        type = split[0];
                    }
                    if ("primary".equalsIgnoreCase(type)) {
                        if (1 < split.length) {
                            return Environment.getExternalStorageDirectory() + "/" + split[1];
                        }
                        return Environment.getExternalStorageDirectory() + "/";
                    }
                } else if (isDownloadsDocument(uri)) {
                    String id = DocumentsContract.getDocumentId(uri);

                    // The downloads document id is parsed as a number and appended to the public
                    // downloads content Uri. A non-numeric id throws and ends as null in the outer
                    // catch.
                    Uri contentUri = ContentUris
                            .withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    return getDataColumn(context, contentUri, null, null);
                } else if (isMediaDocument(uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    String[] split = docId.split(":");
                    String type = "";
                    if (0 < split.length) {
                        type = split[0];
                    }
                    Uri contentUri = null;
                    // The part before ":" picks the images, video or audio table. The part after
                    // it is the _id value for the DATA query. Any other type leaves contentUri
                    // null.
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    String selection = "_id=?";
                    String selectionArgs = "";
                    if (1 < split.length) {
                        selectionArgs = split[1];
                    }
                    String[] selectionArgments = new String[]{selectionArgs};
                    return getDataColumn(context, contentUri, selection, selectionArgments);
                }
            }

            // Uris from the two known app packages are mapped back to a storage path before the
            // API 29 copy, so those files are not duplicated into the cache.
            if (isInternalAppUri(uri)) {
                return getInternalUriFilePath(uri);
            }

            // Android 10及以上复制到缓存目录后获取路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return uriToFileApiQ(context, uri);
            }

            if ("content".equalsIgnoreCase(uri.getScheme())) {

                // The photos provider's Uris carry the path as their last segment, so no query is
                // made.
                if (isGooglePhotosUri(uri)) {
                    return uri.getLastPathSegment();
                }

                // Other content Uris are resolved through the DATA column. file Uris return their
                // path, and any other scheme gives null.
                return getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }

            return null;
        } catch (Exception e) {
            Log.e("Error", "getFileAbsolutePath error");
            return null;
        }
    }

    /**
     * A plain substring test on the whole Uri string against two fixed package-name fragments. A
     * null Uri gives false.
     */
    public static boolean isInternalAppUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String filePath = uri.toString();
        if (filePath.contains("/com.huawei.smarthome") || filePath.contains("/com.huawei.cv8atest")) {
            return true;
        }
        return false;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    private static boolean isGooglePhotosUri(Uri uri) {
        if (uri == null) {
            return false;
        }

        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * 获取内部app文件路径
     * @param uri uri
     * @return 文件路径
     */
    public static String getInternalUriFilePath(Uri uri) {
        if (isInternalAppUri(uri)) {
            // The decoded last segment is encoded again so it can be found in the raw Uri string.
            // The part between the text "shared" and that name becomes the relative folder.
            String originPath = uri.toString();
            String name = uri.getLastPathSegment();
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            String encodeName = Uri.encode(name);
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(encodeName)) {
                return null;
            }
            String segment = originPath;
            if (originPath.length() > 0) {
                int index1 = originPath.indexOf("shared");

                int index2 = originPath.indexOf(encodeName);

                // Adding 6 skips the six letters of "shared". For example
                // ".../shared/docs/a%20b.pdf" with name "a b.pdf" gives segment "/docs/" and the
                // result storage root + "/docs/a b.pdf".
                segment = originPath.substring(index1+6, index2);
            }
            return Environment.getExternalStorageDirectory() + segment + name;

        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static String uriToFileApiQ(Context context, Uri uri) throws IOException {
        if (context == null || uri == null) {
            return null;
        }
        File file = null;
        //android10以上转换
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //把文件保存到沙盒
            context.getContentResolver();
            Cursor cursor = PluginProviderClient.query(RePlugin.getPluginContext(),uri, null, null, null, null);
            String displayName = null;
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first row's OpenableColumns.DISPLAY_NAME is read. Without a name
                    // nothing is copied and null is returned.
                    displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                close(cursor);
            }
            if (displayName != null) {
                mkdirFile(context.getExternalCacheDir() + "/tmpFile");
                File cacheDir = new File(context.getExternalCacheDir() + "/tmpFile");
                // getName keeps only the last component of the display name, so a name holding
                // separators cannot pick a different folder.
                File fileCacheCopy = new File(cacheDir, new File(displayName).getName());
                File parentDir = fileCacheCopy.getParentFile();
                // Both the plain and canonical parents of the copy must equal the canonical cache
                // folder; names like ".." that resolve elsewhere throw, and getFileAbsolutePath
                // turns that into null.
                if (parentDir == null || !cacheDir.getCanonicalPath().equals(parentDir.getCanonicalPath())
                        || fileCacheCopy.getCanonicalFile().getParentFile() == null
                        || !cacheDir.getCanonicalPath().equals(
                                fileCacheCopy.getCanonicalFile().getParentFile().getPath())) {
                    throw new IOException("Invalid file name");
                }
                InputStream in = PluginProviderClient.openInputStream(RePlugin.getPluginContext(),uri);
                FileOutputStream os = new FileOutputStream(fileCacheCopy);
                try {
                    // android.os.FileUtils.copy is available from API 29, matching the
                    // @RequiresApi bound. A copy error is logged and file stays null, so null is
                    // returned.
                    android.os.FileUtils.copy(in, os);
                    file = fileCacheCopy;
                } catch (IOException e) {
                    Log.e("Error", e.toString());
                }
                finally {
                    os.close();
                    if(in != null) {
                        in.close();
                    }
                }
            }
        }
        if (file != null) {
            // The canonical path is returned, so callers get the same form as the checks above
            // used.
            return file.getCanonicalPath();
        } else {
            return null;
        }
    }

    /**
     * 获取文件路径
     *
     * @param context Context
     * @param uri     Uri
     * @return path
     */
    private static String getRealFilePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String filePath = null;
        // A missing scheme or the file scheme means the Uri path is the file path. content Uris
        // are looked up through the DATA column; any other scheme, or a query that finds nothing,
        // gives null.
        String schema = uri.getScheme();
        if (schema == null) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(schema)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(schema)) {
            Cursor cursor = null;
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            context.getContentResolver();
            cursor = PluginProviderClient.query(RePlugin.getPluginContext(),uri, filePathColumn, null, null, null);
            // The cursor is closed only when the query returned one; a missing DATA column leaves
            // filePath null.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex > -1) {
                        filePath = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }
}
