/*
 * Base screen for plugin FragmentActivity subclasses, with the same creation order as
 * BaseActivity: window adaptation, status bar, layout inflated through the RePlugin plugin
 * context, ButterKnife binding, then initView and initData. It adds abstract printing hooks that
 * every subclass must implement. It has no permission or language handling. Apart from onDestroy,
 * its lifecycle overrides only log.
 */
package com.huawei.cv81.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.huawei.cv81.R;
import com.huawei.cv81.helper.HmsHelper;
import com.huawei.cv81.utils.HalfScreenUtils;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.view.LoadingDialog;
import com.qihoo360.replugin.RePlugin;

/**
 * 基础Activity
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    /**
     * Holds the subclass's simple name after onCreate and is used as the log tag.
     */
    public String TAG = "";

    private Dialog dialog;

    public boolean isDialogShow;

    public boolean isCloseAct;

    public boolean isPad;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Translucency and screen adaptation run before super.onCreate; content is set and bound
        // before initView and initData.
        HalfScreenUtils.convertActivityToTranslucent(this);
        screenAdaptation();
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        setStatusBar(isStatusBarTransparent());
        Util.setNavigationBar(this);
        setContentView(initPluginLayout());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Printing hooks each concrete subclass must implement; this class never calls them itself.
     */
    public abstract void exitActivityAfterPrinter(long temp);

    public abstract void reportPrint(boolean success);

    public abstract void setTotalImage(int totalImage);

    public abstract void setIsPrintAll(boolean b);

    public abstract void loadingFailed();

    /**
     * Resolves the layout id in the plugin's resources; the null parent drops the root view's XML
     * layout parameters.
     */
    protected View initPluginLayout() {
        return LayoutInflater.from(RePlugin.getPluginContext()).inflate(initLayout(), null);
    }

    /**
     * A call while a dialog is up is ignored, new text included.
     */
    public void showLoading(String os) {
        if (dialog == null) {
            isDialogShow = true;
            dialog = LoadingDialog.createLoadingDialog(this, os);
            dialog.show();
        }
    }

    /**
     * Takes effect only on a dialog currently shown by showLoading.
     */
    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        if (dialog != null) {
            dialog.setOnCancelListener(cancelListener);
        }
    }

    /**
     * Clearing the field lets the next showLoading build a fresh dialog.
     */
    public void hideLoading() {
        if (dialog != null) {
            isDialogShow = false;
            dialog.dismiss();
            dialog = null;
        }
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
        isCloseAct = true;
        // Unlike hideLoading, this leaves the field and isDialogShow unchanged.
        if (dialog != null) {
            dialog.dismiss();
        }
        LogUtils.info(TAG, "onDestroy: ");
    }


    /**
     * Phones are forced to portrait. On pads, the string "2" from HmsHelper forces landscape and
     * any other value leaves orientation as is, before the pad window layout is applied.
     */
    private void screenAdaptation(){
        isPad = Util.isPad(this);
        if (!isPad) {
            Util.setScreenPortrait(this);
            HalfScreenUtils.getInstance().setPhoneWindowInfo(this, true, true, false);
        } else {
            if (HmsHelper.getScreenOrientation(this).equals("2")) {
                Util.setScreenLandscape(this);
            }
            HalfScreenUtils.getInstance().setWindowInfo(this);
        }
    }

    /**
     * Returns at once under the default hook. Otherwise, on API 23 and above, it applies
     * full-screen or the setStatusBarColor color, and the light-bar call always passes true
     * instead of checking night mode.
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
                Util.setLightStatusBar(this, true);
            }
        }
    }

    /**
     * Clears the window background and status bar to transparent before finishing with the exit
     * transition.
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
        return R.color.color_bg1;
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
}
