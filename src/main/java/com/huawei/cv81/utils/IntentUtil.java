/*
 * Builds and fires Intents that move between the app's screens, open system pickers and share
 * sheets, return scan results to a caller, open deep links and send a broadcast to another
 * package. Every helper is static and takes the Activity or Context it launches from; data travels
 * only as Intent extras under fixed string keys, so each receiving activity must read the same
 * keys. The two AndFinish entry points first close all other activities through the application
 * class, then pick either HwPrintActivity (filled by setIntentForHwPrint) or the local preview
 * screen. Sharing a single file goes through getFileUri, which may swap an image's FileProvider
 * Uri for a media-store Uri from getImageContentUri. The picker helpers only start the picker;
 * results arrive in the caller's onActivityResult under the request codes used here.
 */
package com.huawei.cv81.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.huawei.cv81.R;
import com.huawei.cv81.activity.DeviceOfflineActivity;
import com.huawei.cv81.activity.DeviceScanningActivity;
import com.huawei.cv81.activity.FilePrintPreviewActivity;
import com.huawei.cv81.activity.HwPrintActivity;
import com.huawei.cv81.activity.ImagePrintPreviewActivity;
import com.huawei.cv81.activity.ScanningCompleteActivity;
import com.huawei.cv81.activity.WebViewActivity;
import com.huawei.cv81.activity.WhitePrintActivity;
import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.bean.hms.HostSendInfoEntity;
import com.huawei.cv81.bean.local.ScanningSettingEntity;
import com.huawei.cv81.content.DeviceContents;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.loader.p.PluginProviderClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IntentUtil {
    private static final String TAG="IntentUtil";
    /**
     * 华为打印包名
     */
    public static final String PACKAGE_NAME_HW_PRINT = "com.huawei.printservice";
    public static final String ACTION_SUPPORT_JUMP = "intent.action.PLUGIN_CV81_SUPPORT_JUMP";

    /**
     * Request code for the create-document picker started by createFileToManager; the caller
     * compares against it in onActivityResult.
     */
    public static final int CREATE_CODE = 1011;
    /**
     * Opens the image preview with type 1, which marks the extras as a list of paths under
     * "paths"; the calling activity stays on the back stack.
     */
    public static void startToImagePreviewAct(Activity activity, ArrayList<String> paths) {
        Intent intent = new Intent(activity, ImagePrintPreviewActivity.class);
        intent.putStringArrayListExtra("paths", paths);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
        // The fade pair applies to this transition only because it is set directly after
        // startActivity.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Used when another app hands images over: infoEntity.isHwPrint() chooses the receiver, and
     * both receivers get the same path and origin extras. isWait is the negation of isFinish, so
     * when the hand-off activity stays open (batch printing opens several pages) the target is
     * told to wait. infoEntity must not be null, because it is read before the Intent is built.
     */
    public static void startToImagePreviewActAndFinish(Activity activity, ArrayList<String> paths, HostSendInfoEntity infoEntity, boolean isFinish) {
        MyApplication.finishOtherActivity(activity); // 关闭所有Activity 只保留当前
        Intent intent;
        if (infoEntity.isHwPrint()){
            intent = new Intent(activity, HwPrintActivity.class);
            setIntentForHwPrint(intent, infoEntity); // 设置信息
        } else{
            intent = new Intent(activity, ImagePrintPreviewActivity.class);
        }
        intent.putStringArrayListExtra("paths", paths);
        intent.putExtra("type", 1);
        intent.putExtra("isNfcPrint", true); // 这个字段重要，否则无法判断十从那个应用过来
        intent.putExtra("packageNamePrintFrom", infoEntity.getServerAppName());
        intent.putExtra("isWait",!isFinish); // 是否需要等待退出
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Only the caller is finished here; every other activity was already closed by
        // finishOtherActivity at the start.
        if (isFinish){
            activity.finish();
        }
    }

    /**
     * Opens the file preview for one path under "filepath"; unlike startToFilePreviewActAndFinish,
     * no type extra is set.
     */
    public static void startToFilePreviewAct(Activity activity, String filePath) {
        Intent intent = new Intent(activity, FilePrintPreviewActivity.class);
        intent.putExtra("filepath", filePath);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * 设置信息给华为打印
     * @param intent
     * @param infoEntity
     */
    private static void setIntentForHwPrint(Intent intent, HostSendInfoEntity infoEntity){
        // Copies each print setting from the entity as its own extra; the file list is not a plain
        // extra type, so it is sent as one Gson JSON string under "fileList" and the receiver must
        // parse it back.
        intent.putExtra("copies", infoEntity.getCopies());
        intent.putExtra("colorMode", infoEntity.getColorMode());
        intent.putExtra("duplexMode", infoEntity.getDuplexMode());
        intent.putExtra("printPages", infoEntity.getPrintPages());
        intent.putExtra("mediaSize", infoEntity.getMediaSize());
        intent.putExtra("mediaType", infoEntity.getMediaType());
        intent.putExtra("fileList", new Gson().toJson(infoEntity.getFileList()));
    }
    /**
     * 从外部应用跳转打印页面：
     * @param activity
     * @param filePath
     * @param infoEntity
     * @param isFinish 打印中转页面是否要关闭(批量打印需要打开多个页面)
     */
    public static void startToFilePreviewActAndFinish(Activity activity, String filePath, HostSendInfoEntity infoEntity, boolean isFinish) {
        MyApplication.finishOtherActivity(activity); // 关闭所有Activity 只保留当前
        // Same flow as startToImagePreviewActAndFinish but for a single file: type is 2 instead of
        // 1, and the path goes under "filepath" rather than in a "paths" list.
        Intent intent;
        if(infoEntity.isHwPrint()){
            intent = new Intent(activity, HwPrintActivity.class);
            setIntentForHwPrint(intent, infoEntity);
        } else{
            intent = new Intent(activity, FilePrintPreviewActivity.class);
        }
        intent.putExtra("filepath", filePath);
        intent.putExtra("type", 2);
        intent.putExtra("isNfcPrint", true);
        intent.putExtra("packageNamePrintFrom", infoEntity.getServerAppName());
        intent.putExtra("isWait",!isFinish); // 是否需要等待退出
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        if (isFinish){
            activity.finish();
        }
    }

    /**
     * 跳转到图片管理器
     * @param activity
     */
    public static void startToImageManage(Activity activity) {
        // On devices reporting one of the two brand strings below, the system file app is asked
        // through a custom pick action with an image filter and a limit of 20 picks; any other
        // device gets the generic ACTION_GET_CONTENT picker with multiple selection allowed. Both
        // branches report back under request code 1004.
        String brand = SystemUtil.getDeviceBrand();
        if ("HUAWEI".equalsIgnoreCase(brand) || "HONOR".equalsIgnoreCase(brand)) { // 华为文件
            try {
                Intent intent = new Intent("hidisk.intent.action.PICK");
                intent.putExtra("key_pick_type", "image/*");
                intent.putExtra("key_pick_num", 20);
                activity.startActivityForResult(intent, 1004);
            }
            catch (ActivityNotFoundException e) {
                // If the brand-specific picker is missing, the user sees a toast; the generic
                // branch below only logs.
                LogUtils.info("cxx", "startToImageManage exception : " + e);
                String errorTip = MyApplication.context.getResources().getString(R.string.filemanager_not_support);
                ToastUtils.showShortToast(MyApplication.context, errorTip);
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*"); //打开的类型为图片
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                activity.startActivityForResult(intent, 1004);
            }
            catch (ActivityNotFoundException e) {
                LogUtils.info("cxx", " startToFileManage exception : " + e);
            }
        }
    }

    /**
     * 从文件管理器中选择文件
     * @param activity
     */
    public static void startToFileManage(Activity activity) {
        // Mirrors startToImageManage for any file type: the brand-specific picker is limited to
        // one pick, the generic branch uses ACTION_OPEN_DOCUMENT, and both return under request
        // code 123.
        String brand = SystemUtil.getDeviceBrand();
        if ("HUAWEI".equalsIgnoreCase(brand) || "HONOR".equalsIgnoreCase(brand)) { // 华为文件
            try {
                Intent intent = new Intent("hidisk.intent.action.PICK");
                intent.putExtra("key_pick_type", "*/*");
                intent.putExtra("key_pick_num", 1);
                activity.startActivityForResult(intent, 123);
            }
            catch (ActivityNotFoundException e) {
                LogUtils.info("cxx", "startToFileManage exception : " + e);
                String errorTip = MyApplication.context.getResources().getString(R.string.filemanager_not_support);
                ToastUtils.showShortToast(MyApplication.context, errorTip);
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                activity.startActivityForResult(intent, 123);
            }
            catch (ActivityNotFoundException e) {
                LogUtils.info("cxx", " startToFileManage exception : " + e);
            }
        }
    }
    /**
     * Starts the system create-document screen with fileName as the suggested title; the caller
     * gets the chosen destination Uri in onActivityResult under CREATE_CODE and must write the
     * content itself.
     */
    public static void createFileToManager(Activity activity, String fileName){
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        activity.startActivityForResult(intent, CREATE_CODE);
    }



    /**
     * 跳转到应用商店搜索目标app，让用户去下载
     * @param activity
     * @param packageName
     */
    public static void startAppDownloadManage(Activity activity, String packageName) {
        // Builds a store search URI from the package name and starts it only after resolveActivity
        // finds a handler, so startActivity cannot throw ActivityNotFoundException here; when no
        // check resolves, the method returns without telling the user.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=" + packageName));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
        else {
            intent.setData(Uri.parse("market://search?q=" + packageName));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }
    public static void openFileThirdApp(Context context,String pathFile,int fileType){
        // An empty or null path stops here with a toast; a non-empty path is not checked for
        // existence.
        if(TextUtils.isEmpty(pathFile)){
            ToastUtils.showShortToast(context, "文件不存在，请重新选择");
            return;
        }
        File file = new File(pathFile);
        checkFileUriExposure();
        Intent intent = new Intent(Intent.ACTION_SEND);
        // FLAG_ACTIVITY_NEW_TASK allows the start from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.setType("image/jpeg");
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
    /**
     * 设置空的VmPolicy，使file:// Uri可以分享给其他应用
     */
    public static void checkFileUriExposure() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * 分享文档
     */
    public static void shareFile(Context mContext,String filePath) {
        // A null context or empty path returns early; a path whose file does not exist also
        // returns, with no feedback.
        if (mContext == null || TextUtils.isEmpty(filePath)) {
            LogUtils.info("cxx", "shareFile context is null or filePath is empty.");
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri fileUri = getFileUri(mContext, file);
            if (null != fileUri && !TextUtils.isEmpty(fileUri.toString())) {
                mContext.getContentResolver();
                String type = PluginProviderClient.getType(RePlugin.getPluginContext(),fileUri);
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.setType(TextUtils.isEmpty(type) ? "*/*" : type);
                Intent chooser = Intent.createChooser(intent, "分享");
                // The chooser is a separate Intent, so it needs its own NEW_TASK flag to start
                // from a non-Activity Context.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(chooser);
            }
        }
    }

    /**
     * 获取分享的Uri
     * @param context
     * @param file
     * @return
     */
    public static Uri getFileUri(Context context, File file) {
        Uri uri;
        if(Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(context, "gdut.bsx.videoreverser.fileprovider", file);
            context.getContentResolver();
            if (null != uri && !TextUtils.isEmpty(uri.toString())) {
                // Only image types are rewritten: when the type contains image/, the FileProvider
                // Uri is replaced by the media-store Uri from getImageContentUri, which may be
                // null. Video, audio, other types and an unknown type keep the FileProvider Uri.
                // For example, image/jpeg takes the media-store path, while application/pdf
                // returns the FileProvider Uri unchanged.
                String fileType = PluginProviderClient.getType(RePlugin.getPluginContext(),uri);
                // 视频
                if (!TextUtils.isEmpty(fileType) && !fileType.contains("video/")) {
                    // 图片
                    if (fileType.contains("image/")) {
                        uri = getImageContentUri(context, file);
                    }
                    //音频
                    else if (fileType.contains("audio/")) {
                        // TODO: 暂未实现
                    }
                }
            }
        }
        return uri;
    }

    /**
     * 获取共享Image ContentURI
     * @param context
     * @param imageFile
     * @return
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        // Looks up the file's absolute path in the external images table through the DATA column
        // and, on a match, builds the content Uri from that row's id.
        String filePath = imageFile.getAbsolutePath();
        context.getContentResolver();
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[]{filePath};
        Cursor cursor = PluginProviderClient.query(RePlugin.getPluginContext(),baseUri, projection, selection, selectionArgs, null);
        // Only the first matching row is used, and the cursor is closed on both branches before
        // returning.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            // The id is appended as the last path segment of the images base Uri; for example, id
            // 42 gives a Uri ending in media/42.
            Uri uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), id + "");
            return uri;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // When no row matches, an existing file is registered by inserting its path as a new
            // media-store row, and the inserted row's Uri is returned. A file that does not exist
            // gives null, and shareFile then shares nothing.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                context.getContentResolver();
                Uri result = PluginProviderClient.insert(RePlugin.getPluginContext(),MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                return result;
            } else {
                return null;
            }
        }
    }

    /**
     * 分享
     *
     * @param fileUri  文件地址
     * @param fileName 文件名
     */
    @SuppressLint("WrongConstant")
    public static void startShare(Context context, Uri fileUri, String fileName) {
        // Shares the given Uri as application/pdf with read and write grant flags, so the
        // receiving app can open a content Uri it does not own.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.putExtra(Intent.EXTRA_SUBJECT, fileName);
        intent.setType("application/pdf");

        PackageManager packageManager = context.getPackageManager();
        // 查询是否包含可以接收分享的应用
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        // Receivers are checked with queryIntentActivities before the chooser is built; when there
        // are none, the user gets a toast instead of an empty chooser.
        if ((list == null || list.size() == 0)) {
            ToastUtils.showShortToast(MyApplication.context,
                    context.getResources().getString(R.string.no_readable_pdf_program_found));
        } else {
            // The chooser title is the to_share string with "..." formatted into its placeholder.
            context.startActivity(Intent.createChooser(intent, String.format(context.getResources().getString(R.string.to_share), "...")));
        }
    }


    /**
     * Returns true only on API 23 and above when the global webview_multiprocess setting is
     * non-zero; a missing setting reads as 0 and so gives false.
     */
    private static boolean isMultipleProcessOpened(Context context){
        if(context == null) return false;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        boolean isMultipleProcessOpened = Settings.Global.getInt(context.getContentResolver(), "webview_multiprocess", 0) != 0;
        Log.w(TAG, "isMultipleProcessOpened is "+isMultipleProcessOpened);
        return  isMultipleProcessOpened;
    }
    /**
     * Picks one of two fully qualified activity names from the multiprocess flag; deepLinkJump
     * resolves that name inside this Context's own package through setClassName.
     */
    private static String getVmallDetailActivityName(Context context){
        if(isMultipleProcessOpened(context)){
            return "com.huawei.smarthome.vmall.activity.VmallDetailActivitySingleProcess";
        }else{
            return "com.huawei.smarthome.vmall.activity.VmallDetailActivityMultipleProcess";
        }
    }

    /**
     * The store URL from DeviceContents is opened through an explicit activity in this package,
     * with the URL passed as an extra; any other deepLink is parsed and sent as ACTION_VIEW for
     * any app to handle. deepLink must not be null, because a null value reaches Uri.parse.
     */
    public static void deepLinkJump(final Context context, final String deepLink) {
        Intent intent = null;
        if (DeviceContents.getHwVMallUrl().equals(deepLink)) { // 华为商城
            intent = new Intent();
            intent.setClassName(context, getVmallDetailActivityName(context));
            intent.putExtra("extra_vmall_url", deepLink);
        } else {
            Uri uri = Uri.parse(deepLink);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A failed launch is always logged; only for the three app-market links listed below
            // is the user also told to install the market app, and other links fail silently.
            Log.w(TAG, "deepLinkJump failed "+e.getMessage());
            //应用市场处理例外
            if ("hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"waplinkdetail|53ed24c01a654a27a1ddb8aef58c5151\"}]}".equals(deepLink) ||
                    "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"waplinkdetail|cc0efdca8d064071afc2b865a219bc10\"}]}".equals(deepLink) ||
                    "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"waplinkdetail|4cd4ba7fe1b94a34806b27d7940fceb2\"}]}".equals(deepLink)) {
                ToastUtils.showShortToast(MyApplication.context,
                        MyApplication.context.getResources().getString(R.string.need_install_huawei_app_market));
            }
        }
    }

    /**
     * Reports whether the package named below is installed: getPackageInfo throws
     * NameNotFoundException when it is absent, which maps to false.
     */
    public static boolean getAppListIsContainEducenter(Context context) {
        boolean isInstallEduCement;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo( "com.huawei.educenter", 0);
            isInstallEduCement = packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.info("cxx", "IsContainEducenter: wps not installed!");
            isInstallEduCement = false;
        }
        return isInstallEduCement;
    }


    /**
     * 打开扫描完成页面
     * @param activity
     * @param scanningSettingBean
     * @param newCompleteFilePath
     */
    public static void start2ScanningComplete(Activity activity, ScanningSettingEntity scanningSettingBean,
                                              String newCompleteFilePath) {
        // Sends the scan settings as a Parcelable inside a Bundle and the file path as a plain
        // extra, then finishes the caller so the result screen replaces it.
        Intent it = new Intent(activity, ScanningCompleteActivity.class);
        Bundle bd = new Bundle();
        bd.putParcelable("ScanningSettingBean", scanningSettingBean);
        it.putExtras(bd);
        it.putExtra("path", newCompleteFilePath);
        activity.startActivity(it);
        activity.finish();
    }

    /**
     * 将新的扫描文件路径作为结果返回并关闭页面
     * @param activity
     * @param newCompleteFilePath
     */
    public static void start2ScanningComplete(Activity activity, String newCompleteFilePath) {
        // Overload for a caller started for a result: instead of opening a screen, it returns the
        // new path under "newPath" with RESULT_OK.
        Intent it = new Intent();
        it.putExtra("newPath", newCompleteFilePath);
        activity.setResult(Activity.RESULT_OK, it);
        activity.finish();
    }

    public static void start2Rescanning(Activity activity, ScanningSettingEntity scanningSettingBean,
                                        int requestCode) {
        // Starts a new scan with the same settings, marked by isRescan; the outcome reaches the
        // caller's onActivityResult under requestCode.
        Intent intent = new Intent(activity, DeviceScanningActivity.class);
        // 判断是否重新扫描
        intent.putExtra("isRescan", true);
        Bundle bd = new Bundle();
        bd.putParcelable("ScanningSettingBean", scanningSettingBean);
        intent.putExtras(bd);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start2WhitePrint(Activity activity, String path) {
        // Hands the path to WhitePrintActivity under the key "WhitePrint"; the caller stays open.
        Intent intent = new Intent(activity, WhitePrintActivity.class);
        intent.putExtra("WhitePrint", path);
        activity.startActivity(intent);
    }

    public static void start2FilePriview(Activity activity, String path) {
        // Same extras as startToFilePreviewAct, but the caller is finished, so pressing back does
        // not return to it.
        Intent intent = new Intent(activity, FilePrintPreviewActivity.class);
        intent.putExtra("filepath", path);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }

    /**
     * 跳转到智能家设置页
     */
    public static void jump2SmarthomeSetting(Activity activity) {
        // Reads the stored deviceEntity string from shared preferences and forwards it unchanged
        // as otherDevice_str. The target is named by a class string inside this app's package, so
        // that activity must be declared there or startActivity throws ActivityNotFoundException.
        String deviceEntity = SharedPreferencesUtils.getString(activity, "deviceEntity");
        LogUtils.info("cxcx", "deviceEntity: " + deviceEntity);
        Intent intent = new Intent();
        intent.putExtra("otherDevice_str", deviceEntity);
        // 用于是否直联设备进入配置页
        intent.putExtra("isrouter", false); 
        intent.setComponent(new ComponentName(activity,
                "com.huawei.app.devicecontrol.activity.devices.DeviceSettingActivity"));
        activity.startActivity(intent);
    }

    public static void errorCodeJump(Activity activity, int errorCode) {
        // Maps a device error code to a page id for WebViewActivity: codes 1 and 8 both open 306;
        // codes 0, 7 and 20 open 304; codes 5, 6 and any unlisted value open nothing. For example,
        // errorCode 17 shows page 311.
        switch (errorCode) {
            case 1:
                WebViewActivity.showWebView(activity, 306);
                break;
            case 0:
            case 7:
                WebViewActivity.showWebView(activity, 304);
                break;
            case 2:
                WebViewActivity.showWebView(activity, 302);
                break;
            case 3:
                WebViewActivity.showWebView(activity, 301);
                break;
            case 4:
                WebViewActivity.showWebView(activity, 303);
                break;
            case 5:
                break;
            case 6:
                break;
            case 8:
                WebViewActivity.showWebView(activity, 306);
                break;
            case 9:
                WebViewActivity.showWebView(activity, 307);
                break;
            case 17:
                WebViewActivity.showWebView(activity, 311);
                break;
            case 14:
                WebViewActivity.showWebView(activity, 308);
                break;
            case 15:
                WebViewActivity.showWebView(activity, 309);
                break;
            case 16:
                WebViewActivity.showWebView(activity, 310);
                break;
            case 18:
                WebViewActivity.showWebView(activity, 312);
                break;
            case 19:
                WebViewActivity.showWebView(activity, 313);
                break;
            case 20:

                WebViewActivity.showWebView(activity, 304);
                break;
            default:
        }
    }

    /**
     * 同时分享多张图片
     *
     * @param list
     * @param context
     */
    public static void toShareImage(Activity context, List<String> list) {
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (String path : list) {
            imageUris.add(Uri.fromFile(new File(path)));
        }
        // 分享的意图
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.scan_picture));
        intent.setType("image/*");
        context.startActivity(Intent.createChooser(intent, String.format(context.getResources().getString(R.string.to_share), "...")));
    }

    /**
     * 跳转到设备离线页面
     *
     * @param activity
     */
    public static void startToOfficeActivity(Activity activity) {
        // Opens DeviceOfflineActivity with the fade transition and leaves the caller on the stack.
        Intent intent = new Intent(activity, DeviceOfflineActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 向指定应用发送广播
     * @param context
     * @param action 对应广播名
     * @param toPackageName 信息要发给那个应用
     */
    public static void sendBroadcast(Context context, String action, String toPackageName, Pair<String, Integer> pair) {
        // setPackage limits delivery to receivers in toPackageName; a non-null pair adds one extra
        // holding pair.second under the key pair.first, and a null pair sends the bare action.
        Intent broadcasresponse=new Intent();
        broadcasresponse.setPackage(toPackageName);
        broadcasresponse.setAction(action);
        if (pair != null){
            broadcasresponse.putExtra(pair.first, pair.second);
        }
        context.sendBroadcast(broadcasresponse);
    }
    /**
     * 判断Activity是否能被解析到
     *
     * @param context
     * @param cls
     * @return
     */
    public static boolean isActivityRunning(Context context, Class<?> cls) {
        // Returns whether an explicit Intent for cls resolves to at least one declared activity;
        // it does not look at running tasks or live instances.
        Intent intent = new Intent(context, cls);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        if (list.size() == 0) {
            return false;
        } else {
            return true;
        }
    }
}
