/*
 * Receives a JSON message describing files sent from another device, parses it into a
 * HostSendInfoEntity and routes it to the print screens. A queued job restarts the print service
 * instead. Otherwise the first file's extension and the message's file type choose a document path
 * or an image path. Both paths turn content URIs into readable file paths, copying into the
 * external cache folder "tmpFile" when no path is found or the file lies in the app's
 * "files/thirdpath" folder, then open a preview. Selections that HwPrint mode cannot handle store
 * an error type and open HwPrintActivity. doNfcPrint must run first, because it stores the finish
 * flag and callback that the private methods read.
 */
package com.huawei.cv81.nfc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cv81.R;
import com.huawei.cv81.activity.HwPrintActivity;
import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.bean.hms.HostSendInfoEntity;
import com.huawei.cv81.manager.HwPrintJobManager;
import com.huawei.cv81.utils.ContentUriUtil;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.IntentUtil;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NfcPrintHelper {
    public static final String BROADCAST_PLUGIN_FINISHED = "intent.action.REMOTE_PRINT_PLUGIN_FINISHED";
    public Activity mActivity;
    public Context mContext;
    /**
     * Set by each doNfcPrint call and forwarded to the preview screens.
     */
    private boolean isFinishHome;
    /**
     * Set by doNfcPrint; the private methods call it with false just before a preview opens.
     */
    private NfcCallBack nfcCallBack;

    public NfcPrintHelper(Activity mActivity, Context mContext) {
        this.mActivity = mActivity;
        this.mContext = mContext;
    }

    /**
     * nfc print method
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void doNfcPrint(String nfcPrintJson, boolean isFinishHome, NfcCallBack nfcCallBack) {
        // Stored before the empty check, so even an ignored message replaces the previous
        // callback.
        this.isFinishHome = isFinishHome;
        this.nfcCallBack = nfcCallBack;
        // An empty message, a null entity or a missing file list returns without a callback and
        // without finishing the activity.
        if (TextUtils.isEmpty(nfcPrintJson)) {
            return;
        }
        try {
            HostSendInfoEntity hostSendInfoEntity = new Gson().fromJson(nfcPrintJson, HostSendInfoEntity.class);
            if (hostSendInfoEntity == null) {
                return;
            }

            // A queued job does not look at the file list; it starts the print service and closes
            // the activity.
            if (hostSendInfoEntity.isFromQueue()) {
                // Start the print service
                HwPrintJobManager.getInstance(mContext).startCv81PrintService(true);

                Util.finishActivity(mActivity);
                return;
            }

            List<HostSendInfoEntity.File> files = hostSendInfoEntity.getFileList();
            if (files == null || files.size() <= 0) {
                return;
            }

            // nfc to print, delete in storage.
            FileUtils.clearBmpFile(mContext,
                    HwPrintJobManager.getInstance(mActivity.getApplicationContext()).getMHwRequestCallback() != null);

            // The extension comes from the first file only, taken after the last dot of the
            // lowercased URI: "…/Photo.JPG" gives "jpg", and a URI without a dot gives "", which
            // is not an image type.
            String fileUrl = files.get(0).getFileUri();
            String fileType = "";
            fileUrl = fileUrl.toLowerCase();
            if(fileUrl.contains(".")) {
                fileType = fileUrl.substring(fileUrl.lastIndexOf(".") + 1);
            }

            // Only file type 0 with a non-image extension takes the document path; any other file
            // type, or an image extension, goes to the image path.
            if (hostSendInfoEntity.getFileType() == 0 && !isImageType(fileType)) {
                doNfcPrintToPdf(hostSendInfoEntity, files);
            } else {
                doNfcPrintToImage(hostSendInfoEntity, files);
            }
        } catch (JsonSyntaxException e) {
            Log.e("cxx", "do nfc error : " + e);
        }
    }

    /**
     * Exact match on the lowercase extension, so for example "bmp" or "webp" is not treated as an
     * image.
     */
    private boolean isImageType(String fileType) {
        return fileType.equals("jpg") || fileType.equals("png") || fileType.equals("jpeg") || fileType.equals("gif");
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void doNfcPrintToImage(HostSendInfoEntity hostSendInfoEntity, List<HostSendInfoEntity.File> files) {
        try {
            Uri uri;
            String path;
            ArrayList<String> pathList = new ArrayList<>();
            for (HostSendInfoEntity.File file : files) {
                // In HwPrint mode a single entry whose type is not 1 aborts the whole batch with
                // error type 2, even if earlier files were already copied.
                if (hostSendInfoEntity.isHwPrint() && file.getType() != 1) {
                    // save error type.
                    SharedPreferencesUtils.putInt(mContext, "remotePrintErrorType", 2);

                    // finish the other activities.
                    MyApplication.finishOtherActivity(mActivity);

                    Intent intent = new Intent(mActivity, HwPrintActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    mActivity.finish();
                    return;
                }
                // A null or empty resolved path means the content cannot be read by path, so its
                // stream is copied into the cache folder instead.
                uri = Uri.parse(file.getFileUri());
                path = ContentUriUtil.getPath(mContext, uri);
                if (TextUtils.isEmpty(path)) {
                    String cacheDirPath = mContext.getExternalCacheDir() + "/tmpFile";
                    File file1 = new File(cacheDirPath);
                    if (!file1.exists()) {
                        // mkdir creates only the last folder level, relying on the external cache
                        // folder already existing.
                        file1.mkdir();
                    }
                    // post filesLocalURL.
                    String filesLocalUrl = getCacheFilePath(cacheDirPath,
                            FileUtils.getFileName(file.getFileUri()));
                    // check
                    if (filesLocalUrl != null && FileUtils.fileStorage(mContext, uri, filesLocalUrl)) {
                        // A file whose name leaves the cache folder or whose copy fails is left
                        // out without any message.
                        pathList.add(filesLocalUrl);
                    }
                } else {
                    // Files in this app-private folder are copied out to the cache before being
                    // handed on; paths elsewhere are used as they are.
                    String dirPath = mContext.getDataDir().getPath()+"/files/thirdpath";
                    if (path.startsWith(dirPath)) {
                        // sandbox path
                        String cacheDirPath = mContext.getExternalCacheDir() + "/tmpFile";
                        File file1 = new File(cacheDirPath);
                        if (!file1.exists()) {
                            file1.mkdir();
                        }
                        // post filesLocalURL.
                        String filesLocalUrl = getCacheFilePath(cacheDirPath,
                                FileUtils.getFileName(file.getFileUri()));
                        // Call storage method.
                        if (filesLocalUrl != null && FileUtils.fileStorage(path, filesLocalUrl)) {
                            pathList.add(filesLocalUrl);
                        }
                    } else {
                        pathList.add(path);
                    }
                }
            }

            // delete ContentProvider file.
            deleteProviderFile(files);

            // Only 20 sheets can be selected.
            if (pathList.size() > 20) {
                // The limit is checked after copying. For example, 21 readable files produce the
                // toast with 20 and close the activity without a preview.
                ToastUtils.showLongToast(mContext, mContext.getString(R.string.choose_image_more_20, 20));
                mActivity.finish();
                return;
            }

            // Signals the caller with false before the preview starts.
            nfcCallBack.onNfcPrint(false);
            IntentUtil.startToImagePreviewActAndFinish(
                    mActivity, pathList, hostSendInfoEntity, isFinishHome);
        } catch (Exception e) {
            // Any failure during resolution or copying ends with the same selection toast and
            // closes the activity.
            ToastUtils.showShortToast(mContext, mContext.getString(R.string.nfc_touch_device_print_select));
            mActivity.finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void doNfcPrintToPdf(HostSendInfoEntity hostSendInfoEntity, List<HostSendInfoEntity.File> files) {
        Uri uri;
        String path;
        // HwPrint mode accepts only one document here; several files store error type 2 when their
        // types differ and 1 when they are all of one type.
        if (hostSendInfoEntity.isHwPrint() && files.size() > 1) {
            if (isMixedChoose(files)) {
                // 2 means doc and image hybrid mode.
                SharedPreferencesUtils.putInt(mContext, "remotePrintErrorType", 2);
            } else {
                // only doc mode.
                SharedPreferencesUtils.putInt(mContext, "remotePrintErrorType", 1);
            }

            // finish the other activities.
            MyApplication.finishOtherActivity(mActivity);

            Intent intent = new Intent(mActivity, HwPrintActivity.class);
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            mActivity.finish();
            return;
        }

        // Only the first file is printed on this path.
        uri = Uri.parse(files.get(0).getFileUri());
        // Called before path resolution, so the caller is signalled even when the copy below fails
        // and the activity closes.
        nfcCallBack.onNfcPrint(false);
        path = ContentUriUtil.getPath(mContext, uri);
        if (TextUtils.isEmpty(path)) {
            String cacheDirPath = mContext.getExternalCacheDir() + "/tmpFile";
            File file = new File(cacheDirPath);
            if (!file.exists()) {
                file.mkdir();
            }
            // The URI is decoded before the name is taken, so "%20" becomes a space in the cached
            // file name; the image path uses the raw URI.
            String filesLocalUrl = getCacheFilePath(cacheDirPath,
                    FileUtils.getFileName(Uri.decode(files.get(0).getFileUri())));
            if (filesLocalUrl == null) {
                ToastUtils.showShortToast(mContext, mContext.getString(R.string.nfc_touch_device_print_select));
                mActivity.finish();
                return;
            }

            // because ContentProvider.
            if (!FileUtils.fileStorage(mContext, uri, filesLocalUrl)) {
                ToastUtils.showShortToast(mContext, mContext.getString(R.string.nfc_touch_device_print_select));
                mActivity.finish();
                return;
            }
            IntentUtil.startToFilePreviewActAndFinish(mActivity, filesLocalUrl, hostSendInfoEntity, isFinishHome);
        } else {
            String dirPath = mContext.getDataDir().getPath() + "/files/thirdpath";
            // Either prefix of the app's "files/thirdpath" folder counts as the sandbox case.
            String dirPath2 = "/data/data/" + mContext.getPackageName() + "/files/thirdpath";
            if (path != null && (path.startsWith(dirPath) || path.startsWith(dirPath2))) {
                // sandbox path
                String cacheDirPath = mContext.getExternalCacheDir() + "/tmpFile";
                File file = new File(cacheDirPath);
                if (!file.exists()) {
                    file.mkdir();
                }
                String filesLocalUrl = getCacheFilePath(cacheDirPath,
                        FileUtils.getFileName(Uri.decode(files.get(0).getFileUri())));
                if (filesLocalUrl == null) {
                    ToastUtils.showShortToast(mContext, mContext.getString(R.string.nfc_touch_device_print_select));
                    mActivity.finish();
                    return;
                }
                if (!FileUtils.fileStorage(path, filesLocalUrl)) {
                    ToastUtils.showShortToast(mContext, mContext.getString(R.string.nfc_touch_device_print_select));
                    mActivity.finish();
                    return;
                }

                // delete ContentProvider file.
                deleteProviderFile(files);

                IntentUtil.startToFilePreviewActAndFinish(mActivity, filesLocalUrl, hostSendInfoEntity, isFinishHome);
            } else {
                // Any other readable path is previewed in place, without copying or deleting.
                IntentUtil.startToFilePreviewActAndFinish(mActivity, ContentUriUtil.getPath(mContext, uri), hostSendInfoEntity, isFinishHome);
            }
        }
    }

    /**
     * Build the local path of a file directly inside the cache folder, or null if the name leads elsewhere.
     */
    private String getCacheFilePath(String cacheDirPath, String fileName) {
        // Both paths are made canonical, so "a.pdf" is accepted, while "../a.pdf" (parent is the
        // folder above) or "sub/a.pdf" (parent is sub) give null.
        String filesLocalUrl = cacheDirPath + "/" + fileName;
        try {
            File dir = new File(cacheDirPath).getCanonicalFile();
            File target = new File(filesLocalUrl).getCanonicalFile();
            if (dir.equals(target.getParentFile())) {
                return filesLocalUrl;
            }
        } catch (IOException e) {
            Log.e("cxx", "resolve file path error : " + e);
        }
        return null;
    }

    /**
     * Check whether doc and image hybrid mode
     */
    private boolean isMixedChoose(List<HostSendInfoEntity.File> files) {
        // Counts distinct type values: types [1, 1] give false and [1, 2] give true.
        Set<Integer> fileTypeSet = new HashSet<>();
        for (HostSendInfoEntity.File file : files) {
            fileTypeSet.add(file.getType());
        }
        return fileTypeSet.size() > 1;
    }

    /**
     * delete ContentProvider file.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void deleteProviderFile(List<HostSendInfoEntity.File> files) {
        // Only files that resolve to a path inside the app's "files/thirdpath" folder are deleted;
        // other URIs are left untouched.
        if (files == null) {
            LogUtils.info("cxcx", "deleteProviderFile failed.");
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            Uri uri = Uri.parse(files.get(i).getFileUri());
            if (uri == null) {
                continue;
            }
            String path = ContentUriUtil.getPath(mContext, uri);
            if (path == null) {
                continue;
            }
            File file;
            String dirPath;
            try {
                // Canonical paths resolve ".." and links, and the separator appended below keeps a
                // sibling such as "thirdpathX" from matching the prefix.
                file = new File(path).getCanonicalFile();
                dirPath = new File(mContext.getDataDir(), "files/thirdpath").getCanonicalPath();
            } catch (IOException e) {
                Log.e("cxx", "resolve file path error : " + e);
                continue;
            }
            if (file.getPath().startsWith(dirPath + File.separator)) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * This class always calls it with false.
     */
    public interface NfcCallBack {
        void onNfcPrint(boolean isScanPrint);
    }
}
