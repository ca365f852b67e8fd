/*
 * Builds the file and folder paths this module uses for print output, caches and test pages, and
 * copies a test-page asset into app storage. getTestPagePath drives the copy and returns the
 * copied file only if it exists. The copy is skipped when the stored file already has the asset's
 * available length, and a partial file is deleted when writing fails. The other methods derive
 * paths from the Context storage directories or from external storage.
 */
package com.huawei.cv81.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.cv81.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * cv81的文件路径
 */
public class PathManage {
    /**
     * Read once when the class loads.
     */
    public static String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * 获取打印文件保存路径
     *
     * @param context 上下文对象
     * @return 打印文件存放路径
     */
    public static synchronized String getPrnSavePath(Context context) {
        // nanoTime gives each file its own name, such as "<external files dir>/123456789.prn";
        // synchronized keeps concurrent calls from interleaving.
        long currentTime = System.nanoTime();
        return context.getExternalFilesDir(null) + "/" + currentTime + ".prn";
    }

    /**
     * 获取预保存目录
     *
     * @param context 上下文关系
     * @return 目录
     */
    public static String getCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * 获取预保存目录外部的 Hwprint
     *
     * @param context 上文对象
     * @return 当前地址
     */
    public static String getExternalCacheDirHwprint(Context context) {
        return context.getExternalCacheDir().getAbsolutePath() + "/hwprint";
    }

    /**
     * 获取外部路径
     *
     * @param context 上下文
     * @return 当前地址
     */
    public static String getExternalCache(Context context) {
        return context.getExternalCacheDir().getAbsolutePath();
    }

    /**
     * 把打印测试页pdf复制到files目录
     */
    @SuppressLint("ResourceType")
    public static void copyTestPage2FilePath(Context mActivity, String testPageName) {
        AssetManager manager;
        InputStream in = null;
        OutputStream out = null;
        try {
            File pdfFile = new File(mActivity.getFilesDir(), testPageName);
            manager = mActivity.getAssets();
            in = manager.open(testPageName);

            // 避免重复拷贝，只有文件大小和资产中长度不匹配时候才拷贝
            long length = pdfFile.length();
            // A missing file has length 0, so an empty asset is never copied and getTestPagePath
            // then returns null.
            int available = in.available();
            if (length == available) {
                // This early return still goes through finally, which closes the input stream.
                return;
            }

            out = new FileOutputStream(pdfFile);
            byte[] buffer = new byte[1024];
            int read = in.read(buffer);
            // read returns -1 at the end of the asset, which ends the loop.
            while (read > 0) {
                out.write(buffer, 0, read);
                read = in.read(buffer);
            }
            out.flush();
        } catch (IOException e2) {
            e2.printStackTrace();
            if (out != null) {
                // Deletes only after the output file was opened, so an existing copy is kept when
                // opening the asset fails.
                new File(mActivity.getFilesDir(), testPageName).delete();
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * 从assets目录中复制某文件内容
     *
     * @param context context
     * @param fileName assets filename
     * @return path
     */
    public static String getTestPagePath(Context context, String fileName) {
        // A failed copy leaves no file, and null is returned.
        copyTestPage2FilePath(context, fileName);
        File file = new File(context.getFilesDir(), fileName);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * 获取打印文件保存路径
     */
    public static String getPDFSavePath() {
        String savePath = SDCARD + "/HuaweiPrint";
        LogUtils.info("cxx", "savePath: " + savePath);
        File file = new File(savePath);
        // 判断文件夹是否存在,如果不存在则创建文件夹
        if (!file.exists()) {
            // The return value of mkdirs is not checked; the path is returned either way.
            file.mkdirs();// 创建文件夹
            Log.e("cxx", "文件夹不存在fileLog");
        }
        return savePath;
    }

    /**
     * 从files路径获取userdata路径
     *
     * @param context 上下文
     * @return UserData路径
     */
    public static String getUserDataPath(Context context) {
        String filesPath = context.getFilesDir().getAbsolutePath();
        String userdataPath = "";
        if (!TextUtils.isEmpty(filesPath)) {
            // Cuts the trailing "/files", so "/data/user/0/app/files" becomes "/data/user/0/app";
            // an empty files path gives "".
            userdataPath = filesPath.substring(0, filesPath.lastIndexOf("/files"));
        }
        return userdataPath;
    }
}
