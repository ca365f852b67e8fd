/*
 * Runs a printer's home screen: it takes the printer's identity from the launching intent, then
 * polls the printer's status directly by its stored IP address or through cloud requests on
 * hostRemoteManager. Each status is turned into a card state code that hideCardLayout or
 * showCardLayout post to the main-thread handler. hideUICardLayout and showUICardLayout then
 * record the code in printerEvent and grey out or restore the cards, and clickCardToast and
 * onViewClicked later read printerEvent to decide whether a tap goes through. Polling loops run on
 * single-thread executors and stop on the volatile flags isViewStatus and isNetStatus, which
 * onResume sets and onPause clears. Sticky EventBus events reach onEvent with cloud results, sign
 * results and UI requests. A per-account "_popup" preference holds the pending privacy dialog
 * stage, and dispatchTouchEvent drops every touch until that stage is "0".
 */
package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.OnClick;
import com.bumptech.glide.Glide;
import com.cyratra.lesdk.LePrinter;
import com.cyratra.lesdk.Status;
import com.cyratra.lesdk.TonerRecoveryAction;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cv81.R;
import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.bean.hms.HmsGuestStrategyResult;
import com.huawei.cv81.bean.http.ErrorResult;
import com.huawei.cv81.bean.local.PrintBean;
import com.huawei.cv81.bean.local.PrintState;
import com.huawei.cv81.bean.privacy.SignInfo;
import com.huawei.cv81.content.DeviceContents;
import com.huawei.cv81.event.Event;
import com.huawei.cv81.helper.ActivityAnimationHelper;
import com.huawei.cv81.helper.CacheKey;
import com.huawei.cv81.helper.DialogHelper;
import com.huawei.cv81.helper.EnterAnimationCallback;
import com.huawei.cv81.helper.ExitAnimationCallback;
import com.huawei.cv81.helper.ExitAnimationStartCallback;
import com.huawei.cv81.helper.FileTypeHelper;
import com.huawei.cv81.helper.HiLinkHelper;
import com.huawei.cv81.helper.HmsHelper;
import com.huawei.cv81.helper.PrintStatusHelper;
import com.huawei.cv81.helper.WriteHelper;
import com.huawei.cv81.http.JavaContact;
import com.huawei.cv81.listener.netlistener.NetStateChangeObserver;
import com.huawei.cv81.listener.netlistener.NetStateChangeReceiver;
import com.huawei.cv81.listener.netlistener.NetworkType;
import com.huawei.cv81.manager.HaInterReportManager;
import com.huawei.cv81.manager.HostRemoteListener;
import com.huawei.cv81.manager.HostRemoteManageListener;
import com.huawei.cv81.manager.HostRemoteManager;
import com.huawei.cv81.manager.HwPrintJobManager;
import com.huawei.cv81.manager.PrivacyStatementManager;
import com.huawei.cv81.nfc.NfcPrintHelper;
import com.huawei.cv81.nps.beans.SurveyContentBean;
import com.huawei.cv81.nps.manager.CommonCallback;
import com.huawei.cv81.nps.manager.NpsCheckManagerView;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.Consumer;
import com.huawei.cv81.utils.ContentUriUtil;
import com.huawei.cv81.utils.DensityUtils;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.GuessPrintUtils;
import com.huawei.cv81.utils.IntentUtil;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.NetUtil;
import com.huawei.cv81.utils.PrinterEventUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.utils.encryption.Base64Utils;
import com.huawei.cv81.utils.encryption.DES_3Utils;
import com.huawei.cv81.view.CenterTextView;
import com.huawei.cv81.view.CustomDialog;
import com.huawei.cv81.view.DragLayout;
import com.huawei.cv81.view.FloatViewDialog;
import com.huawei.cv81.view.HomeMenuDialog;
import com.huawei.cv81.view.InkGuideDialog;
import com.huawei.cv81.view.InstallWpsDialog;
import com.huawei.cv81.view.PrinterCloudNoticeDialog;
import com.huawei.cv81.view.PrinterFirmwareUpdateDialog;
import com.huawei.cv81.view.PrinterGuestDialog;
import com.huawei.cv81.view.PrinterProtocolDialog;
import com.huawei.cv81.view.PrinterProtocolUpdateDialog;
import com.huawei.cv81.view.PrinterTipsDialog;
import com.huawei.cv81.view.ResetDialog;
import com.huawei.cv81.view.ShareDialog;
import com.huawei.cv81.view.ThreeButtonVerticalDialog;
import com.huawei.cv81.view.bubblepop.BubblePopupWindow;
import com.huawei.cv81.view.floatview.FloatWindowBroadcast;
import com.huawei.cv81.view.floatview.FloatWinfowServices;
import com.huawei.cv81.view.simple.SimpleImageView;
import com.huawei.cv81.view.simple.SimpleLinearLayout;
import com.huawei.smarthome.plugin.communicate.ICallback;
import java.io.File;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

// Home screen activity of the device.
/**
 * Description:CV81主页
 *
 * Printer home screen. It merges the printer's status from a direct local query on Wi-Fi and from
 * cloud queries, shows it as warning and tips bars and cards, and pops up a preview of recently
 * created files to print.
 *
 * Device home screen. It routes every card and title-bar click through onViewClicked and receives
 * permission results and network state changes through the implemented callbacks.
 */
public class DeviceHomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        NetStateChangeObserver {
    /**
     * Log tag; it also names the HandlerThread built in initMHandlerHome.
     */
    private static final String TAG = "DeviceHomeActivity ";

    /**
     * Intent extra keys read by isNeedAnimation. A true IS_FROM_OTHER_ACTIVITY skips the expand
     * animation and keeps the root view visible; IS_CLICK together with source bounds turns the
     * animated enter and exit on.
     */
    private static final String IS_FROM_OTHER_ACTIVITY = "isFromOtherActivity";

    private static final String IS_CLICK = "isClick";
    /**
     * Error code from the latest status mapping. The tv_error_code_details click passes it to
     * IntentUtil.errorCodeJump. Code 20 routes the message to the tips bar instead of the warning
     * bar, and code 0 in the local Error branch also sets the toner level to 0.
     */
    private int deviceErrorCode;

    private static final String mNpsSupport = "CN";
    /**
     * Client for the printer's stored IP address. updateLocalState and refreshState build a new
     * one on every call, so checkTonerRecovery and the reboot button use the client from the most
     * recent poll.
     */
    LePrinter lePrinter;

    /**
     * Static handler on a background HandlerThread, built by initMHandlerHome on each create and
     * handed out by getHandlerHome. It handles only message 10000, the request to show the cloud
     * print permission dialog.
     */
    private static Handler mHandlerHome;

    /************************************************
     ******************* frame use ******************
     ************************************************/
    @Bind(R.id.ic_dot)
    ImageView icDot;
    @Bind(R.id.ic_dot_overseas)
    ImageView icDotOverseas;
    /**
     * toner notice
     */
    @Bind(R.id.iv_toner_notice)
    SimpleImageView imageTonerNotice;
    @Bind(R.id.nps_image)
    ImageView npsView;
    /**
     * 副本
     */
    @Bind(R.id.layout_copy_printer)
    RelativeLayout layoutCopyPrinter;
    @Bind(R.id.layout_copy_printer_oversea)
    RelativeLayout layoutCopyPrinterOversea;

    /**
     * 错误信息
     */
    @Bind(R.id.layout_warning)
    RelativeLayout layoutWarning;
    @Bind(R.id.tv_warning)
    CenterTextView tvWarning;
    /**
     * 错误代码
     */
    @Bind(R.id.tv_error_code_details)
    TextView tvErrorDetails;

    /**
     * 打印机名称
     */
    @Bind(R.id.tv_device_name)
    TextView tvDeviceName;

    /**
     * String stage values that match the literals checkSignInfo compares with the per-account
     * "_popup" preference; "0" means no dialog is pending.
     */
    public static final String POPUP_NOTHING = "0";
    public static final String POPUP_PROTOCOL = "1";
    public static final String POPUP_GUEST = "2";
    public static final String POPUP_PRIVACY_UPDATE = "7";
    public static final String POPUP_USER_STATEMENT_UPDATE = "8";
    public static final String POPUP_PRIVACY_USER_STATEMENT_UPDATE = "9";

    public static final String FLAG = "UPDATE";
    public static final int DIALOG_TYPE_PROTOCOL = 0;
    public static final int DIALOG_TYPE_PROTOCOL_GUEST_SET = 1;
    public static final int DIALOG_TYPE_GUEST_SET = 2;

    public static final int DIALOG_TYPE_COUNTRY_NOT_VERSIONED_TIPS = 3;
    public static final int DIALOG_TYPE_PRIVACY_UPDATE_UPDATE = 4;
    public static final int DIALOG_TYPE_USER_STATEMENT_UPDATE = 5;
    public static final int DIALOG_TYPE_PRIVACY_USER_STATEMENT_UPDATE = 6;

    /**
     * Codes taken by showPrinterStatement: 0 shows the privacy statement dialog (overseas, the
     * protocol activity instead) and 3 shows the tips dialog.
     */
    private static final int PRINTER_STATEMENT_NPS = 0;

    private static final int PRINTER_STATEMENT_FOR_SIGN_REVIEW = 3;

    /**
     * 1 shows the privacy statement dialog, whose checkbox "0" can also turn on guest mode; 2
     * shows the guest dialog alone.
     */
    private final static int POPUP_DIALOG_ONE = 1;

    private final static int POPUP_DIALOG_TWO = 2;

    /**
     * 4, 5 and 6 show the protocol update dialog with content 1, 2 or 3; checkSignInfo maps stages
     * "7", "8" and "9" to them.
     */
    private final static int VERSION_UPDATE_UPDATE = 4;

    private final static int VERSION_UPDATE_UPDATE_EDD = 5;

    private final static int VERSION_UPDATE_UPDATE_ALL = 6;
    /**
     * Current page of the ink guide dialog, from 1 to 4. On page 4, next closes the guide and
     * starts a toner reset check.
     */
    private int step;
    /**
     * First entry of the recent file list read by fileRunnable, which is the file offered in the
     * guess-print preview.
     */
    private GuessPrintUtils.FileBean fileBean;
    /**
     * Payload of the NFC print launch, read from the "extendData" extra. When it contains
     * "isHwPrint", consumer's 102 branch passes true as nfcPrint's second argument.
     */
    private String extendData;
    private String localeLanguage;

    private List<GuessPrintUtils.FileBean> latestPhoto;
    private GuessPrintUtils.FileBean imgBean;
    //是否打开猜你想打印
    private boolean openNStatus;
    /**
     * Set when the saved copy state is "2" or "3" or a copying status arrives.
     * closeCopyNStatus(showNCoping) then hides the copy tips bar only in that case.
     */
    private boolean showNCoping;

    /**
     * Runs timeRunnable after a reboot is requested from the firmware dialog; closeThread shuts it
     * down.
     */
    ExecutorService singleTimeThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Set by fileRunnable after each scan of recent files.
     */
    private boolean fileOk;
    /**
     * Two readiness flags joined by checkPrintInfo. printFWOk is set by event 21, and printIPOk by
     * a local Idle PowerSaving answer in refreshState that came with an event. The printer is
     * woken only when both are true, and both are reset at that point.
     */
    private boolean printFWOk;
    private boolean printIPOk;
    private boolean imageOk;

    /**
     * Launch parameter. "printPage" starts the NFC print flow, from getNfcInfo on first resume or
     * from onNewIntent.
     */
    private String extendParam;

    /**
     * Volatile because stateRunnable reads it on an executor thread while lifecycle methods write
     * it on the main thread. Once it is false, the poll loop ends after its current sleep and one
     * more posted message.
     */
    private volatile boolean isViewStatus = true;
    /**
     * True while the printer is treated as offline. The guess-print preview and guessPrint do
     * nothing, and checkGuess does not start the net strength loop.
     */
    private boolean isOffLine;
    /**
     * Set by event 16 and cleared by refreshPrinterNetState when a signal strength arrives. While
     * it is true, updateLocalState and refreshCloudState return early, and refreshState returns
     * when its event is null.
     */
    private boolean isNetOffLine;
    /**
     * Makes the first onResume restore the card state cached on the last pause; onResume clears it
     * right away.
     */
    private boolean isCreate;
    /**
     * Lets checkInkVolume show the empty-toner dialog once after create even when the saved mark
     * is already 0.
     */
    private boolean isCreateTimes;
    /**
     * Volatile loop flag for netRunnable: checkData sets it and onPause clears it.
     */
    private volatile boolean isNetStatus;
    /**
     * True when the launch bundle's role is "owner". startPopMenu then builds the taller 186 dp
     * menu instead of the 124 dp one.
     */
    private boolean isOwner;
    /**
     * True until the first onResume reads the NFC extras through getNfcInfo. onNewIntent clears it
     * because that path handles the new extras itself.
     */
    boolean isNewIntent = true;
    /**
     * initData clears it, so the first checkData skips reloading the printer info that
     * doSmartHomeInfo has just stored. checkData then sets it again, so every later resume
     * reloads.
     */
    private boolean needUpdatePrinterInfo = true;
    /**
     * True between onStart and onStop; showPrinterStatement does nothing while it is false.
     */
    private boolean isActive;
    /**
     * Last event applied to the cards. It drives both the no-op check in hideUICardLayout and the
     * click rules in clickCardToast.
     * -1 means no event has been received yet; CHECK_HIDE_CARD_NO_STATE only acts on 0.
     */
    private int printerEvent = -1;
    /**
     * Static copy of isOwner, read by the sign-result logic of events 26.
     */
    private static Boolean IS_OWNER = false;
    /**
     * Touch gate for dispatchTouchEvent. Once true it stays true; dialog buttons set it after the
     * user answers.
     */
    boolean isAble = false;
    /**
     * Makes the first poll of stateRunnable wait 2 s instead of 5 s.
     */
    private boolean isFirst = true;
    /**
     * True after the reboot button is pressed, so an Offline status shows the upgrading card (2)
     * rather than offline (4). The reboot callback or timeRunnable after 240 s clears it.
     */
    boolean isRebooting = false;

    @Bind(R.id.layout_right)
    RelativeLayout layoutRight;
    @Bind(R.id.right_image)
    ImageView rightImage;

    @Bind(R.id.layout_copy_new_printer)
    RelativeLayout layoutCopyNewPrinter;
    @Bind(R.id.layout_copy_new_printer_oversea)
    RelativeLayout layoutCopyNewPrinterOversea;
    /**
     * Guest strategy result: false when the strategy is null or 0, true when it is non-zero or
     * after the statement dialog's guest box is checked.
     */
    private Boolean guestModeSet = false;
    /**
     * True when the intent's country code, which defaults to "CN", is not "CN" in any letter case.
     */
    private boolean isOverseas = false;
    private ResetDialog tonerRecoveryDialog;
    /**
     * True while an NFC print waits for privacy signing and permissions. Dialog buttons read it to
     * continue with requestWriteRead(102) or to end through notifyHwPrintFailed.
     */
    private boolean isNeedNfc = false;
    /**
     * Copy state code ("0", "2" or "3") that onPause writes through HmsHelper.setCopyNState while
     * openNStatus is true.
     */
    private String nStatus;
    /**
     * Cleared by checkSignInfo when the country code is not "cn", which turns off the guest
     * strategy query and the guest dialogs.
     */
    private Boolean isGuestModeOn = true;
    /**
     * Set when message 10000 arrived before privacy was signed. signPrinterStatement then shows
     * the cloud print permission dialog after a successful sign.
     */
    private boolean needCloudPerDialogAlone = false;

    /**
     * Set by event 30. The upgrade card and menu item then start the firmware update instead of
     * only asking the host to check.
     */
    private Boolean hasNewFirmware = false;
    /**
     * True when the host app's installed version is below the threshold in initView; setLayout
     * then uses the older function layouts, and event 30 is ignored.
     */
    private Boolean isOldSmartHome = false;

    /**
     * Card ids that match the literals onViewClicked passes to clickCardToast (1 print, 2 copy, 4
     * scan, 5 education). -1 and 8 match the showCardLayout events for online and sleep.
     */
    public static final int SELECT_CARD_TYPE_INIT = -1;
    public static final int SELECT_CARD_TYPE_PRINT = 1;
    public static final int SELECT_CARD_TYPE_COPY = 2;
    public static final int SELECT_CARD_TYPE_SCAN = 4;
    public static final int SELECT_CARD_TYPE_EDUCATION = 5;
    public static final int SELECT_CARD_TYPE_POWER_SAVING = 8;

    /**
     * Sub-positions that start2WhitePrint maps to the four education template URLs.
     */
    public static final int WHITE_EDUCATION_1 = 1;
    public static final int WHITE_EDUCATION_2 = 2;
    public static final int WHITE_EDUCATION_3 = 3;
    public static final int WHITE_EDUCATION_4 = 4;

    /**
     * Request code of the overlay permission screen; its OK result calls startFloatingService.
     */
    public static final int DROP_ZONE_REQUEST_CODE = 1015;


    /**
     * Values of printerEvent as hideUICardLayout applies them: 0 getting state, 1 cloud-only (copy
     * and scan refused), 2 upgrading, 3 working, 4 offline with the help link, 5 printing, 6
     * copying, 7 scanning.
     */
    public static final int CARD_STATE_GETTING = 0;
    public static final int CARD_STATE_CLOUD = 1;
    public static final int CARD_STATE_UPGRADING = 2;
    public static final int CARD_STATE_WORKING = 3;
    public static final int CARD_STATE_OFFLINE = 4;
    public static final int CARD_STATE_PRINTING = 5;
    public static final int CARD_STATE_COPYING = 6;
    public static final int CARD_STATE_SCANNING = 7;

    /**
     * onResume sets printerEvent to -2 after restoring a cached state, so the next hideCardLayout
     * call is not skipped for being equal to the current state.
     */
    public static final int CARD_STATE_PARAM = -2;

    public static final int COPY_N_INIT = 0;
    public static final int COPY_N_COPYING_NEXT = 1;
    public static final int COPY_N_COPYING = 2;

    /**
     * Request codes handled in onActivityResult: 123 for one document and 1004 for up to 20
     * images.
     */
    public static final int FILE_REQUEST_CODE = 123;
    public static final int IMAGE_REQUEST_CODE = 1004;
    private static final int NO_ANIM_ID = 0;
    /**
     * 获取更新的CLOUD的状态信息
     */
    private static final int UPDATE_CLOUD_STATE = 1002;

    /**
     * 获取更新的本地的状态信息
     */
    private static final int UPDATE_STATE = 1001;

    /**
     * Handler message that asks hostRemoteManager for the printer's network information;
     * netRunnable posts it every 30 s.
     */
    private static final int UPDATE_PRINTER_NET_STATE = 1003;


    /**
     * TIMER_DELAY and TIMER_DELAY_PERIOD match the 7000 ms delay and 1000 ms period that
     * startTimer uses. TIMER_DELAY_INK_CHANGE is 120000 ms, and timeRunnable sleeps twice that,
     * 240 s.
     */
    public static final int TIMER_DELAY = 7000;
    public static final int TIMER_DELAY_PERIOD = 1000;
    public static final int TIMER_DELAY_INK_CHANGE = 120000;
    /**
     * Handler message codes. The card codes carry the state in arg1; 1006 is the watchdog tick
     * from startTimer.
     */
    private static final int UPDATE_HIDE_CARD = 1004;
    private static final int UPDATE_SHOW_CARD = 1005;
    private static final int CHECK_HIDE_CARD_NO_STATE = 1006;
    private static final int SHOW_FLOAT_WINDOW = 1007;
    /**
     * Views kept out of the disabling in the printing-only state. They are used only when a print
     * request callback exists.
     * Initial capacity 3; the set grows if more views are added.
     */
    private final HashSet<View> mExceptViews = new HashSet<>(3);
    public static final int REMOTE_PRINT_MORE_FILE_ERROR = 1;
    public static final int REMOTE_PRINT_HYBRID_PRINT_ERROR = 2;
    public static final int REMOTE_PRINT_DEFAULT_ERROR = -1;
    public static final String REMOTE_PRINT_ERROR_TYPE = "remotePrintErrorType";
    /**
     * Same value as the message that mHandlerHome handles to show the cloud print permission
     * dialog.
     */
    public static final int PERMISSION_CLOUD_PRINT_DIALOG_SHOW = 10000;

    /**
     * Path of the document chosen for request 123; when the content URI has no path, it becomes
     * the path of a copy in the external cache.
     */
    private String filePath;
    /**
     * Cleared when storage permission is missing after a grant callback, which stops checkGuess
     * and doGuessPrint from asking again.
     */
    private boolean hasGuessPermission;
    @Bind(R.id.layout_left)
    LinearLayout layoutLeft;
    @Bind(R.id.layout_recommend_b5)
    LinearLayout layoutRecommendB5;
    @Bind(R.id.layout_recommend_phone)
    LinearLayout layoutRecommendPhone;
    @Bind(R.id.layout_recommend_pad_b5)
    LinearLayout layoutRecommendPadB5;
    @Bind(R.id.layout_scanning_printer)
    RelativeLayout layoutScanningPrinter;
    @Bind(R.id.layout_scanning_printer_oversea)
    RelativeLayout layoutScanningPrinterOversea;

    @Bind(R.id.layout_scanning_new_printer)
    RelativeLayout layoutScanningNewPrinter;
    @Bind(R.id.layout_scanning_new_printer_oversea)
    RelativeLayout layoutScanningNewPrinterOversea;

    @Bind(R.id.layout_upgrade)
    RelativeLayout layoutUpgrade;
    @Bind(R.id.layout_upgrade_oversea)
    RelativeLayout layoutUpgradeOversea;
    @Bind(R.id.layout_printer)
    RelativeLayout layoutPrinter;
    @Bind(R.id.layout_new_printer)
    RelativeLayout layoutNewPrinter;
    @Bind(R.id.layout_new_printer_oversea)
    RelativeLayout layoutNewPrinterOversea;
    @Bind(R.id.layout_offline_help)
    RelativeLayout layoutOfflineHelp;
    @Bind(R.id.tv_printer_net_state)
    TextView tvPrinterNetState;
    @Bind(R.id.linearlayout_printer)
    LinearLayout linearlayoutPrinter;
    @Bind(R.id.layout_guess_print)
    DragLayout layoutGuessPrint;
    @Bind(R.id.layout_guess_print_file)
    DragLayout layoutGuessPrintFile;
    @Bind(R.id.tv_print_open)
    TextView tvPrintOpen;
    @Bind(R.id.tv_guess_name)
    TextView tvGuessName;
    @Bind(R.id.image_guess_print)
    ImageView imageGuess;
    @Bind(R.id.image_guess_print_file)
    ImageView imageGuessFile;
    @Bind(R.id.layout_recommend_pad)
    LinearLayout layoutRecommendPad;

    @Bind(R.id.layout_orange_note_pad_b5)
    LinearLayout layoutOrangeNotePadB5;

    @Bind(R.id.view_line_pad_b5_2)
    View linePadB52;
    @Bind(R.id.view_line_pad_b5_1)
    View linePadB51;

    @Bind(R.id.tv_filter_remaining)
    TextView tvFilterRemaining;

    @Bind(R.id.layout_top)
    RelativeLayout layoutTop;

    @Bind(R.id.layout_education_1)
    RelativeLayout layoutEducation1;
    @Bind(R.id.layout_education_2)
    RelativeLayout layoutEducation2;
    @Bind(R.id.layout_education_3)
    RelativeLayout layoutEducation3;
    @Bind(R.id.layout_education_4)
    RelativeLayout layoutEducation4;
    @Bind(R.id.layout_education_6)
    RelativeLayout layoutEducation6;
    @Bind(R.id.layout_education_row_1)
    LinearLayout layoutEducationRow1;
    @Bind(R.id.layout_education_row_2)
    LinearLayout layoutEducationRow2;
    @Bind(R.id.layout_education_row_3)
    LinearLayout layoutEducationRow3;
    @Bind(R.id.tv_education)
    TextView tvEducation;

    @Bind(R.id.tv_tips)
    CenterTextView tvTips;
    /**
     * Copy mode setting
     */
    @Bind(R.id.layout_tips)
    RelativeLayout layoutTips;

    @Bind(R.id.about_toner)
    RelativeLayout aboutToner;

    @Bind(R.id.image_error_icon)
    ImageView imageErrorIcon;

    /**
     * Home page function button
     */
    @Bind(R.id.layout_home_function_two)
    LinearLayout layoutHomeFunctionTwo;
    @Bind(R.id.layout_home_function_two_oversea)
    LinearLayout layoutHomeFunctionTwoOversea;

    @Bind(R.id.layout_home_function_new_one)
    LinearLayout layoutHomeFunctionNewOne;
    @Bind(R.id.layout_home_function_new_one_oversea)
    LinearLayout layoutHomeFunctionNewOneOversea;

    @Bind(R.id.layout_home_function_new_two)
    LinearLayout layoutHomeFunctionNewTwo;
    @Bind(R.id.layout_home_function_new_two_oversea)
    LinearLayout layoutHomeFunctionNewTwoOversea;

    @Bind(R.id.layout_nps)
    RelativeLayout npsLayout;


    @Bind(R.id.layout_home_b5_icon_2)
    LinearLayout layoutHomeB5Icon2;
    @Bind(R.id.layout_home_b5_text_2)
    LinearLayout layoutHomeB5Text2;

    @Bind(R.id.image_id)
    ImageView imageId;

    @Bind(R.id.layout_home_status)
    SimpleLinearLayout layoutHomeStatus;

    @Bind(R.id.layout_space_pad_b5_2)
    LinearLayout layoutSpacePadB52;
    // Dispatches NFC print, print selection and guess-print checks by event code
    private Consumer<Integer> consumer = new Consumer<Integer>() {
        @Override
        public void accept(Integer integer) {
            // The remote printing flag is stored per device id. For 102 it decides between asking
            // for cloud print consent and printing the NFC payload at once.
            boolean remotePrintEnable = SharedPreferencesUtils.getBoolean(mContext,
                    "remotePrintEnable" + SharedPreferencesUtils.getString(mContext, "deviceId"));
            // 102 is the NFC print, 103 the print type chooser and 104 the recent file scan;
            // nfcPrint needs API 24, so older systems ignore 102.
            if (integer.intValue() == 102) {
                if (Build.VERSION.SDK_INT >= 24) {
                    // A payload marked isHwPrint counts as coming from the device list, so the
                    // consent dialog shows whenever remote printing is on, whatever isHiLink says.
                    if (!TextUtils.isEmpty(extendData) && extendData.contains("isHwPrint")) {
                        nfcPrint(remotePrintEnable, true);
                    } else {
                        nfcPrint(remotePrintEnable, isHiLink);
                    }
                }
            } else if (integer.intValue() == 103) {
                openPrintSelect();
            } else if (integer.intValue() == 104) {
                checkGuessPrint();
            }
        }
    };
    private boolean isEnd = true;

    /**
     * Source bounds of the launching intent; together with mIsClik they enable the expand
     * animation and the animated finish.
     */
    protected Rect mSourceRect;
    protected ActivityAnimationHelper mAnimationHelper;
    private boolean mIsFromOtherActivity = false;
    protected boolean mIsClik = false;
    protected boolean mIsIntent = false;
    /**
     * True when status comes from the cloud path and false after any local answer. stateRunnable
     * reads it at each tick to choose the local or the cloud poll, and onPause caches it with
     * printerEvent.
     */
    private boolean isHiLink;

    private Intent serviceIntent;
    /**
     * Offline watchdog that startTimer builds and stopTimer cancels.
     */
    private Timer timer;
    /**
     * One-shot retry timer of the toner reset check, started by resetInkFailed.
     */
    private Timer inkChangeTimer;

    /**
     * List reused for each image preview launch; it is cleared before it is filled again.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    private PrinterProtocolDialog remotePrintDialog;
    private ShareDialog shareDialog;
    private NfcPrintHelper mNfcPrintHelper;
    /**
     * Result of bindService for the floating window service.
     */
    private boolean hasBind = false;


    PrinterFirmwareUpdateDialog remoteFirmwareUpdateDialog;

    private PrinterGuestDialog remoteGuestDialog;

    private InstallWpsDialog cloudPrintDialog;
    private PrinterCloudNoticeDialog printerCloudNoticeDialog;

    /**
     * Each loop runs on its own single thread, so a loop still finishing from the last resume
     * delays the new one instead of running beside it.
     */
    private ExecutorService singleStateThreadExecutor = Executors.newSingleThreadExecutor();
    private ExecutorService singleNetThreadExecutor = Executors.newSingleThreadExecutor();
    private HostRemoteManager hostRemoteManager;

    /**
     * Built with the thread's own looper when the activity is constructed, which makes it a
     * main-thread handler. Every card change therefore runs on the UI thread, whichever thread
     * posts it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message message) {
            switch (message.what) {
                case UPDATE_STATE:
                    updateLocalState();
                    break;
                case UPDATE_CLOUD_STATE:
                    // The cloud state is queried only while the screen is in front; a tick that is
                    // already queued still arrives after pause and is dropped here.
                    if (isViewStatus) {
                        hostRemoteManager.newGetCloudState(SharedPreferencesUtils.getString(mContext, "accessId"),
                                SharedPreferencesUtils.getString(mContext, "deviceId"), "faultDetection");
                    }
                    break;
                // Passes 1 to getHmsNetInfo; the strength comes back through event 19 to
                // refreshPrinterNetState.
                case UPDATE_PRINTER_NET_STATE:
                    hostRemoteManager.getHmsNetInfo(1);
                    break;
                case UPDATE_HIDE_CARD:
                    hideUICardLayout(message.arg1);
                    break;
                case UPDATE_SHOW_CARD:
                    showUICardLayout(message.arg1);
                    break;
                // The first timer tick cancels the timer. If the card is still in the getting
                // state (0) about 7 s after checkData, the printer is declared offline.
                case CHECK_HIDE_CARD_NO_STATE:
                    stopTimer();
                    if (printerEvent == 0) {
                        isOffLine = true;
                        hideCardLayout(CARD_STATE_OFFLINE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private ExecutorService singleFileThreadExecutor = Executors.newSingleThreadExecutor();
    private boolean isResTart = false;
    private boolean isYunResTart = false;
    //privacy dialog management
    private PrivacyStatementManager statementManager;

    /**
     * Cleared by event 24; nothing in this file reads it.
     */
    private boolean isCloseFloatWindow = true;

    private PrinterProtocolUpdateDialog printerProtocolUpdateDialog;

    public FloatViewDialog floatViewDialog = null;

    private Activity activity = DeviceHomeActivity.this;

    // 气泡框
    private BubblePopupWindow bubblePopupWindow;

    /**
     * onDestroy clears the cached bitmaps unless an NFC print reported failure.
     */
    private boolean isNeedClear = true;
    FloatWinfowServices floatService;
    /**
     * Set when checkGuess found a privacy dialog stage pending; doGuessPrint runs the deferred
     * recent file check once the statement is signed or event 31 arrives.
     */
    private boolean isNeedGuessPrint = false;
    FloatWindowBroadcast myBroadcast;
    /**
     * Passed to doNfcPrint. onNewIntent sets it to false when the intent names a different printer
     * serial than the stored one.
     */
    private boolean isFinishHome = true;

    HomeMenuDialog homeMenuDialog = null;


    /**
     * Poll loop: every tick posts UPDATE_STATE or UPDATE_CLOUD_STATE to the main handler, so no
     * printer or network call runs on this thread.
     */
    private Runnable stateRunnable = new Runnable() {
        @Override
        public void run() {
            while (isViewStatus) {
                try {
                    // Example: after resume the first poll comes at 2 s, then at 7 s, 12 s and so
                    // on; isFirst is never set back.
                    if (isFirst) {
                        isFirst = false;
                        Thread.sleep(2000);
                    } else {
                        Thread.sleep(5000);
                    }
                    // isHiLink is read when the message is built, so a change from refreshState
                    // switches the very next tick.
                    Message message = handler.obtainMessage();
                    if (!isHiLink) {
                        message.what = UPDATE_STATE;
                    } else {
                        message.what = UPDATE_CLOUD_STATE;
                    }
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Reboot timeout: it runs on singleTimeThreadExecutor and loops without end, waking every 240
     * s.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    // 2 × 120000 ms = 240000 ms after a reboot request, isRebooting drops to
                    // false, so a later Offline status shows offline (4) instead of upgrading (2).
                    Thread.sleep(TIMER_DELAY_INK_CHANGE * 2);
                    if (isRebooting) {
                        isRebooting = false;
                    }
                    if (singleTimeThreadExecutor != null) {
                        singleTimeThreadExecutor.shutdown();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Every 30 s while isNetStatus is true and the phone has a network, it asks the main handler
     * to request the printer's network strength.
     */
    Runnable netRunnable = () -> {
        while (isNetStatus) {
            try {
                Thread.sleep(30_000);
                if (NetUtil.isNetworkAvailable(mContext)) {
                    Message message = handler.obtainMessage();
                    message.what = UPDATE_PRINTER_NET_STATE;
                    handler.sendMessage(message);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Scans recent files off the UI thread; showGuessPrint then posts its UI work back with
     * runOnUiThread.
     */
    Runnable fileRunnable = new Runnable() {
        @Override
        public void run() {
            hasGuessPermission = true;
            List<GuessPrintUtils.FileBean> guessFiles;
            guessFiles = GuessPrintUtils.getFilesByType(mContext);
            fileOk = true;
            // The list needs more than one entry before its first entry is offered; with 0 or 1
            // file nothing is shown.
            if (guessFiles.size() > 1) {
                fileBean = guessFiles.get(0);
                if (!isOffLine) {
                    // The suffix check is case-sensitive, so ".jpg" and ".png" get the image
                    // preview (type 1) while ".JPG" and every other file get the file card (type
                    // 2).
                    if (fileBean.path.endsWith(".jpg") || fileBean.path.endsWith(".png")) {
                        showGuessPrint(1, fileBean);
                    } else {
                        showGuessPrint(2, fileBean);
                    }
                }
            }
        }
    };
    /**
     * refreshState clears it before the local status query and sets it when the answer arrives. If
     * no answer comes within 1 s, the cloud state is fetched; once it is true, cloud results
     * change the cards only while isHiLink is true.
     */
    boolean isFinishPing;

    /**
     * Binding keeps a reference to the floating window service and marks it started, so
     * startFloatingService does not bind a second time.
     */
    ServiceConnection floatServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.info("cwl", "onServiceConnected");
            FloatWinfowServices.MyBinder binder = (FloatWinfowServices.MyBinder) service;
            floatService = binder.getService();
            FloatWinfowServices.isStarted = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.info("cwl", "onServiceDisconnected: " + name);

        }
    };
    /**
     * Last toner status parsed by checkResetInk; 100 means the toner reset succeeded. A parse
     * failure leaves the old value.
     */
    private int toner = 0;


    public DeviceHomeActivity() {

    }

    /**
     * When the remote printing flag and the device-list flag are both set, the cloud consent
     * dialog comes first. Otherwise the NFC payload is printed at once, and a failed print keeps
     * the bitmap cache for onDestroy.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void nfcPrint(boolean isPrintCache, boolean isHomeDeviceList) {
        if (isPrintCache && isHomeDeviceList) {
            showHiLinkPrinter(102);
        } else {
            isNeedNfc = false;
            mNfcPrintHelper.doNfcPrint(extendData, isFinishHome, isPrint -> {
                if (!isPrint) {
                    isNeedClear = false;
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Marks the plugin as running; onDestroy writes true again.
        SharedPreferencesUtils.putBoolean(this, "isFinishRepugin", false);
        super.onCreate(savedInstanceState);

        // A busy print job manager refuses the switch to this printer. The return skips all setup,
        // including the receiver registration and mHandlerHome.
        if (!HwPrintJobManager.getInstance(getApplicationContext()).canSwitchPrinter(getApplicationContext(), getIntent())) {
            showToastPrinterBusy();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
            return;
        }

        // With a click launch and source bounds, the window is made transparent so the expand
        // animation can start from the tapped card.
        if (isNeedAnimation(getIntent())) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
            setWindowStatusBarColor(android.R.color.transparent);
            changeAbStatusBar(ContextCompat.getColor(this, R.color.transparent));
        }
        //Register network change broadcast receiver when creating activity
        NetStateChangeReceiver.registerReceiver(mContext);
        MyApplication.addActivity(this);

        // isCreateTimes lets checkInkVolume show the empty-toner dialog once for this create.
        isCreate = true;
        isCreateTimes = true;
        HmsHelper.setScreenOrientation(mContext, isLandscape);
        initMHandlerHome();
        setActivityAnimationHelper();
    }

    /**
     * Handler on its own HandlerThread, so its messages run off the main thread. Before privacy is
     * signed it only records needCloudPerDialogAlone, and signPrinterStatement shows the dialog
     * later.
     */
    private void initMHandlerHome() {
        HandlerThread handlerThread = new HandlerThread("DeviceHomeActivity ");
        handlerThread.start();
        mHandlerHome = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (10000 == msg.what) {
                    if (!Util.isPrivacySigned(mContext)) {
                        needCloudPerDialogAlone = true;
                        LogUtils.v("DeviceHomeActivity ", "mHandlerHome: PERMISSION_CLOUD_PRINT_DIALOG_SHOW, "
                                + "privacy is not signed, needCloudPerDialogAlone = true");
                        return;
                    }
                    needCloudPerDialogAlone = false;
                    // No second permission dialog while the cloud consent dialog is up, nor while
                    // an overseas protocol activity is running.
                    if (cloudPrintDialog != null && cloudPrintDialog.isShowing()) {
                        LogUtils.v("DeviceHomeActivity ", "mHandlerHome: PERMISSION_CLOUD_PRINT_DIALOG_SHOW, "
                                + "privacy is signed, cloud permission dialog is showing already, return");
                        return;
                    }
                    if (IntentUtil.isActivityRunning(mContext, PrinterProtocolTwo2oneActivity.class)
                            || IntentUtil.isActivityRunning(mContext, PrinterProtocolActivity.class)) {
                        LogUtils.i("DeviceHomeActivity ", "overseas privacy dialog is showing, return");
                        return;
                    }

                    DialogHelper.getInstance().showRemotePrintPermissionDialog(mContext, null);
                }
            }
        };
    }

    private void showToastPrinterBusy() {
        Toast toast = Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.refuse_click), Toast.LENGTH_LONG);
        LinearLayout linearLayout = (LinearLayout) toast.getView();
        // A text toast has no view when the host targets Android 11 or later; the system draws it.
        if (linearLayout != null) {
            TextView messageTextView = (TextView) linearLayout.findViewById(android.R.id.message);
            // Context.getColor(int) exists from API 23; older systems read the color through
            // Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                messageTextView.setTextColor(getApplicationContext().getColor(R.color.color_white));
            } else {
                messageTextView.setTextColor(getResources().getColor(R.color.color_white));
            }
        }
        toast.show();
    }

    /**
     * Needs mAnimationHelper, which checkInitAndStartAnimation builds just before it calls
     * setAnimatorView.
     */
    private void initAnimationView() {
        if (mAnimationHelper == null) {
            return;
        }
        mAnimationHelper.setImage((ImageView) findViewById(R.id.click_card_container));
        mAnimationHelper.setFrameLayout((FrameLayout) findViewById(R.id.click_card_frameLayout));
        mAnimationHelper.setRootView(findViewById(R.id.content_view));
    }

    protected void setAnimatorView() {
        initAnimationView();
    }

    /**
     * The bubble is anchored to imageTonerNotice, so any layout change to it or to the status row
     * dismisses the bubble instead of leaving it in a stale place.
     */
    private void initListener() {
        imageTonerNotice.setOnLayoutListener(((changed, l, t, r, b) -> {
            if (changed) {
                dismissBubblePopupWindow();
            }
        }));
        layoutHomeStatus.setOnLayoutListener(((changed, l, t, r, b) -> {
            if (changed) {
                dismissBubblePopupWindow();
            }
        }));
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public void initView() {
        localeLanguage = BaseUtil.getLocaleLanguage(mContext);
        // The guard avoids registering twice; because onEvent is sticky, registration also replays
        // the last event of each type.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // File paths are set up once per process, while the root path is still empty.
        if (CacheKey.FileRootPath.equals("")) {
            FileUtils.init(this);
        }
        // Host app versions below this threshold get the older layouts and ignore the new-firmware
        // event.
        if (Util.obtainVersion("com.huawei.smarthome", getApplicationContext()) < 2021205301L) {
            isOldSmartHome = true;
        }

        tvWarning.setConnectText(tvErrorDetails);
        initListener();
    }

    @Override
    public void initData() {
        // Cached bitmaps from earlier sessions are cleared before any preview starts.
        FileUtils.clearBmpFile(mContext);
        doSmartHomeInfo();
        // Device info was just stored by doSmartHomeInfo, so the first checkData does not reload
        // it.
        needUpdatePrinterInfo = false;
        initXmlFile();
        initUrl();
        // Any service left by an earlier instance is removed before init binds a new one;
        // getInstance is then called again for this screen.
        HostRemoteManager instance = HostRemoteManager.getInstance(mContext);
        if (instance != null) {
            instance.removeService();
        }
        hostRemoteManager = HostRemoteManager.getInstance(mContext);
        hostRemoteManager.init();
        statementManager = PrivacyStatementManager.getInstance(mContext);
        hasGuessPermission = true;
        mNfcPrintHelper = new NfcPrintHelper(this, mContext);
        // Views that stay usable in the printing state (5) while a print request callback exists.
        mExceptViews.add(layoutNewPrinter);
        mExceptViews.add(layoutPrinter);
        mExceptViews.add(layoutNewPrinterOversea);
        // The copy state stored under "printCopy" is reset for this session.
        SharedPreferencesUtils.putString(mContext, "printCopy", "");
        HwPrintJobManager.getInstance(mContext).startCv81PrintService(true);
    }

    /**
     * All three XML files are parsed in one try block, so a failure on the first skips the other
     * two.
     */
    private void initXmlFile() {
        try {
            InputStream inputXmlUrl = getAssets().open("device_content.xml");
            DeviceContents.parserUrlXmlFile(inputXmlUrl);
            InputStream inputXmlCountry = getAssets().open("country_code.xml");
            DeviceContents.parserCountryXmlFile(inputXmlCountry);
            DeviceContents.parserErrorCodeCountryXmlFile(getAssets().open("error_code_country_code.xml"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUrl() {
        JavaContact.initUrl(mContext);
        DeviceContents.initUrl(mContext);
    }

    /**
     * Shows the cached toner level, which is 100 ("high") before any reading has been stored.
     */
    private void defaultInk() {
        int spInk = getSPInk();
        setFilterRemaining(spInk);
    }

    private void setSPInk(int filterRemain) {
        SharedPreferencesUtils.putString(mContext, "inkVolume", String.valueOf(filterRemain));
    }

    /**
     * An empty stored value counts as "100".
     */
    private int getSPInk() {
        String inkVolume = SharedPreferencesUtils.getString(mContext, "inkVolume").equals("") ? "100" : SharedPreferencesUtils.getString(mContext, "inkVolume");
        return Integer.parseInt(inkVolume);
    }

    /**
     * Stores the locale and device info passed in by the smart home app
     */
    private void doSmartHomeInfo() {
        // The countryCode extra decides isOverseas; the locale extra decides the stored language
        // keys.
        Intent intentFromSmartHome = getIntent();
        String region = null;
        String language = null;
        Locale locale = (Locale) intentFromSmartHome.getSerializableExtra("locale");
        String countryCode;
        // A missing country code counts as "CN", so the screen defaults to the domestic layout.
        if (intentFromSmartHome.getStringExtra("countryCode") == null) {
            countryCode = "CN";
        } else {
            countryCode = intentFromSmartHome.getStringExtra("countryCode");
        }

        isOverseas = countryCode == null || !countryCode.equalsIgnoreCase("CN");

        // Region, country and language are stored 3DES-encrypted. Example: language "en" with
        // country code "GB" stores "en_GB" under local_language1 and "en-GB" under
        // local_language2.
        if (locale != null) {
            region = locale.getCountry();
            language = locale.getLanguage();
            setLocalLanguage(language);
            SharedPreferencesUtils.putString(mContext, "region", DES_3Utils.get3DesString(region));
            SharedPreferencesUtils.putString(mContext, "countryCode", DES_3Utils.get3DesString(countryCode));
            SharedPreferencesUtils.putString(mContext, "local_language", DES_3Utils.get3DesString(language));
            SharedPreferencesUtils.putString(mContext, "local_language1", DES_3Utils.get3DesString(language + "_" + countryCode));
            SharedPreferencesUtils.putString(mContext, "local_language2", DES_3Utils.get3DesString(language + "-" + countryCode));
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String s = bundle.toString();
            LogUtils.info("cxx", "getToken:  " + s);
            String accessId = bundle.getString("accessId");
            String deviceId = bundle.getString("deviceId");
            String devicename = bundle.getString("deviceName");
            String roomname = bundle.getString("deviceRoomName");
            String sn = bundle.getString("sn");
            String mac = bundle.getString("mac");
            String role = bundle.getString("role");
            // Only the exact role "owner" sets both the instance flag and the static one; any
            // other role leaves them as they were.
            if (!TextUtils.isEmpty(role) && "owner".equals(role)) {
                isOwner = true;
                IS_OWNER = true;
            }
            List<String> roomList;
            if (bundle.getStringArray("roomList") == null) {
                roomList = new ArrayList<>();
            } else {
                String[] roomArray = bundle.getStringArray("roomList");
                roomList = Arrays.asList(roomArray);
            }
            // The room names are stored as a sorted set without duplicates.
            TreeSet<String> out = new TreeSet<>(roomList);

            SharedPreferencesUtils.putString(mContext, "accessId", accessId);
            SharedPreferencesUtils.putString(mContext, "deviceId", deviceId);
            SharedPreferencesUtils.putString(mContext, "devicename", devicename);
            SharedPreferencesUtils.putString(mContext, "roomname", roomname);
            // The serial is stored Base64-encoded; onNewIntent decodes it to compare with an
            // incoming serial.
            SharedPreferencesUtils.putString(mContext, "sn", Base64Utils.encode(sn.getBytes()));
            HmsHelper.saveDeviceInfo(mContext, "", sn);
            SharedPreferencesUtils.putStringSet(mContext, "roomList", out);
            SharedPreferencesUtils.putString(mContext, "role", role);
            SharedPreferencesUtils.putString(mContext, "mac", mac);
            tvDeviceName.setText(devicename);
        }
    }

    /**
     * Util.isB5Device chooses between the two title icons.
     */
    private void setIdIcon() {
        if (Util.isB5Device(mContext)) {
            imageId.setImageResource(R.mipmap.icon_print_z);
        } else {
            imageId.setImageResource(R.mipmap.icon_print);
        }
    }

    /**
     * Chooses one of two sets of function layouts by isOldSmartHome, then the recommendation and
     * education rows by region, device type and orientation. onConfigurationChanged calls it again
     * after rotation.
     */
    private void setLayout() {
        LinearLayout functionTwoLayout;
        LinearLayout functionOneLayout;
        //Old smart home versions use the old function layout
        if (isOldSmartHome) {
            functionTwoLayout = this.layoutHomeFunctionTwo;
            setVisibility(View.VISIBLE, linearlayoutPrinter, functionTwoLayout);
            setVisibility(View.GONE, layoutHomeFunctionNewOne, layoutHomeFunctionNewTwo);
            functionOneLayout = null;
        } else {
            functionTwoLayout = layoutHomeFunctionNewTwo;
            functionOneLayout = layoutHomeFunctionNewOne;
            setVisibility(View.GONE, linearlayoutPrinter, this.layoutHomeFunctionTwo);
            setVisibility(View.VISIBLE, layoutHomeFunctionNewOne, layoutHomeFunctionNewTwo);
        }

        // The domestic layout shows the education rows, while the overseas branch hides them all.
        if (Util.isCNVersion(mContext)) {
            if (Util.isB5Device(mContext)) {
                // Only a pad in portrait uses the pad recommendation layout; a pad in landscape
                // falls back to the phone layout.
                if (isPad && !isLandscape) {
                    setVisibility(View.GONE, layoutRecommendB5);
                    setVisibility(View.VISIBLE, layoutRecommendPadB5, layoutOrangeNotePadB5, layoutSpacePadB52, linePadB51, linePadB52);
                } else {
                    setVisibility(View.GONE, layoutRecommendPadB5);
                    setVisibility(View.VISIBLE, layoutRecommendB5, layoutHomeB5Icon2, layoutHomeB5Text2);
                }

                setVisibility(View.GONE, layoutRecommendPhone, layoutRecommendPad);

            } else { //Non B5 device version
                // Devices that are not B5 also choose between the phone and pad recommendation
                // rows by portrait pad.
                if (isPad && !isLandscape) {
                    setVisibility(View.GONE, layoutRecommendPhone);
                    setVisibility(View.VISIBLE, layoutRecommendPad);
                } else { //mobile
                    setVisibility(View.VISIBLE, layoutRecommendPhone);
                    setVisibility(View.GONE, layoutRecommendPad);
                }
                setVisibility(View.GONE, layoutRecommendB5, layoutRecommendPadB5);
            }
            setVisibility(View.VISIBLE, functionTwoLayout, tvEducation, layoutEducationRow1, layoutEducationRow2, layoutEducationRow3);
            setVisibility(View.GONE, layoutHomeFunctionTwoOversea);
        } else { //Overseas versions
            // Overseas the B5 recommendation row is used for every device type, without the extra
            // note items.
            if (isPad && !isLandscape) {
                setVisibility(View.GONE, layoutRecommendB5, layoutOrangeNotePadB5, layoutSpacePadB52, linePadB51, linePadB52);
                setVisibility(View.VISIBLE, layoutRecommendPadB5);
            } else {
                setVisibility(View.GONE, layoutRecommendPadB5, layoutHomeB5Icon2, layoutHomeB5Text2);
                setVisibility(View.VISIBLE, layoutRecommendB5);
            }
            setVisibility(View.GONE, layoutRecommendPhone, layoutRecommendPad,
                    tvEducation, layoutEducationRow1, layoutEducationRow2, layoutEducationRow3);
            // Old hosts keep the single old overseas function row; newer hosts get the two new
            // overseas rows.
            if (isOldSmartHome) {
                setVisibility(View.GONE, functionOneLayout);
                setVisibility(View.GONE, layoutHomeFunctionNewOneOversea, layoutHomeFunctionNewTwoOversea, this.layoutHomeFunctionTwo);
                setVisibility(View.VISIBLE, layoutHomeFunctionTwoOversea);
            } else {
                setVisibility(View.GONE, functionTwoLayout, functionOneLayout);
                setVisibility(View.VISIBLE, layoutHomeFunctionNewOneOversea, layoutHomeFunctionNewTwoOversea);
                setVisibility(View.GONE, layoutHomeFunctionTwoOversea);
            }
        }
    }

    /**
     * Restores the copy state saved on the last pause. Example: saved "3" shows copy_n_init and
     * keeps nStatus "3", while saved "1" shows copy_n_working and moves nStatus to "2". Any other
     * value turns the tips bar logic off.
     */
    private void setCopyNStatus() {
        String copyNState = HmsHelper.getCopyNState(mContext);
        switch (copyNState) {
            case "1":
                openNStatus = true;
                setCopyNStatusText(0);
                break;
            case "3":
                openNStatus = true;
                showNCoping = true;
                setCopyNStatusText(1);
                break;
            case "2":
                openNStatus = true;
                showNCoping = true;
                setCopyNStatusText(2);
                break;
            default:
                openNStatus = false;
                break;
        }
    }

    /**
     * Works only while the copy state is open and isOn is true. It hides the tips bar and writes
     * "0" at once, without waiting for onPause.
     */
    final void closeCopyNStatus(boolean isOn) {
        if (openNStatus) {
            if (isOn) {
                if (layoutTips.getVisibility() == View.VISIBLE) {
                    layoutTips.setVisibility(View.GONE);
                }
                nStatus = "0";
                HmsHelper.setCopyNState(mContext, "0");
            }
        }
    }

    /**
     * Argument 1 shows the first-page text with state "3"; 0 and 2 show the working text with
     * state "2". Any other value only makes the bar visible.
     */
    private void setCopyNStatusText(int nStatus) {
        if (openNStatus) {
            if (layoutTips.getVisibility() == View.GONE) {
                layoutTips.setVisibility(View.VISIBLE);
            }
            // Nothing happens while openNStatus is false, so copying statuses change this bar only
            // after a saved state turned it on.
            if (nStatus == 1) {
                tvTips.setText(R.string.copy_n_init);
                this.nStatus = "3";
            } else if (nStatus == 0 || nStatus == 2) {
                tvTips.setText(R.string.copy_n_working);
                this.nStatus = "2";
                showNCoping = true;
            }
        }
    }

    private void closeThread() {
        // Cleared first so stateRunnable stops at its next check. shutdown does not interrupt a
        // running task; each loop ends through its own flag.
        isViewStatus = false;

        if (null != singleStateThreadExecutor) {
            singleStateThreadExecutor.shutdown();
            singleStateThreadExecutor = null;
        }

        if (null != singleTimeThreadExecutor) {
            singleTimeThreadExecutor.shutdown();
            singleTimeThreadExecutor = null;
        }
        if (null != singleNetThreadExecutor) {
            singleNetThreadExecutor.shutdown();
            singleNetThreadExecutor = null;
        }
        if (null != singleFileThreadExecutor) {
            singleFileThreadExecutor.shutdown();
            singleFileThreadExecutor = null;
        }
    }

    /**
     * The callback's thread is not assumed, so the dialog is posted with runOnUiThread;
     * showTonerRecoveryDialog ignores the call while its dialog is up.
     */
    private void checkTonerRecovery() {
        lePrinter.checkTonerRecoveryRequest(needRecovery -> {
            LogUtils.d("cxx", "needRecovery:" + needRecovery);
            if (needRecovery) {
                runOnUiThread(() -> showTonerRecoveryDialog());
            }
            return null;
        });
    }

    private void confirmTonerRecovery(boolean isClearTonerRecovery) {
        // true sends ClearOnly and false sends ClearAndRecovery. The dialog's OK button passes
        // true and its cancel button passes false.
        lePrinter.confirmTonerRecovery(isClearTonerRecovery ? TonerRecoveryAction.ClearOnly : TonerRecoveryAction.ClearAndRecovery, confirmResult -> {
            LogUtils.d("cxx", "confirmResult:" + confirmResult);
            return null;
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            // The new extras replace the old ones, so later getIntent reads in checkData and
            // doSmartHomeInfo see the new printer.
            getIntent().replaceExtras(intent);
            // Cleared so the following onResume does not run getNfcInfo again; the NFC flow goes
            // through checkOpenPrintSelect(102) below.
            isNewIntent = false;
            extendParam = intent.getStringExtra("extendParam");
            extendData = intent.getStringExtra("extendData");
            LogUtils.info("cxx", "onNewIntent: " + extendParam + "---" + extendData);
            if (!TextUtils.isEmpty(extendParam)) {
                if (extendParam.equals("printPage")) {
                    Bundle extras = intent.getExtras();
                    LogUtils.i("cxx", "onNewIntent: " + extras.toString());
                    String sn = extras.getString("sn");
                    String currentSn = new String(Base64Utils.decode(SharedPreferencesUtils.getString(mContext, "sn")));
                    // a different printer was passed in: store its identity and reload its net info
                    if (!TextUtils.isEmpty(sn) &&
                            !TextUtils.isEmpty(currentSn) &&
                            !sn.equalsIgnoreCase(currentSn)) {
                        String accessId = extras.getString("accessId");
                        String deviceId = extras.getString("deviceId");
                        String sn1 = extras.getString("sn");
                        SharedPreferencesUtils.putString(mContext, "accessId", accessId);
                        SharedPreferencesUtils.putString(mContext, "deviceId", deviceId);
                        SharedPreferencesUtils.putString(mContext, "sn", Base64Utils.encode(sn1.getBytes()));
                        HmsHelper.saveDeviceInfo(mContext, "", sn1);
                        hostRemoteManager.getHmsNetInfo(accessId, deviceId);
                        isFinishHome = false;
                    }
                    // The NFC print flow starts for every "printPage" intent, whether or not the
                    // printer changed.
                    checkOpenPrintSelect(102);
                }
            }
        }
    }

    /**
     * Sticky, so on registration the last event of each type is delivered again. Subscribers run
     * on the posting thread by default, which is why UI work below goes through runOnUiThread.
     */
    @Subscribe(sticky = true)
    @SuppressLint("SetTextI18n")
    public void onEvent(Event event) {
        // Event types seen here: 6 and 7 rename, 10 guess-print tap, 11 token, 12 to 14 forwarded,
        // 15 local refresh, 16 offline, 17 cloud toner, 18 cloud state, 19 network strength, 21
        // device info ready, 23 guest strategy, 24 float window, 25 status, 26 and 28 sign checks,
        // 30 new firmware, 31 deferred guess print.
        switch (event.getType()) {
            case 6:
                renameDevices(event.getMessage());
                break;
            case 7:
                renameRoom(event.getMessage());
                break;
            case 10:
                // On the cloud path with remote printing on, consent is asked first;
                // showPrivacyStatement switches remote printing off and then opens the preview.
                if (isHiLink) {
                    if (SharedPreferencesUtils.getBoolean(mContext, "remotePrintEnable"+SharedPreferencesUtils.getString(mContext,"deviceId"))) {
                        showPrivacyStatement();
                    } else {
                        guessPrint();
                    }
                } else {
                    guessPrint();
                }
                break;
            case 11:
                // The sign check starts only after the code has been exchanged for a token.
                HiLinkHelper.code2Token(mContext, hiLinkEntity -> checkSignInfo(false));
                break;
            case 12:
                hostRemoteManager.getHmsCodeNodo(12);
                break;
            case 13:
            case 14:
                hostRemoteManager.getHmsCodeNodo(event);
                break;
            case 15:
                refreshState(event);
                break;
            case 16:
                // The net flag stays set until a signal strength arrives through event 19.
                isOffLine = true;
                isNetOffLine = true;
                hideCardLayout(4);
                break;
            case 17:
                // On the same Wi-Fi as the stored SSID the cloud toner value is dropped, because
                // the local poll reads the toner directly.
                if (NetUtil.isWifi(mContext)) {
                    String ssid = NetUtil.getConnectWifiSsid(mContext);
                    String localSsid = SharedPreferencesUtils.getString(mContext, "ssid");
                    if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(localSsid) && ssid.equalsIgnoreCase(localSsid)) {
                        return;
                    }
                    runOnUiThread(() -> {
                        int cloudInk = event.getPosition();
                        LogUtils.info("cxx", "cloud ink:" + cloudInk);
                        // A negative cloud value means no reading, so the cached level is shown
                        // and stored again.
                        if (cloudInk < 0) {
                            cloudInk = getSPInk();
                        }
                        setFilterRemaining(cloudInk);
                        setSPInk(cloudInk);
                    });
                    return;
                }
                runOnUiThread(() -> {
                    int cloudInk = event.getPosition();
                    LogUtils.info("cxx", "cloud ink:" + cloudInk);
                    if (cloudInk < 0) {
                        cloudInk = getSPInk();
                    }
                    setFilterRemaining(cloudInk);
                    setSPInk(cloudInk);
                });
                break;
            case 18:
                refreshCloudState(event);
                break;
            case 19:
                refreshPrinterNetState(event);
                break;
            case 21:
                // The sticky copy is removed first so a later registration does not replay this
                // setup; printFWOk then joins printIPOk in checkPrintInfo.
                EventBus.getDefault().removeStickyEvent(event);
                runOnUiThread(() -> {
                    setIdIcon();
                    setLayout();
                    checkNps();
                });
                printFWOk = true;
                checkPrintInfo(true);
                break;
            case 23:
                // The guest strategy is sent with these fixed arguments; both results are ignored.
                hostRemoteManager.setGuestStrategy("sn", 1, 15, new HostRemoteListener() {
                    @Override
                    public void onFailure(ErrorResult result) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
                break;
            case 24:
                LogUtils.info("cwl", "开启悬浮球线程");
                isCloseFloatWindow = false;
                break;
            case 25: {
                // Like refreshCloudState, but it does not check isNetOffLine, and isFinishPing
                // alone stops the card changes.
                PrintStatusHelper.PrintStatus status = PrintStatusHelper.getPrintHiLinkStatus(mContext, event.getState());
                if (status.isErrorCode()) {
                    runOnUiThread(() -> {
                        closeCopyNStatus(true);
                        deviceErrorCode = status.getErrorCode();
                        if (deviceErrorCode == 20) {
                            tvTips.setText(status.getContent());
                            if (layoutWarning.getVisibility() == View.VISIBLE) {
                                layoutWarning.setVisibility(View.GONE);
                            }
                            layoutTips.setVisibility(View.VISIBLE);
                        } else {
                            tvWarning.setText(status.getContent());
                            if (layoutTips.getVisibility() == View.VISIBLE) {
                                layoutTips.setVisibility(View.GONE);
                            }
                            layoutWarning.setVisibility(View.VISIBLE);
                        }
                        // The status text changes to online, with the cloud-only card, only if it
                        // is empty, still says "getting" or the error is 7 or 8.
                        if (TextUtils.isEmpty(tvPrintOpen.getText().toString())
                                || tvPrintOpen.getText().toString().contains(mContext.getResources().getString(R.string.printer_stating))
                                || deviceErrorCode == 7 || deviceErrorCode == 8) {
                            tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_online));
                            hideCardLayout(1);
                            closeCopyNStatus(showNCoping);
                        }
                    });
                } else {
                    runOnUiThread(() -> {
                        // A status without text changes nothing, not even the warning bar.
                        if (null == status.getContent() || status.getContent().equals("")) {
                            return;
                        }
                        layoutWarning.setVisibility(View.GONE);
                        tvPrintOpen.setText(status.getContent());
                        // Once a local answer has arrived, the local poll owns the cards.
                        if (isFinishPing) {
                            return;
                        }
                        if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_online))) {
                            hideCardLayout(1);
                            closeCopyNStatus(showNCoping);
                        } else if (status.getContent().contains(mContext.getResources().getString(R.string.print_state_sleep))) {
                            hideCardLayout(1);
                            closeCopyNStatus(true);
                        } else if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_job))) {
                            hideCardLayout(3);
                        } else if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_printing))) {
                            hideCardLayout(5);
                        } else if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_copying))) {
                            hideCardLayout(6);
                            // Error code 97 during copying shows the next-page tips text (1);
                            // other codes show the working text (2).
                            if (status.getErrorCode() == 97) {
                                setCopyNStatusText(1);
                            } else {
                                setCopyNStatusText(2);
                            }
                        } else if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_scanning))) {
                            hideCardLayout(7);
                        }
                    });
                }
                break;
            }
            case 26:
                // Position 0 comes from a failed guest strategy query. For an owner that case just
                // unblocks touches; otherwise the statement ids are checked for a dialog.
                if (event.getPosition() != 0 || !IS_OWNER) {
                    List<SignInfo> signInfoList = new ArrayList<>();
                    signInfoList.add(new SignInfo(516));
                    signInfoList.add(new SignInfo(10270));
                    statementManager.checkSignInfo(result -> {
                        if (result == 3) {
                            // Example: result 3 for an owner whose guest mode is not set and
                            // allowed shows dialog 1 with the guest option; other result-3 cases
                            // show dialog 0.
                            if (!guestModeSet && IS_OWNER && isGuestModeOn) {
                                showPrinterStatement(1);
                            } else if (!guestModeSet && IS_OWNER || !isGuestModeOn) {
                                showPrinterStatement(0);
                            } else {
                                showPrinterStatement(0);
                            }
                        } else if (result == 2) {
                            showPrinterStatement(0);
                        } else if (result == 5 && IS_OWNER && !guestModeSet && isGuestModeOn) {
                            showPrinterStatement(2);
                        } else if (result == 6) {
                            showPrinterStatement(3);
                        } else {
                            // No dialog is needed, so touches are unblocked, the stage becomes "0"
                            // and a waiting NFC print continues.
                            isAble = true;
                            SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", "0");
                            if (isNeedNfc) {
                                requestWriteRead(102, consumer);
                            }
                        }
                    }, signInfoList);
                } else {
                    isAble = true;
                }
                break;
            case 28: {
                // Records the pending dialog stage from the sign result: 7, 8 and 9 keep their
                // value in CN but become "1" overseas, 2 and 3 become "1", 5 becomes "0", and
                // other results leave the stage as it was.
                List<SignInfo> list = new ArrayList<>();
                list.add(new SignInfo(516));
                list.add(new SignInfo(10270));
                statementManager.checkSignInfo(result -> {
                    if (result != 9 && result != 8 && result != 7) {
                        if (result != 2 && result != 3) {
                            if (result == 5) {
                                SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", "0");
                            }
                        } else {
                            SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", "1");
                        }
                    } else if (isOverseas) {
                        SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", "1");
                    } else {
                        SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", Integer.toString(result));
                    }
                }, list);
                break;
            }
            case 30:
                // Only newer hosts show the red dot and enable the firmware update on the upgrade
                // card.
                if (!isOldSmartHome) {
                    runOnUiThread(() -> {
                        if (isOverseas) {
                            icDotOverseas.setVisibility(View.VISIBLE);
                        } else {
                            icDot.setVisibility(View.VISIBLE);
                        }
                        hasNewFirmware = true;
                    });
                }
                break;
            case 31:
                // Runs the recent file check that checkGuess put off while a dialog stage was
                // pending.
                doGuessPrint();
                break;
            default:
                break;
        }
    }

    /**
     * A local status poll answers only with a network, while in front, when not marked net-offline
     * and once an IP is stored. Each answer updates the status text, the cards, the warning bar
     * and the toner level.
     */
    private void updateLocalState() {
        if (!NetUtil.isNetworkAvailable(mContext)) {
            return;
        }
        if (!isViewStatus) {
            return;
        }
        if (isNetOffLine) {
            return;
        }
        String ip = SharedPreferencesUtils.getString(mContext, "printIp");
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        // A new client is made on every poll, so a changed stored IP takes effect on the next
        // tick.
        lePrinter = new LePrinter("HuaWei Print", ip);
        lePrinter.status((sc, status) -> {
            LogUtils.info("cxx", "invoke: " + sc + "--" + status + "-UPDATE_STATE-" + status.getValue());
            switch (sc) {
                case Busy:
                    runOnUiThread(() -> {
                        // Busy value 199 shows upgrading (2); 200 also shows the mapped error in
                        // the warning bar; others clear the bar before the job type is mapped.
                        if (status.getValue() == 199) {
                            tvPrintOpen.setText(getString(R.string.printer_state_upgrading));
                            hideCardLayout(2);
                        } else {
                            if (status.getValue() == 200) {
                                closeCopyNStatus(true);
                                layoutWarning.setVisibility(View.VISIBLE);
                                PrintStatusHelper.PrintStatus status1 = PrintStatusHelper.getLocationErrorState(mContext, status);
                                deviceErrorCode = status1.getErrorCode();
                                tvWarning.setText(status1.getContent());
                            } else {
                                layoutWarning.setVisibility(View.GONE);
                            }
                            // Printing maps to 5, the three scan states to 7 and the copy states
                            // to 6. The next-page copy state changes only the tips text and leaves
                            // the card.
                            switch (status) {
                                case Printing:
                                    tvPrintOpen.setText(getString(R.string.printer_state_printing));
                                    hideCardLayout(5);
                                    break;
                                case ScanCanceling:
                                case ScanScanning:
                                case ScanSending:
                                    tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_scanning));
                                    hideCardLayout(7);
                                    break;
                                case CopyPrinting:
                                case CopyScanning:
                                case DuplexCopyMode:
                                case IDCardMode:
                                case CopyCanceling:
                                    tvPrintOpen.setText(getString(R.string.printer_state_copying));
                                    hideCardLayout(6);
                                    setCopyNStatusText(2);
                                    break;
                                case CopyScanNextPage:
                                    setCopyNStatusText(1);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    // The toner is read on every busy poll; a negative level shows the cached
                    // value instead.
                    lePrinter.tonerAndOPCLevel((levelBean, levelBean2) -> {
                        runOnUiThread(() -> {
                            LogUtils.debug("cxx", "busy local ink:" + levelBean);
                            if (levelBean < 0) {
                                defaultInk();
                            } else {
                                setFilterRemaining(levelBean);
                                setSPInk(levelBean);
                            }
                        });
                        return null;
                    });
                    // Any Busy, Idle or Error answer marks the printer online for the guess-print
                    // checks.
                    isOffLine = false;
                    break;
                case Idle:
                    if (!getString(R.string.printer_state_online).equals(tvPrintOpen.getText().toString())
                            || !getString(R.string.print_state_sleep).equals(tvPrintOpen.getText().toString())) {
                        runOnUiThread(() -> {
                            isHiLink = false;
                            // Power saving shows the sleep text and closes the copy tips.
                            if (status == Status.PowerSaving) {
                                tvPrintOpen.setText(getString(R.string.print_state_sleep));
                                closeCopyNStatus(true);
                            } else if (status == Status.DuplexCopyMode || status == Status.IDCardMode) {
                                hideCardLayout(6);
                                setCopyNStatusText(2);
                            } else {
                                tvPrintOpen.setText(getString(R.string.printer_state_online));
                                closeCopyNStatus(showNCoping);
                            }
                            // The card is not re-enabled before any state was shown (-1), while
                            // sleeping (8), or in the two copy modes.
                            if (printerEvent != -1 &&
                                    printerEvent != 8 &&
                                    status != Status.DuplexCopyMode &&
                                    status != Status.IDCardMode) {
                                showCardLayout(status == Status.PowerSaving ? 8 : -1);
                            }
                        });
                    }
                    // Unlike the busy branch, an idle reading also runs checkInkVolume, which can
                    // show the replace-toner dialog.
                    lePrinter.tonerAndOPCLevel((levelBean, levelBean2) -> {
                        runOnUiThread(() -> {
                            LogUtils.debug("cxx", "idle local ink:" + levelBean);
                            if (levelBean < 0) {
                                defaultInk();
                            } else {
                                setFilterRemaining(levelBean);
                                setSPInk(levelBean);
                                checkInkVolume(levelBean);
                            }
                        });
                        return null;
                    });
                    // The recovery check runs on every idle poll; a dialog already showing blocks
                    // a second one.
                    checkTonerRecovery();
                    // These idle values still put the mapped error text in the warning bar.
                    if (status.getValue() == 129 ||
                            status.getValue() == 127 ||
                            status.getValue() == 128 ||
                            status.getValue() == 134) {
                        runOnUiThread(() -> {
                            closeCopyNStatus(true);
                            layoutWarning.setVisibility(View.VISIBLE);
                            PrintStatusHelper.PrintStatus statuster = PrintStatusHelper.getLocationErrorState(mContext, status);
                            deviceErrorCode = statuster.getErrorCode();
                            tvWarning.setText(statuster.getContent());
                        });
                    } else {
                        runOnUiThread(() -> layoutWarning.setVisibility(View.GONE));
                    }
                    isOffLine = false;
                    break;
                // Error code 20 opens the firmware dialog on the local path, once per account
                // through the "_rebooted" flag; on the cloud path it shows only the tips bar.
                // Other codes show the warning bar.
                case Error:
                    runOnUiThread(() -> {
                        PrintStatusHelper.PrintStatus status1 = PrintStatusHelper.getLocationErrorState(mContext, status);
                        deviceErrorCode = status1.getErrorCode();
                        if (deviceErrorCode == 20) {
                            if (SharedPreferencesUtils.getBooleanDefaultFalse(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_rebooted")) {
                                return;
                            }
                            // No firmware dialog while the guest, privacy or firmware dialog is
                            // showing.
                            if (null != remoteGuestDialog && remoteGuestDialog.isShowing()) {
                                return;
                            }
                            if (null != remotePrintDialog && remotePrintDialog.isShowing()) {
                                return;
                            }
                            if (null != remoteFirmwareUpdateDialog && remoteFirmwareUpdateDialog.isShowing()) {
                                return;
                            }
                            if (!isHiLink) {
                                remoteFirmwareUpdateDialog = new PrinterFirmwareUpdateDialog(mContext, activity);
                                remoteFirmwareUpdateDialog.setOnCancelListener(new View.OnTouchListener() {

                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        switch (event.getAction()) {
                                            case MotionEvent.ACTION_DOWN:
                                                v.setBackgroundResource(R.drawable.bg_press_button);
                                                return true;
                                            case MotionEvent.ACTION_UP:
                                                v.setBackgroundResource(0);
                                                // Recorded before dismissing, so the dialog is never
                                                // offered again for this user.
                                                // Records a per-account flag keyed by open_id plus "_rebooted".
                                                SharedPreferencesUtils.putBoolean(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_rebooted", true);
                                                remoteFirmwareUpdateDialog.dismiss();
                                                closeCopyNStatus(true);
                                                tvTips.setText(status1.getContent());
                                                if (layoutWarning.getVisibility() == View.VISIBLE) {
                                                    layoutWarning.setVisibility(View.GONE);
                                                }
                                                layoutTips.setVisibility(View.VISIBLE);
                                                return true;
                                            default:
                                                return false;
                                        }
                                    }
                                });
                                remoteFirmwareUpdateDialog.setOnExitListener(new View.OnTouchListener() {

                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        switch (event.getAction()) {
                                            case MotionEvent.ACTION_DOWN:
                                                v.setBackgroundResource(R.drawable.bg_press_button);
                                                return true;
                                            case MotionEvent.ACTION_UP:
                                                v.setBackgroundResource(0);
                                                // The reboot is sent, then the cards are greyed and
                                                // isRebooting is set; timeRunnable clears the flag
                                                // if the callback never does.
                                                lePrinter.reboot(success -> {
                                                    isRebooting = false;
                                                    return null;
                                                });
                                                remoteFirmwareUpdateDialog.dismiss();
                                                tvPrintOpen.setText(getString(R.string.printer_state_upgrading));
                                                tvPrinterNetState.setVisibility(View.GONE);
                                                aboutToner.setVisibility(View.GONE);
                                                tvEducation.setTextColor(mContext.getResources().getColor(R.color.color_gray_text1));
                                                setEnableAndAlpha(false, null, layoutScanningPrinter, layoutScanningNewPrinter, layoutScanningPrinterOversea, layoutScanningNewPrinterOversea, layoutCopyPrinter, layoutCopyNewPrinter, layoutCopyPrinterOversea, layoutCopyNewPrinterOversea, layoutPrinter, layoutNewPrinter, layoutNewPrinterOversea, layoutUpgrade, layoutUpgradeOversea, layoutEducation1, layoutEducation2, layoutEducation3, layoutEducation4, layoutEducation6);
                                                isRebooting = true;
                                                singleTimeThreadExecutor.execute(timeRunnable);
                                                SharedPreferencesUtils.putBoolean(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_rebooted", true);
                                                return true;
                                            default:
                                                return false;
                                        }
                                    }
                                });

                                remoteFirmwareUpdateDialog.show();
                            } else {
                                closeCopyNStatus(true);
                                tvTips.setText(status1.getContent());
                                if (layoutWarning.getVisibility() == View.VISIBLE) {
                                    layoutWarning.setVisibility(View.GONE);
                                }
                                layoutTips.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Error code 0 is treated as empty toner: the level shown and stored
                            // becomes 0, and checkInkVolume may show the empty-toner dialog.
                            if (deviceErrorCode == 0) {
                                runOnUiThread(() -> {
                                    LogUtils.debug("cxx", "7F local ink:" + 0);
                                    setFilterRemaining(0);
                                    setSPInk(0);
                                    checkInkVolume(0);
                                });
                            }
                            closeCopyNStatus(true);
                            tvWarning.setText(status1.getContent());
                            if (layoutTips.getVisibility() == View.VISIBLE) {
                                layoutTips.setVisibility(View.GONE);
                            }
                            layoutWarning.setVisibility(View.VISIBLE);
                        }
                    });
                    isOffLine = false;
                    break;
                // Only the exact Offline value marks the printer offline; during a reboot it shows
                // upgrading instead.
                case Offline:
                    if (status.getValue() == Status.Offline.getValue()) {
                        isOffLine = true;
                        if (isRebooting) {
                            hideCardLayout(2);
                        } else {
                            hideCardLayout(4);
                        }
                    }
                    break;
                default:
                    break;
            }
            return null;
        });
    }

    /**
     * Cancel sends ClearAndRecovery and OK sends ClearOnly through confirmTonerRecovery; a dialog
     * already showing blocks a second one.
     */
    private void showTonerRecoveryDialog() {
        if (null != tonerRecoveryDialog && tonerRecoveryDialog.isShowing()) {
            return;
        }
        tonerRecoveryDialog = new ResetDialog(mContext);
        tonerRecoveryDialog.setMessageText(getString(R.string.dialog_device_update_toner));
        tonerRecoveryDialog.setSureText(getString(R.string.ok));
        tonerRecoveryDialog.setCancelText(getString(R.string.cancel));
        tonerRecoveryDialog.showMessage();
        tonerRecoveryDialog.setWholeBackground();
        tonerRecoveryDialog.setOnExitListener(view -> {
            confirmTonerRecovery(true);
            tonerRecoveryDialog.dismiss();
        });
        tonerRecoveryDialog.setOnCancelListener((View.OnClickListener) view -> {
            confirmTonerRecovery(false);
            tonerRecoveryDialog.dismiss();
        });
        tonerRecoveryDialog.show();
    }

    /**
     * Applies a cloud status while the printer is not net-offline: errors go to the warning or
     * tips bar, and other statuses are matched by their text to a card state.
     */
    private void refreshCloudState(Event event) {
        LogUtils.i("cxx", "updateCloudState netInfo isNetOffLine:" + isNetOffLine);
        if (isNetOffLine) return;
        PrintStatusHelper.PrintStatus status
                = PrintStatusHelper.getPrintHiLinkStatus(mContext, event.getState());
        if (status.isErrorCode()) {
            runOnUiThread(() -> {
                closeCopyNStatus(true);
                deviceErrorCode = status.getErrorCode();
                tvWarning.setText(status.getContent());
                if (deviceErrorCode == 20) {
                    tvTips.setText(status.getContent());
                    if (layoutWarning.getVisibility() == View.VISIBLE) {
                        layoutWarning.setVisibility(View.GONE);
                    }
                    layoutTips.setVisibility(View.VISIBLE);
                } else {
                    tvWarning.setText(status.getContent());
                    if (layoutTips.getVisibility() == View.VISIBLE) {
                        layoutTips.setVisibility(View.GONE);
                    }
                    layoutWarning.setVisibility(View.VISIBLE);
                }
                // Example: the text shows printing and error 12 arrives, so only the warning bar
                // changes. Error 7 or 8, or an empty or "getting" text, switches to online with
                // the cloud-only card.
                if (!TextUtils.isEmpty(tvPrintOpen.getText().toString()) && !tvPrintOpen.getText().toString().contains(mContext.getResources().getString(R.string.printer_stating))) {
                    if (deviceErrorCode != 7 && deviceErrorCode != 8) {
                        return;
                    }
                }
                tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_online));
                hideCardLayout(1);
                closeCopyNStatus(showNCoping);
            });
        } else {
            runOnUiThread(() -> {
                if(status.getContent()!=null && !status.getContent().equals("")) {
                    layoutWarning.setVisibility(View.GONE);
                    tvPrintOpen.setText(status.getContent());
                    // After a local answer, cloud text still updates the label but changes the
                    // cards only on the cloud path.
                    if (!isFinishPing || isHiLink) {
                        if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_online))) {
                            hideCardLayout(1);
                            closeCopyNStatus(showNCoping);
                        } else if (status.getContent().contains(mContext.getResources().getString(R.string.print_state_sleep))) {
                            hideCardLayout(1);
                            closeCopyNStatus(true);
                        } else if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_job))) {
                            hideCardLayout(3);
                        }else if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_printing))) {
                            hideCardLayout(5);
                        }else if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_copying))) {
                            hideCardLayout(6);
                            if (status.getErrorCode() == 97) {
                                setCopyNStatusText(1);
                            } else {
                                setCopyNStatusText(2);
                            }
                        }else if (status.getContent().contains(mContext.getResources().getString(R.string.printer_state_scanning))) {
                            hideCardLayout(7);
                        }
                    }
                }

            });
        }
    }

    /**
     * Maps the printer's signal strength to text: above 80 is good, 41 to 80 is general and 40 or
     * less is an error in orange, so 80 shows general. Any strength clears isNetOffLine.
     */
    private void refreshPrinterNetState(Event event) {
        if (event != null && event.getNetInfoResult() != null) {
            runOnUiThread(() -> {
                int level = event.getNetInfoResult().getIntensity();
                Log.e("cwl", "refreshPrinterNetState: " + level);
                if (level > 80) {
                    tvPrinterNetState.setText(mContext.getResources().getString(R.string.state_net_ok));
                    tvPrinterNetState.setTextColor(mContext.getResources().getColor(R.color.hw_gray_3));
                } else if (level > 40) {
                    tvPrinterNetState.setText(mContext.getResources().getString(R.string.state_net_general));
                    tvPrinterNetState.setTextColor(mContext.getResources().getColor(R.color.hw_gray_3));
                } else {
                    tvPrinterNetState.setText(mContext.getResources().getString(R.string.state_net_error));
                    tvPrinterNetState.setTextColor(mContext.getResources().getColor(R.color.bg_gray_orange));
                }
                isNetOffLine = false;
            });
        }
    }

    /**
     * A null event comes from checkData and onNetConnected; events come from type 15. Nothing runs
     * without a stored IP or while isDialogShow is set.
     */
    private void refreshState(Event event) {
        if (event == null && isNetOffLine) return;
        String deviceIP = SharedPreferencesUtils.getString(mContext, "printIp");
        if (!TextUtils.isEmpty(deviceIP) && !isDialogShow) {
            // 如果没有网络，则显示无网络
            if (!NetUtil.isNetworkAvailable(mContext)) {
                ToastUtils.showLongToast(mContext, getString(R.string.net_request_fail));
            } else {
                // 如果是wifi连接, 则直接调用连接打印机,确定打印机是否在线
                if (NetUtil.isWifi(mContext)) {
                    // Local answer and cloud fallback race: if no local answer comes within 1 s,
                    // checkPingCloudState runs on the cloud path.
                    isFinishPing = false;
                    SharedPreferencesUtils.putBoolean(mContext, "ping_cloud_state", false);
                    handler.postDelayed(() -> { // 等一秒钟不 ping通，则走云获取
                        if (!isFinishPing) checkPingCloudState();
                    }, 1000);
                    lePrinter = new LePrinter("HuaWei-Print", deviceIP);
                    lePrinter.status((scState, status) -> {
                        LogUtils.info("cxx", "refreshState: " + scState + "  " + status);
                        isFinishPing = true;
                        SharedPreferencesUtils.putBoolean(mContext, "ping_cloud_state", true);
                        switch (scState) {
                            case Idle:
                                // A sleeping printer found with an event sets printIPOk;
                                // checkPrintInfo wakes it once printFWOk is also set.
                                if (status == Status.PowerSaving && event != null) {
                                    printIPOk = true;
                                    checkPrintInfo(false);
                                }
                                isHiLink = false;
                                runOnUiThread(() -> {
                                    if (status == Status.PowerSaving) closeCopyNStatus(true);
                                    showCardLayout(status == Status.PowerSaving ? 8 : -1);
                                });
                                break;
                            case Error:
                                isHiLink = false;
                                // Error value 150 leaves the cards and the warning bar unchanged.
                                if (status.getValue() != 150) {
                                    runOnUiThread(() -> {
                                        closeCopyNStatus(true);
                                        showCardLayout(status == Status.PowerSaving ? 8 : -1);
                                        PrintStatusHelper.PrintStatus printStatus = PrintStatusHelper.getLocationErrorState(mContext, status);
                                        deviceErrorCode = printStatus.getErrorCode();
                                        tvWarning.setText(printStatus.getContent());
                                        if (layoutTips.getVisibility() == View.VISIBLE) {
                                            layoutTips.setVisibility(View.GONE);
                                        }
                                        layoutWarning.setVisibility(View.VISIBLE);
                                    });
                                }
                                break;
                            case Busy:
                                isHiLink = false;
                                break;
                            case Offline:
                                // Exact Offline marks the printer offline; any other offline value
                                // moves polling to the cloud.
                                if (status == Status.Offline) {
                                    isOffLine = true;
                                } else {
                                    isHiLink = true;
                                }
                                break;
                            default:
                                break;
                        }
                        // The toner is fetched through the cloud after every local answer,
                        // whatever its state.
                        if (hostRemoteManager != null){
                            hostRemoteManager.getTonerState(SharedPreferencesUtils.getString(mContext, "accessId"), SharedPreferencesUtils.getString(mContext, "deviceId"), "tonerStatus");
                        }
                        return null;
                    });
                    // Turns polling back on. With a null event refreshPrinterNetState below
                    // changes nothing.
                    isViewStatus = true;
                } else {
                    checkCloudState();
                }
            }
        }
        refreshPrinterNetState(event);
    }

    /**
     * Marks the cloud path and queries the fault state and the toner state. checkPingCloudState
     * does the same with the ping variant of the state call.
     */
    private void checkCloudState() {
        LogUtils.debug("cxx", "cloud state!!!");
        isHiLink = true;
        isViewStatus = true;
        hostRemoteManager.newGetCloudState(SharedPreferencesUtils.getString(mContext, "accessId")
                , SharedPreferencesUtils.getString(mContext, "deviceId"), "faultDetection");
        hostRemoteManager.getTonerState(SharedPreferencesUtils.getString(mContext, "accessId"),
                SharedPreferencesUtils.getString(mContext, "deviceId"), "tonerStatus");
    }

    private void checkPingCloudState() {
        LogUtils.debug("cxx", "cloud state!!!");
        isHiLink = true;
        isViewStatus = true;
        hostRemoteManager.getPingCloudState(SharedPreferencesUtils.getString(mContext, "accessId")
                , SharedPreferencesUtils.getString(mContext, "deviceId"), "faultDetection");
        hostRemoteManager.getTonerState(SharedPreferencesUtils.getString(mContext, "accessId"),
                SharedPreferencesUtils.getString(mContext, "deviceId"), "tonerStatus");
    }

    /**
     * The extras are removed after reading, so a later resume of the same intent does not start
     * the NFC flow again.
     */
    private void getNfcInfo() {
        extendParam = getIntent().getStringExtra("extendParam");
        extendData = getIntent().getStringExtra("extendData");
        getIntent().removeExtra("extendParam");
        getIntent().removeExtra("extendData");
        if (!TextUtils.isEmpty(extendParam) && extendParam.equals("printPage")) {
            isNeedNfc = true;
            // The broadcast goes to the print service package before the sign check for NFC
            // printing starts.
            IntentUtil.sendBroadcast(mContext, "intent.action.PLUGIN_CV81_SUPPORT_JUMP", "com.huawei.printservice", null);
            checkSignInfo(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isViewStatus = true;
        // Network changes reach onNetConnected and onNetDisconnected only while resumed.
        NetStateChangeReceiver.registerObserver(this);
        checkData();
        // On the first resume the cached state is restored before any poll answers. With nothing
        // cached the getting state (0) shows.
        if (isCreate) {
            isCreate = false;
            int type = -1;
            int isHiLinks = -1;
            String json = SharedPreferencesUtils.getString(mContext, SharedPreferencesUtils.getString(mContext, "sn"));
            if (!TextUtils.isEmpty(json)) {
                try {
                    PrintState devicesState = new Gson().fromJson(json, PrintState.class);
                    type = devicesState.getPrintState();
                    isHiLinks = devicesState.isHiLink() ? 1 : 0;
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            if (type == -1 && isHiLinks == -1) {
                hideCardLayout(0);
            } else {
                // -1 (online) and 8 (sleep) are show events; every other cached value is a hide
                // event.
                if (type == -1 || type == 8) {
                    showCardLayout(type);
                } else {
                    hideCardLayout(type);
                }
                // -2 matches no state, so the next hideCardLayout is never skipped as unchanged.
                printerEvent = -2;
                isHiLink = isHiLinks == 1;
            }
        }
        if (NetUtil.isNetworkAvailable(mContext)) {
            // Polling starts only if the phone has a network at resume; onNetConnected does not
            // restart it.
            singleStateThreadExecutor.execute(stateRunnable);
        }
        setMenuStatus(NetUtil.isNetworkAvailable(mContext));
        if (isNewIntent) {
            getNfcInfo();
            isNewIntent = false;
        }
        // Runs after checkData so isOffLine reflects this resume's decision.
        checkGuess();
    }

    /**
     * Compares the intent's serial with the serial in the stored print info. Same or unknown
     * serials refresh the state when an IP is stored and go offline without one. A different
     * serial reloads the intent's device info and all data.
     */
    private void checkData() {
        if (needUpdatePrinterInfo) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                LogUtils.info("cxx", "onResume:  " + bundle.toString());
                String sn = bundle.getString("sn");
                String printInfo = SharedPreferencesUtils.getString(mContext, "print");
                String accessId = bundle.getString("accessId");
                String deviceId = bundle.getString("deviceId");
                // Both ids are handed to the manager before any comparison, so later calls use
                // this intent's printer.
                hostRemoteManager.setAllId(accessId, deviceId);
                if (!TextUtils.isEmpty(printInfo)) {
                    String oldSn = null;
                    PrintBean info = null;
                    try {
                        info = new Gson().fromJson(printInfo, PrintBean.class);
                        oldSn = info.getDeviceSn();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(oldSn) || sn.equalsIgnoreCase(oldSn)) {
                        if (info == null || TextUtils.isEmpty(info.getDeviceIp())) {
                            isOffLine = true;
                            hideCardLayout(4);
                        } else {
                            refreshState(null);
                        }
                    } else {
                        doSmartHomeInfo();
                        hostRemoteManager.getAllData();
                    }
                } else {
                    isOffLine = true;
                    hideCardLayout(4);
                }
            }
        }
        needUpdatePrinterInfo = true;
        isNetStatus = true;
        defaultInk();
        setCopyNStatus();
        // Starts the 7 s watchdog that turns a state still 0 into offline.
        startTimer();
    }

    /**
     * Starts the recent file check at once only when the stage is "0" or "2"; any other stage
     * defers it to doGuessPrint. The net strength loop starts only while online.
     */
    private void checkGuess() {
        if (!isOffLine) {
            if (hasGuessPermission) {
                String info = SharedPreferencesUtils.getString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup");
                if (info.equals("0") || info.equals("2")) {
                    requestWriteRead(104, consumer);
                    isNeedGuessPrint = false;
                } else {
                    isNeedGuessPrint = true;
                }
            }
            singleNetThreadExecutor.execute(netRunnable);
        }
    }

    /**
     * Schedules at 7000 ms with a 1000 ms period, but the first tick stops the timer, so it fires
     * once per checkData.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = 1006;
                handler.sendMessage(msg);
            }
        }, 7000, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Fires once after 1 × 60 × 2000 = 120000 ms and runs a toner check with isTimer false, so a
     * second failure shows the retry dialog.
     */
    private void startInkChangeTimer() {
        if (inkChangeTimer != null) {
            inkChangeTimer.cancel();
            inkChangeTimer = null;
        }
        inkChangeTimer = new Timer();
        inkChangeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkResetInk(false);
            }
        }, 1 * 60 * 2000);
    }

    private void stopInkChangeTimer() {
        if (inkChangeTimer != null) {
            inkChangeTimer.cancel();
            inkChangeTimer = null;
        }
    }

    private void checkGuessPrint() {
        singleFileThreadExecutor.execute(fileRunnable);
    }

    /**
     * A file is offered only if GuessPrintUtils.isOneMinute accepts its time and it differs from
     * the last offered path. Path and type are saved for guessPrint, which runs when the preview
     * is tapped.
     */
    private void showGuessPrint(int type, GuessPrintUtils.FileBean fileBean) {
        if (!GuessPrintUtils.isOneMinute(fileBean.mTime)
                || fileBean.path.equals(SharedPreferencesUtils.getString(mContext, "guessPath"))) return;
        LogUtils.info("cwl", "showGuessPrint:  " + SharedPreferencesUtils.getString(mContext, "guessPath"));
        LogUtils.info("cwl", "path:  " + fileBean.path);
        SharedPreferencesUtils.putString(mContext, "guessPath", fileBean.path);
        SharedPreferencesUtils.putInt(mContext, "guesstype", type);
        runOnUiThread(() -> {
            if (isOffLine || isCloseAct) {
                LogUtils.info("cxx", "showGuessPrint activity finish");
                return;
            }
            if (type == 1) {
                // An image file that exists shows for 5 s. One that is still missing is checked
                // again at 10 s and hidden at 15 s.
                File file = new File(fileBean.path);
                if (file.exists()) {
                    Glide.with(mContext).load(fileBean.path).into(imageGuess);
                    layoutGuessPrint.setVisibility(View.VISIBLE);
                    layoutGuessPrintFile.setVisibility(View.GONE);
                    (new Handler()).postDelayed(() -> layoutGuessPrint.setVisibility(View.GONE), 5 * 1000);
                } else {
                    (new Handler()).postDelayed(() -> {
                        if (file.exists()) {
                            Glide.with(mContext).load(fileBean.path).into(imageGuess);
                            layoutGuessPrint.setVisibility(View.VISIBLE);
                            layoutGuessPrintFile.setVisibility(View.GONE);
                        }
                    }, 10 * 1000);
                    (new Handler()).postDelayed(() -> layoutGuessPrint.setVisibility(View.GONE), 15 * 1000);
                }
            } else if (type == 2) {
                // Type 2 shows the file card with an icon for the type and the name without its
                // extension; the 5 s hide below covers both types.
                layoutGuessPrint.setVisibility(View.GONE);
                layoutGuessPrintFile.setVisibility(View.VISIBLE);
                imageGuessFile.setImageResource(GuessPrintUtils.isWhatGuessFile(fileBean.path));
                tvGuessName.setText(FileUtils.getFileNameNoType(fileBean.path));
            }
            (new Handler()).postDelayed(() -> layoutGuessPrintFile.setVisibility(View.GONE), 5 * 1000);
        });
    }

    @Override
    protected void onPause() {
        // The state is saved before the flags change, and the first onResume after a new create
        // restores it.
        HmsHelper.saveDeviceState(mContext, printerEvent, isHiLink);
        super.onPause();
        NetStateChangeReceiver.unRegisterObserver(this);
        isViewStatus = false;
        isNetStatus = false;
        // While the copy state is open, its code is saved for setCopyNStatus on the next resume.
        if (openNStatus) HmsHelper.setCopyNState(mContext, nStatus);
        stopTimer();
        stopInkChangeTimer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.layout_guide, R.id.layout_guide_b5, R.id.layout_guide_pad, R.id.layout_guide_pad_b5, R.id.layout_material,
            R.id.layout_material_pad, R.id.layout_orange_note, R.id.layout_orange_note_b5,
            R.id.layout_orange_note_pad, R.id.layout_orange_note_pad_b5, R.id.layout_wps, R.id.layout_wps_b5,
            R.id.layout_wps_pad, R.id.layout_wps_pad_b5, R.id.layout_upgrade, R.id.layout_upgrade_oversea,
            R.id.layout_copy_printer, R.id.layout_copy_printer_oversea, R.id.layout_copy_new_printer, R.id.layout_copy_new_printer_oversea,
            R.id.layout_filter_remaining, R.id.layout_new_printer, R.id.layout_new_printer_oversea, R.id.layout_printer,R.id.layout_scanning_printer,
            R.id.layout_scanning_printer_oversea, R.id.layout_scanning_new_printer_oversea, R.id.layout_right, R.id.layout_education_1,
            R.id.layout_education_2, R.id.layout_education_3, R.id.layout_education_4, R.id.layout_education_6, R.id.layout_left,
            R.id.layout_offline_help, R.id.layout_r_b5, R.id.tv_error_code_details, R.id.layout_scanning_new_printer})
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onViewClicked(View view) {
        // app market detail link shared by the orange note card and the CN WPS card
        String s = "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"waplinkdetail|53ed24c01a654a27a1ddb8aef58c5151\"}]}";
        // Card taps first pass clickCardToast, which reads printerEvent; link cards ignore a fast
        // double tap and need a network.
        switch (view.getId()) {
            case R.id.layout_guide:
            case R.id.layout_guide_b5:
            case R.id.layout_guide_pad:
            case R.id.layout_guide_pad_b5:
                if (Util.isFastDoubleClick()) return;
                IntentUtil.start2WhitePrint(mContext,
                        DeviceContents.getHwEasyUserUrl(Util.isB5Device(mContext), isOverseas));
                break;
            case R.id.layout_orange_note:
            case R.id.layout_orange_note_b5:
            case R.id.layout_orange_note_pad:
            case R.id.layout_orange_note_pad_b5:
                if (Util.isFastDoubleClick()) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    // The data setting is checked before the shared app market link opens.
                    WriteHelper.checkDataSetting(WriteHelper.getContent(mContext));
                    IntentUtil.deepLinkJump(mContext, s);
                } else {
                    ToastUtils.showShortToast(mContext, getString(R.string.net_request_fail));
                }
                break;
            case R.id.layout_material:
            case R.id.layout_material_pad:
                if (Util.isFastDoubleClick()) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    IntentUtil.deepLinkJump(mContext, DeviceContents.getHwVMallUrl());
                } else {
                    ToastUtils.showShortToast(mContext, getString(R.string.net_request_fail));
                }
                break;
            case R.id.layout_wps:
            case R.id.layout_wps_b5:
            case R.id.layout_wps_pad:
            case R.id.layout_wps_pad_b5:
                if (Util.isFastDoubleClick()) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    IntentUtil.deepLinkJump(mContext,
                            !Util.isCNVersion(mContext)
                            ? "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"waplinkdetail|4cd4ba7fe1b94a34806b27d7940fceb2\"}]}"
                            : s);
                } else {
                    ToastUtils.showShortToast(mContext, getString(R.string.net_request_fail));
                }
                break;
            case R.id.layout_upgrade:
            case R.id.layout_upgrade_oversea:
                // Offline (4) toasts offline, and 2, 3, 5, 6 and 7 toast working. In any other
                // state a known new firmware starts the update, or the host is asked to check.
                if (printerEvent == 4) {
                    isOffLine = true;
                    ToastUtils.showLongToast(mContext, getString(R.string.device_offline));
                } else if (printerEvent != 2 && printerEvent != 3 && printerEvent != 5 && printerEvent != 6
                        && printerEvent != 7) {
                    if (hasNewFirmware) {
                        hostRemoteManager.updateNewFirmware();
                    } else {
                        ToastUtils.showShortToast(mContext, getString(R.string.firmware_version_is_latest));
                        hostRemoteManager.notifyHostCheckNewFirmware();
                    }
                } else {
                    ToastUtils.showLongToast(mContext, getString(R.string.toast_card_state_working));
                }
                break;
            case R.id.layout_printer:
            case R.id.layout_new_printer:
            case R.id.layout_new_printer_oversea:
                if (!clickCardToast(1, true)) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    // Past the toast gate, the chooser opens only online (-1), sleeping (8), on
                    // the cloud path (1) or while printing (5).
                    if (printerEvent == -1 || printerEvent == 8 || printerEvent == 1 || printerEvent == 5) {
                        dismissNpsDialog();
                        checkOpenPrintSelect(103);
                    }
                }
                break;
            case R.id.layout_scanning_new_printer:
            case R.id.layout_scanning_new_printer_oversea:
            case R.id.layout_scanning_printer:
            case R.id.layout_scanning_printer_oversea:
                if (!clickCardToast(4, true)) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    if (printerEvent == -1 || printerEvent == 8) {
                        // Scanning needs the storage permission first; code 105 uses its own
                        // callback instead of consumer.
                        requestWriteRead(105, o -> startAnimActivity(new Intent(this, DeviceScanningActivity.class)));
                    }
                }
                break;
            case R.id.layout_copy_new_printer:
            case R.id.layout_copy_new_printer_oversea:
            case R.id.layout_copy_printer:
            case R.id.layout_copy_printer_oversea:
                if (!clickCardToast(2, true)) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    if (printerEvent == -1 || printerEvent == 8) {
                        startAnimActivity(new Intent(this, DeviceCopyActivity.class));
                    }
                }
                break;
            case R.id.layout_filter_remaining:
                // While the bubble is up a second tap does nothing; the layout listeners dismiss
                // it.
                if (bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
                    return;
                }
                bubblePopupWindow = new BubblePopupWindow(mContext);
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_view, null);
                TextView tvContent = inflate.findViewById(R.id.tvContent);
                tvContent.setText(mContext.getResources().getString(R.string.toner_notice));
                bubblePopupWindow.setBubbleView(inflate);
                bubblePopupWindow.show(this, imageTonerNotice, Gravity.BOTTOM,
                        tvFilterRemaining.getMeasuredWidth());
                break;
            case R.id.layout_right:
                if (NetUtil.isNetworkAvailable(mContext)) {
                    dismissNpsDialog();
                    startPopMenu();
                }
                break;
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_education_1:
                if (!clickCardToast(5, true)) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    try {
                        // The disclaimer is accepted once and then skipped; a failing URL lookup
                        // shows the network error.
                        if (checkWhiteDisclaimer()) {
                            start2WhitePrint(1);
                        } else showWhiteDisclaimerDialog(1);
                    } catch (Exception e) {
                        ToastUtils.showShortToast(mContext, getString(R.string.net_request_fail));
                    }
                } else {
                    ToastUtils.showShortToast(mContext, getString(R.string.net_request_fail));
                }
                break;
            case R.id.layout_education_2:
                if (!clickCardToast(5, true)) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    try {
                        if (checkWhiteDisclaimer()) {
                            start2WhitePrint(2);
                        } else showWhiteDisclaimerDialog(2);
                    } catch (Exception e) {
                        ToastUtils.showShortToast(mContext, getString(R.string.net_request_fail));
                    }
                }
                break;
            case R.id.layout_education_3:
                if (!clickCardToast(5, true)) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    try {
                        if (checkWhiteDisclaimer()) {
                            start2WhitePrint(3);
                        } else showWhiteDisclaimerDialog(3);
                    } catch (Exception e) {
                        ToastUtils.showShortToast(mContext, getString(R.string.net_request_fail));
                    }
                }
                break;
            case R.id.layout_education_4:
                if (!clickCardToast(5, true)) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    try {
                        if (checkWhiteDisclaimer()) {
                            start2WhitePrint(4);
                        } else showWhiteDisclaimerDialog(4);
                    } catch (Exception e) {
                        ToastUtils.showShortToast(mContext, getString(R.string.net_request_fail));
                    }
                }
                break;
            case R.id.layout_education_6:
                if (!clickCardToast(5, true)) return;
                if (NetUtil.isNetworkAvailable(mContext)) {
                    // Opens the education app by deep link when it is installed, otherwise the
                    // install dialog.
                    if (IntentUtil.getAppListIsContainEducenter(mContext)) {
                        String activity = "educenter://com.huawei.educenter?activityName=activityUri|learningtool.activity&params={\"params\":[{\"name\":\"type\",\"value\":\"pagecheck\"}]}&channel=aiLifePrinter";
                        IntentUtil.deepLinkJump(mContext, activity);
                        reportEducationModule("5");
                    } else {
                        showInstallDialog();
                    }
                }
                break;
            case R.id.layout_offline_help:
                IntentUtil.startToOfficeActivity(this);
                break;
            case R.id.tv_error_code_details:
                if (NetUtil.isNetworkAvailable(mContext)) {
                    // Uses the code stored by the last status mapping.
                    IntentUtil.errorCodeJump(mContext, deviceErrorCode);
                } else {
                    ToastUtils.showShortToast(mContext, getString(R.string.net_request_fail));
                }
                break;
        }
    }

    /**
     * OK closes the dialog and opens the download link of the education app.
     */
    private void showInstallDialog() {
        final InstallWpsDialog dialog = new InstallWpsDialog(mContext);
        dialog.setMessageText(getString(R.string.education_ask_appmarket_message));
        dialog.setSureText(getString(R.string.ok));
        dialog.setWholeBackground();
        dialog.setOnExitListener(view -> {
            dialog.dismiss();
            String hwEduDownloadUrl = DeviceContents.getHwEduDownloadUrl();
            IntentUtil.deepLinkJump(mContext, hwEduDownloadUrl);
        });
        dialog.setOnCancelListener((View.OnClickListener) view -> dialog.dismiss());
        dialog.show();
    }

    private void startAnimActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void startPopMenu() {
        // Owners get a 186 dp menu and others a 124 dp one, both 176 dp wide.
        if (isOwner) {
            homeMenuDialog = new HomeMenuDialog(mContext,
                    Util.dip2px(mContext, 176.0F), Util.dip2px(mContext, 186.0F),
                    isOwner, hasNewFirmware, isOldSmartHome);
        } else {
            homeMenuDialog = new HomeMenuDialog(mContext,
                    Util.dip2px(mContext, 176.0F), Util.dip2px(mContext, 124.0F),
                    isOwner, hasNewFirmware, isOldSmartHome);
        }
        homeMenuDialog.setOnSetclickListener(view -> {
            homeMenuDialog.dismiss();
            startAnimActivity(new Intent(mContext, DeviceSetActivity.class));
        });

        homeMenuDialog.setOnDeleteclickListener(view -> {
            homeMenuDialog.dismiss();
            showDeleteDialog();
        });

        homeMenuDialog.setOnGeSettingclickListener(view -> {
            homeMenuDialog.dismiss();
            IntentUtil.jump2SmarthomeSetting(mContext);
        });

        homeMenuDialog.setFirmwareUpdateListener(view -> {
            homeMenuDialog.dismiss();
            if (hasNewFirmware) {
                hostRemoteManager.updateNewFirmware();
            } else {
                ToastUtils.showShortToast(mContext, getString(R.string.firmware_version_is_latest));
                hostRemoteManager.notifyHostCheckNewFirmware();
            }
        });
        homeMenuDialog.setWholeBackground();
        // The content is measured before showing so its width can be used in the x offsets below.
        homeMenuDialog.getContentView().measure(Util.makeDropDownMeasureSpec(homeMenuDialog.getWidth()), Util.makeDropDownMeasureSpec(homeMenuDialog.getHeight()));
        // In left-to-right layouts the offset puts the menu's right edge dp_14 inside the title
        // bar's right edge. In right-to-left layouts the x offset is negative, and on pads it also
        // adds the menu width.
        if (Util.isPad(this)) {
            if (Util.isRtl() || Util.isLayoutRtl(layoutTop)) {
                PopupWindowCompat.showAsDropDown(homeMenuDialog, layoutTop,
                        -layoutTop.getMeasuredWidth() + (int) getResources().getDimension(R.dimen.dp_14) + homeMenuDialog.getContentView().getMeasuredWidth(),
                        -(int) getResources().getDimension(R.dimen.dp_16), Gravity.START);
            } else {
                PopupWindowCompat.showAsDropDown(homeMenuDialog, layoutTop,
                        layoutTop.getMeasuredWidth() - (int) getResources().getDimension(R.dimen.dp_14) - homeMenuDialog.getContentView().getMeasuredWidth(),
                        -(int) getResources().getDimension(R.dimen.dp_16), Gravity.START);
            }
        } else {
            if (Util.isRtl() || Util.isLayoutRtl(layoutTop)) {
                PopupWindowCompat.showAsDropDown(homeMenuDialog, layoutTop,
                        -layoutTop.getMeasuredWidth() + (int) getResources().getDimension(R.dimen.dp_14),
                        -(int) getResources().getDimension(R.dimen.dp_16), Gravity.START);
            } else {
                PopupWindowCompat.showAsDropDown(homeMenuDialog, layoutTop,
                        layoutTop.getMeasuredWidth() - (int) getResources().getDimension(R.dimen.dp_14) - homeMenuDialog.getContentView().getMeasuredWidth(),
                        -(int) getResources().getDimension(R.dimen.dp_16), Gravity.START);
            }
        }

    }

    /**
     * Opens the preview for the file saved by showGuessPrint: type 1 as a one-image list and type
     * 2 as a document.
     */
    private void guessPrint() {
        String filePath = SharedPreferencesUtils.getString(mContext, "guessPath");
        int guessType = SharedPreferencesUtils.getInt(mContext, "guesstype");
        layoutGuessPrint.setVisibility(View.GONE);
        pathList.clear();
        if (!isOffLine) {
            // With a print request callback, FileUtils.clearBmpFile receives true.
            boolean isHuaweiShare = HwPrintJobManager.getInstance(getApplicationContext()).getMHwRequestCallback() != null;
            FileUtils.clearBmpFile(mContext, isHuaweiShare);
            if (guessType == 1) {
                layoutGuessPrint.setVisibility(View.GONE);
                pathList.add(filePath);
                IntentUtil.startToImagePreviewAct(mContext, pathList);
            } else if (guessType == 2) {
                IntentUtil.startToFilePreviewAct(mContext, filePath);
            }
        } else {
            ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.device_offline));
        }
    }

    private void checkOpenPrintSelect(final int type) {
        // NFC (102) always goes through the sign check; other codes ask for cloud consent first on
        // the cloud path with remote printing on.
        if (type == 102) {
            isNeedNfc = true;
            checkSignInfo(true);
            return;
        }
        String deviceId = SharedPreferencesUtils.getString(mContext, "deviceId");
        boolean isAllowRemotePrint = SharedPreferencesUtils.getBoolean(mContext, "remotePrintEnable" + deviceId);
        if (isHiLink && isAllowRemotePrint) {
            showHiLinkPrinter(type);
        } else requestWriteRead(type, consumer);
    }

    private void openPrintSelect() {
        // isDialogShow stays true while the chooser is up, so refreshState does nothing meanwhile.
        isDialogShow = true;
        if (shareDialog != null && shareDialog.isShowing()) {
            return;
        }
        shareDialog = new ShareDialog(mContext);
        shareDialog.setTitle(mContext.getResources().getString(R.string.dialog_title_printer_type));
        shareDialog.setOneTextMessage(mContext.getResources().getString(R.string.image_printer_file));
        shareDialog.setTwoTextMessage(mContext.getResources().getString(R.string.image_printer_pic));
        shareDialog.setOneImageResource(R.mipmap.icon_share_pdf);
        shareDialog.setTwoImageResource(R.mipmap.icon_share_image);
        shareDialog.setWholeBackground();
        shareDialog.setOnCancelListener((View.OnClickListener) view -> {
            isDialogShow = false;
            shareDialog.dismiss();
        });

        shareDialog.setOneListener(view -> {
            isDialogShow = false;
            IntentUtil.startToFileManage(mContext);
            shareDialog.dismiss();
        });

        shareDialog.setOnTwoListener(view -> {
            isDialogShow = false;
            IntentUtil.startToImageManage(mContext);
            shareDialog.dismiss();
        });
        shareDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.info("cwl", "onActivityResult: requestCode--" + requestCode + "--resultCode--" + resultCode + "--data--" + data);
        // Only OK results are handled. 1004 picks images, 123 picks a document and 1015 returns
        // from the overlay permission screen.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1004) {
                pathList.clear();
                List<Uri> uriList = new ArrayList<>();
                // A single pick comes as data; multiple picks come as the "select-item-list" extra
                // or as clip data.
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
                // More than 20 images stops with a toast naming the limit.
                if (pathList.size() > 20) {
                    ToastUtils.showLongToast(mContext,
                        mContext.getResources().getString(R.string.choose_image_more_20, 20));
                    return;
                } else {
                    FileUtils.clearBmpFile(mContext,
                            HwPrintJobManager.getInstance(getApplicationContext()).getMHwRequestCallback() != null);
                    // Paths and URIs share indexes, so an image without a resolvable path is
                    // copied into the external cache and its list slot gets the copy's path.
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
                // With clip data the last item's path wins.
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
                if (uri != null) {
                    FileUtils.clearBmpFile(mContext,
                                HwPrintJobManager.getInstance(getApplicationContext()).getMHwRequestCallback() != null);
                    if (TextUtils.isEmpty(filePath)) {
                        // The cache path is given a trailing slash before the file name is added.
                        String cachePath = (getApplicationContext().getExternalCacheDir().getPath().endsWith("/")
                                ? getApplicationContext().getExternalCacheDir().getPath()
                                : getApplicationContext().getExternalCacheDir().getPath() + "/")
                                + FileUtils.getFileName(Objects.requireNonNull(uri.getPath()));
                        FileUtils.fileStorage(mContext, uri, cachePath);
                        filePath = cachePath;
                    }
                }
                // Unsupported types only toast. Supported images open the image preview and other
                // supported files the file preview.
                if (FileTypeHelper.isSupportFile(filePath)) {
                    if (!FileTypeHelper.isImageFile(filePath)) {
                        IntentUtil.startToFilePreviewAct(mContext, filePath);
                    } else {
                        pathList.clear();
                        pathList.add(filePath);
                        IntentUtil.startToImagePreviewAct(this, pathList);
                    }
                } else {
                    ToastUtils.showShortToast(mContext, getString(R.string.preview_not_support));
                }
            } else if (requestCode == 1015) {
                startFloatingService();
            }
        }
    }

    // 请检查是否开启了悬浮窗权限
    @SuppressLint("NewApi")
    public void startFloatingService() {
        LogUtils.info("cwl", "startFloatingService");
        // Binds once per process; without the overlay permission it offers the settings dialog.
        if (FloatWinfowServices.isStarted) {
            return;
        }
        if (!Settings.canDrawOverlays(mContext)) {
            showGoFloatWindowDia();
        } else {
            LogUtils.info("cwl", "开始bindService");
            serviceIntent = new Intent(mContext, FloatWinfowServices.class);
            hasBind = bindService(serviceIntent, floatServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * The dialog is offered only once ever; the preference is set to 1 before the check.
     */
    public void showGoFloatWindowDia() {
        int hasFirstShown = SharedPreferencesUtils.getInt(mContext, "isFristOpenFloatWindowPre");
        if (hasFirstShown != 1) {
            SharedPreferencesUtils.putInt(mContext, "isFristOpenFloatWindowPre", 1);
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
                        // Settings returns through onActivityResult with request code 1015.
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
        // showPrinterStatement reads this flag to skip dialogs while stopped.
        isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    /**
     * Bitmaps are cleared before the teardown. The handler queue is emptied so no card message
     * runs after destroy, and the per-account reboot flag is reset so the firmware dialog may show
     * again next time.
     */
    @Override
    protected void onDestroy() {
        clearBmpFile();
        NetStateChangeReceiver.unRegisterReceiver(this);
        if (handler != null) {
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

    /**
     * The cache is kept when an NFC print reported failure.
     */
    private void clearBmpFile() {
        if (isNeedClear) {
            FileUtils.clearBmpFile(mContext);
        }
    }

    /**
     * OK closes the dialog and then deletes the device.
     */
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
                // The screen closes only after the host confirms the delete.
                finish();
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                runOnUiThread(() -> ToastUtils.showLongToast(mContext,
                        mContext.getResources().getString(R.string.dialog_delete_device_failed)));
            }
        });
    }

    /**
     * Stores the new name and posts Event(8, 1) on success, or Event(8, 0, error) on failure. The
     * title shows the name cut to 10 characters.
     */
    private void renameDevices(String deviceName) {
        hostRemoteManager.renameDevice(deviceName, new HostRemoteListener() {
            @Override
            public void onSuccess() {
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

    /**
     * Stores the room name and posts Event(9, 1), or Event(9, 0, error) on failure.
     */
    private void renameRoom(String roomName) {
        hostRemoteManager.renameRoom(roomName, new HostRemoteListener() {
            @Override
            public void onSuccess() {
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
     * Throws when a URL lookup fails; callers show the network error. Each template reports "1" to
     * "4"; the education_6 card reports "5".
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

    /**
     * False until the disclaimer dialog is accepted once.
     */
    private boolean checkWhiteDisclaimer() {
        return SharedPreferencesUtils.getBooleanDefaultFalse(mContext, "WhiteDisclaimerEnable");
    }

    /**
     * Accepting stores the flag, so later taps go straight to the template; the first call sets
     * the button text and the second its color.
     */
    private void showWhiteDisclaimerDialog(int subPosition) {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitle(getString(R.string.dialog_white_disclaimer_title));
        dialog.setMessageText(getString(R.string.dialog_white_disclaimer_content));
        dialog.setSureText(getString(R.string.agree));
        dialog.setSureText(mContext.getResources().getColor(R.color.color3));
        dialog.showMessage();
        dialog.setWholeBackground();
        dialog.setOnExitListener((View view) -> {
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

    /**
     * The allow button stores remotePrintEnable false for this device and then asks for
     * permissions. With the flag off, consumer's 102 branch prints at once instead of opening this
     * dialog again.
     */
    private void showHiLinkPrinter(int requestCode) {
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
            SharedPreferencesUtils.putBoolean(mContext, "remotePrintEnable" + SharedPreferencesUtils
                .getString(mContext, "deviceId"), false);
            requestWriteRead(requestCode, consumer);
            cloudPrintDialog.dismiss();
        });

        cloudPrintDialog.setOnCancelListener((View.OnClickListener) view -> {
            cloudPrintDialog.dismiss();
            // Refusing during an NFC print ends it through notifyHwPrintFailed.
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
        // The result is forwarded so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.debug("cxx", "onRequestPermissionsResult requestCode:" + requestCode);
        // 将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The grant may cover only some permissions, so the whole mPermissionList is checked again.
     * 102 prints or asks for consent, 103 opens the chooser and 104 scans recent files.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LogUtils.debug("cxx", "onPermissionsGranted requestCode:" + requestCode);
        dismissTopPermissionDialog();
        boolean isRemotePrint = SharedPreferencesUtils.getBoolean(mContext, "remotePrintEnable" + SharedPreferencesUtils
                .getString(mContext, "deviceId"));
        if (EasyPermissions.hasPermissions(this, mPermissionList)) {
            if (requestCode == 102) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (isRemotePrint) {
                        showHiLinkPrinter(102);
                    } else {
                        isNeedNfc = false;
                        mNfcPrintHelper.doNfcPrint(extendData, isFinishHome, success -> {
                            if (!success) {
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
            // Missing permissions stop the later recent file checks until the next initData.
            hasGuessPermission = false;
            ToastUtils.showLongToast(mContext, getString(R.string.read_write_permission_no));
        }
    }

    /**
     * A denial only closes the top permission dialog; the waiting action is dropped.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        dismissTopPermissionDialog();
        LogUtils.debug("cxx", "onPermissionsDenied requestCode:" + requestCode);
    }

    /**
     * Losing the network greys the menu and shows offline (4) with a toast.
     */
    @Override
    public void onNetDisconnected() {
        setMenuStatus(false);
        isOffLine = true;
        hideCardLayout(4);
        ToastUtils.showShortToast(mContext, getResources().getString(R.string.net_request_fail));
    }

    /**
     * Wi-Fi refreshes the local state. 4G and 5G move to the cloud path only if it is not already
     * in use; other types only re-enable the menu.
     */
    @Override
    public void onNetConnected(NetworkType networkType) {
        setMenuStatus(true);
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

    /**
     * Null views are skipped, which lets setLayout pass layouts missing from the current screen.
     */
    private void setVisibility(int i, View... views) {
        for (View v : views) {
            if (v != null) {
                v.setVisibility(i);
            }
        }
    }

    /**
     * The menu icon is dimmed to 0.4 when there is no network; its clicks are checked for a
     * network in onViewClicked.
     */
    private void setMenuStatus(boolean isEnable) {
        if (rightImage != null) {
            runOnUiThread(() -> rightImage.setAlpha(isEnable ? 1.0F : .4F));
        }
    }

    /**
     * Changes only background and alpha, and only of visible views; taps still arrive and are
     * gated by clickCardToast and the printerEvent checks. Views in typeNoneEnableView are skipped
     * only when disabling.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    final void setEnableAndAlpha(boolean flag, HashSet<View> typeNoneEnableView, View... views) {
        for (View view : views) {
            if (view != null && view.getVisibility() == View.VISIBLE) {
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

    /**
     * Checked here and again in hideUICardLayout, because printerEvent can change before the
     * handler runs the message.
     */
    private void hideCardLayout(int status) {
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

    /**
     * On the UI thread it applies a hide state once: it sets printerEvent, the status text, the
     * network text, the offline help and the toner row. The copy and scan cards are disabled for
     * every hide state.
     */
    private void hideUICardLayout(int event) {
        if (this.printerEvent != event) {
            this.printerEvent = event;
            LogUtils.debug("cxx", "hideUICardLayout: " + event);
            // Getting state (0): the cards are greyed and the network and toner rows are hidden
            // until an answer arrives.
            if (event == 0) {
                tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_stating));
                tvPrinterNetState.setVisibility(View.GONE);
                layoutOfflineHelp.setVisibility(View.GONE);
                aboutToner.setVisibility(View.GONE);
                tvEducation.setTextColor(mContext.getResources().getColor(R.color.color_gray_text1));
                setEnableAndAlpha(false, null, layoutPrinter, layoutNewPrinter, layoutNewPrinterOversea,
                        layoutUpgrade, layoutUpgradeOversea, layoutEducation1, layoutEducation2,
                        layoutEducation3, layoutEducation4, layoutEducation6);
            } else if (event == 1) {
                // Cloud-only (1) replaces only the "getting" or offline text, so a cloud status
                // text already shown stays.
                if (tvPrintOpen.getText().toString().equals(mContext.getResources().getString(R.string.printer_stating))
                        || tvPrintOpen.getText().toString().equals(mContext.getResources().getString(R.string.printer_state_device_offline))) {
                    tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_online));
                }
                tvPrinterNetState.setVisibility(View.VISIBLE);
                layoutOfflineHelp.setVisibility(View.GONE);
                aboutToner.setVisibility(View.VISIBLE);
                setEnableAndAlpha(true, null, layoutPrinter, layoutNewPrinter, layoutNewPrinterOversea,
                        layoutEducation1, layoutEducation2, layoutEducation3, layoutEducation4,
                        layoutEducation6, layoutUpgrade, layoutUpgradeOversea);
            } else if (event == 2) {
                tvPrintOpen.setText(getString(R.string.printer_state_upgrading));
                tvPrinterNetState.setVisibility(View.GONE);
                layoutOfflineHelp.setVisibility(View.GONE);
                aboutToner.setVisibility(View.GONE);
                tvEducation.setTextColor(mContext.getResources().getColor(R.color.color_gray_text1));
                setEnableAndAlpha(false, null, layoutPrinter, layoutNewPrinter, layoutNewPrinterOversea,
                        layoutUpgrade, layoutUpgradeOversea, layoutEducation1, layoutEducation2,
                        layoutEducation3, layoutEducation4, layoutEducation6);
            } else if (event == 3) {//  打印，复印，扫描
                tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_job));
                tvPrinterNetState.setVisibility(View.VISIBLE);
                layoutOfflineHelp.setVisibility(View.GONE);
                aboutToner.setVisibility(View.VISIBLE);
                tvEducation.setTextColor(mContext.getResources().getColor(R.color.color_gray_text1));
                setEnableAndAlpha(false, null, layoutPrinter, layoutNewPrinter,
                        layoutNewPrinterOversea, layoutUpgrade, layoutUpgradeOversea, layoutEducation1,
                        layoutEducation2, layoutEducation3, layoutEducation4, layoutEducation6);
            } else if (event == 4) {
                tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_device_offline));
                tvPrinterNetState.setVisibility(View.GONE);
                layoutOfflineHelp.setVisibility(View.VISIBLE);
                aboutToner.setVisibility(View.GONE);
                tvEducation.setTextColor(mContext.getResources().getColor(R.color.color_gray_text1));
                setEnableAndAlpha(false, null, layoutPrinter, layoutNewPrinter,
                        layoutNewPrinterOversea, layoutCopyNewPrinter,layoutScanningNewPrinter,
                        layoutUpgrade, layoutUpgradeOversea, layoutEducation1, layoutEducation2,
                        layoutEducation3, layoutEducation4, layoutEducation6);
            } else if (event == 5) {// 只打印
                tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_printing));
                tvPrinterNetState.setVisibility(View.VISIBLE);
                layoutOfflineHelp.setVisibility(View.GONE);
                aboutToner.setVisibility(View.VISIBLE);
                // In the printing state the print cards stay usable when a print request callback
                // exists, and the education cards are left as they are.
                setEnableAndAlpha(false, HwPrintJobManager.getInstance(getApplicationContext()).getMHwRequestCallback() == null ? null:mExceptViews , layoutPrinter,
                        layoutNewPrinter, layoutNewPrinterOversea, layoutUpgrade, layoutUpgradeOversea);
            } else if (event == 6) { //只复印
                tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_copying));
                tvPrinterNetState.setVisibility(View.VISIBLE);
                layoutOfflineHelp.setVisibility(View.GONE);
                aboutToner.setVisibility(View.VISIBLE);
                tvEducation.setTextColor(mContext.getResources().getColor(R.color.color_gray_text1));
                setEnableAndAlpha(false, null, layoutPrinter, layoutNewPrinter,
                        layoutNewPrinterOversea, layoutUpgrade, layoutUpgradeOversea, layoutEducation1,
                        layoutEducation2, layoutEducation3, layoutEducation4, layoutEducation6);
            } else if (event == 7) { //只扫描
                tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_scanning));
                tvPrinterNetState.setVisibility(View.VISIBLE);
                layoutOfflineHelp.setVisibility(View.GONE);
                aboutToner.setVisibility(View.VISIBLE);
                tvEducation.setTextColor(mContext.getResources().getColor(R.color.color_gray_text1));
                setEnableAndAlpha(false, null, layoutPrinter, layoutNewPrinter,
                        layoutNewPrinterOversea, layoutUpgrade, layoutUpgradeOversea, layoutEducation1,
                        layoutEducation2, layoutEducation3, layoutEducation4, layoutEducation6);
            }
            setEnableAndAlpha(false, null, layoutCopyPrinter, layoutCopyNewPrinter,layoutCopyPrinterOversea,
                    layoutCopyNewPrinterOversea, layoutScanningPrinter, layoutScanningNewPrinter,
                    layoutScanningPrinterOversea, layoutScanningNewPrinterOversea);
        }
    }

    /**
     * Unlike hideCardLayout it posts even when the state is unchanged, so the cards are restored
     * every time.
     */
    private void showCardLayout(int event) {
        if(event == 4){
            LogUtils.debug("cxx", "showCardLayout:");
        }
        Message message = handler.obtainMessage();
        // message code for showing the card layout
        message.what = 1005;
        message.arg1 = event;
        handler.sendMessage(message);
    }

    private void showUICardLayout(int event) {
        LogUtils.debug("cxx", "showUICardLayout:" + event);
        // Sets printerEvent without comparing, then restores every card and the regular education
        // text color.
        printerEvent = event;
        switch (event) {
            // 没有ev,默认为online状态
            case -1:
                tvPrintOpen.setText(mContext.getResources().getString(R.string.printer_state_online));
                break;
            case 8:
                tvPrintOpen.setText(mContext.getResources().getString(R.string.print_state_sleep));
                break;
            default:
                break;
        }
        tvPrinterNetState.setVisibility(View.VISIBLE);
        layoutOfflineHelp.setVisibility(View.GONE);
        aboutToner.setVisibility(View.VISIBLE);
        tvEducation.setTextColor(mContext.getResources().getColor(R.color.color_text1));

        setEnableAndAlpha(true, null, layoutPrinter, layoutNewPrinter,
                layoutNewPrinterOversea, layoutCopyPrinter, layoutCopyNewPrinter,
                layoutCopyPrinterOversea, layoutCopyNewPrinterOversea, layoutScanningPrinter,
                layoutScanningNewPrinter, layoutScanningPrinterOversea, layoutScanningNewPrinterOversea,
                layoutUpgrade, layoutUpgradeOversea, layoutEducation1, layoutEducation2,
                layoutEducation3, layoutEducation4, layoutEducation6);
    }

    /**
     * Returns whether a card tap may go on and toasts the reason when it may not. In the
     * cloud-only state (1) only print and education pass; in busy states only education while
     * printing, or print while printing with a request callback; offline nothing.
     */
    private boolean clickCardToast(int cardID, boolean isClick) {
        if (printerEvent == 1) {
            if (cardID == 2) {
                ToastUtils.showLongToast(mContext, getString(R.string.copy_remote_no_apply));
                return false;
            } else if (cardID == 4) {
                // For the locale string "th_DE" the phone version of the scan message shows on
                // phones.
                if (localeLanguage.equalsIgnoreCase("th_DE")) {
                    if (!isPad) {
                        ToastUtils.showLongToast(mContext, getString(R.string.scan_remote_no_apply_phone));
                    } else {
                        ToastUtils.showLongToast(mContext, getString(R.string.scan_remote_no_apply));
                    }
                } else {
                    ToastUtils.showLongToast(mContext, getString(R.string.scan_remote_no_apply));
                }
                return false;
            } else if (cardID == 1 || cardID == 5) {
                return true;
            }
            return false;
        } else if (printerEvent == 2
                || printerEvent == 3
                || printerEvent == 5
                || printerEvent == 6
                || printerEvent == 7
        ) {
            if (cardID == 5  && printerEvent == 5) {

                return true;
            }
            // allow the print card while printing when a print request callback is registered
            if (cardID == 1  && printerEvent == 5
                && HwPrintJobManager.getInstance(getApplicationContext()).getMHwRequestCallback() != null) {
                return true;
            }

            if (isClick) {
                ToastUtils.showLongToast(mContext, getString(R.string.toast_card_state_working));
            }
            return false;

        } else if (printerEvent == 4) {
            isOffLine = true;
            if (isClick) {
                ToastUtils.showLongToast(mContext, getString(R.string.device_offline));
            }
            return false;
        }
        // Online (-1), sleep (8), getting (0) and -2 let every card through.
        return true;
    }

    /**
     * 按类型显示协议更新、访客模式、提示或隐私声明弹窗
     */
    private void showPrinterStatement(int popup) {
        // While stopped, no dialog is shown and the stage stays as stored, so checkSignInfo can
        // show it later.
        if (!isActive) {
            return;
        }
        // Update dialogs 4 to 6: accept signs the statement and stores the stage "0", the version
        // and the time; cancel ends a waiting NFC print and calls MyApplication.finishActivity.
        if (popup == VERSION_UPDATE_UPDATE || popup == VERSION_UPDATE_UPDATE_EDD
                || popup == VERSION_UPDATE_UPDATE_ALL) {
            if (printerProtocolUpdateDialog != null && printerProtocolUpdateDialog.isShowing()) {
                return;
            }
            printerProtocolUpdateDialog = new PrinterProtocolUpdateDialog(mContext, this, popup);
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
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.setBackgroundResource(R.drawable.bg_press_button);
                            return true;
                        case MotionEvent.ACTION_UP:
                            view.setBackgroundResource(0);
                            signPrinterStatement();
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
            printerProtocolUpdateDialog.setOnCancelListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.setBackgroundResource(R.drawable.bg_press_button);
                            return true;
                        case MotionEvent.ACTION_UP:
                            view.setBackgroundResource(0);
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
            // Sign-review tips dialog: its only button closes it and calls
            // MyApplication.finishActivity.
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
            // Guest dialog. The checkbox stores true under the open_id key, which stops this
            // dialog from showing again. Cancel without the box keeps stage "2" in CN so it
            // returns, while accept stores "0" and posts event 23.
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
                                SharedPreferencesUtils.putBoolean(mContext, SharedPreferencesUtils.getString(mContext, "open_id"), true);
                                //更新弹窗阶段，下次不再弹窗
                                SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", "0");
                            } else {
                                SharedPreferencesUtils.putBoolean(mContext, SharedPreferencesUtils.getString(mContext, "open_id"), false);
                                //开启第二阶段弹窗
                                if (!isOverseas) {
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
            // With the box checked earlier the dialog is skipped, and nothing else here unblocks
            // touches.
            boolean isShowRemoteGuest = Boolean.valueOf(SharedPreferencesUtils.getBooleanDefaultFalse(mContext, SharedPreferencesUtils.getString(mContext, "open_id")));
            if (!isShowRemoteGuest) {
                remoteGuestDialog.show();
            }
        } else {
            if (remotePrintDialog != null && remotePrintDialog.isShowing()) {
                return;
            }
            // Overseas the statement opens a protocol activity chosen by country area, only if
            // some activity can handle it.
            if (isOverseas && popup == PRINTER_STATEMENT_NPS) {
                Intent startPrinterProtocolActivityIntent;
                if (BaseUtil.getCountryArea() == 3
                        || BaseUtil.getCountryArea() == 4) {
                    startPrinterProtocolActivityIntent = new Intent(this, PrinterProtocolTwo2oneActivity.class);
                } else {
                    startPrinterProtocolActivityIntent = new Intent(this, PrinterProtocolActivity.class);
                }
                boolean isResolvable = getPackageManager().queryIntentActivities(startPrinterProtocolActivityIntent, 0).size() != 0;
                if (isResolvable) {
                    startActivity(startPrinterProtocolActivityIntent);
                    isAble = true;
                }
                return;
            }
            // Privacy statement dialog. Cancel stores stage "1" so it shows again and calls
            // MyApplication.finishActivity; accept signs and stores "0".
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
                            // Checkbox "0" turns on the guest strategy through event 23, and
                            // checkbox "1" records the user experience plan choice.
                            if (popup == POPUP_DIALOG_ONE && remotePrintDialog.isChecked("0") && isGuestModeOn) {
                                EventBus.getDefault().post(new Event(23, 1));
                                guestModeSet = true;
                            }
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

    /**
     * Shows the dialog for the stored stage. An empty stage first queries the guest strategy and
     * posts event 26, whose sign check picks the dialog. Stage "0" or an unknown one continues a
     * waiting NFC print when needRequest is true.
     */
    private void checkSignInfo(boolean needRequest) {
        // Outside "cn" in any letter case, guest mode is off and the strategy query is skipped.
        if (!BaseUtil.getCountryCode(mContext).equalsIgnoreCase("cn")) {
            isGuestModeOn = false;
        }
        // Event 28 is handled in onEvent, where the sign result rewrites the stored stage.
        EventBus.getDefault().post(new Event(28));
        // 根据保存的弹窗阶段决定显示哪个弹窗
        String popupStage = SharedPreferencesUtils.getString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup");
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
                        // A null or 0 strategy clears guestModeSet and a non-zero one sets it; a
                        // parse failure leaves it and still posts Event(26, 1).
                        if (result != null && (result.getStrategy() == null || result.getStrategy().intValue() == 0)) {
                            guestModeSet = false;
                        } else if (result != null && result.getStrategy() != null && result.getStrategy().intValue() != 0) {
                            guestModeSet = true;
                        }
                        EventBus.getDefault().post(new Event(26, 1));
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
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
        // 0x204 is 516 and 0x281E is 10270, the same ids that the sign checks for events 26 and 28
        // send.
        List<SignInfo> signInfoList = new ArrayList<>();
        signInfoList.add(new SignInfo(0x204, true));
        signInfoList.add(new SignInfo(0x281E, true));
        statementManager.signPrinterStatement(signStatus -> {
            // Status 1 means the sign failed and only toasts. Any other status runs the deferred
            // recent file check, then the NFC print or the waiting cloud permission dialog.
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
            // Only one of the two statement dialogs is dismissed, the privacy one first.
            if (remotePrintDialog != null && remotePrintDialog.isShowing()) {
                remotePrintDialog.dismiss();
            } else if (printerProtocolUpdateDialog != null && printerProtocolUpdateDialog.isShowing()) {
                printerProtocolUpdateDialog.dismiss();
            }
        }, signInfoList);
    }

    /**
     * Runs once per deferral: it needs a pending request, online state and permission, and clears
     * isNeedGuessPrint after asking.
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

    /**
     * The intent is copied before reading. The animation is used only with the click flag and
     * source bounds; a null intent ends the enter phase at once.
     */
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
        return mIsClik && null != mSourceRect;
    }

    /**
     * Builds the animation helper on the content root only when isNeedAnimation found both
     * conditions; otherwise the enter phase ends at once.
     */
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
        // For a launch that is not from another activity, the system transition is turned off and
        // the root is hidden, so the helper's expand animation reveals it.
        if (!mIsFromOtherActivity) {
            LogUtils.info(TAG, "checkInitAndStartAnimation: mIsFromOtherActivity");
            overridePendingTransition(0, 0);
            view.setVisibility(View.INVISIBLE);
        }
        mAnimationHelper = new ActivityAnimationHelper(mSourceRect, view);
        setAnimatorView();
        mAnimationHelper.setChildView();
        // The three setCallback calls register three different callback types on the helper.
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
                // super.finish is called directly because the overridden finish would start the
                // exit animation again.
                DeviceHomeActivity.super.finish();
                DeviceHomeActivity.this.overridePendingTransition(0, 0);
            }
        });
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

    /**
     * Needs API 21 for setStatusBarColor.
     */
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

    /**
     * Below KitKat it requests the overlay action bar. From N on it colors the status bar; in
     * between it turns on the translucent status flag.
     */
    public void changeAbStatusBar(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            Window window = getWindow();
            if (null == window) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            } else {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * A click-launched screen with a helper plays the exit animation, whose end callback calls
     * super.finish; other launches finish at once.
     */
    @Override
    public void finish() {
        LogUtils.info(TAG, "finish: ");
        dismissNpsDialog();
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

    /**
     * Same message as showHiLinkPrinter. Allow switches remote printing off for this device and
     * opens the saved preview; forbid only closes.
     */
    private void showPrivacyStatement() {
        InstallWpsDialog dialog = new InstallWpsDialog(mContext);
        dialog.setMessageText(getString(R.string.dialog_cloud_printer_msg, 24));
        dialog.setSureText(getString(R.string.allow));
        dialog.setCancelText(getString(R.string.forbid));
        dialog.showMessage();
        dialog.setWholeBackground();
        dialog.setOnExitListener(view -> {
            SharedPreferencesUtils.putBoolean(mContext,
                    "remotePrintEnable"
                            + SharedPreferencesUtils.getString(mContext, "deviceId"),
                    false);

            guessPrint();
            dialog.dismiss();
        });

        dialog.setOnCancelListener((View.OnClickListener) view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 屏幕方向
        isPad = Util.isPad(this);
        isLandscape = DensityUtils.isLandscape(this);
        // Rotation or a size change recomputes the pad and landscape flags before the layouts are
        // chosen again.
        setLayout();
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_device_home;
    }

    @Override
    protected boolean isChangeLocalLanguage() {
        return true;
    }

    private void checkPrintInfo(boolean isNeedCheckState) {
        LogUtils.d("cxx", "checkPrintInfo:" + printIPOk + "---" + printFWOk);
        // Wakes the printer only when both readiness flags are set, then clears both, so each pair
        // of signals wakes it once. Event 21 passes true and a state check is done before waking.
        if (printIPOk && printFWOk) {
            printIPOk = false;
            printFWOk = false;
            PrinterEventUtils instance = PrinterEventUtils.getInstance();
            if (isNeedCheckState) {
                instance.wakeUpPrinter(mContext);
            } else {
                instance.wakeUpPrinterUnCheckState(mContext);
            }
        }
    }

    /**
     * 调查弹窗
     */
    protected void checkNps() {
        String countryCode = BaseUtil.getCountryCode(mContext);
        // The code must be non-empty and contained in "CN"; everything else skips the survey.
        if (TextUtils.isEmpty(countryCode) || !"CN".contains(countryCode)) {
            LogUtils.info("DeviceHomeActivity ", "this countryCode not support");
            return;
        }
        if (npsLayout == null) {
            Log.w("DeviceHomeActivity ", "not support nps");
            return;
        }
        // The entry is hidden and not clickable until doCheck reports a survey.
        npsLayout.setVisibility(View.INVISIBLE);
        npsView.setVisibility(View.INVISIBLE);
        npsLayout.setClickable(false);
        String prodId = SharedPreferencesUtils.getString(mContext, "prodId");
        String sn = SharedPreferencesUtils.getString(mContext, "sn");
        String model = SharedPreferencesUtils.getString(mContext, "devicemodel");

        // The serial is stored Base64-encoded, so it is decoded before it is passed to the survey
        // manager.
        NpsCheckManagerView.getInstance();
        NpsCheckManagerView.setCurrentDevice(new String(Base64Utils.decode(sn)), prodId, model);
        NpsCheckManagerView.getInstance().setCurrentView(npsView, npsLayout);
        NpsCheckManagerView.getInstance().doCheck(mContext, new CommonCallback() {
            @Override
            public void onResult(int errCode, String errMsg, Object object) {
                // Code 1 with a SurveyContentBean shows the entry, and tapping opens the survey.
                if (errCode != 1 || npsLayout == null
                        || !(object instanceof SurveyContentBean)) {
                    return;
                }
                npsLayout.setClickable(true);
                npsLayout.setVisibility(View.VISIBLE);
                npsView.setVisibility(View.VISIBLE);
                SurveyContentBean surveyContentBean = (SurveyContentBean) object;
                npsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NpsCheckManagerView.getInstance()
                                .showNpsDialogEvent(surveyContentBean, npsLayout, DeviceHomeActivity.this);
                    }
                });
                // errMsg "true" opens the survey at once, except while the device name is hidden.
                if (!TextUtils.isEmpty(errMsg) && TextUtils.equals(errMsg, "true")) {
                    if (View.GONE == tvDeviceName.getVisibility()) {
                        return;
                    }
                    NpsCheckManagerView.getInstance()
                            .showNpsDialogEvent((SurveyContentBean) object, npsLayout, DeviceHomeActivity.this);
                }
            }
        });
    }

    private void dismissBubblePopupWindow() {
        if (bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
            bubblePopupWindow.dismiss();
        }
    }

    private void dismissNpsDialog() {
        NpsCheckManagerView.getInstance().dismissDialog();
    }

    /**
     * Until the stage is "0" or a dialog button sets isAble, every touch is swallowed by returning
     * true; once isAble is true it is no longer checked.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        String showTip = SharedPreferencesUtils.getString(mContext,
                SharedPreferencesUtils.getString(mContext, "open_id")
                        + "_popup");
        if (!isAble) {
            isAble = showTip.equals("0");
        }
        if (isAble) {
            return super.dispatchTouchEvent(event);
        } else {
            return true;
        }
    }

    /**
     * Levels map to labels: 71 and up high, 41 to 70 medium, 11 to 40 low, 10 and below very low.
     * Example: 40 is low, and a negative level is very low.
     */
    private void setFilterRemaining(int filterRemaining) {
        if (filterRemaining >= 71) {
            tvFilterRemaining.setText(mContext.getResources().getString(R.string.toner_level_high));
            tvFilterRemaining.setTextColor(mContext.getResources().getColor(R.color.color_level_high));
        } else if (filterRemaining >= 41) {
            tvFilterRemaining.setText(mContext.getResources().getString(R.string.toner_level_medium));
            tvFilterRemaining.setTextColor(mContext.getResources().getColor(R.color.color_level_medium));
        } else if (filterRemaining >= 11) {
            tvFilterRemaining.setText(mContext.getResources().getString(R.string.toner_level_low));
            tvFilterRemaining.setTextColor(mContext.getResources().getColor(R.color.color_level_low));
        } else {
            tvFilterRemaining.setText(mContext.getResources().getString(R.string.toner_level_very_low));
            tvFilterRemaining.setTextColor(mContext.getResources().getColor(R.color.color_level_very_low));
        }
    }

    private String formateFilterRemaining(int filterRemaining) {
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMaximumFractionDigits(0);
        // Example: 85 becomes 0.85, which the percent format with no fraction digits prints as
        // "85%" in an English locale.
        String fileLife = numberFormat.format(filterRemaining * 0.01f);
        return fileLife;
    }

    /**
     * At 10 or less, the replace dialog shows once each time the level enters a new band: (8,10],
     * (6,8], (4,6], (2,4], (0,2] or 0. The band is compared with the saved mark. Example: saved 9
     * and now 7 shows it and saves 7; the next reading of 7 stays quiet.
     */
    private void checkInkVolume(final int currentInkVolume) {
        if (currentInkVolume > 10) {
            return;
        }
        // -1 means no mark yet, which lies outside every band, so the first low reading always
        // shows the dialog.
        int savedInkVolume = -1;
        String mark = HmsHelper.getMarkInkVolume(mContext);
        if (!TextUtils.isEmpty(mark)) {
            savedInkVolume = Integer.parseInt(mark);
        }
        if (currentInkVolume <= 10 && currentInkVolume > 8 && (savedInkVolume > 10 || savedInkVolume <= 8)) {
            showChangeInkDialog(false);
            HmsHelper.setMarkInkVolume(mContext, currentInkVolume);
        } else if (currentInkVolume <= 8 && currentInkVolume > 6 && (savedInkVolume > 8 || savedInkVolume <= 6)) {
            showChangeInkDialog(false);

            HmsHelper.setMarkInkVolume(mContext, currentInkVolume);
        } else if (currentInkVolume <= 6 && currentInkVolume > 4 && (savedInkVolume > 6 || savedInkVolume <= 4)) {
            showChangeInkDialog(false);
            HmsHelper.setMarkInkVolume(mContext, currentInkVolume);
        } else if (currentInkVolume <= 4 && currentInkVolume > 2 && (savedInkVolume > 4 || savedInkVolume <= 2)) {
            showChangeInkDialog(false);
            HmsHelper.setMarkInkVolume(mContext, currentInkVolume);
        } else if (currentInkVolume <= 2 && currentInkVolume > 0 && (savedInkVolume > 2 || savedInkVolume <= 0)) {
            showChangeInkDialog(false);
            HmsHelper.setMarkInkVolume(mContext, currentInkVolume);
        } else if (currentInkVolume == 0
                && (savedInkVolume != 0 || isCreateTimes)) {
            // The empty-toner dialog shows when the mark was not 0 or for the first time after
            // create; the flag keeps it to once.
            isCreateTimes = false;
            showChangeInkDialog(true);
            HmsHelper.setMarkInkVolume(mContext, currentInkVolume);
        }
    }

    /**
     * Asks the cloud for the toner status and treats 100 as a successful reset, which stores the
     * mark 100. isTimer true comes from the ink guide's last page; a failure then starts the 120 s
     * retry timer.
     */
    private void checkResetInk(final boolean isTimer) {
        if (hostRemoteManager != null) {
            hostRemoteManager.getTonerState(
                    SharedPreferencesUtils.getString(mContext, "accessId"),
                    SharedPreferencesUtils.getString(mContext, "deviceId"),
                    "tonerStatus", new ICallback() {
                        @Override
                        public void onSuccess(int errorCode, String desc, String resp) {
                            LogUtils.info("cxx", "getTonerState-onSuccess: " + desc + "---" + resp + "----");
                            try {
                                Gson gson = new Gson();
                                HostRemoteManager.DeviceToner deviceToner =
                                        gson.fromJson(resp, HostRemoteManager.DeviceToner.class);
                                toner = deviceToner.getStatus();
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                            if (toner == 100) {
                                runOnUiThread(() -> {
                                    HmsHelper.setMarkInkVolume(mContext, toner);
                                    if (isTimer) {
                                        ToastUtils.showLongToast(mContext,
                                                getString(R.string.dialog_replace_ink_retry_success));
                                    }
                                });
                            } else {
                                resetInkFailed(isTimer);
                            }
                        }

                        @Override
                        public void onFailure(int s, String desc, String errorInfo) {
                            resetInkFailed(isTimer);
                        }
                    });
        }
    }

    /**
     * First failure, from the guide: retry after 120 s. Second failure, from the timer: show the
     * retry dialog while in front and stop the timer.
     */
    private void resetInkFailed(boolean isTimer) {
        if (isTimer) {
            startInkChangeTimer();
        } else if (isViewStatus) {
            DeviceHomeActivity.this.runOnUiThread(() -> {
                showResetInkDialog();
                stopInkChangeTimer();
            });
        }
    }

    private void showChangeInkDialog(boolean isCreate) {
        ThreeButtonVerticalDialog dialog = new ThreeButtonVerticalDialog(mContext);
        boolean isCNVersion = Util.isCNVersion(mContext);
        boolean isB5 = Util.isB5Device(mContext);
        // The shop button is shown only for domestic devices that are not B5; the second button
        // opens the ink guide.
        if (isCNVersion && !isB5) {
            dialog.setOneVisibility(View.VISIBLE);
            dialog.setOnOneListener(view -> {
                dialog.dismiss();
                String url = DeviceContents.getHwVMallUrl();
                IntentUtil.deepLinkJump(mContext, url);
            });
        } else {
            dialog.setOneVisibility(View.GONE);
        }
        dialog.setOnTwoListener(view -> {
            dialog.dismiss();
            showInkGuideDialog();
        });
        dialog.setOnThreeListener(view -> {
            dialog.dismiss();
        });

        dialog.setMessage(isCreate);
        dialog.show();
    }

    private void showInkGuideDialog() {
        InkGuideDialog dialog = new InkGuideDialog(mContext);
        // The guide always starts at page 1; on page 4 previous closes it and next closes it and
        // runs the reset check.
        step = 1;
        dialog.setStep(step);
        dialog.setOnPreviousListener(view -> {
            if (step >= 4) {
                dialog.dismiss();
            } else {
                step--;
                dialog.setStep(step);
            }
        });
        dialog.setOnNextListener(view -> {
            if (step >= 4) {
                dialog.dismiss();
                checkResetInk(true);
            } else {
                step++;
                dialog.setStep(step);
            }
        });
        dialog.show();
    }

    /**
     * Retry reopens the ink guide from page 1, so the reset check runs again after its last page.
     */
    private void showResetInkDialog() {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setMessageText(mContext.getResources().getString(R.string.dialog_replace_ink_retry_title));
        dialog.setSureText(mContext.getResources().getString(R.string.retry));
        dialog.setSureText(mContext.getResources().getColor(R.color.color3));
        dialog.setMessageTextCenter();
        dialog.showMessage();
        dialog.hideTitle();
        dialog.setOnExitListener(view -> {
            dialog.dismiss();
            showInkGuideDialog();
        });
        dialog.setOnCancelListener((View.OnClickListener) view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Ends a failed NFC or remote print: it broadcasts to the float window action, hides the
     * loading view and removes the whole task.
     */
    private void notifyHwPrintFailed() {
        Intent mIntent = new Intent();
        mIntent.setAction("intent.action.REMOTE_PRINT_FLOAT_WINDOW");
        mContext.sendBroadcast(mIntent);

        hideLoading();
        try {
            Thread.sleep(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        finishAndRemoveTask();
    }

    /**
     * Null until an onCreate gets past the printer-busy check and runs initMHandlerHome.
     */
    public static Handler getHandlerHome() {
        return mHandlerHome;
    }

    protected void exitAnimationEnd() {
    }
}
