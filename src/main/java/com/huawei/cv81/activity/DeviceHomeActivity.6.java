package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.Bind;
import com.huawei.cv81.R;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.bean.http.ErrorResult;
import com.huawei.cv81.content.DeviceContents;
import com.huawei.cv81.event.Event;
import com.huawei.cv81.helper.FileTypeHelper;
import com.huawei.cv81.listener.netlistener.NetStateChangeObserver;
import com.huawei.cv81.listener.netlistener.NetStateChangeReceiver;
import com.huawei.cv81.listener.netlistener.NetworkType;
import com.huawei.cv81.manager.HaInterReportManager;
import com.huawei.cv81.manager.HostRemoteListener;
import com.huawei.cv81.manager.HostRemoteManager;
import com.huawei.cv81.manager.HwPrintJobManager;
import com.huawei.cv81.nfc.NfcPrintHelper;
import com.huawei.cv81.utils.Consumer;
import com.huawei.cv81.utils.ContentUriUtil;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.IntentUtil;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.view.CustomDialog;
import com.huawei.cv81.view.InstallWpsDialog;
import com.huawei.cv81.view.floatview.FloatWindowBroadcast;
import com.huawei.cv81.view.floatview.FloatWinfowServices;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class DeviceHomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        NetStateChangeObserver {
    @Bind(R.id.tv_device_name)
    TextView tvDeviceName;

    @Bind(R.id.right_image)
    ImageView rightImage;

    private ArrayList<String> pathList;
    private int printerEvent;
    private InstallWpsDialog cloudPrintDialog;
    private boolean isHiLink;
    private String extendData;
    private boolean hasGuessPermission;
    private boolean isFinishHome;
    private Consumer<Integer> consumer;
    private NfcPrintHelper mNfcPrintHelper;
    private boolean isNeedNfc;
    private String filePath;
    private boolean isNeedClear;
    private HostRemoteManager hostRemoteManager;

    private Intent serviceIntent;
    private boolean isActive;
    private boolean hasBind;
    ServiceConnection mVideoServiceConnection;
    @SuppressLint("HandlerLeak")
    Handler handler;
    FloatWindowBroadcast myBroadcast;
    private boolean isOffLine;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.info("cwl", "onActivityResult: requestCode--" + requestCode + "--resultCode--" + resultCode + "--data--" + data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1004) {
                // Cleared first so paths from an earlier pick never mix into this one.
                pathList.clear();
                List<Uri> uriList = new ArrayList<>();
                // Result sources are tried in order: the single data URI, then the
                // "select-item-list" extra, then the clip data.
                if (data.getData() != null) {
                    Uri uri = data.getData();
                    uriList.add(uri);
                    pathList.add(ContentUriUtil.getPath(mContext, uri));
                } else if (data.getExtras() != null) {
                    uriList = data.getExtras().getParcelableArrayList("select-item-list");
                    if (uriList == null) {
                        uriList = new ArrayList<>();
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                Uri uri = clipData.getItemAt(i).getUri();
                                uriList.add(uri);
                                pathList.add(ContentUriUtil.getPath(mContext, uri));
                            }
                        }
                    } else {
                        for (Uri uri : uriList) {
                            pathList.add(ContentUriUtil.getPath(mContext, uri));
                        }
                    }
                } else {
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            Uri uri = clipData.getItemAt(i).getUri();
                            uriList.add(uri);
                            pathList.add(ContentUriUtil.getPath(mContext, uri));
                        }
                    }
                }
                // More than 20 selections only shows the limit toast and returns without preview.
                // pathList keeps the entries that were resolved.
                if (pathList.size() > 20) {
                    ToastUtils.showLongToast(mContext,
                        mContext.getResources().getString(R.string.choose_image_more_20, 20));
                    return;
                } else {
                    // Old bmp files are cleared before new cache copies are written. The flag
                    // tells whether a print request callback is registered.
                    FileUtils.clearBmpFile(mContext,
                            HwPrintJobManager.getInstance(getApplicationContext()).getMHwRequestCallback() != null);
                    // uriList and pathList are filled in the same order, so index i names the same
                    // item in both. An empty path at i is replaced by a copy of uriList[i] in the
                    // external cache.
                    for (int i = 0; i < pathList.size(); i++) {
                        if (TextUtils.isEmpty(pathList.get(i))) {
                            String cachePath = getApplicationContext().getExternalCacheDir() + File.separator +
                                FileUtils.getFileName(Objects.requireNonNull(uriList.get(i).getPath()));
                            FileUtils.fileStorage(mContext, uriList.get(i), cachePath);
                            pathList.set(i, cachePath);
                        }
                    }
                }
                IntentUtil.startToImagePreviewAct(mContext, pathList);
            } else if (requestCode == 123) {
                // With several clip items, only the last URI and path remain, because each pass
                // overwrites both.
                Uri uri = null;
                if (data.getData() != null) {
                    uri = data.getData();
                    filePath = ContentUriUtil.getPath(mContext, uri);
                } else {
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            uri = clipData.getItemAt(i).getUri();
                            filePath = ContentUriUtil.getPath(mContext, uri);
                        }
                    }
                }
                // filePath is a field, so when no URI came back it still holds the path from the
                // previous pick.
                if (uri != null) {
                    FileUtils.clearBmpFile(mContext,
                                HwPrintJobManager.getInstance(getApplicationContext()).getMHwRequestCallback() != null);
                    if (TextUtils.isEmpty(filePath)) {
                        // Joins the cache directory and file name with exactly one "/". "/a/cache"
                        // gives "/a/cache/name.pdf", and "/a/cache/" is not doubled.
                        String cachePath = (getApplicationContext().getExternalCacheDir().getPath().endsWith("/")
                                ? getApplicationContext().getExternalCacheDir().getPath()
                                : getApplicationContext().getExternalCacheDir().getPath() + "/")
                                + FileUtils.getFileName(Objects.requireNonNull(uri.getPath()));
                        FileUtils.fileStorage(mContext, uri, cachePath);
                        filePath = cachePath;
                    }
                }
                if (FileTypeHelper.isSupportFile(filePath)) {
                    if (!FileTypeHelper.isImageFile(filePath)) {
                        IntentUtil.startToFilePreviewAct(mContext, filePath);
                    } else {
                        // Images go through the shared pathList, which now holds only this one
                        // file.
                        pathList.clear();
                        pathList.add(filePath);
                        IntentUtil.startToImagePreviewAct(this, pathList);
                    }
                } else {
                    ToastUtils.showShortToast(mContext, getString(R.string.preview_not_support));
                }
            } else if (requestCode == 1015) {
                // 1015 is the request code used when the overlay permission screen is opened. It
                // only arrives here with RESULT_OK.
                startFloatingService();
            }
        }
    }


    // 请检查是否开启了悬浮窗权限
    @SuppressLint("NewApi")
    public void startFloatingService() {
        LogUtils.info("cwl", "startFloatingService");
        // Guards against binding the floating service a second time.
        if (FloatWinfowServices.isStarted) {
            return;
        }
        if (!Settings.canDrawOverlays(mContext)) {
            showGoFloatWindowDia();
        } else {
            LogUtils.info("cwl", "开始bindService");
            serviceIntent = new Intent(mContext, FloatWinfowServices.class);
            hasBind = bindService(serviceIntent, mVideoServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void showGoFloatWindowDia() {
        // The prompt is shown at most once. The flag is written before showing, so cancelling
        // still counts as shown.
        int hasFirstShown = SharedPreferencesUtils.getInt(mContext, "isFristOpenFloatWindowPre");
        if (hasFirstShown != 1) {
            SharedPreferencesUtils.putInt(mContext, "isFristOpenFloatWindowPre", 1);
            // canDrawOverlays exists only from API 23, which is why startFloatingService is marked
            // NewApi.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(mContext)) {
                    InstallWpsDialog float_window_dia = new InstallWpsDialog(mContext);
                    float_window_dia.setMessageText(getString(R.string.privacy_float_window_title));
                    float_window_dia.setMessageText2(getString(R.string.privacy_float_window_content));
                    float_window_dia.setSureText(getString(R.string.privacy_float_window_set));
                    float_window_dia.setCancelText(getString(R.string.cancel));
                    float_window_dia.setMessageTextAndBold(mContext.getResources().getColor(R.color.hw_black_1, null));
                    float_window_dia.showMessage2();
                    float_window_dia.setWholeBackground();
                    float_window_dia.setOnExitListener(view -> {
                        // Comes back to onActivityResult as request 1015, which retries
                        // startFloatingService.
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 1015);
                        float_window_dia.dismiss();
                    });
                    float_window_dia.setOnCancelListener((View.OnClickListener) view -> float_window_dia.dismiss());
                    float_window_dia.show();
                }
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        clearBmpFile();
        NetStateChangeReceiver.unRegisterReceiver(this);
        if (handler != null) {
            // Drops pending 1004 messages so none run against this activity after it is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        closeThread();
        EventBus.getDefault().unregister(this);
        hostRemoteManager.removeService();
        SharedPreferencesUtils.putBoolean(mContext, "isFinishRepugin", true);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myBroadcast);
        dismissNpsDialog();
        /* 重置设备是否重启的标志 */
        SharedPreferencesUtils.putBoolean(mContext, SharedPreferencesUtils.getString(mContext, "open_id")
            + "_rebooted", false);
        super.onDestroy();
    }

    private void clearBmpFile() {
        // isNeedClear is set to false when an NFC print reports failure, and then its bmp files
        // are kept.
        if (isNeedClear) {
            FileUtils.clearBmpFile(mContext);
        }
    }

    private void showDeleteDialog() {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitle(mContext.getResources().getString(R.string.delete_device));
        dialog.setMessageText(mContext.getResources().getString(R.string.delete_device_content));
        dialog.showMessage();
        dialog.setWholeBackground();
        dialog.setOnExitListener((View view) -> {
            dialog.dismiss();
            deleteDevices();
        });
        dialog.setOnCancelListener((View.OnClickListener) view -> dialog.dismiss());
        dialog.show();
    }

    private void deleteDevices() {
        hostRemoteManager.deleteDevices(new HostRemoteListener() {
            @Override
            public void onSuccess() {
                LogUtils.info("cxcx", "deleteDevices-onSuccess: ");
                finish();
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                // The failure toast is posted to the UI thread, since the listener may be called
                // from elsewhere.
                runOnUiThread(() -> ToastUtils.showLongToast(mContext,
                        mContext.getResources().getString(R.string.dialog_delete_device_failed)));
            }
        });
    }

    private void renameDevices(String deviceName) {
        hostRemoteManager.renameDevice(deviceName, new HostRemoteListener() {
            @Override
            public void onSuccess() {
                // The preference is saved before Event(8, 1) is posted, so listeners that read
                // "devicename" see the new name. Failure posts Event(8, 0) with the error.
                SharedPreferencesUtils.putString(mContext, "devicename", deviceName);
                EventBus.getDefault().post(new Event(8, 1));
                runOnUiThread(() -> tvDeviceName.setText(Util.subStringCut(deviceName, 10)));
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                EventBus.getDefault().post(new Event(8, 0, errorResult));
            }
        });
    }

    private void renameRoom(String roomName) {
        hostRemoteManager.renameRoom(roomName, new HostRemoteListener() {
            @Override
            public void onSuccess() {
                // Same pattern as renaming: save "roomname", then post Event(9, 1). Failure posts
                // Event(9, 0).
                SharedPreferencesUtils.putString(mContext, "roomname", roomName);
                EventBus.getDefault().post(new Event(9, 1));
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                EventBus.getDefault().post(new Event(9, 0, errorResult));
            }
        });
    }

    /**
     * subPosition 1 to 4 picks a template and reports its tag. Any other value does nothing and
     * reports nothing. Exceptions from the URL getters or the launch reach the caller.
     */
    private void start2WhitePrint(int subPosition) throws Exception {
        switch (subPosition) {
            case 1:
                IntentUtil.start2WhitePrint(mContext, DeviceContents.getWhitePrintCopybookExercisesUrl());
                reportEducationModule("1");
                break;
            case 2:
                IntentUtil.start2WhitePrint(mContext, DeviceContents.getWhitePrintArithmeticExercisesUrl());
                reportEducationModule("2");
                break;
            case 3:
                IntentUtil.start2WhitePrint(mContext, DeviceContents.getWhitePrintDictationExercisesUrl());
                reportEducationModule("3");
                break;
            case 4:
                IntentUtil.start2WhitePrint(mContext, DeviceContents.getWhitePrintAlwaysUseTemplateUrl());
                reportEducationModule("4");
                break;
            default:
                break;
        }
    }

    private void reportEducationModule(String moduleTag) {
        HaInterReportManager.getInstance(mContext).onReportEducationModule(moduleTag);
    }

    private boolean checkWhiteDisclaimer() {
        return SharedPreferencesUtils.getBooleanDefaultFalse(mContext, "WhiteDisclaimerEnable");
    }

    private void showWhiteDisclaimerDialog(int subPosition) {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitle(getString(R.string.dialog_white_disclaimer_title));
        dialog.setMessageText(getString(R.string.dialog_white_disclaimer_content));
        dialog.setSureText(getString(R.string.agree));
        // This overload sets the confirm button colour, not its text.
        dialog.setSureText(mContext.getResources().getColor(R.color.color3));
        dialog.showMessage();
        dialog.setWholeBackground();
        dialog.setOnExitListener((View view) -> {
            // Agreement is saved before launching, so checkWhiteDisclaimer returns true next time
            // even if the launch fails and the network toast shows.
            SharedPreferencesUtils.putBoolean(mContext, "WhiteDisclaimerEnable", true);
            try {
                start2WhitePrint(subPosition);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShortToast(mContext, getString(R.string.net_request_fail));
            }
            dialog.dismiss();
        });
        dialog.setOnCancelListener((View.OnClickListener) view -> dialog.dismiss());
        dialog.show();
    }

    private void showHiLinkPrinter(int requestCode) {
        // Only one cloud-print dialog can be open at a time.
        if (cloudPrintDialog != null && cloudPrintDialog.isShowing()) {
            return;
        }
        cloudPrintDialog = new InstallWpsDialog(mContext);
        cloudPrintDialog.setMessageText(getString(R.string.dialog_cloud_printer_msg, 24));
        cloudPrintDialog.setSureText(getString(R.string.allow));
        cloudPrintDialog.setCancelText(getString(R.string.forbid));
        cloudPrintDialog.setWholeBackground();
        cloudPrintDialog.showMessage();
        cloudPrintDialog.setOnExitListener((View view) -> {
            // Allowing stores false under "remotePrintEnable" plus deviceId. The next request 102
            // handled in onPermissionsGranted then goes to NFC print instead of reopening this
            // dialog.
            SharedPreferencesUtils.putBoolean(mContext, "remotePrintEnable" + SharedPreferencesUtils
                .getString(mContext, "deviceId"), false);
            requestWriteRead(requestCode, consumer);
            cloudPrintDialog.dismiss();
        });

        cloudPrintDialog.setOnCancelListener((View.OnClickListener) view -> {
            cloudPrintDialog.dismiss();
            // A pending NFC print is reported as failed once when the user forbids. The flag is
            // cleared first so the failure is not reported again.
            if (isNeedNfc) {
                isNeedNfc = false;
                notifyHwPrintFailed();
            }
        });

        cloudPrintDialog.show();
    }

    // 申请权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.debug("cxx", "onRequestPermissionsResult requestCode:" + requestCode);
        // 将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LogUtils.debug("cxx", "onPermissionsGranted requestCode:" + requestCode);
        dismissTopPermissionDialog();
        boolean isRemotePrint = SharedPreferencesUtils.getBoolean(mContext, "remotePrintEnable" + SharedPreferencesUtils
                .getString(mContext, "deviceId"));
        // The granted callback can arrive with only part of the list granted. Work starts only
        // when every permission in mPermissionList is held. 102 is NFC or remote print, 103 opens
        // print select, and 104 checks guess print.
        if (EasyPermissions.hasPermissions(this, mPermissionList)) {
            if (requestCode == 102) {
                // Below Android N, request 102 does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (isRemotePrint) {
                        showHiLinkPrinter(102);
                    } else {
                        isNeedNfc = false;
                        mNfcPrintHelper.doNfcPrint(extendData, isFinishHome, success -> {
                            if (!success) {
                                // Keeps the bmp files when the NFC print did not succeed. See
                                // clearBmpFile.
                                isNeedClear = false;
                            }
                        });
                    }
                }
            } else if (requestCode == 103) {
                openPrintSelect();
            } else if (requestCode == 104) {
                checkGuessPrint();
            }
        } else {
            hasGuessPermission = false;
            ToastUtils.showLongToast(mContext, getString(R.string.read_write_permission_no));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        dismissTopPermissionDialog();
        LogUtils.debug("cxx", "onPermissionsDenied requestCode:" + requestCode);
    }

    @Override
    public void onNetDisconnected() {
        setMenuStatus(false);
        // Status 4 marks the offline state for hideCardLayout.
        isOffLine = true;
        hideCardLayout(4);
        ToastUtils.showShortToast(mContext, getResources().getString(R.string.net_request_fail));
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        setMenuStatus(true);
        // Network types are matched by their toString text. WiFi refreshes the state. 4G and 5G
        // call checkCloudState only once while isHiLink stays true. Other types only re-enable the
        // menu.
        if ("WiFi".equals(networkType.toString())) {
            LogUtils.info("cxx", "onNetConnected: wifi");
            refreshState(null);
        } else if ("4G".equals(networkType.toString()) || "5G".equals(networkType.toString())) {
            LogUtils.info("cxx", "onNetConnected: 4G或者 5G");
            if (!isHiLink) {
                isHiLink = true;
                checkCloudState();
            }
        }
    }

    private void setVisibility(int i, View... views) {
        for (View v : views) {
            if (v != null) {
                v.setVisibility(i);
            }
        }
    }

    private void setMenuStatus(boolean isEnable) {
        if (rightImage != null) {
            // Posted with runOnUiThread so it can be called from any thread. An alpha of 0.4 shows
            // the disabled look.
            runOnUiThread(() -> rightImage.setAlpha(isEnable ? 1.0F : .4F));
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    final void setEnableAndAlpha(boolean flag, HashSet<View> typeNoneEnableView, View... views) {
        for (View view : views) {
            // Null and non-visible views are skipped.
            if (view != null && view.getVisibility() == View.VISIBLE) {
                // Views in typeNoneEnableView keep their current look when disabling. Enabling
                // applies to every view.
                if (typeNoneEnableView != null && typeNoneEnableView.contains(view) && !flag) {
                    continue;
                }
                view.setBackground(
                    mContext.getResources().getDrawable(flag ? R.drawable.bg_selector_whole :
                            R.drawable.bg_white_sixteen_whole));
                view.setAlpha(flag ? 1.0F : .4F);
            }
        }
    }

    private void hideCardLayout(int status) {
        // No message is sent when printerEvent already equals status. Otherwise the handler gets
        // message 1004 with the status in arg1.
        if (printerEvent != status) {
            if (status == 4) {
                LogUtils.debug("cxx", "hideCardLayout: " + status);
            }
            Message message = handler.obtainMessage();
            message.what = 1004;
            message.arg1 = status;
            handler.sendMessage(message);
        }
    }
}
