package com.huawei.cv81.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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

import butterknife.Bind;
import com.huawei.cv81.R;
import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.content.DeviceContents;
import com.huawei.cv81.helper.ActivityAnimationHelper;
import com.huawei.cv81.helper.CacheKey;
import com.huawei.cv81.helper.DialogHelper;
import com.huawei.cv81.helper.HmsHelper;
import com.huawei.cv81.http.JavaContact;
import com.huawei.cv81.listener.netlistener.NetStateChangeObserver;
import com.huawei.cv81.listener.netlistener.NetStateChangeReceiver;
import com.huawei.cv81.manager.HostRemoteManager;
import com.huawei.cv81.manager.HwPrintJobManager;
import com.huawei.cv81.manager.PrivacyStatementManager;
import com.huawei.cv81.nfc.NfcPrintHelper;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.IntentUtil;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.utils.encryption.Base64Utils;
import com.huawei.cv81.utils.encryption.DES_3Utils;
import com.huawei.cv81.view.CenterTextView;
import com.huawei.cv81.view.InstallWpsDialog;
import com.huawei.cv81.view.simple.SimpleImageView;
import com.huawei.cv81.view.simple.SimpleLinearLayout;
import com.cyratra.lesdk.LePrinter;
import com.cyratra.lesdk.TonerRecoveryAction;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class DeviceHomeActivity extends BaseActivity implements
        EasyPermissions.PermissionCallbacks, NetStateChangeObserver {
    private static Boolean IS_OWNER = false;
    private static Handler mHandlerHome;
    @Bind(R.id.linearlayout_printer)
    LinearLayout linearlayoutPrinter;
    @Bind(R.id.layout_home_b5_icon_2)
    LinearLayout layoutHomeB5Icon2;
    @Bind(R.id.layout_home_b5_text_2)
    LinearLayout layoutHomeB5Text2;
    @Bind(R.id.view_line_pad_b5_1)
    View linePadB51;
    @Bind(R.id.layout_space_pad_b5_2)
    LinearLayout layoutSpacePadB52;
    @Bind(R.id.view_line_pad_b5_2)
    View linePadB52;
    @Bind(R.id.layout_orange_note_pad_b5)
    LinearLayout layoutOrangeNotePadB5;
    @Bind(R.id.layout_home_function_new_one_oversea)
    LinearLayout layoutHomeFunctionNewOneOversea;
    @Bind(R.id.layout_home_function_new_two_oversea)
    LinearLayout layoutHomeFunctionNewTwoOversea;
    @Bind(R.id.layout_home_function_two_oversea)
    LinearLayout layoutHomeFunctionTwoOversea;

    @Bind(R.id.layout_home_status)
    SimpleLinearLayout layoutHomeStatus;


    @Bind(R.id.layout_printer)
    RelativeLayout layoutPrinter;
    @Bind(R.id.layout_new_printer)
    RelativeLayout layoutNewPrinter;
    @Bind(R.id.layout_new_printer_oversea)
    RelativeLayout layoutNewPrinterOversea;
    @Bind(R.id.layout_home_function_new_one)
    LinearLayout layoutHomeFunctionNewOne;
    @Bind(R.id.layout_home_function_new_two)
    LinearLayout layoutHomeFunctionNewTwo;

    /**
     * Home page function button
     */
    @Bind(R.id.layout_home_function_two)
    LinearLayout layoutHomeFunctionTwo;
    @Bind(R.id.layout_recommend_phone)
    LinearLayout layoutRecommendPhone;
    @Bind(R.id.layout_recommend_pad)
    LinearLayout layoutRecommendPad;
    @Bind(R.id.layout_recommend_b5)
    LinearLayout layoutRecommendB5;
    @Bind(R.id.layout_recommend_pad_b5)
    LinearLayout layoutRecommendPadB5;
    @Bind(R.id.tv_education)
    TextView tvEducation;
    @Bind(R.id.layout_education_row_1)
    LinearLayout layoutEducationRow1;
    @Bind(R.id.layout_education_row_2)
    LinearLayout layoutEducationRow2;
    @Bind(R.id.layout_education_row_3)
    LinearLayout layoutEducationRow3;


    /**
     * Copy mode setting
     */
    @Bind(R.id.layout_tips)
    RelativeLayout layoutTips;

    LePrinter lePrinter;

    protected ActivityAnimationHelper mAnimationHelper;
    @Bind(R.id.tv_device_name)
    TextView tvDeviceName;
    /**
     * toner notice
     */
    @Bind(R.id.iv_toner_notice)
    SimpleImageView imageTonerNotice;
    @Bind(R.id.tv_warning)
    CenterTextView tvWarning;
    @Bind(R.id.tv_error_code_details)
    TextView tvErrorDetails;
    @Bind(R.id.image_id)
    ImageView imageId;
    private NfcPrintHelper mNfcPrintHelper;
    private boolean openNStatus;
    private boolean showNCoping;
    private String nStatus;
    private Activity activity;

    private boolean isCreate;
    private boolean isCreateTimes;

    private boolean hasGuessPermission;
    private HostRemoteManager hostRemoteManager;
    private PrivacyStatementManager statementManager; //privacy dialog management

    @Bind(R.id.tv_tips)
    CenterTextView tvTips;
    private Boolean isOldSmartHome;
    private final HashSet<View> mExceptViews;
    private String localeLanguage;

    ExecutorService singleTimeThreadExecutor;
    private ExecutorService singleStateThreadExecutor;
    private ExecutorService singleNetThreadExecutor;
    private ExecutorService singleFileThreadExecutor;

    private String extendData;
    private boolean isViewStatus;
    private boolean isOwner;
    private boolean needUpdatePrinterInfo;
    private boolean isOverseas;
    private boolean isNeedNfc;
    private boolean needCloudPerDialogAlone;
    private InstallWpsDialog cloudPrintDialog;
    private boolean isNeedClear;
    private boolean isFinishHome;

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
        SharedPreferencesUtils.putBoolean(this, "isFinishRepugin", false);
        super.onCreate(savedInstanceState);

        if (!HwPrintJobManager.getInstance(getApplicationContext()).canSwitchPrinter(getApplicationContext(), getIntent())) {
            showToastPrinterBusy();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
            return;
        }

        if (isNeedAnimation(getIntent())) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
            setWindowStatusBarColor(android.R.color.transparent);
            changeAbStatusBar(ContextCompat.getColor(this, R.color.transparent));
        }
        //Register network change broadcast receiver when creating activity
        NetStateChangeReceiver.registerReceiver(mContext);
        MyApplication.addActivity(this);

        isCreate = true;
        isCreateTimes = true;
        HmsHelper.setScreenOrientation(mContext, isLandscape);
        initMHandlerHome();
        setActivityAnimationHelper();
    }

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
        TextView messageTextView = (TextView) linearLayout.findViewById(android.R.id.message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            messageTextView.setTextColor(getApplicationContext().getColor(R.color.color_white));
        } else {
            messageTextView.setTextColor(getResources().getColor(R.color.color_white));
        }
        toast.show();
    }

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
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (CacheKey.FileRootPath.equals("")) {
            FileUtils.init(this);
        }
        if (Util.obtainVersion("com.huawei.smarthome", getApplicationContext()) < 2021205301L) {
            isOldSmartHome = true;
        }

        tvWarning.setConnectText(tvErrorDetails);
        initListener();
    }

    @Override
    public void initData() {
        FileUtils.clearBmpFile(mContext);
        doSmartHomeInfo();
        needUpdatePrinterInfo = false;
        initXmlFile();
        initUrl();
        HostRemoteManager instance = HostRemoteManager.getInstance(mContext);
        if (instance != null) {
            instance.removeService();
        }
        hostRemoteManager = HostRemoteManager.getInstance(mContext);
        hostRemoteManager.init();
        statementManager = PrivacyStatementManager.getInstance(mContext);
        hasGuessPermission = true;
        mNfcPrintHelper = new NfcPrintHelper(this, mContext);
        mExceptViews.add(layoutNewPrinter);
        mExceptViews.add(layoutPrinter);
        mExceptViews.add(layoutNewPrinterOversea);
        SharedPreferencesUtils.putString(mContext, "printCopy", "");
        HwPrintJobManager.getInstance(mContext).startCv81PrintService(true);
    }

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

    private void defaultInk() {
        int spInk = getSPInk();
        setFilterRemaining(spInk);
    }

    private void setSPInk(int filterRemain) {
        SharedPreferencesUtils.putString(mContext, "inkVolume", String.valueOf(filterRemain));
    }

    private int getSPInk() {
        String inkVolume = SharedPreferencesUtils.getString(mContext, "inkVolume").equals("") ? "100" : SharedPreferencesUtils.getString(mContext, "inkVolume");
        return Integer.parseInt(inkVolume);
    }

    /**
     * Stores the locale and device info passed in by the smart home app
     */
    private void doSmartHomeInfo() {
        Intent intentFromSmartHome = getIntent();
        String region = null;
        String language = null;
        Locale locale = (Locale) intentFromSmartHome.getSerializableExtra("locale");
        String countryCode;
        if (intentFromSmartHome.getStringExtra("countryCode") == null) {
            countryCode = "CN";
        } else {
            countryCode = intentFromSmartHome.getStringExtra("countryCode");
        }

        isOverseas = countryCode == null || !countryCode.equalsIgnoreCase("CN");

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
            TreeSet<String> out = new TreeSet<>(roomList);

            SharedPreferencesUtils.putString(mContext, "accessId", accessId);
            SharedPreferencesUtils.putString(mContext, "deviceId", deviceId);
            SharedPreferencesUtils.putString(mContext, "devicename", devicename);
            SharedPreferencesUtils.putString(mContext, "roomname", roomname);
            SharedPreferencesUtils.putString(mContext, "sn", Base64Utils.encode(sn.getBytes()));
            HmsHelper.saveDeviceInfo(mContext, "", sn);
            SharedPreferencesUtils.putStringSet(mContext, "roomList", out);
            SharedPreferencesUtils.putString(mContext, "role", role);
            SharedPreferencesUtils.putString(mContext, "mac", mac);
            tvDeviceName.setText(devicename);
        }
    }

    private void setIdIcon() {
        if (Util.isB5Device(mContext)) {
            imageId.setImageResource(R.mipmap.icon_print_z);
        } else {
            imageId.setImageResource(R.mipmap.icon_print);
        }
    }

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

        if (Util.isCNVersion(mContext)) {
            if (Util.isB5Device(mContext)) {
                if (isPad && !isLandscape) {
                    setVisibility(View.GONE, layoutRecommendB5);
                    setVisibility(View.VISIBLE, layoutRecommendPadB5, layoutOrangeNotePadB5, layoutSpacePadB52, linePadB51, linePadB52);
                } else {
                    setVisibility(View.GONE, layoutRecommendPadB5);
                    setVisibility(View.VISIBLE, layoutRecommendB5, layoutHomeB5Icon2, layoutHomeB5Text2);
                }

                setVisibility(View.GONE, layoutRecommendPhone, layoutRecommendPad);

            } else { //Non B5 device version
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
            if (isPad && !isLandscape) {
                setVisibility(View.GONE, layoutRecommendB5, layoutOrangeNotePadB5, layoutSpacePadB52, linePadB51, linePadB52);
                setVisibility(View.VISIBLE, layoutRecommendPadB5);
            } else {
                setVisibility(View.GONE, layoutRecommendPadB5, layoutHomeB5Icon2, layoutHomeB5Text2);
                setVisibility(View.VISIBLE, layoutRecommendB5);
            }
            setVisibility(View.GONE, layoutRecommendPhone, layoutRecommendPad,
                    tvEducation, layoutEducationRow1, layoutEducationRow2, layoutEducationRow3);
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

    private void setCopyNStatusText(int nStatus) {
        if (openNStatus) {
            if (layoutTips.getVisibility() == View.GONE) {
                layoutTips.setVisibility(View.VISIBLE);
            }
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
        lePrinter.confirmTonerRecovery(isClearTonerRecovery ? TonerRecoveryAction.ClearOnly : TonerRecoveryAction.ClearAndRecovery, confirmResult -> {
            LogUtils.d("cxx", "confirmResult:" + confirmResult);
            return null;
        });
    }
}
