package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import com.huawei.cv81.R;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.helper.ActivityAnimationHelper;
import com.huawei.cv81.listener.netlistener.NetStateChangeObserver;
import com.huawei.cv81.manager.HostRemoteManager;
import com.huawei.cv81.manager.PrivacyStatementManager;
import com.huawei.cv81.nfc.NfcPrintHelper;
import com.huawei.cv81.utils.Consumer;
import com.huawei.cv81.utils.GuessPrintUtils;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.NetUtil;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.view.CenterTextView;
import com.huawei.cv81.view.DragLayout;
import com.huawei.cv81.view.FloatViewDialog;
import com.huawei.cv81.view.HomeMenuDialog;
import com.huawei.cv81.view.InstallWpsDialog;
import com.huawei.cv81.view.PrinterCloudNoticeDialog;
import com.huawei.cv81.view.PrinterFirmwareUpdateDialog;
import com.huawei.cv81.view.PrinterGuestDialog;
import com.huawei.cv81.view.PrinterProtocolDialog;
import com.huawei.cv81.view.PrinterProtocolUpdateDialog;
import com.huawei.cv81.view.ResetDialog;
import com.huawei.cv81.view.ShareDialog;
import com.huawei.cv81.view.bubblepop.BubblePopupWindow;
import com.huawei.cv81.view.floatview.FloatWindowBroadcast;
import com.huawei.cv81.view.floatview.FloatWinfowServices;
import com.huawei.cv81.view.simple.SimpleImageView;
import com.huawei.cv81.view.simple.SimpleLinearLayout;
import com.cyratra.lesdk.LePrinter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pub.devrel.easypermissions.EasyPermissions;

// Home screen activity of the device.
public class DeviceHomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        NetStateChangeObserver {
    private static final String TAG = "DeviceHomeActivity ";
    private int deviceErrorCode;

    private static final String mNpsSupport = "CN";
    LePrinter lePrinter;

    /**
     * Static, so one Handler reference is shared by every instance of this activity.
     */
    private static Handler mHandlerHome;

    @Bind(R.id.ic_dot)
    ImageView icDot;
    @Bind(R.id.ic_dot_overseas)
    ImageView icDotOverseas;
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
    private int step;
    private GuessPrintUtils.FileBean fileBean;
    private String extendData;
    private String localeLanguage;

    private List<GuessPrintUtils.FileBean> latestPhoto;
    private GuessPrintUtils.FileBean imgBean;
    //是否打开猜你想打印
    private boolean openNStatus;
    private boolean showNCoping;

    ExecutorService singleTimeThreadExecutor = Executors.newSingleThreadExecutor();

    private boolean fileOk;
    private boolean printFWOk;
    private boolean printIPOk;
    private boolean imageOk;

    private String extendParam;

    /**
     * Starts true so stateRunnable loops as soon as it runs. Setting it false ends the loop after
     * the current sleep.
     */
    private boolean isViewStatus = true;
    private boolean isOffLine;
    private boolean isNetOffLine;
    private boolean isCreate;
    private boolean isCreateTimes;
    private boolean isNetStatus;
    private boolean isOwner;
    boolean isNewIntent = true;
    private boolean needUpdatePrinterInfo = true;
    private boolean isActive;
    /**
     * -1 means no event has been received yet; CHECK_HIDE_CARD_NO_STATE only acts on 0.
     */
    private int printerEvent = -1;
    /**
     * Static, so one value is shared by every instance of this activity.
     */
    private static Boolean IS_OWNER = false;
    boolean isAble = false;
    private boolean isFirst = true;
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
     * These boxed Booleans start with a value so unboxing them does not throw
     * NullPointerException.
     */
    private Boolean guestModeSet = false;
    private boolean isOverseas = false;
    private ResetDialog tonerRecoveryDialog;
    private boolean isNeedNfc = false;
    private String nStatus;
    private Boolean isGuestModeOn = true;
    private boolean needCloudPerDialogAlone = false;

    private Boolean hasNewFirmware = false;
    private Boolean isOldSmartHome = false;

    public static final int SELECT_CARD_TYPE_INIT = -1;
    public static final int SELECT_CARD_TYPE_PRINT = 1;
    public static final int SELECT_CARD_TYPE_COPY = 2;
    public static final int SELECT_CARD_TYPE_SCAN = 4;
    public static final int SELECT_CARD_TYPE_EDUCATION = 5;
    public static final int SELECT_CARD_TYPE_POWER_SAVING = 8;

    public static final int WHITE_EDUCATION_1 = 1;
    public static final int WHITE_EDUCATION_2 = 2;
    public static final int WHITE_EDUCATION_3 = 3;
    public static final int WHITE_EDUCATION_4 = 4;

    public static final int DROP_ZONE_REQUEST_CODE = 1015;


    public static final int CARD_STATE_GETTING = 0;
    public static final int CARD_STATE_CLOUD = 1;
    public static final int CARD_STATE_UPGRADING = 2;
    public static final int CARD_STATE_WORKING = 3;
    public static final int CARD_STATE_OFFLINE = 4;
    public static final int CARD_STATE_PRINTING = 5;
    public static final int CARD_STATE_COPYING = 6;
    public static final int CARD_STATE_SCANNING = 7;

    public static final int CARD_STATE_PARAM = -2;

    public static final int COPY_N_INIT = 0;
    public static final int COPY_N_COPYING_NEXT = 1;
    public static final int COPY_N_COPYING = 2;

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
     * Message codes 1001 to 1007 are only compared with message.what in handler and must stay
     * distinct from each other. Sharing 1004 with IMAGE_REQUEST_CODE does not clash there.
     */
    private static final int UPDATE_PRINTER_NET_STATE = 1003;


    public static final int TIMER_DELAY = 7000;
    public static final int TIMER_DELAY_PERIOD = 1000;
    /**
     * 120000 ms is 2 minutes; timeRunnable sleeps for twice this.
     */
    public static final int TIMER_DELAY_INK_CHANGE = 120000;
    private static final int UPDATE_HIDE_CARD = 1004;
    private static final int UPDATE_SHOW_CARD = 1005;
    private static final int CHECK_HIDE_CARD_NO_STATE = 1006;
    private static final int SHOW_FLOAT_WINDOW = 1007;
    /**
     * Initial capacity 3; the set grows if more views are added.
     */
    private final HashSet<View> mExceptViews = new HashSet<>(3);
    public static final int REMOTE_PRINT_MORE_FILE_ERROR = 1;
    public static final int REMOTE_PRINT_HYBRID_PRINT_ERROR = 2;
    public static final int REMOTE_PRINT_DEFAULT_ERROR = -1;
    public static final String REMOTE_PRINT_ERROR_TYPE = "remotePrintErrorType";
    public static final int PERMISSION_CLOUD_PRINT_DIALOG_SHOW = 10000;

    private String filePath;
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
    @Bind(R.id.layout_tips)
    RelativeLayout layoutTips;

    @Bind(R.id.about_toner)
    RelativeLayout aboutToner;

    @Bind(R.id.image_error_icon)
    ImageView imageErrorIcon;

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
            // The key is "remotePrintEnable" followed by the stored deviceId, so this flag is kept
            // per device.
            boolean remotePrintEnable = SharedPreferencesUtils.getBoolean(mContext,
                    "remotePrintEnable" + SharedPreferencesUtils.getString(mContext, "deviceId"));
            // 102 starts NFC print, 103 opens print selection and 104 checks guess print. Any
            // other code is ignored.
            if (integer.intValue() == 102) {
                // NFC print only runs on API 24 and above. On older versions, code 102 does
                // nothing.
                if (Build.VERSION.SDK_INT >= 24) {
                    // If extendData contains "isHwPrint", the second argument is forced to true;
                    // otherwise it follows isHiLink.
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

    protected Rect mSourceRect;
    protected ActivityAnimationHelper mAnimationHelper;
    private boolean mIsFromOtherActivity = false;
    protected boolean mIsClik = false;
    protected boolean mIsIntent = false;
    private boolean isHiLink;

    private Intent serviceIntent;
    private Timer timer;
    private Timer inkChangeTimer;

    private ArrayList<String> pathList = new ArrayList<>();
    private PrinterProtocolDialog remotePrintDialog;
    private ShareDialog shareDialog;
    private NfcPrintHelper mNfcPrintHelper;
    private boolean hasBind = false;


    PrinterFirmwareUpdateDialog remoteFirmwareUpdateDialog;

    private PrinterGuestDialog remoteGuestDialog;

    private InstallWpsDialog cloudPrintDialog;
    private PrinterCloudNoticeDialog printerCloudNoticeDialog;

    /**
     * Each single-thread executor runs its tasks one at a time in submission order. Keeping
     * separate ones for time, state, net and file work means a long sleep in one does not hold up
     * the others.
     */
    private ExecutorService singleStateThreadExecutor = Executors.newSingleThreadExecutor();
    private ExecutorService singleNetThreadExecutor = Executors.newSingleThreadExecutor();
    private HostRemoteManager hostRemoteManager;

    /**
     * This Handler is created with the activity, so it uses the main looper. Background runnables
     * post messages here instead of touching views themselves.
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
                    // Once isViewStatus is false, cloud queries are skipped, so a message still
                    // queued after polling stops has no effect.
                    if (isViewStatus) {
                        hostRemoteManager.newGetCloudState(SharedPreferencesUtils.getString(mContext, "accessId"),
                                SharedPreferencesUtils.getString(mContext, "deviceId"), "faultDetection");
                    }
                    break;
                case UPDATE_PRINTER_NET_STATE:
                    hostRemoteManager.getHmsNetInfo(1);
                    break;
                // For hide and show, arg1 carries the card state to act on.
                case UPDATE_HIDE_CARD:
                    hideUICardLayout(message.arg1);
                    break;
                case UPDATE_SHOW_CARD:
                    showUICardLayout(message.arg1);
                    break;
                // Stops the timer and marks the printer offline only if printerEvent is still 0.
                // printerEvent starts at -1, so this does nothing before an event has been
                // recorded.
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
    private PrivacyStatementManager statementManager;

    private boolean isCloseFloatWindow = true;

    private PrinterProtocolUpdateDialog printerProtocolUpdateDialog;

    public FloatViewDialog floatViewDialog = null;

    private Activity activity = DeviceHomeActivity.this;

    private BubblePopupWindow bubblePopupWindow;

    private boolean isNeedClear = true;
    FloatWinfowServices floatService;
    private boolean isNeedGuessPrint = false;
    FloatWindowBroadcast myBroadcast;
    private boolean isFinishHome = true;

    HomeMenuDialog homeMenuDialog = null;


    /**
     * Polls printer state while isViewStatus is true, first after 2000 ms and then every 5000 ms.
     * It posts UPDATE_STATE when isHiLink is false and UPDATE_CLOUD_STATE when it is true. The
     * work itself runs in handler, not on this worker thread.
     */
    private Runnable stateRunnable = new Runnable() {
        @Override
        public void run() {
            while (isViewStatus) {
                try {
                    // isFirst is cleared on first use, so only the first poll gets the shorter
                    // 2000 ms delay.
                    if (isFirst) {
                        isFirst = false;
                        Thread.sleep(2000);
                    } else {
                        Thread.sleep(5000);
                    }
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
     * Loops forever. Every 240000 ms (TIMER_DELAY_INK_CHANGE doubled, 4 minutes) it clears
     * isRebooting and shuts down singleTimeThreadExecutor. An interrupt is caught and logged
     * without ending the loop. shutdown only refuses new tasks and does not stop a task that is
     * already running.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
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
     * While isNetStatus is set, requests printer net info every 30 s, and only when the phone has
     * a network. The sleep comes first, so the first request is sent 30 s after start.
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

    Runnable fileRunnable = new Runnable() {
        @Override
        public void run() {
            hasGuessPermission = true;
            List<GuessPrintUtils.FileBean> videos;
            videos = GuessPrintUtils.getFilesByType(mContext);
            fileOk = true;
            // Needs at least two files; with one or none, nothing is shown. Only the first entry
            // is offered. hasGuessPermission and fileOk are set even when nothing is shown.
            if (videos.size() > 1) {
                fileBean = videos.get(0);
                // Nothing is shown while the printer is marked offline.
                if (!isOffLine) {
                    // The extension test is case-sensitive. ".jpg" and ".png" give type 1;
                    // anything else, including ".JPG", gives type 2.
                    if (fileBean.path.endsWith(".jpg") || fileBean.path.endsWith(".png")) {
                        showGuessPrint(1, fileBean);
                    } else {
                        showGuessPrint(2, fileBean);
                    }
                }
            }
        }
    };
    boolean isFinishPing;

    ServiceConnection mVideoServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.info("cwl", "onServiceConnected");
            // This cast only holds for a FloatWinfowServices binder from this process. Any other
            // binder throws ClassCastException.
            FloatWinfowServices.MyBinder binder = (FloatWinfowServices.MyBinder) service;
            floatService = binder.getService();
            FloatWinfowServices.isStarted = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.info("cwl", "onServiceDisconnected: " + name);

        }
    };
    private int toner = 0;


    public DeviceHomeActivity() {

    }

}
