package com.huawei.cv81.view.webedit;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import androidx.core.app.ActivityCompat;

import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.nps.constant.Constants;
import com.qihoo360.replugin.RePlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * WebView 工具类
 *
 */
public class AssetsWebViewManager {
    /**
     * OPNE WEBVIEW URL 前缀
     */
    public static final String OPNE_WEBVIEW_URL_PREFIX = "file://";
    /**
     * 开源声明页面文件名
     */
    public static final String FILE_NAME_OF_OPEN_SOURCE_WEBVIEW = "opensource.html";
    /**
     * These variants are asset file names; copyHtmlFile uses a given name both as the asset to
     * read and as the output file name.
     */
    public static final String FILE_NAME_OF_OPEN_SOURCE_WEBVIEW_DARK = "opensource-dark.html";
    public static final String FILE_NAME_OF_OPEN_SOURCE_FW_WEBVIEW = "opensource-fw.html";
    public static final String FILE_NAME_OF_OPEN_SOURCE_FW_WEBVIEW_DARK = "opensource-fw-dark.html";
    public static final String FILE_NAME_OF_OPEN_SOURCE_OVERSEAS_FW_WEBVIEW = "opensource-overseas-fw.html";
    public static final String FILE_NAME_OF_OPEN_SOURCE_OVERSEAS_FW_WEBVIEW_DARK = "opensource-overseas-fw-dark.html";
    /**
     * 用户体验计划页面文件名
     */
    public static final String FILE_NAME_OF_USER_EXPERIENCE_PLAN_WEBVIEW = "uxp.html";
    /**
     * Holds the same value as the light constant, so both name the one file uxp.html.
     */
    public static final String FILE_NAME_OF_USER_EXPERIENCE_PLAN_WEBVIEW_DARK = "uxp.html";
    /**
     * 修改设备名页面文件名
     */
    public static final String FILE_NAME_OF_SET_DEVICE_NAME_WEBVIEW = "DeviceNameDialog.html";
    /**
     * 动态加载插件名
     */
    public static final String PLUGIN_NAME = "plugin1";

    /**
     * Created lazily by getInstance; the class keeps no per-object state.
     */
    private static AssetsWebViewManager instance;

    /**
     * Passed to requestPermissions so the activity's permission result callback can tell this
     * request apart.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;//存储权限请求码

    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    private AssetsWebViewManager() {
    }

    /**
     * Synchronized so two threads making the first call at once cannot create two instances.
     */
    public static synchronized AssetsWebViewManager getInstance() {
        if (instance == null) {
            instance = new AssetsWebViewManager();
        }
        return instance;
    }

    /**
     * 拷贝assets下需要加载的h5文件（名称）
     *
     * @param assetFileName assets 文件夹下的html文件名称
     */
    public void copyHtmlFile(final Context currentContext, final String assetFileName) {
        // The copy runs on a new thread, so this method returns before the file exists or is
        // complete.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Context hostContext = RePlugin.getHostContext();
                if (hostContext == null) {
                    hostContext = currentContext;
                }
                // Builds the same path that openFileOutput writes to, because both use the host
                // context when present and the caller's context otherwise.
                String path = hostContext.getFilesDir().getAbsolutePath() + File.separator + assetFileName;
                File file = new File(path);
                if (file.exists()) {
                    //先删除旧的文件，再重新拷贝
                    deletFile(file);
                }
                // The one name serves as input and output, so asset uxp.html becomes
                // files/uxp.html.
                copyAssetsFileToAppFiles(currentContext, assetFileName, assetFileName);
            }
        }).start();
    }

    /**
     * 仅可用于拷贝assets目录的文件
     *
     * @param context        上下文
     * @param assetFileName  assets目录下的文件名
     * @param outputFileName data目录下的文件名
     */
    private void copyAssetsFileToAppFiles(Context context, String assetFileName, String outputFileName) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // Plugin assets take precedence; the caller's assets are read only when RePlugin
            // returns no context for plugin1.
            Context fragmentContext = RePlugin.fetchContext(PLUGIN_NAME);
            if (fragmentContext != null) {
                AssetManager assets = fragmentContext.getAssets();
                if (assets != null) {
                    inputStream = assets.open(assetFileName);
                }
            } else {
                inputStream = context.getAssets().open(assetFileName);
            }
            Context hostContext = RePlugin.getHostContext();
            if (hostContext != null) {
                // MODE_PRIVATE replaces any existing contents and keeps the file private to the
                // app.
                outputStream = hostContext.openFileOutput(outputFileName, Context.MODE_PRIVATE);
            } else {
                outputStream = context.openFileOutput(outputFileName, Context.MODE_PRIVATE);
            }
            // Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte asset is
            // written as 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the delete succeeds; a null file, a directory or a thrown exception
     * gives false.
     */
    public boolean deletFile(File file) {
        if (file == null) {
            return false;
        }
        try {
            if (file.isDirectory()) {
                return false;
            }
        } catch (Exception e) {
        }
        try {
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检查是否拥有存储权限（若无权限，弹出请求权限对话框）
     *
     * @param activity
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        try {
            // Only write permission is checked, although both read and write permissions are
            // requested below.
            int permission = ActivityCompat.checkSelfPermission(activity,
                "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
                // Only a BaseActivity also shows its top permission dialog, tagged for storage.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showTopPermissionDialog(
                         Constants.PermissionTag.STORAGE_PERMISSION,
                          106);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Runs the same write-permission check without prompting, and returns false if the check
     * throws.
     */
    public boolean isHasStoragePermissions(Activity activity) {
        try {
            int permission = ActivityCompat.checkSelfPermission(activity,
                "android.permission.WRITE_EXTERNAL_STORAGE");
            return permission == PackageManager.PERMISSION_GRANTED;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }
}
