/*
 * Shows and carries out the settings of one printer. initData reads the stored identity, role and
 * switch states from SharedPreferences into the views, and creates a LePrinter only when a printer
 * address is stored. Each onResume resets the status flags and queues stateRunnable on a
 * single-thread executor; once the network check succeeds, checkState polls the local printer
 * every five seconds while the screen stays visible, filling isFinishState, isWorking and
 * isHiLink. onViewClicked reads those flags before each printer action. A test page goes either
 * straight to the local LePrinter or, when the local printer reports Offline, through a chain of
 * cloud calls: render to a file, refresh the token, create a task, upload, execute.
 */
package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cv81.R;
import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.bean.http.ErrorResult;
import com.huawei.cv81.bean.http.HttpCreatePrintTaskResult;
import com.huawei.cv81.bean.http.HttpExecuteRequest;
import com.huawei.cv81.bean.http.HttpUploadResult;
import com.huawei.cv81.bean.http.RefreshTokenResult;
import com.huawei.cv81.bean.local.DeviceSetEntity;
import com.huawei.cv81.event.Event;
import com.huawei.cv81.helper.HiLinkHelper;
import com.huawei.cv81.helper.SettingHelper;
import com.huawei.cv81.helper.PrintStatusHelper;
import com.huawei.cv81.http.HiLinkImpl;
import com.huawei.cv81.http.OnResultListener;
import com.huawei.cv81.manager.HostRemoteListener;
import com.huawei.cv81.manager.HostRemoteManageListener;
import com.huawei.cv81.manager.HostRemoteManager;
import com.huawei.cv81.manager.PathManage;
import com.huawei.cv81.manager.PrivacyStatementManager;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.Consumer;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.utils.encryption.Base64Utils;
import com.huawei.cv81.view.CustomInfoDialog;
import com.huawei.cv81.view.InstallWpsDialog;
import com.huawei.cv81.view.PrinterCloudNoticeDialog;
import com.huawei.cv81.view.ResetDialog;
import com.huawei.cv81.view.SettingCustomDialog;
import com.huawei.cv81.view.webedit.AssetsWebViewManager;
import com.cyratra.lesdk.LePrinter;
import com.cyratra.lesdk.print.LePrintJob;
import com.cyratra.lesdk.print.LePrintOptions;
import com.cyratra.lesdk.print.LePrintResponder;
import com.cyratra.lesdk.print.LePrintResult;
import com.cyratra.pdfrender.PDFRenderer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 打印机设置功能
 */
public class DeviceSetActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * The generated binder fills these fields by direct access, so they stay package-visible, and
     * each id must exist in whichever layout initLayout returns.
     */
    @Bind(R.id.layout_left)
    LinearLayout layoutLeft;
    @Bind(R.id.layout_print_record)
    RelativeLayout layoutPrintRecord;
    @Bind(R.id.layout_device_name)
    RelativeLayout layoutDeviceName;
    @Bind(R.id.tv_device_name)
    TextView tvDeviceName;
    @Bind(R.id.layout_location)
    RelativeLayout layoutLocation;
    @Bind(R.id.tv_device_placement)
    TextView tvRoomName;
    @Bind(R.id.layout_print_test)
    RelativeLayout layoutPrintTest;
    @Bind(R.id.layout_reset)
    RelativeLayout layoutReSet;
    @Bind(R.id.layout_print_info_language)
    RelativeLayout layoutInfoLanguage;
    @Bind(R.id.tv_fw_version)
    TextView tvFwVersion;
    @Bind(R.id.tv_soft_version)
    TextView tvSoftwareVersion;
    @Bind(R.id.tv_print_type)
    TextView tvDeviceModel;
    @Bind(R.id.tv_print_sn)
    TextView tvDeviceSn;
    @Bind(R.id.layout_reset_toner)
    RelativeLayout layoutResetToner;
    @Bind(R.id.layout_reset_opc)
    RelativeLayout layoutResetOpc;
    @Bind(R.id.layout_clear_error)
    RelativeLayout layoutClearError;
    @Bind(R.id.layout_printer_hotspot)
    RelativeLayout layoutPrinterHotspot;
    @Bind(R.id.layout_unclog_toner)
    RelativeLayout layoutStirToner;
    @Bind(R.id.tv_unclog_toner)
    TextView tvStirToner;
    @Bind(R.id.image_privacy_statement)
    ImageView ivPrivacyStatement;
    @Bind(R.id.image_device_name)
    ImageView imageDeviceName;
    @Bind(R.id.image_device_placement)
    ImageView imageDevicePlacement;
    @Bind(R.id.image_reset)
    ImageView imageReset;
    @Bind(R.id.image_reset_toner)
    ImageView imageResetToner;
    @Bind(R.id.image_reset_opc)
    ImageView imageResetOpc;
    @Bind(R.id.image_clear_error)
    ImageView imageClearError;
    @Bind(R.id.tv_open_source_license)
    TextView tvOpenSourceLicense;
    @Bind(R.id.tv_open_source_fw_license)
    TextView tvFwOpenSourceLicense;
    @Bind(R.id.tv_statement_user)
    TextView tvStatementUser;
    @Bind(R.id.tv_privacy_statement)
    TextView tvPrivacyStatement;
    @Bind(R.id.image_fw_update)
    ImageView imageFwUpdate;
    @Bind(R.id.layout_fw_updata)
    LinearLayout layoutFwUpdata;
    @Bind(R.id.image_scan_enhancement)
    ImageView imageScanEnhancement;
    @Bind(R.id.image_user_experience_plan)
    ImageView imageUserExperiencePlan;
    @Bind(R.id.user_experience_plan_details)
    TextView userExperiencePlanDetails;

    /**
     * Obtained in initData and used by stateRunnable for the network check; checkCloudState
     * fetches its own instance with the same arguments.
     */
    private HostRemoteManager hostRemoteManager;
    /**
     * 网络连接状态 1为正常,0为异常,-1为未获取
     */
    private int isNetStateOk = -1;

    /**
     * Holds the stored remotePrintEnable plus deviceId value as read. When it is true the closed
     * icon shows, and both the privacy switch and an offline test print open the allow dialog
     * first.
     */
    private boolean isRemoteClose;
    /**
     * The dialog references are kept so that a second tap while one is showing returns early
     * instead of stacking another dialog.
     */
    private ResetDialog resetTonerDialog;
    private ResetDialog resetOpcDialog;
    private ResetDialog clearErrorDialog;
    /**
     * The values sent with the room and rename events; they are kept so onEvent can display them
     * when the answer reports success.
     */
    private String room;
    private String name;
    private DeviceSetEntity deviceSetEntity;
    private InstallWpsDialog remoteDialog;

    /**
     * Room names in the order the room dialog lists them; the position the user picks indexes into
     * this list.
     */
    private List<String> sLocation;
    private boolean isOwner;
    private PDFRenderer pdfRenderer;
    private String filepath;
    /**
     * Progress of pdfConvertImage. INIT means rendering has not finished, FINISH means testPath
     * holds every page, and ERROR means the file was missing, could not be unlocked or a copy
     * failed. The test-print branches read it to choose between printing and a toast.
     */
    private static final int TEST_PAGE_INIT = 0;
    private static final int TEST_PAGE_FINISH = 1;
    private static final int TEST_PAGE_ERROR = 2;
    // 测试页文件名
    private static final String testPageName = "test_page.pdf";
    private static final String testPageNameB5 = "test_page_b5.pdf";
    /**
     * Page image paths handed to print jobs in order; pageFile reads it with a one-based page
     * index.
     */
    List<String> testPath = new ArrayList<>();
    private LePrinter lePrinter;
    private int testParse = TEST_PAGE_INIT;
    private int totalImage;
    /**
     * Set by getPrnFile and read by fileUpload, so fileUpload may only run after getPrnFile within
     * the same chain.
     */
    private String prnSavePath;
    private PrivacyStatementManager statementManager;
    private static final int RESET_FACTORY = 1;
    private static final int RESET_UNABLE_FACTORY = 2;
    /**
     * Set true when a local status call answers Offline, and false on any other local answer; it
     * routes checkState to the cloud check and turns the local-only actions into no-ops.
     */
    private boolean isHiLink;
    private boolean isScanEnhancement = false;
    private boolean isJoinUserExperiencePlan = true;
    /**
     * True while the last local status was Busy; onResume resets it to false until a new status
     * arrives.
     */
    private boolean isWorking;
    String printerHotSsid;
    String printerHotPassword;
    private boolean isOverseas = false;
    /**
     * False until the first status answer after onResume; while it is false, actions that need the
     * printer show the loading toast instead of running.
     */
    private boolean isFinishState;
    /**
     * Written on the main thread by onResume and onPause and read by the polling loop in
     * checkState, which may run on another thread, hence volatile; clearing it ends the loop after
     * its current sleep.
     */
    private volatile boolean isViewStatus;
    /**
     * The executor has one thread, so a stateRunnable queued by a later onResume starts only after
     * the previous run has returned.
     */
    private ExecutorService singleStateThreadExecutor = Executors.newSingleThreadExecutor();
    private PrinterCloudNoticeDialog printerCloudNoticeDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(mContext);
    }

    @Override
    public int initLayout() {
        // Any country code other than cn, in any letter case, selects the overseas layout and sets
        // isOverseas; getCountryCode must not return null here.
        isOverseas = !BaseUtil.getCountryCode(mContext).equalsIgnoreCase("cn");
        if (isOverseas) {
            return R.layout.activity_device_overseas_setting;
        } else {
            return R.layout.activity_device_setting;
        }
    }


    @Override
    public void initView() {
        // Guarded because EventBus throws when the same subscriber registers a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Cleared first so that append adds the link sentence exactly once.
        userExperiencePlanDetails.setText("");
        userExperiencePlanDetails.append(setLightText());
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod; the
        // transparent highlight hides the tint that would otherwise remain after a tap.
        userExperiencePlanDetails.setMovementMethod(LinkMovementMethod.getInstance());   //开始响应点击事件
        userExperiencePlanDetails.setHighlightColor(ContextCompat.getColor(mContext, android.R.color.transparent)); //设置点击后的颜色为透明

    }

    @Override
    public void initData() {
        hostRemoteManager = HostRemoteManager.getInstance(mContext, 1);
        statementManager = PrivacyStatementManager.getInstance(mContext);
        String address = SharedPreferencesUtils.getString(mContext, "printIp");
        String deviceModel = SharedPreferencesUtils.getString(mContext, "devicemodel");
        String role = SharedPreferencesUtils.getString(mContext, "role");
        // Only the exact stored role owner unlocks the editing rows and shows the firmware switch
        // as open; any other value, including none, leaves isOwner false so that setRoleSet dims
        // the rows.
        if (!TextUtils.isEmpty(role) && "owner".equals(role)) {
            isOwner = true;
            imageFwUpdate.setImageResource(R.mipmap.icon_open);
        }
        // Without a stored address lePrinter stays null; the reset, stir and hotspot helpers check
        // for null and either show a failure toast or do nothing.
        if (!TextUtils.isEmpty(address)) {
            lePrinter = new LePrinter(deviceModel, address);
        }
        // Asks for the printer hotspot name and password now; until the asynchronous answer
        // arrives, both fields stay null.
        softAPInfo();
        // The key includes the stored deviceId, so this switch is kept per printer.
        isRemoteClose = SharedPreferencesUtils.getBoolean(mContext, "remotePrintEnable" + SharedPreferencesUtils.getString(mContext, "deviceId"));
        isScanEnhancement = SharedPreferencesUtils.getBooleanDefaultFalse(mContext, "scanEnhancement");
        if (isScanEnhancement) {
            imageScanEnhancement.setImageResource(R.mipmap.icon_open);
        } else {
            imageScanEnhancement.setImageResource(R.mipmap.icon_close);
        }
        isJoinUserExperiencePlan = SharedPreferencesUtils.getBoolean(mContext, "joinUserExperiencePlan");
        if (isJoinUserExperiencePlan) {
            imageUserExperiencePlan.setImageResource(R.mipmap.icon_open);
        } else {
            imageUserExperiencePlan.setImageResource(R.mipmap.icon_close);
        }
        String fwv = SharedPreferencesUtils.getString(mContext, "fwv");
        // Inverted logic: a stored false means remote printing is allowed, so the open icon is
        // shown.
        if (!isRemoteClose) {
            ivPrivacyStatement.setImageResource(R.mipmap.icon_open);
        } else {
            ivPrivacyStatement.setImageResource(R.mipmap.icon_close);
        }
        tvDeviceName.setText(SharedPreferencesUtils.getString(mContext, "devicename"));
        tvRoomName.setText(SharedPreferencesUtils.getString(mContext, "roomname"));
        tvDeviceModel.setText(deviceModel);
        // The serial number is stored Base64-encoded; it is decoded to bytes and turned into text
        // with the platform default charset.
        tvDeviceSn.setText(new String(Base64Utils.decode(SharedPreferencesUtils.getString(mContext, "sn"))));
        tvFwVersion.setText(fwv);
        tvSoftwareVersion.setText("1.0.390.580");

        // setRoleSet runs before the language and test rows get their final visibility below, and
        // setEnableAndAlpha skips views that are not visible at the moment it runs.
        setRoleSet();
        // Request code 103 is matched both by consumer and by onPermissionsGranted, and both lead
        // to the copy of the license pages.
        requestWriteRead(103, consumer);
        // Only this branch starts the PDF conversion; on the other branch the test-print row is
        // hidden and testParse stays INIT.
        if (Util.isCNVersion(mContext)) {
            setVisibility(View.GONE, layoutInfoLanguage);
            setVisibility(View.VISIBLE, layoutPrintTest);
            pdfConvertImage();
        } else {
            setVisibility(View.GONE, layoutPrintTest);
            setVisibility(View.VISIBLE, layoutInfoLanguage);
        }
        // The stir row stays as the layout has it unless the printer reports that the feature is
        // available.
        checkStirToner();
    }

    /**
     * Builds the link sentence. The plan name is formatted into the sentence, and its first
     * occurrence gets a click span that opens web view type 211 without an underline, plus a
     * colour span. For example, a name of length 8 found at index 10 gives both spans the range 10
     * to 18. The name must appear in the formatted sentence, because indexOf returning -1 would
     * produce invalid span bounds.
     */
    private SpannableStringBuilder setLightText() {
        String userExperiencePlan = mContext.getResources().getString(R.string.user_experience_plan);
        String str = mContext.getResources().getString(R.string.join_user_experience_plan, userExperiencePlan);
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.showWebView(mContext, 211);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        int start = str.indexOf(userExperiencePlan);
        int end = start + userExperiencePlan.length();
        style.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color3)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Called back with the request code; only 103 triggers the copy of the license files.
     */
    private Consumer<Integer> consumer = (consumerValue) -> {
        if (consumerValue == 103) {
            initOpenSourceWebView();
        }
    };

    /**
     * Blocking routine. In cloud mode it only marks the status as known and disables the local
     * rows. Otherwise it polls the local printer every five seconds until onPause clears
     * isViewStatus. isHiLink is read once on entry, so a switch to cloud mode during polling does
     * not end the loop.
     */
    private void checkState() {
        if (isHiLink) {
            isFinishState = true;
            runOnUiThread(() -> setLocalDisable());
        } else {
            while (isViewStatus) {
                try {
                    checkLocalState();
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true when the calling action must be skipped. Example: right after onResume,
     * isNetStateOk is -1 and isFinishState is false, so the loading toast shows and true is
     * returned. After a failed network check (0), only the offline toast shows. False is returned
     * only when a status answer has set isFinishState and the network check did not fail.
     */
    private boolean showOfflineToast() {
        if (isNetStateOk == 0) {
            ToastUtils.showShortToast(mContext, getString(R.string.device_offline));
            return true;
        } else if (isNetStateOk == -1 && !isFinishState) {
            showGetStatusToast();
            return true;
        } else if (!isFinishState) {
            showGetStatusToast();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        // Every return to the screen drops the previous status so that stale values cannot enable
        // an action, then queues a new check; isViewStatus must be true before stateRunnable runs,
        // or the polling loop would exit at once.
        super.onResume();
        isWorking = false;
        isFinishState = false;
        isViewStatus = true;
        isNetStateOk = -1;
        singleStateThreadExecutor.execute(stateRunnable);
    }

    @Override
    protected void onPause() {
        // Ends the polling loop; status calls already in flight are not cancelled.
        super.onPause();
        isViewStatus = false;
    }


    /**
     * Runs the network check first. On success it records 1 and enters checkState, which may block
     * for as long as the screen stays visible. On failure it records 0 and no printer status is
     * polled, so isFinishState stays false until the next onResume.
     */
    Runnable stateRunnable = new Runnable() {
        @Override
        public void run() {
            hostRemoteManager.getHmsNetInfo(new HostRemoteListener() {
                @Override
                public void onSuccess() {
                    isNetStateOk = 1;
                    checkState();
                }

                @Override
                public void onFailure(ErrorResult errorResult) {
                    isNetStateOk = 0;
                }
            });
        }
    };

    /**
     * Kept only in memory: it starts as true, openFwUpgrade flips it, and it is not saved, so it
     * is true again each time the screen is created.
     */
    private boolean isFwUpgrade = true;

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.layout_left, R.id.layout_device_name, R.id.layout_print_record, R.id.layout_reset, R.id.layout_print_info_language, R.id.layout_location
            , R.id.layout_print_test, R.id.layout_reset_opc, R.id.layout_reset_toner, R.id.layout_clear_error
            , R.id.layout_printer_hotspot, R.id.layout_unclog_toner, R.id.image_privacy_statement, R.id.tv_open_source_license, R.id.tv_open_source_fw_license
            , R.id.tv_privacy_statement, R.id.tv_statement_user, R.id.image_fw_update, R.id.image_scan_enhancement, R.id.image_user_experience_plan, R.id.tv_cloud_space_statement_user, R.id.tv_privacy_cloud_space_statement,
            R.id.layout_printer_about})
    public void onViewClicked(View view) {
        Intent intent;
        // Dispatches on the clicked id; the ids listed in OnClick and in the binder must match the
        // cases here, and any other id reaches the default and does nothing.
        switch (view.getId()) {
            case R.id.image_fw_update://固件更新
                openFwUpgrade();
                break;
            case R.id.image_privacy_statement:
                // When remote printing is closed, the tap opens the allow dialog with type 0, so
                // no print follows. When it is open, the tap closes it at once without a dialog
                // and stores true.
                if (isRemoteClose) {
                    showPrivacyStatement(0);
                } else {
                    SharedPreferencesUtils.putBoolean(mContext, "remotePrintEnable" + SharedPreferencesUtils.getString(mContext, "deviceId"), true);
                    ivPrivacyStatement.setImageResource(R.mipmap.icon_close);
                    isRemoteClose = true;
                }
                break;
            case R.id.image_scan_enhancement:
                // The stored key, icon and flag always change together; initData reads the same
                // key back the next time the screen opens.
                if (isScanEnhancement) {
                    SharedPreferencesUtils.putBoolean(mContext, "scanEnhancement", false);
                    imageScanEnhancement.setImageResource(R.mipmap.icon_close);
                    isScanEnhancement = false;
                } else {
                    SharedPreferencesUtils.putBoolean(mContext, "scanEnhancement", true);
                    imageScanEnhancement.setImageResource(R.mipmap.icon_open);
                    isScanEnhancement = true;
                }
                break;
            case R.id.image_user_experience_plan:
                if (isJoinUserExperiencePlan) {
                    SharedPreferencesUtils.putBoolean(mContext, "joinUserExperiencePlan", false);
                    imageUserExperiencePlan.setImageResource(R.mipmap.icon_close);
                    isJoinUserExperiencePlan = false;
                } else {
                    SharedPreferencesUtils.putBoolean(mContext, "joinUserExperiencePlan", true);
                    imageUserExperiencePlan.setImageResource(R.mipmap.icon_open);
                    isJoinUserExperiencePlan = true;
                }
                break;
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_device_name:// 修改打印机名称
                showRenameDialog();
                break;
            case R.id.layout_location:// 修改打印机房间
                showRoomDialog();
                break;
            case R.id.layout_print_record:// 打印记录
                // A true result from Util.isFastDoubleClick drops the tap; this check comes on top
                // of the binder's debounce.
                if (Util.isFastDoubleClick()) {
                    return;
                }
                if (isWorking) {
                    ToastUtils.showShortToast(mContext, getString(R.string.toast_card_state_working));
                } else {
                    Intent intentRecord = new Intent(mContext, PrintRecordActivity.class);
                    startActivity(intentRecord);
                }

                break;
            case R.id.layout_print_info_language:// 打印机信息页言语
                // Unlike the rows guarded by showOfflineToast, this only needs isFinishState and
                // ignores isNetStateOk.
                if (!isFinishState) {
                    showGetStatusToast();
                    return;
                }
                // In cloud mode the tap does nothing.
                if (isHiLink) {

                } else if (isWorking) {
                    ToastUtils.showShortToast(mContext, getString(R.string.toast_card_state_working));
                } else {
                    Intent intentStatement = new Intent(mContext, PrintInfoLanguageActivity.class);
                    startActivity(intentStatement);
                }
                break;
            case R.id.layout_printer_about:// 打印机关于
                if (Util.isFastDoubleClick()) {
                    return;
                }
                Intent intentAbout = new Intent(mContext, PrinterAboutActivity.class);
                startActivity(intentAbout);
                break;
            case R.id.layout_reset_toner:// 重置墨盒
                // Each printer action below passes showOfflineToast first; a true result has
                // already shown a toast or the loading, so the click just returns.
                if (showOfflineToast()) return;
                showResetToner();
                break;
            case R.id.layout_reset_opc:// 重置OPC
                if (showOfflineToast()) return;
                showResetOpc();
                break;
            case R.id.layout_clear_error:// 清除定影错误
                if (showOfflineToast()) return;
                showClearError();
                break;
            case R.id.layout_reset:
                if (showOfflineToast()) return;
                // resetFactory sends the command at once; this path shows no confirmation dialog.
                resetFactory();
                break;
            case R.id.layout_printer_hotspot:// 打印机热点
                if (showOfflineToast()) return;
                // In cloud mode nothing is shown; the hotspot details come from the local
                // LePrinter call.
                if (!isHiLink) {
                    showHotDialog();
                }
                break;
            case R.id.layout_unclog_toner:// 疏通墨粉
                if (Util.isFastDoubleClick()) {
                    return;
                }
                if (showOfflineToast()) return;
                // In cloud mode the tap does nothing, and a Busy printer gets the working toast
                // instead of the stir command.
                if (isHiLink) {

                } else if (isWorking) {
                    ToastUtils.showShortToast(mContext, getString(R.string.toast_unclog_toner_working));
                } else {
                    stirToner();
                }
                break;
            case R.id.layout_print_test://打印测试页
                if (showOfflineToast()) return;
                // The loading is shown before the status call; each branch below either hides it
                // or hands it on to a print path, which hides it when the job ends or fails.
                showLoading(getString(R.string.printer_printing_task));
                // A fresh status call picks the route: Idle prints through lePrinter, Busy and
                // Error only show a toast, and Offline switches to cloud mode.
                lePrinter.status((stateClass, status) -> {
                    switch (stateClass) {
                        case Idle:
                            isHiLink = false;
                            // FINISH means testPath is complete; INIT and ERROR stop with a toast,
                            // so a partial page list is never printed.
                            if (testParse == TEST_PAGE_FINISH) {
                                printTestPage(testPath);
                            } else {
                                hideLoading();
                                if (testParse == TEST_PAGE_INIT) {
                                    ToastUtils.showShortToast(mContext, getString(R.string.toast_print_test_page_init));
                                } else if (testParse == TEST_PAGE_ERROR) {
                                    ToastUtils.showShortToast(mContext, getString(R.string.toast_print_test_page_error));
                                }
                            }
                            break;
                        case Busy:
                            hideLoading();
                            ToastUtils.showShortToast(mContext, getString(R.string.toast_card_state_working));
                            break;
                        case Error:
                            hideLoading();
                            ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_failed));
                            break;
                        case Offline:
                            isHiLink = true;
                            // Remote printing is closed, so the allow dialog opens with type 1,
                            // which resumes the cloud test print once the user allows it.
                            if (isRemoteClose) {
                                hideLoading();
                                runOnUiThread(() -> showPrivacyStatement(1));
                                return null;
                            }
                            // isHiLink was just set, so checkState goes to checkCloudState; it
                            // reports true only for a state without an error code that reads
                            // online or sleep.
                            checkState(state -> {
                                if (state) {
                                    if (testParse == TEST_PAGE_FINISH) {
                                        runOnUiThread(() -> getPrnFile(testPath));
                                    } else {
                                        hideLoading();
                                        if (testParse == TEST_PAGE_INIT) {
                                            ToastUtils.showShortToast(mContext, getString(R.string.toast_print_test_page_init));
                                        } else if (testParse == TEST_PAGE_ERROR) {
                                            ToastUtils.showShortToast(mContext, getString(R.string.toast_print_test_page_error));
                                        }
                                    }
                                } else {
                                    hideLoading();
                                    ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_failed));
                                }
                            });
                            break;
                    }
                    // The status callback has to return a value; every path returns null.
                    return null;
                });
                break;
            case R.id.tv_open_source_license://开源许可证
                // The number selects the page WebViewActivity shows; the same kind of number is
                // used in setLightText and in the intents below.
                WebViewActivity.showWebView(mContext, 206);
                break;
            case R.id.tv_open_source_fw_license://固件开源许可证
                WebViewActivity.showWebView(mContext, 207);
                break;
            case R.id.tv_statement_user://用户协议
                // These pages are opened through an Intent that carries the type under H5_type and
                // sets isAgreePrivacy, unlike the license pages, which use showWebView.
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("H5_type", 204);
                intent.putExtra("isAgreePrivacy", true);
                startActivity(intent);
                break;
            case R.id.tv_cloud_space_statement_user://云空间协议
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("H5_type", 208);
                intent.putExtra("isAgreePrivacy", true);
                startActivity(intent);
                break;
            case R.id.tv_privacy_cloud_space_statement:
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("H5_type", 209);
                intent.putExtra("isAgreePrivacy", true);
                startActivity(intent);
                break;
            case R.id.tv_privacy_statement:
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("H5_type", 205);
                intent.putExtra("isAgreePrivacy", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Flips only the switch icon and the in-memory flag; no request is sent and nothing is stored.
     */
    private void openFwUpgrade() {
        if (!isFwUpgrade) {
            isFwUpgrade = true;
            imageFwUpdate.setImageResource(R.mipmap.icon_open);
        } else {
            isFwUpgrade = false;
            imageFwUpdate.setImageResource(R.mipmap.icon_close);
        }
    }

    /**
     * Turns the bundled test-page PDF into a PNG in the app files directory, and reuses a cached
     * non-empty PNG when one exists. Example: a one-page PDF gives totalImage 1; its page is
     * copied, testPath reaches size 1, and testParse becomes FINISH. A PDF with more than 100
     * pages is cut to 100.
     */
    private void pdfConvertImage() {
        LogUtils.info("cxx", "pdfConvertImage: 开始转换");
        String testPageName;
        // B5 devices get their own test-page PDF, and therefore their own cached PNG name.
        if (Util.isB5Device(mContext)) {
            testPageName = DeviceSetActivity.testPageNameB5;
        } else {
            testPageName = DeviceSetActivity.testPageName;
        }
        // The PNG name is the PDF name with .pdf replaced by .png, kept in getFilesDir so that
        // later openings hit the cache check below.
        String path = getFilesDir().getAbsolutePath() + File.separator + testPageName.replace(".pdf", ".png");
        final String saveImagePath = path;
        File file = new File(saveImagePath);
        // A zero-length file counts as missing, so an empty earlier copy is rendered again.
        if (file.exists() && file.length() > 0) {
            testPath.add(saveImagePath);
            testParse = TEST_PAGE_FINISH;
        } else {
            filepath = PathManage.getTestPagePath(mContext, testPageName);
            LogUtils.info("cxx", "pdfConvertImage: " + filepath);
            // A null path means no test page is available, and the test-print branches then show
            // the error toast.
            if (filepath == null) {
                testParse = TEST_PAGE_ERROR;
                return;
            }
            pdfRenderer = new PDFRenderer(filepath);
            if (pdfRenderer.isEncrypted()) {
                // An encrypted file that does not open with the fixed password is released at once
                // and marked ERROR.
                if (!pdfRenderer.unlockWithPassword("123456")) {
                    pdfRenderer.destory();
                    testParse = TEST_PAGE_ERROR;
                    return;
                }
            }
            totalImage = pdfRenderer.numberOfPages();
            if (totalImage > 100) {
                totalImage = 100;
            }
            pdfRenderer.allPages(PDFRenderer.ImageType.PNG, 600f, getApplicationContext(),
                    (filePath, page) -> {
                        LogUtils.info("cxx", "第" + (page + 1) + "页,保存路径：" + filePath);
                        // Page callbacks may still arrive after the screen closes; isCloseAct
                        // makes each one cancel the renderer and skip the copy.
                        if (isCloseAct) {
                            if (pdfRenderer != null)
                                pdfRenderer.cancel();
                            return;
                        }
                        // Once totalImage paths are stored, any further page cancels the render
                        // instead of being kept.
                        if (testPath.size() < totalImage) {
                            if (FileUtils.fileCopy(filePath, saveImagePath)) {
                                testPath.add(saveImagePath);
                                // FINISH is set only when the count reaches totalImage exactly.
                                if (testPath.size() == totalImage) {
                                    testParse = TEST_PAGE_FINISH;
                                }
                            } else {
                                testParse = TEST_PAGE_ERROR;
                            }
                        } else {
                            if (pdfRenderer != null) {
                                pdfRenderer.cancel();
                            }
                        }
                    }
                    , result -> {
                        LogUtils.info("cxx", "转换结束: result");
                        if (isCloseAct) {
                            return;
                        }
                        // A failed render marks ERROR unless exactly 100 paths were stored, while
                        // a successful one keeps whatever state the page callbacks set; the
                        // renderer is released here only when the screen is still open.
                        if (testPath.size() != 100 && !result) {
                            testParse = TEST_PAGE_ERROR;
                        }
                        pdfRenderer.destory();
                    });
        }
    }


    /**
     * First step of the cloud test print. It renders the page images into a print file at
     * prnSavePath through a LePrinter whose address is a file URL, and on success starts
     * refreshToken, which leads to createPrint, fileUpload and startHiLinkPrint in turn.
     */
    private void getPrnFile(List<String> testPath) {
        prnSavePath = PathManage.getPrnSavePath(mContext);
        LePrintJob job = new LePrintJob(LePrintOptions.PaperSize.A4, LePrintOptions.PaperType.Label,
                LePrintOptions.Duplex.None, new LePrintResponder() {
            @Nullable
            @Override
            public String pageFile(int pageIndex, int jobId) {
                // Pages are one-based: with one path, index 1 returns testPath.get(0) and index 2
                // returns null, which ends the page list.
                if (pageIndex > testPath.size()) {
                    return null;
                }
                return testPath.get(pageIndex - 1);
            }

            @Override
            public void jobEnd(@Nullable LePrintResult result, int jobId) {
                switch (result) {
                    // Success does not hide the loading, which stays up through the network steps;
                    // each later step hides it when it fails or finishes.
                    case Succeed:
                        refreshToken();
                        break;
                    case Failed:
                        hideLoading();
                        runOnUiThread(() -> ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_failed)));
                        break;
                }
            }
        });
        // Pages are scaled to fit the printable area, with automatic rotation enabled.
        job.setScale(LePrintOptions.Scale.FitToPrintArea);
        job.setAutoRotate(true);
        LePrinter prn = new LePrinter("huawei-print", "file://" + prnSavePath);
        prn.doJob(job);
    }

    /**
     * One client shared by the four network steps of the cloud print chain.
     */
    HiLinkImpl hiLink = new HiLinkImpl();


    /**
     * Stores the new token under accessToken before createPrint runs. A parse error, a failure or
     * a network error shows the network toast, and any other error shows the failed toast; each of
     * these ends the loading.
     */
    private void refreshToken() {
        hiLink.refreshToken(new OnResultListener() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        RefreshTokenResult refreshTokenResult = new Gson().fromJson(result, RefreshTokenResult.class);
                        SharedPreferencesUtils.putString(mContext, "accessToken", refreshTokenResult.getAccess_token());
                        createPrint();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    hideLoading();
                    ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_neterr));
                }
            }

            @Override
            public void onFailure(Exception e) {
                hideLoading();
                ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_neterr));
            }

            @Override
            public void onNetException(Exception e) {
                hideLoading();
                ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_neterr));
            }

            @Override
            public void onOtherError(String result) {
                hideLoading();
                ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_failed));
            }
        });
    }

    /**
     * Takes the id of the first entry in the returned file list and stores it as parentFloder
     * before the upload; when the list is empty or missing, no upload follows.
     */
    private void createPrint() {
        hiLink.createPrintTask(new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.info("cxx", "createPrintTask-onSuccess: " + result);
                try {
                    if (!TextUtils.isEmpty(result)) {
                        HttpCreatePrintTaskResult createPrintTaskResult = new Gson().fromJson(result, HttpCreatePrintTaskResult.class);
                        List<HttpCreatePrintTaskResult.FilesListBean> filesList = createPrintTaskResult.getFilesList();
                        if (filesList != null && filesList.size() > 0) {
                            String id = filesList.get(0).getId();
                            SharedPreferencesUtils.putString(mContext, "parentFloder", id);
                            fileUpload();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    hideLoading();
                    ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_neterr));
                }

            }

            @Override
            public void onFailure(Exception e) {
                hideLoading();
                ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_neterr));
            }

            @Override
            public void onNetException(Exception e) {
                hideLoading();
                ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_neterr));
            }

            @Override
            public void onOtherError(String result) {
                hideLoading();
                ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_failed));
            }
        });
    }

    /**
     * Uploads the print file written by getPrnFile and stores the returned id as printId before
     * the print starts; every failure here uses the failed toast, not the network one.
     */
    private void fileUpload() {
        hiLink.uploadFile(prnSavePath, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.info("cxx", "uploadFile-onSuccess: " + result);
                try {
                    if (!TextUtils.isEmpty(result)) {
                        HttpUploadResult uploadResult = new Gson().fromJson(result, HttpUploadResult.class);
                        SharedPreferencesUtils.putString(mContext, "printId", uploadResult.getId());

                        startHiLinkPrint();
                    }
                } catch (JsonSyntaxException e) {
                    hideLoading();
                    ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_failed));
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Exception e) {
                hideLoading();
                ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_failed));
            }

            @Override
            public void onNetException(Exception e) {
                hideLoading();
                ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_failed));
            }

            @Override
            public void onOtherError(String result) {
                hideLoading();
                ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_failed));
            }
        });
    }


    /**
     * Final step: builds the request from HiLinkHelper with fixed arguments and executes it; every
     * outcome hides the loading and shows a success or failure toast.
     */
    private void startHiLinkPrint() {
        String dataStr = HiLinkHelper.getDataStr(mContext, 1, "0", "0", "0", "0", false, 3, "0");
        HttpExecuteRequest request = HiLinkHelper.initHilinkPrintInfo(mContext, false, "1-20", dataStr);
        hiLink.executePrint(request, new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_success));
            }

            @Override
            public void onFailure(Exception e) {
                hideLoading();
                ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_failed));
            }

            @Override
            public void onNetException(Exception e) {
                hideLoading();
                ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_failed));
            }

            @Override
            public void onOtherError(String result) {
                hideLoading();
                ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_failed));
            }
        });
    }


    /**
     * 复制开源参考网页文件
     */
    private void initOpenSourceWebView() {
        // The dark-mode check picks the dark or light variants of the three license pages;
        // uxp.html is copied in both cases.
        AssetsWebViewManager manager = AssetsWebViewManager.getInstance();
        if (Util.isDark(mContext)) {
            manager.copyHtmlFile(mContext, "opensource-dark.html");
            manager.copyHtmlFile(mContext, "opensource-fw-dark.html");
            manager.copyHtmlFile(mContext, "opensource-overseas-fw-dark.html");
            manager.copyHtmlFile(mContext, "uxp.html");
        } else {
            manager.copyHtmlFile(mContext, "opensource.html");
            manager.copyHtmlFile(mContext, "opensource-fw.html");
            manager.copyHtmlFile(mContext, "opensource-overseas-fw.html");
            manager.copyHtmlFile(mContext, "uxp.html");
        }
    }

    /**
     * 重置墨盒剩余量
     */
    private void resetTonerLevel() {
        // A null lePrinter gives the failure toast without any call; on success, the stored
        // inkVolume is set to the text 100.
        if (lePrinter != null) {
            lePrinter.resetTonerLevel((result) -> {
                if (result) {
                    ToastUtils.showLongToast(mContext, getString(R.string.toast_reset_toner_success));
                    SharedPreferencesUtils.putString(mContext, "inkVolume", String.valueOf(100));
                } else {
                    ToastUtils.showLongToast(mContext, getString(R.string.toast_reset_toner_failed));
                }
                return null;
            });
        } else {
            ToastUtils.showLongToast(mContext, getString(R.string.toast_reset_toner_failed));
        }

    }

    /**
     * 重置墨盒弹框
     */
    private void showResetToner() {
        // Returns while the dialog is still showing, so repeated taps cannot stack dialogs; a
        // dismissed dialog is replaced by a new instance.
        if (resetTonerDialog != null && resetTonerDialog.isShowing()) {
            return;
        }

        resetTonerDialog = new ResetDialog(mContext);
        // The number is formatted into the message text of the resource.
        String message = String.format(mContext.getResources().getString(R.string.dialog_device_reset_toner_content), 100);
        resetTonerDialog.setMessageText(message);
        resetTonerDialog.setSureText(getString(R.string.ok));
        resetTonerDialog.setCancelText(getString(R.string.cancel));
        resetTonerDialog.showMessage();
        resetTonerDialog.setWholeBackground();
        // The state is checked again on confirm, since it may have changed while the dialog was
        // open. An unknown state shows the loading toast and keeps the dialog, Busy shows a toast
        // and keeps it, cloud mode only closes it, and any other state sends the reset and closes
        // the dialog.
        resetTonerDialog.setOnExitListener((v) -> {
            if (!isFinishState) {
                showGetStatusToast();
                return;
            }
            if (isHiLink) {

            } else if (isWorking) {
                ToastUtils.showShortToast(mContext, getString(R.string.toast_card_state_working));
                return;
            } else {
                resetTonerLevel();
            }
            resetTonerDialog.dismiss();
        });
        resetTonerDialog.setOnCancelListener((View.OnClickListener) v -> {
            resetTonerDialog.dismiss();
        });
        resetTonerDialog.show();
    }

    /**
     * 重置OPC弹框
     */
    private void showResetOpc() {
        // Same rules as the toner dialog, ending in resetOPCLevel on confirm.
        if (resetOpcDialog != null && resetOpcDialog.isShowing()) {
            return;
        }

        resetOpcDialog = new ResetDialog(mContext);
        String message = String.format(mContext.getResources().getString(R.string.dialog_device_reset_opc_content), 100);
        resetOpcDialog.setMessageText(message);
        resetOpcDialog.setSureText(getString(R.string.ok));
        resetOpcDialog.setCancelText(getString(R.string.cancel));
        resetOpcDialog.showMessage();
        resetOpcDialog.setWholeBackground();

        resetOpcDialog.setOnExitListener((v) -> {
            if (!isFinishState) {
                showGetStatusToast();
                return;
            }
            if (isHiLink) {

            } else if (isWorking) {
                ToastUtils.showShortToast(mContext, getString(R.string.toast_card_state_working));
                return;
            } else {
                resetOPCLevel();
            }
            resetOpcDialog.dismiss();
        });

        resetOpcDialog.setOnCancelListener((View.OnClickListener) v -> {
            resetOpcDialog.dismiss();
        });
        resetOpcDialog.show();
    }

    /**
     * 清除定影错误
     */
    private void showClearError() {
        // Same flow as the toner dialog, with 20 formatted into the message and clearFuserError on
        // confirm.
        if (clearErrorDialog != null && clearErrorDialog.isShowing()) {
            return;
        }

        clearErrorDialog = new ResetDialog(mContext);
        String message = String.format(mContext.getResources().getString(R.string.dialog_device_clear_error_content), 20);
        clearErrorDialog.setMessageText(message);
        clearErrorDialog.setSureText(getString(R.string.ok));
        clearErrorDialog.setCancelText(getString(R.string.cancel));
        clearErrorDialog.showMessage();
        clearErrorDialog.setWholeBackground();
        clearErrorDialog.setOnExitListener((v) -> {
            if (!isFinishState) {
                showGetStatusToast();
                return;
            }
            if (isHiLink) {

            } else if (isWorking) {
                ToastUtils.showShortToast(mContext, getString(R.string.toast_card_state_working));
                return;
            } else {
                clearFuserError();
            }

            clearErrorDialog.dismiss();
        });

        clearErrorDialog.setOnCancelListener((View.OnClickListener) v -> {
            clearErrorDialog.dismiss();
        });
        clearErrorDialog.show();
    }

    /**
     * 重置OPC剩余量
     */
    private void resetOPCLevel() {
        // Like the toner reset, a null lePrinter gives the failure toast without a call; success
        // changes no stored value.
        if (lePrinter != null) {
            lePrinter.resetOPCLevel((result) -> {
                if (result) {
                    ToastUtils.showLongToast(mContext, getString(R.string.toast_reset_opc_success));
                } else {
                    ToastUtils.showLongToast(mContext, getString(R.string.toast_reset_opc_failed));
                }
                return null;
            });
        } else {
            ToastUtils.showLongToast(mContext, getString(R.string.toast_reset_opc_failed));
        }

    }

    /**
     * 清除定影错误
     */
    private void clearFuserError() {
        if (lePrinter != null) {
            lePrinter.clearFuserError((result) -> {
                if (result) {
                    ToastUtils.showLongToast(mContext, getString(R.string.toast_reset_clear_success));
                } else {
                    ToastUtils.showLongToast(mContext, getString(R.string.toast_reset_clear_failed));
                }
                return null;
            });
        } else {
            ToastUtils.showLongToast(mContext, getString(R.string.toast_reset_clear_failed));
        }

    }

    /**
     * 打印测试页
     */
    private void printTestPage(List<String> path) {
        // Local test print straight to lePrinter; jobEnd hides the loading first in every case,
        // then shows a toast for success or failure and nothing for any other result.
        LogUtils.info("cxx", "printTestPage: " + path);
        LePrintJob job = new LePrintJob(LePrintOptions.PaperSize.A4, LePrintOptions.PaperType.Label,
                LePrintOptions.Duplex.None, new LePrintResponder() {
            @Nullable
            @Override
            public String pageFile(int pageIndex, int jobId) {
                if (pageIndex > path.size()) {
                    return null;
                }
                return path.get(pageIndex - 1);
            }

            @Override
            public void jobEnd(@Nullable LePrintResult result, int jobId) {
                hideLoading();
                switch (result) {
                    case Succeed:
                        ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_success));
                        break;
                    case Failed:
                        ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_failed));
                        break;
                    default:
                        break;
                }
            }
        });
        job.setAutoRotate(true);
        job.setScale(LePrintOptions.Scale.FitToPrintArea);
        LePrinter prn = lePrinter;
        prn.doJob(job);
    }

    private void resetFactory() {
        // The command goes straight to the printer; only the result toast follows.
        if (lePrinter != null) {
            lePrinter.resetFactoryDefault((result) -> {
                if (result) {
                    ToastUtils.showLongToast(mContext, getString(R.string.toast_reset_factory_success));
                } else {
                    ToastUtils.showLongToast(mContext, getString(R.string.toast_reset_factory_failed));
                }
                return null;
            });
        } else {
            ToastUtils.showLongToast(mContext, getString(R.string.toast_reset_factory_failed));
        }
    }

    /**
     * The answer is written on the main thread, where showHotDialog reads the two fields.
     */
    private void softAPInfo() {
        if (lePrinter != null) {
            lePrinter.softAPInfo((ssid, password) -> {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DeviceSetActivity.this.printerHotSsid = ssid;
                        DeviceSetActivity.this.printerHotPassword = password;
                    }
                });

                return null;
            });
        }
    }

    /**
     * Asks whether to allow remote printing. Allow stores false under the per-device key, shows
     * the open icon and clears isRemoteClose; with type 1 it then checks the state and, if the
     * pages are ready, prints them through getPrnFile. Forbid only closes the dialog.
     */
    private void showPrivacyStatement(int type) {
        if (remoteDialog != null && remoteDialog.isShowing()) {
            return;
        }

        remoteDialog = new InstallWpsDialog(mContext);
        remoteDialog.setMessageText(getString(R.string.dialog_cloud_printer_msg, 24));
        remoteDialog.setSureText(getString(R.string.allow));
        remoteDialog.setCancelText(getString(R.string.forbid));
        remoteDialog.setCancelable(false);
        remoteDialog.showMessage();
        remoteDialog.setWholeBackground();
        remoteDialog.setOnExitListener((v) -> {
            SharedPreferencesUtils.putBoolean(mContext, "remotePrintEnable" + SharedPreferencesUtils.getString(mContext, "deviceId"), false);
            ivPrivacyStatement.setImageResource(R.mipmap.icon_open);
            isRemoteClose = false;
            if (type == 1) {
                // checkState picks cloud or local by the current isHiLink, which the Offline
                // answer that opened this dialog set to true.
                checkState(state -> {
                    if (state) {
                        if (testParse == TEST_PAGE_FINISH) {
                            // The loading was hidden before this dialog opened, so it is shown
                            // again before the print chain starts.
                            runOnUiThread(() -> {
                                showLoading(getString(R.string.printer_printing_task));
                                getPrnFile(testPath);
                            });
                        } else if (testParse == TEST_PAGE_INIT) {
                            ToastUtils.showShortToast(mContext, getString(R.string.toast_print_test_page_init));
                        } else if (testParse == TEST_PAGE_ERROR) {
                            ToastUtils.showShortToast(mContext, getString(R.string.toast_print_test_page_error));
                        }
                    } else {
                        ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_failed));
                    }
                });
            }

            remoteDialog.dismiss();
        });
        remoteDialog.setOnCancelListener((View.OnClickListener) v -> {
            remoteDialog.dismiss();
        });
        remoteDialog.show();
    }

    /**
     * 打印机热点弹出框
     */
    private void showHotDialog() {
        // Shows the name and password saved by softAPInfo; before that answer arrives, both are
        // null.
        CustomInfoDialog dialog = new CustomInfoDialog(mContext);
        dialog.setOneText(printerHotSsid);
        dialog.setTwoText(printerHotPassword);
        dialog.setWholeBackground();
        dialog.setOnKnowListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Delivered on the main thread. Position 1 in events 8 and 9 means success; both branches of
     * the failure case show the same toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        switch (event.getType()) {
            case 8://修改打印机名称
                if (event.getPosition() == 1) {
                    tvDeviceName.setText(name);
                } else {
                    if (event.getErrorResult() != null) {
                        ToastUtils.showLongToast(mContext, getString(R.string.toast_reset_name_failed));
                    } else {
                        ToastUtils.showLongToast(mContext, getString(R.string.toast_reset_name_failed));
                    }
                }
                break;
            case 9://修改打印机房间
                if (event.getPosition() == 1) {
                    tvRoomName.setText(room);
                    // deviceSetEntity is created in showRoomDialog, so this relies on the room
                    // dialog having been opened on this screen before the answer arrives.
                    deviceSetEntity.setDeviceRoom(room);
                    SharedPreferencesUtils.putString(mContext, "roomname", room);
                } else {
                    if (event.getErrorResult() != null) {
                        ToastUtils.showLongToast(mContext, getString(R.string.toast_reset_name_failed));
                    } else {
                        ToastUtils.showLongToast(mContext, getString(R.string.toast_reset_name_failed));
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * A status poll with no callback, used by the polling loop.
     */
    private void checkLocalState() {
        checkLocalState(null);
    }

    /**
     * Routes by the value of isHiLink at call time: to the cloud check or to one local status
     * call.
     */
    private void checkState(OnCheckCallBack onCheckCallBack) {
        if (isHiLink) {
            checkCloudState(onCheckCallBack);
        } else {
            checkLocalState(onCheckCallBack);
        }
    }

    /**
     * Every answer marks the status as known. Offline switches to cloud mode, dims the local-only
     * rows and reports false; Idle and Busy report true and set isWorking to false or true; Error
     * reports false. Example: a Busy answer sets isWorking, so reset and stir taps then show the
     * working toast. A null lePrinter gives no answer and no callback.
     */
    private void checkLocalState(OnCheckCallBack onCheckCallBack) {
        if (lePrinter != null) {
            lePrinter.status((statusClass, status) -> {
                isFinishState = true;
                switch (statusClass) {
                    case Offline:
                        isHiLink = true;
                        runOnUiThread(() -> setLocalDisable());
                        if (onCheckCallBack != null) {
                            onCheckCallBack.callBack(false);
                        }
                        break;
                    case Idle:
                        isWorking = false;
                        isHiLink = false;
                        if (onCheckCallBack != null) {
                            onCheckCallBack.callBack(true);
                        }
                        break;
                    case Busy:
                        isWorking = true;
                        isHiLink = false;
                        if (onCheckCallBack != null) {
                            onCheckCallBack.callBack(true);
                        }
                        break;
                    case Error:
                        isWorking = false;
                        isHiLink = false;
                        if (onCheckCallBack != null) {
                            onCheckCallBack.callBack(false);
                        }
                        break;
                }
                return null;
            });
        }
    }

    /**
     * Asks the cloud for the faultDetection state of the stored device. An error code gives false;
     * otherwise the result is true only when the status text contains the online or the sleep
     * string. Unparseable JSON leaves the status null and gives false. onCheckCallBack must not be
     * null here.
     */
    private void checkCloudState(OnCheckCallBack onCheckCallBack) {
        HostRemoteManager.getInstance(mContext, 1).getCloudState(SharedPreferencesUtils.getString(mContext, "accessId"),
                SharedPreferencesUtils.getString(mContext, "deviceId"), "faultDetection",
                new HostRemoteManageListener() {
                    @Override
                    public void onSuccess(String s) {
                        PrintStatusHelper.PrintStatus printHiLinkStatus = null;
                        try {
                            HostRemoteManager.DeviceNewState deviceNewState = new Gson().fromJson(s, HostRemoteManager.DeviceNewState.class);
                            printHiLinkStatus = PrintStatusHelper.getPrintHiLinkStatus(mContext, deviceNewState);
                            LogUtils.info("cxx", "onSuccess: " + printHiLinkStatus.getContent() + "  " + printHiLinkStatus.getErrorCode() + "  " + printHiLinkStatus.isErrorCode());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        if (printHiLinkStatus != null && printHiLinkStatus.isErrorCode()) {
                            onCheckCallBack.callBack(!printHiLinkStatus.isErrorCode());
                        } else {
                            onCheckCallBack.callBack(printHiLinkStatus != null && (printHiLinkStatus.getContent().contains(getResources().getString(R.string.printer_state_online))
                                    || printHiLinkStatus.getContent().contains(mContext.getResources().getString(R.string.print_state_sleep))));
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        onCheckCallBack.callBack(false);
                    }
                });
    }

    private void checkStirToner() {
        if (lePrinter != null) {
            // Runs showStirToner on the main thread only when the printer reports that stirring is
            // available.
            lePrinter.checkTonerStirAvailability(result -> {
                if (result) {
                    runOnUiThread(() -> showStirToner());
                }
                return null;
            });
        }
    }

    /**
     * The result is not used; no toast follows either way.
     */
    private void stirToner() {
        if (lePrinter != null) {
            lePrinter.stirToner((result) -> {
                return null;
            });
        }
    }

    /**
     * Called on the main thread from the availability callback in checkStirToner.
     */
    private void showStirToner() {
        layoutStirToner.setVisibility(View.VISIBLE);
        tvStirToner.setVisibility(View.VISIBLE);
    }

    /**
     * Non-owners get the editing and maintenance rows disabled at 0.4 alpha and the firmware row
     * hidden; for owners the layout stays as it is.
     */
    private void setRoleSet() {
        if (!isOwner) {
            setEnableAndAlpha(false, layoutDeviceName, layoutLocation, layoutReSet, layoutResetToner, layoutResetOpc, layoutInfoLanguage, layoutClearError);
            layoutFwUpdata.setVisibility(View.GONE);
        }
    }

    /** DeviceHomeActivity renames the device through the host (event 6) and answers with event 8. */
    private void showRenameDialog() {
        // The field is prefilled with the stored name, and an entry that is blank after trimming
        // sends nothing; the trimmed name is kept in name so onEvent can show it when event 8
        // reports success.
        EditText editName = new EditText(mContext);
        editName.setText(SharedPreferencesUtils.getString(mContext, "devicename"));
        new AlertDialog.Builder(mContext).setTitle(R.string.screen_printer_name).setView(editName)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    name = editName.getText().toString().trim();
                    if (!TextUtils.isEmpty(name)) {
                        EventBus.getDefault().post(new Event(6, name));
                    }
                }).show();
    }

    /** Picks a room of the host's room list; DeviceHomeActivity moves the device (event 7, answer 9). */
    private void showRoomDialog() {
        // The stored room set is copied into a list so that dialog positions map to names; the
        // current room is passed in through deviceSetEntity.
        sLocation = new ArrayList<>(SharedPreferencesUtils.getStringSet(mContext, "roomList"));
        deviceSetEntity = new DeviceSetEntity();
        deviceSetEntity.setDeviceRoom(SharedPreferencesUtils.getString(mContext, "roomname"));
        SettingCustomDialog dialog = new SettingCustomDialog(mContext, sLocation, deviceSetEntity,
                SettingHelper.SelectType.DEVICE_ROOM, SettingHelper.Function.DEVICE, getString(R.string.screen_location));
        dialog.setOnCancelListener((View.OnClickListener) v -> dialog.dismiss());
        dialog.setOnItemClick((v, position) -> {
            dialog.dismiss();
            room = sLocation.get(position);
            EventBus.getDefault().post(new Event(7, room));
        });
        dialog.show();
    }

    /**
     * Receives the result of checkState: true locally for Idle or Busy, and in the cloud for an
     * online or sleep state without an error code.
     */
    public interface OnCheckCallBack {
        void callBack(boolean state);
    }

    /**
     * Shows the getting-state loading for three seconds; a one-shot Timer hides it and cancels
     * itself, without waiting for any status.
     */
    private void showGetStatusToast() {
        showLoading(getString(R.string.printer_getting_state));
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                hideLoading();
                timer.cancel();
            }
        };
        timer.schedule(task, 3000);
    }


    private void setLocalDisable() {
        // The rows that need the local printer; every call in this class passes false, so nothing
        // re-enables them while the screen is open.
        setEnableAndAlpha(false, layoutReSet, layoutResetToner, layoutResetOpc, layoutInfoLanguage, layoutClearError, layoutPrinterHotspot);
    }

    /**
     * Only non-null, visible views change. Disabling sets enabled to false and alpha to 0.4, while
     * enabling would restore alpha 1.0.
     */
    private void setEnableAndAlpha(boolean isEnable, View... views) {
        for (View view : views) {
            if (view != null && view.getVisibility() == View.VISIBLE) {
                view.setEnabled(isEnable);
                view.setAlpha(isEnable ? 1.0f : 0.4f);
            }
        }
    }

    private void setVisibility(int visibility, View... views) {
        for (View view : views) {
            // Null views are skipped, so rows missing from the binding are ignored.
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown accepts no new tasks but does not interrupt a running loop; that loop stops on
        // its own once onPause has cleared isViewStatus.
        closeThread();
        EventBus.getDefault().unregister(mContext);
    }

    private void closeThread() {
        if (singleStateThreadExecutor != null) {
            singleStateThreadExecutor.shutdown();
            singleStateThreadExecutor = null;
        }
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions maps the result to onPermissionsGranted or onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        dismissTopPermissionDialog();
        // Same action as consumer for request code 103.
        if (requestCode == 103) {
            initOpenSourceWebView();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        dismissTopPermissionDialog();
    }
}
