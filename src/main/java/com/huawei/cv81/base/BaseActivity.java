/*
 * Base screen for plugin activities. onCreate adapts the window to phone or pad, applies the
 * status-bar hooks, inflates the subclass layout through the RePlugin plugin context, binds views,
 * then calls initView and initData in that order. It also owns one loading dialog, a
 * per-request-code cache of permission explanation dialogs, and a language check on later resumes.
 * requestWriteRead decides which of the storage and location permissions to ask for, or which
 * denial toast to show. It passes the request code to a Consumer once all three are granted.
 * Subclasses tune behaviour by overriding the protected boolean and color hooks.
 */
package com.huawei.cv81.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.huawei.cv81.R;
import com.huawei.cv81.nps.constant.Constants;
import com.huawei.cv81.utils.Consumer;
import com.huawei.cv81.utils.DensityUtils;
import com.huawei.cv81.utils.HalfScreenUtils;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.SystemUtil;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.utils.encryption.DES_3Utils;
import com.huawei.cv81.view.LoadingDialog;
import com.huawei.cv81.view.TopPermissionDescDialog;
import com.qihoo360.replugin.RePlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 基础Activity
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Request codes passed to requestWriteRead and on to the system permission request; each code
     * also forms part of the preference key that remembers whether it was asked before.
     */
    public static final int WRITE_READ_NFC_REQUEST_CODE = 102;

    public static final int WRITE_READ_PRINT_REQUEST_CODE = 103;

    /**
     * With this code requestWriteRead never requests or toasts; it only runs the consumer when
     * everything is already granted.
     */
    public static final int WRITE_READ_GUESS_REQUEST_CODE = 104;

    public static final int WRITE_READ_SCAN_REQUEST_CODE = 105;

    public static final int WRITE_READ_SET_REQUEST_CODE = 106;

    /**
     * Full set checked by requestWriteRead before running the consumer; the two lists below are
     * its storage and location parts, used when only one part is missing.
     */
    public static final String[] mPermissionList = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    public static final String[] writeReadPermissionList = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final String[] locationPermissionList = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Set to the concrete subclass's simple name in onCreate and used as the log tag; empty until
     * then.
     */
    public String TAG = "";

    /**
     * Points to this instance from the start of onCreate; the preference, permission and language
     * helpers read it, so they must not run before onCreate.
     */
    public BaseActivity mContext;

    /**
     * Permission explanation dialogs keyed by request code; created lazily in
     * showTopPermissionDialog and set back to null by forceTopPermissionDialog.
     */
    private Map<Integer, TopPermissionDescDialog> mTopPermissionDialogs;

    /**
     * The single loading dialog; non-null from showLoading until hideLoading.
     */
    private Dialog dialog;

    /**
     * True from onCreate until the end of the first onResume, so the language check skips the
     * resume that directly follows creation.
     */
    private boolean isCreate;

    /**
     * Mirrors whether the loading dialog is up; set in showLoading, cleared in hideLoading.
     */
    public boolean isDialogShow;

    /**
     * Set once onDestroy has run and never reset.
     */
    public boolean isCloseAct;

    /**
     * Both flags are computed in screenAdaptation before super.onCreate and not updated
     * afterwards.
     */
    public boolean isPad;

    public boolean isLandscape;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned first so that any helper called during creation can use mContext.
        mContext = this;
        // Window translucency and phone or pad sizing are applied before super.onCreate and before
        // any content is set.
        HalfScreenUtils.convertActivityToTranslucent(this);
        screenAdaptation();
        super.onCreate(savedInstanceState);
        isCreate = true;
        TAG = getClass().getSimpleName();
        LogUtils.info(TAG, "onCreate: ");
        setStatusBar(isStatusBarTransparent());
        Util.setNavigationBar(this);
        // Subclasses supply only a layout id through initLayout; ButterKnife binds after the
        // content is set, so initView and initData see bound views.
        setContentView(initPluginLayout());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Every resource lookup of this activity goes through a context wrapped with the current
        // system locale.
        super.attachBaseContext(SystemUtil.wrap(base, SystemUtil.getSystemLocale()));
    }

    protected View initPluginLayout() {
        // Inflates with the RePlugin plugin context so the layout id resolves in the plugin's
        // resources. With a null parent, the root view's XML layout parameters are not applied.
        return LayoutInflater.from(RePlugin.getPluginContext()).inflate(initLayout(), null);
    }

    /**
     * Shows at most one loading dialog; a call while one is already up is ignored, new text
     * included.
     */
    public void showLoading(String os) {
        if (dialog == null) {
            isDialogShow = true;
            dialog = LoadingDialog.createLoadingDialog(this, os);
            dialog.show();
        }
    }

    /**
     * Only affects a dialog already shown. Call it after showLoading, since a later showLoading
     * creates a new dialog without this listener.
     */
    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        if (dialog != null) {
            dialog.setOnCancelListener(cancelListener);
        }
    }

    /**
     * Does nothing when no dialog is up; clearing the field lets the next showLoading create a new
     * dialog.
     */
    public void hideLoading() {
        if (dialog != null) {
            isDialogShow = false;
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.info(TAG, "onNewIntent: ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.info(TAG, "onStart: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.info(TAG, "onResume: ");
        // A WebView is created and destroyed at once on every resume; no reference to it is kept.
        WebView webView = new WebView(mContext);
        webView.destroy();
        // On every resume except the first after creation, the configuration language is compared
        // with the stored and system languages.
        if (!isCreate) {
            String language = mContext.getResources().getConfiguration().locale.getLanguage();
            setLocalLanguage(language);
        }
        isCreate = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.info(TAG, "onPause: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.info(TAG, "onStop: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // hideLoading runs after super.onDestroy, so any loading dialog is dismissed and the field
        // cleared when the screen goes away.
        isCloseAct = true;
        hideLoading();
        LogUtils.info(TAG, "onDestroy: ");
    }

    /**
     * Phones are forced to portrait and given the phone window layout; pads keep their orientation
     * and get the pad window layout.
     */
    private void screenAdaptation() {
        isPad = Util.isPad(this);
        isLandscape = DensityUtils.isLandscape(this);
        if (!isPad) {
            Util.setScreenPortrait(this);
            HalfScreenUtils.getInstance().setPhoneWindowInfo(this, true, true, false);
        } else {
            HalfScreenUtils.getInstance().setWindowInfo(this);
        }
    }

    /**
     * With the default isStatusBarTransparent hook this returns at once. A subclass must override
     * that hook to false to get a full-screen or colored bar, and only on API 23 and above.
     */
    public void setStatusBar(boolean isStatusBarTransparent) {
        if (isStatusBarTransparent) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isUseFullScreenMode()) {
                Util.transparencyBar(this);
            } else {
                Util.setStatusBarColor(this, setStatusBarColor());
            }
            if (isUserLightMode()) {
                // The second argument is true when the device is in night mode, read through the
                // uiMode night mask.
                Util.setLightStatusBar(this, ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES));
            }
        }
    }

    /**
     * Makes the window background and status bar transparent, then finishes with the activity's
     * exit transition.
     */
    public void setStatusBarTransAndFinish() {
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.transparent));
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        finishAfterTransition();
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isStatusBarTransparent() {
        return true;
    }

    /**
     * 是否使用全面屏模式最大化布局范围
     */
    protected boolean isUseFullScreenMode() {
        return false;
    }

    /**
     * 设置状态栏颜色
     */
    protected int setStatusBarColor() {
        return R.color.color_bg1_whole;
    }

    /**
     * 是否设置状态栏字体颜色
     */
    protected boolean isUserLightMode() {
        return true;
    }

    /**
     * 获取layout布局
     */
    @LayoutRes
    public abstract int initLayout();

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * Does nothing unless the subclass enables isChangeLocalLanguage. The stored choice is kept
     * 3DES-encrypted and decrypted here; if none is stored, the system language stands in.
     */
    protected void setLocalLanguage(String language) {
        if (isChangeLocalLanguage()) {
            String localLanguage = SharedPreferencesUtils.getString(mContext, "local_language");
            String systemLanguage = SystemUtil.currentLanguage(mContext);
            if (TextUtils.isEmpty(localLanguage)) {
                localLanguage = systemLanguage;
            } else {
                localLanguage = DES_3Utils.getDe3DesString(localLanguage);
            }
            // Recreates when the current language differs from either value. For example, current
            // "en", stored "zh" and system "en" fail the first test, so the app language is set to
            // "en" and the activity restarts. onCreate then sets isCreate again, so the next
            // resume skips this check.
            if (!language.equals(localLanguage) || !language.equals(systemLanguage)) {
                SystemUtil.changeAppLanguage(mContext, language);
                this.recreate();
            }
        }
    }

    /**
     * 页面是否有切换本地语言功能
     *
     * @return boolean
     */
    protected boolean isChangeLocalLanguage() {
        return false;
    }

    /**
     * 需要用到存储/位置权限，进行判断调用
     */
    public void requestWriteRead(int code, Consumer consumer) {
        LogUtils.debug("cxx", "requestWriteRead code:" + code);
        // The asked-before flag is keyed by the code followed by the stored device id; code 105
        // with id "abc" gives key "105abc".
        boolean isRequestedWriteRead = SharedPreferencesUtils.getBooleanDefaultFalse(mContext, code + SharedPreferencesUtils.getString(mContext, "deviceId"));
        // The consumer runs only when all three permissions are held, and it receives the request
        // code.
        if (EasyPermissions.hasPermissions(this, mPermissionList)) {
            consumer.accept(code);
        } else if (code != WRITE_READ_GUESS_REQUEST_CODE) {
            // First request for this code asks only for the missing group. Three mixes are
            // covered: all missing, only location held, or only location missing. Any other mix,
            // such as one storage permission held, sends no request.
            if (!isRequestedWriteRead) {
                if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION) && !EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    customRequestPermission(Constants.PermissionTag.LOCATION_STORAGE_PERMISSION, mPermissionList, code);
                } else if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION) && !EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    customRequestPermission(Constants.PermissionTag.STORAGE_PERMISSION, writeReadPermissionList, code);
                } else if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION) && EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    customRequestPermission(Constants.PermissionTag.LOCATION_PERMISSION, locationPermissionList, code);
                }
            } else {
                // Asked before: the rationale flag, true for a permission the user denied without
                // blocking further prompts, picks which group to ask for again. When no rationale
                // combination matches, a toast names what is still missing instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    customRequestPermission(Constants.PermissionTag.LOCATION_PERMISSION, locationPermissionList, code);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    customRequestPermission(Constants.PermissionTag.STORAGE_PERMISSION, writeReadPermissionList, code);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    customRequestPermission(Constants.PermissionTag.LOCATION_STORAGE_PERMISSION, mPermissionList, code);
                } else if (!EasyPermissions.hasPermissions(this, writeReadPermissionList) && !EasyPermissions.hasPermissions(this, locationPermissionList)) {
                    ToastUtils.showLongToast(mContext, getString(R.string.location_and_storage_permission_no));
                } else if (!EasyPermissions.hasPermissions(this, writeReadPermissionList)) {
                    ToastUtils.showLongToast(mContext, getString(R.string.read_write_permission_no));
                } else if (!EasyPermissions.hasPermissions(this, locationPermissionList)) {
                    ToastUtils.showLongToast(mContext, getString(R.string.location_permission_no));
                }
            }
        }
    }

    /**
     * The explanation dialog appears only when isSystemPermissionDisplay allows it, and its tag is
     * then marked as shown. The system request and the asked-before flag read by requestWriteRead
     * follow in every case.
     */
    public void customRequestPermission(String permissionTag, String[] perms, int code) {
        if (isSystemPermissionDisplay(permissionTag, perms)) {
            // 弹框显示
            showTopPermissionDialog(permissionTag, code);
            SharedPreferencesUtils.setPermissionValue(permissionTag, "true");
        }
        // 申请权限
        ActivityCompat.requestPermissions(this, perms, code);
        // 标识请求过权限
        SharedPreferencesUtils.putBoolean(mContext, code + SharedPreferencesUtils.getString(mContext, "deviceId"), true);
    }

    /**
     * Maps a permission tag to its dialog title. An unknown tag gives an empty string, which makes
     * showTopPermissionDialog return without showing.
     */
    private String getPermissionDialogTitle(String tag) {
        String title = "";
        if (Constants.PermissionTag.STORAGE_PERMISSION.equals(tag)) {
            title = mContext.getResources().getString(R.string.top_permission_storage_title);
        } else if (Constants.PermissionTag.LOCATION_PERMISSION.equals(tag)) {
            title = mContext.getResources().getString(R.string.top_permission_location_title);
        } else if (Constants.PermissionTag.LOCATION_STORAGE_PERMISSION.equals(tag)) {
            title = mContext.getResources().getString(R.string.top_permission_title);
        }
        return title;
    }

    /**
     * Same tag mapping for the dialog's description text.
     */
    private String getPermissionDialogDes(String tag) {
        String title = "";
        if (Constants.PermissionTag.STORAGE_PERMISSION.equals(tag)) {
            title = mContext.getResources().getString(R.string.top_permission_storage_desc);
        } else if (Constants.PermissionTag.LOCATION_PERMISSION.equals(tag)) {
            title = mContext.getResources().getString(R.string.top_permission_location_desc);
        } else if (Constants.PermissionTag.LOCATION_STORAGE_PERMISSION.equals(tag)) {
            title = mContext.getResources().getString(R.string.top_permission_desc);
        }
        return title;
    }

    /**
     * Dialogs are cached per request code, not per tag. Once a code has a dialog, later calls
     * reuse it with its first title and text even when another tag is passed. A dialog already
     * showing is left alone.
     */
    public void showTopPermissionDialog(String permissionTag, int code) {
        TopPermissionDescDialog dialog = null;
        if (mTopPermissionDialogs != null) {
            dialog = mTopPermissionDialogs.get(code);
        } else {
            mTopPermissionDialogs = new HashMap<>(Constants.DEFAULT_INT_TWO);
        }
        String titleStr = getPermissionDialogTitle(permissionTag);
        String descStr = getPermissionDialogDes(permissionTag);
        if (dialog == null) {
            if (TextUtils.isEmpty(titleStr) || TextUtils.isEmpty(descStr)) {
                return;
            }
            dialog = new TopPermissionDescDialog.Builder(this).setTopPermissionTitle(titleStr).setTopPermissionDesc(descStr).create();
            mTopPermissionDialogs.put(code, dialog);
        }
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Dismisses each showing dialog but keeps the cache, so showTopPermissionDialog can show them
     * again.
     */
    protected void dismissTopPermissionDialog() {
        if (mTopPermissionDialogs == null || mTopPermissionDialogs.isEmpty()) {
            return;
        }
        for (Map.Entry<Integer, TopPermissionDescDialog> entry : mTopPermissionDialogs.entrySet()) {
            if (entry.getValue() == null || !entry.getValue().isShowing()) {
                continue;
            }
            entry.getValue().dismiss();
        }
    }

    /**
     * Dismisses the cached dialogs, then clears and drops the map, so the next
     * showTopPermissionDialog builds a new map and new dialogs.
     */
    protected void forceTopPermissionDialog() {
        if (mTopPermissionDialogs == null || mTopPermissionDialogs.isEmpty()) {
            return;
        }
        TopPermissionDescDialog permissionDescDialog;
        for (Iterator iterator = mTopPermissionDialogs.values().iterator(); iterator.hasNext(); permissionDescDialog.dismiss()) {
            permissionDescDialog = (TopPermissionDescDialog) iterator.next();
            if (permissionDescDialog != null || permissionDescDialog.isShowing()) {
                continue;
            }
        }
        mTopPermissionDialogs.clear();
        mTopPermissionDialogs = null;
    }

    /**
     * Returns true while the stored value for the tag is still the default "false". Otherwise it
     * returns true when perms holds a non-empty name, and false for null, empty or all-empty
     * arrays. Each array this class passes holds only non-empty names, so calls from this class
     * always get true.
     */
    private boolean isSystemPermissionDisplay(String permissionTag, String[] perms) {
        boolean isFirstRequest = "false".equals(SharedPreferencesUtils.getPermissionValue(permissionTag, "false"));
        if (!isFirstRequest && perms != null && perms.length != 0) {
            for (String permission : perms) {
                if (!TextUtils.isEmpty(permission)) {
                    return true;
                }
            }
            return false;
        } else {
            return isFirstRequest;
        }
    }
}
