package com.huawei.cv81.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import androidx.core.content.ContextCompat;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cv81.R;
import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.bean.hms.HmsGuestStrategyResult;
import com.huawei.cv81.bean.http.ErrorResult;
import com.huawei.cv81.bean.privacy.SignInfo;
import com.huawei.cv81.event.Event;
import com.huawei.cv81.helper.ActivityAnimationHelper;
import com.huawei.cv81.helper.DialogHelper;
import com.huawei.cv81.helper.EnterAnimationCallback;
import com.huawei.cv81.helper.ExitAnimationCallback;
import com.huawei.cv81.helper.ExitAnimationStartCallback;
import com.huawei.cv81.listener.netlistener.NetStateChangeObserver;
import com.huawei.cv81.manager.HostRemoteManageListener;
import com.huawei.cv81.manager.HostRemoteManager;
import com.huawei.cv81.manager.PrivacyStatementManager;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.Consumer;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.view.PrinterGuestDialog;
import com.huawei.cv81.view.PrinterProtocolDialog;
import com.huawei.cv81.view.PrinterProtocolUpdateDialog;
import com.huawei.cv81.view.PrinterTipsDialog;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class DeviceHomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, NetStateChangeObserver {

    private static final String TAG = "DeviceHomeActivity ";

    private static final String IS_FROM_OTHER_ACTIVITY = "isFromOtherActivity";

    private static final String IS_CLICK = "isClick";

    protected ActivityAnimationHelper mAnimationHelper;

    protected Rect mSourceRect;

    protected boolean mIsClik;

    protected boolean mIsIntent;

    private static final int PRINTER_STATEMENT_NPS = 0;

    private static final int PRINTER_STATEMENT_FOR_SIGN_REVIEW = 3;

    private final static int POPUP_DIALOG_ONE = 1;

    private final static int POPUP_DIALOG_TWO = 2;

    private final static int VERSION_UPDATE_UPDATE = 4;

    private final static int VERSION_UPDATE_UPDATE_EDD = 5;

    private final static int VERSION_UPDATE_UPDATE_ALL = 6;

    private PrinterProtocolDialog remotePrintDialog;

    private PrinterProtocolUpdateDialog printerProtocolUpdateDialog;

    private PrinterGuestDialog remoteGuestDialog;

    private PrivacyStatementManager statementManager;

    private boolean hasGuessPermission;

    boolean isAble;

    /**
     * Guest mode starts on and is cleared for regions other than "cn".
     */
    private Boolean isGuestModeOn = true;

    /**
     * Stays null until the guest strategy reply or the first-stage dialog sets it.
     */
    private Boolean guestModeSet;

    private HostRemoteManager hostRemoteManager;

    private boolean isOverseas;

    private Consumer<Integer> consumer;

    private boolean isNeedNfc;

    private boolean needCloudPerDialogAlone;

    private boolean isNeedGuessPrint;

    private boolean isOffLine;

    private boolean isActive;

    private boolean mIsFromOtherActivity;

    private Activity activity;

    /**
     * 按类型显示协议更新、访客模式、提示或隐私声明弹窗
     */
    private void showPrinterStatement(int popup) {
        // Nothing is shown once isActive is false.
        if (!isActive) {
            return;
        }
        if (popup == VERSION_UPDATE_UPDATE || popup == VERSION_UPDATE_UPDATE_EDD
                || popup == VERSION_UPDATE_UPDATE_ALL) {
            // A second call while the update dialog is still showing is ignored. The guest and
            // privacy dialogs below are guarded the same way; the tips dialog is not.
            if (printerProtocolUpdateDialog != null && printerProtocolUpdateDialog.isShowing()) {
                return;
            }
            printerProtocolUpdateDialog = new PrinterProtocolUpdateDialog(mContext, this, popup);
            // The outer check limits popup to 4, 5 or 6, so the default branch is never reached.
            switch (popup) {
                case VERSION_UPDATE_UPDATE:
                    printerProtocolUpdateDialog.setMessageText(mContext.getResources().getString(R.string.dialog_protocol_update_content1));
                    break;
                case VERSION_UPDATE_UPDATE_EDD:
                    printerProtocolUpdateDialog.setMessageText(mContext.getResources().getString(R.string.dialog_protocol_update_content2));
                    break;
                case VERSION_UPDATE_UPDATE_ALL:
                    printerProtocolUpdateDialog.setMessageText(mContext.getResources().getString(R.string.dialog_protocol_update_content3));
                    break;
                default:
                    break;
            }
            printerProtocolUpdateDialog.setOnExitListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Returning true on ACTION_DOWN is what makes the view receive the matching
                    // ACTION_UP. Together the pair acts as a click with a pressed background, and
                    // every button below uses the same pattern.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.setBackgroundResource(R.drawable.bg_press_button);
                            return true;
                        case MotionEvent.ACTION_UP:
                            view.setBackgroundResource(0);
                            // Signing finishes later in a callback. The lines below store stage
                            // "0" and the agreed version and time right away, whatever the signing
                            // result.
                            signPrinterStatement();
                            isAble = true;
                            // The stage is stored per account under the key open_id plus "_popup",
                            // for example "abc_popup" for open_id "abc". A value of "0" makes
                            // checkSignInfo show no statement dialog.
                            SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", "0");
                            SharedPreferencesUtils.putString(mContext, "agreeVersion", PrivacyStatementManager.getInstance(mContext).getVer());
                            SharedPreferencesUtils.putString(mContext, "agreeTime", PrivacyStatementManager.getInstance(mContext).getTime());
                            return true;
                        default:
                            return false;
                    }
                }
            });
            printerProtocolUpdateDialog.setOnCancelListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.setBackgroundResource(R.drawable.bg_press_button);
                            return true;
                        case MotionEvent.ACTION_UP:
                            view.setBackgroundResource(0);
                            // Declining the updated terms reports an NFC-started print as failed
                            // first, then calls MyApplication.finishActivity.
                            printerProtocolUpdateDialog.dismiss();
                            if (isNeedNfc) {
                                notifyHwPrintFailed();
                            }
                            MyApplication.finishActivity();
                            isAble = true;

                            return true;
                        default:
                            return false;
                    }
                }
            });
            printerProtocolUpdateDialog.show();

        } else if (popup == PRINTER_STATEMENT_FOR_SIGN_REVIEW) {
            PrinterTipsDialog printerTipsDialog = new PrinterTipsDialog(mContext, this);
            printerTipsDialog.setOnExitListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setBackgroundResource(R.drawable.bg_press_button);
                            return true;
                        case MotionEvent.ACTION_UP:
                            v.setBackgroundResource(0);
                            printerTipsDialog.dismiss();
                            MyApplication.finishActivity();
                            isAble = true;
                            return true;
                        default:
                            return false;
                    }
                }
            });
            printerTipsDialog.show();
        } else if (popup == POPUP_DIALOG_TWO) {
            if (remoteGuestDialog != null && remoteGuestDialog.isShowing()) {
                return;
            }
            remoteGuestDialog = new PrinterGuestDialog(mContext, this);
            remoteGuestDialog.setOnCancelListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setBackgroundResource(R.drawable.bg_press_button);
                            return true;
                        case MotionEvent.ACTION_UP:
                            v.setBackgroundResource(0);
                            //如果点击了不再弹窗，把数据保存了
                            if (remoteGuestDialog.isChecked()) {
                                // The don't-show-again flag is stored under the open_id itself as
                                // key. The check before show() reads the same key, so true
                                // suppresses the guest dialog on later visits.
                                SharedPreferencesUtils.putBoolean(mContext, SharedPreferencesUtils.getString(mContext, "open_id"), true);
                                //更新弹窗阶段，下次不再弹窗
                                SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", "0");
                            } else {
                                SharedPreferencesUtils.putBoolean(mContext, SharedPreferencesUtils.getString(mContext, "open_id"), false);
                                //开启第二阶段弹窗
                                if (!isOverseas) {
                                    // For overseas users stage "2" is not written here, so the
                                    // stored stage is left unchanged.
                                    SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", POPUP_DIALOG_TWO + "");
                                }
                            }
                            remoteGuestDialog.dismiss();
                            isAble = true;
                            if (isNeedNfc) {
                                requestWriteRead(102, consumer);
                            }

                            return true;
                        default:
                            return false;
                    }
                }
            });
            remoteGuestDialog.setOnExitListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.setBackgroundResource(R.drawable.bg_press_button);
                            return true;
                        case MotionEvent.ACTION_UP:
                            view.setBackgroundResource(0);
                            if (remoteGuestDialog.isChecked()) {
                                SharedPreferencesUtils.putBoolean(mContext, SharedPreferencesUtils.getString(mContext, "open_id"), true);
                            } else {
                                SharedPreferencesUtils.putBoolean(mContext, SharedPreferencesUtils.getString(mContext, "open_id"), false);
                            }
                            remoteGuestDialog.dismiss();
                            isAble = true;
                            SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", "0");
                            // Leaving the guest dialog this way posts the same event as ticking
                            // guest mode in the first-stage privacy dialog.
                            EventBus.getDefault().post(new Event(23, 1));
                            if (isNeedNfc) {
                                requestWriteRead(102, consumer);
                            }

                            return true;
                        default:
                            return false;
                    }
                }
            });
            // The listeners are set up even when the dialog stays hidden. In that case isAble is
            // not set and this dialog makes no access request.
            boolean isShowRemoteGuest = Boolean.valueOf(SharedPreferencesUtils.getBooleanDefaultFalse(mContext, SharedPreferencesUtils.getString(mContext, "open_id")));
            if (!isShowRemoteGuest) {
                remoteGuestDialog.show();
            }
        } else {
            if (remotePrintDialog != null && remotePrintDialog.isShowing()) {
                return;
            }
            // For overseas users the first-time statement opens a full activity instead of the
            // dialog. Areas 3 and 4 use the two-in-one variant.
            if (isOverseas && popup == PRINTER_STATEMENT_NPS) {
                Intent startPrinterProtocolActivityIntent;
                if (BaseUtil.getCountryArea() == 3
                        || BaseUtil.getCountryArea() == 4) {
                    startPrinterProtocolActivityIntent = new Intent(this, PrinterProtocolTwo2oneActivity.class);
                } else {
                    startPrinterProtocolActivityIntent = new Intent(this, PrinterProtocolActivity.class);
                }
                // startActivity throws ActivityNotFoundException when nothing resolves the intent,
                // so it is called only when at least one activity matches. Otherwise nothing is
                // shown and isAble is left as is.
                boolean isResolvable = getPackageManager().queryIntentActivities(startPrinterProtocolActivityIntent, 0).size() != 0;
                if (isResolvable) {
                    startActivity(startPrinterProtocolActivityIntent);
                    isAble = true;
                }
                return;
            }
            remotePrintDialog = new PrinterProtocolDialog(mContext, this, popup);
            remotePrintDialog.setTitle(mContext.getResources().getString(R.string.dialog_privacy_statement_title));
            String str = mContext.getResources().getString(R.string.dialog_privacy_statement_msg);
            remotePrintDialog.setMessageText(str);
            remotePrintDialog.setOnCancelListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.setBackgroundResource(R.drawable.bg_press_button);
                            return true;
                        case MotionEvent.ACTION_UP:
                            view.setBackgroundResource(0);
                            remotePrintDialog.dismiss();
                            // Cancelling stores stage "1", so the next checkSignInfo shows the
                            // privacy statement again.
                            SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", "1");
                            if (isNeedNfc) {
                                notifyHwPrintFailed();
                            }
                            MyApplication.finishActivity();
                            isAble = true;
                            return true;
                        default:
                            return false;
                    }
                }
            });

            remotePrintDialog.setOnExitListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.setBackgroundResource(R.drawable.bg_press_button);
                            return true;
                        case MotionEvent.ACTION_UP:
                            view.setBackgroundResource(0);
                            signPrinterStatement();
                            // The guest mode event is posted only from the first-stage dialog,
                            // with option "0" ticked and guest mode still on.
                            if (popup == POPUP_DIALOG_ONE && remotePrintDialog.isChecked("0") && isGuestModeOn) {
                                EventBus.getDefault().post(new Event(23, 1));
                                guestModeSet = true;
                            }
                            // The experience plan choice is stored only for popup types 0 and 1;
                            // other privacy dialog types leave the stored value as it was.
                            if (popup == POPUP_DIALOG_ONE || popup == PRINTER_STATEMENT_NPS) {
                                //用户体验改进计划勾选状态
                                if (remotePrintDialog.isChecked("1")) {
                                    SharedPreferencesUtils.putBoolean(mContext, "joinUserExperiencePlan", true);
                                } else {
                                    SharedPreferencesUtils.putBoolean(mContext, "joinUserExperiencePlan", false);
                                }
                            }
                            isAble = true;
                            SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", "0");
                            SharedPreferencesUtils.putString(mContext, "agreeVersion", PrivacyStatementManager.getInstance(mContext).getVer());
                            SharedPreferencesUtils.putString(mContext, "agreeTime", PrivacyStatementManager.getInstance(mContext).getTime());
                            return true;
                        default:
                            return false;
                    }
                }

            });
            remotePrintDialog.show();
        }
    }

    private void checkSignInfo(boolean needRequest) {
        // Only country code "cn" keeps guest mode on; nothing in this class turns it back on once
        // it is cleared.
        if (!BaseUtil.getCountryCode(mContext).equalsIgnoreCase("cn")) {
            isGuestModeOn = false;
        }
        EventBus.getDefault().post(new Event(28));
        // 根据保存的弹窗阶段决定显示哪个弹窗
        String popupStage = SharedPreferencesUtils.getString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup");
        // Stage mapping: empty means nothing is stored yet and starts the guest strategy query.
        // "1" shows the privacy statement, "2" the guest dialog, and "7", "8" and "9" the update
        // dialogs 4, 5 and 6. Any other value, including "0", only requests access when both
        // isNeedNfc and needRequest hold.
        if (popupStage.equals("")) {
            if (isGuestModeOn) {
                hostRemoteManager.getGuestStrategy("sn", new HostRemoteManageListener() {
                    @Override
                    public void onSuccess(String response) {
                        HmsGuestStrategyResult result;
                        try {
                            result = new Gson().fromJson(response, HmsGuestStrategyResult.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            result = null;
                        }
                        // A missing or zero strategy clears guestModeSet, and a nonzero one sets
                        // it. When the response cannot be parsed, guestModeSet keeps its old
                        // value, but the success event is still posted.
                        if (result != null && (result.getStrategy() == null || result.getStrategy().intValue() == 0)) {
                            guestModeSet = false;
                        } else if (result != null && result.getStrategy() != null && result.getStrategy().intValue() != 0) {
                            guestModeSet = true;
                        }
                        EventBus.getDefault().post(new Event(26, 1));
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // A failed query posts the same event with 0 and leaves guestModeSet
                        // untouched.
                        EventBus.getDefault().post(new Event(26, 0));
                    }
                });
            } else {
                EventBus.getDefault().post(new Event(26, 1));
            }
        } else if (popupStage.equals("1")) {
            showPrinterStatement(PRINTER_STATEMENT_NPS);
        } else if (popupStage.equals("2")) {
            showPrinterStatement(POPUP_DIALOG_TWO);
        } else if (popupStage.equals("7")) {
            showPrinterStatement(VERSION_UPDATE_UPDATE);
        } else if (popupStage.equals("8")) {
            showPrinterStatement(VERSION_UPDATE_UPDATE_EDD);
        } else if (popupStage.equals("9")) {
            showPrinterStatement(VERSION_UPDATE_UPDATE_ALL);
        } else if (isNeedNfc && needRequest) {
            requestWriteRead(102, consumer);
        }
    }

    // 签名
    private void signPrinterStatement() {
        List<SignInfo> signInfoList = new ArrayList<>();
        signInfoList.add(new SignInfo(0x204, true));
        signInfoList.add(new SignInfo(0x281E, true));
        // A status of 1 means signing failed; every other value is treated as success. The open
        // dialog is dismissed in both cases, and the privacy dialog is checked before the update
        // dialog.
        statementManager.signPrinterStatement(signStatus -> {
            if (signStatus == 1) {
                signFailedResult();
            } else {
                // 协议签署成功则
                doGuessPrint();
                if (isNeedNfc) {
                    requestWriteRead(102, consumer);
                } else if (needCloudPerDialogAlone) {
                    DialogHelper.getInstance().showRemotePrintPermissionDialog(mContext, null);
                }
            }
            if (remotePrintDialog != null && remotePrintDialog.isShowing()) {
                remotePrintDialog.dismiss();
            } else if (printerProtocolUpdateDialog != null && printerProtocolUpdateDialog.isShowing()) {
                printerProtocolUpdateDialog.dismiss();
            }
        }, signInfoList);
    }

    /**
     * Request 104 is issued at most once: the flag is cleared only after the request goes out.
     * While offline or without permission, the request stays pending for a later call.
     */
    private void doGuessPrint() {
        if (!isNeedGuessPrint) {
            return;
        }
        if (!isOffLine) {
            if (hasGuessPermission) {
                requestWriteRead(104, consumer);
                isNeedGuessPrint = false;
            }
        }
    }

    private void signFailedResult() {
        ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.toast_sign_failed));
    }

    private boolean isNeedAnimation(Intent intent) {
        if (intent == null) {
            Log.w(TAG, "isNeedAnimation: intent is null");
            enterAnimationEnd();
            return false;
        }
        Intent intentReceiver = new Intent(intent);
        mSourceRect = intentReceiver.getSourceBounds();
        mIsFromOtherActivity = intentReceiver.getBooleanExtra(IS_FROM_OTHER_ACTIVITY, false);
        mIsClik = intentReceiver.getBooleanExtra(IS_CLICK, false);
        LogUtils.info(TAG, "isNeedAnimation: mIsClik =" + mIsClik + "mSourceRect =" + mSourceRect);
        // Animation needs both the click flag and the source bounds from the launching intent. A
        // null intent ends the enter state at once.
        return mIsClik && null != mSourceRect;
    }

    protected void setActivityAnimationHelper() {
        if (mIsClik && null != mSourceRect) {
            ViewGroup rootView = findViewById(android.R.id.content);
            if (null == rootView) {
                LogUtils.info(TAG, "setActivityAnimationHelper: view is null");
                enterAnimationEnd();
                return;
            }
            checkInitAndStartAnimation(rootView);
        } else {
            LogUtils.info(TAG, "setActivityAnimationHelper: mIsClik =" + mIsClik + "mSourceRect =" + mSourceRect);
            enterAnimationEnd();
        }
    }

    private void checkInitAndStartAnimation(ViewGroup view) {
        LogUtils.info(TAG, "checkInitAndStartAnimation: ");
        if (null == view) {
            LogUtils.info(TAG, "checkInitAndStartAnimation: view is null");
            enterAnimationEnd();
            return;
        }
        // When not coming from another activity, the system transition is turned off and the root
        // view hidden before the helper takes over. The enter animation is started only in this
        // case.
        if (!mIsFromOtherActivity) {
            LogUtils.info(TAG, "checkInitAndStartAnimation: mIsFromOtherActivity");
            overridePendingTransition(0, 0);
            view.setVisibility(View.INVISIBLE);
        }
        // The helper and all its callbacks are set up before the animation starts, so the enter
        // end callback is in place when it fires.
        mAnimationHelper = new ActivityAnimationHelper(mSourceRect, view);
        setAnimatorView();
        mAnimationHelper.setChildView();
        mAnimationHelper.setCallback(new EnterAnimationCallback() {
            @Override
            public void onEnterAnimationEnd() {
                super.onEnterAnimationEnd();
                LogUtils.info(TAG, "enterAnimationEnd: 2");
                DeviceHomeActivity.this.enterAnimationEnd();
            }
        });
        mAnimationHelper.setCallback(new ExitAnimationStartCallback() {
            @Override
            public void onExitAnimationStart() {
                super.onExitAnimationStart();
                DeviceHomeActivity.this.exitAnimationStart();
            }
        });
        mAnimationHelper.setCallback(new ExitAnimationCallback() {
            @Override
            public void onExitAnimationEnd() {
                DeviceHomeActivity.this.exitAnimationEnd();
                // Calls the base finish directly because this class's finish override would start
                // the exit animation again instead of closing the activity.
                DeviceHomeActivity.super.finish();
                // Zero resources turn off the system close transition, so only the helper's exit
                // animation is seen.
                DeviceHomeActivity.this.overridePendingTransition(0, 0);
            }
        });
        // Coming from another activity skips the enter animation but still reaches the enter end
        // state; the exit callbacks stay registered.
        if (mIsFromOtherActivity) {
            enterAnimationEnd();
        } else {
            mAnimationHelper.startAnimation();
        }
    }

    protected void exitAnimationStart() {
        changeAbStatusBar(ContextCompat.getColor(this, R.color.transparent));
    }

    protected void enterAnimationEnd() {
        changeAbStatusBar(ContextCompat.getColor(this, R.color.transparent));
    }

    public void setWindowStatusBarColor(int color) {
        //区分是否是5.0
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        }
    }


    public void changeAbStatusBar(int color) {
        // Below KITKAT the overlay feature is requested instead; requestWindowFeature only takes
        // effect before content is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            Window window = getWindow();
            if (null == window) {
                return;
            }
            // From API 24 the color is applied. Between KITKAT and API 24 only the translucent
            // flag is set and the color argument is ignored, although setWindowStatusBarColor
            // applies a color from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            } else {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    @Override
    public void finish() {
        LogUtils.info(TAG, "finish: ");
        dismissNpsDialog();
        // The exit animation runs only when the screen was opened by a click, the helper was built
        // and mIsIntent is false. In that case the activity closes later from the exit callback;
        // otherwise it closes at once.
        if (mIsClik && mAnimationHelper != null && !mIsIntent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAnimationHelper.startExit();
                }
            });
        } else {
            super.finish();
        }
    }
}
