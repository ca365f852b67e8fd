/*
 * Runs a bottom-sheet screen for configuring a copy job and sending it to a network printer.
 * initData loads the saved CopySettingEntity and the stored printer address, and closes the screen
 * if the address is missing or cannot be parsed. onViewClicked opens setting dialogs that write
 * into that shared settings object and update the labels. A set of enable/alpha rules keeps the
 * double-sided and pages-per-sheet choices consistent with paper size, original size and paper
 * type. Starting a copy either hands the settings to CopyComposeActivity, or waits 1.5 s, checks
 * printer status, starts a floating-window service and submits a LeCopyJob whose result returns
 * through a Handler.
 */
package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cv81.R;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.bean.local.CopySettingEntity;
import com.huawei.cv81.bean.local.PrintBean;
import com.huawei.cv81.event.Event;
import com.huawei.cv81.helper.HmsHelper;
import com.huawei.cv81.helper.LongClickHelper;
import com.huawei.cv81.helper.SettingHelper;
import com.huawei.cv81.manager.HaInterReportManager;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.StringArraysHelper;
import com.huawei.cv81.utils.SystemUtil;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.view.EveryPageDialog;
import com.huawei.cv81.view.ImageDialog;
import com.huawei.cv81.view.ImageGuideDialog;
import com.huawei.cv81.view.InstallWpsDialog;
import com.huawei.cv81.view.ReboundScrollView;
import com.huawei.cv81.view.SettingCustomDialog;
import com.huawei.cv81.view.SingleDoubleDialog;
import com.huawei.cv81.view.floatview.FloatWinfowServices;
import com.huawei.uikit.hwbottomsheet.widget.HwBottomSheet;
import com.cyratra.lesdk.LePrinter;
import com.cyratra.lesdk.copy.LeCopyJob;
import com.cyratra.lesdk.copy.LeCopyResult;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;

public class DeviceCopyActivity extends BaseActivity {

    @Bind(R.id.layout_left) LinearLayout layoutLeft;
    @Bind(R.id.tv_toCopy) TextView tvToCopy;
    @Bind(R.id.tv_more) TextView tvMore;
    @Bind(R.id.tv_number) TextView tvNumber;
    @Bind(R.id.layout_number_add) RelativeLayout layoutAddNumber;
    @Bind(R.id.layout_number_minus) RelativeLayout layoutMinusNumber;
    @Bind(R.id.tv_double_sided) TextView tvDoubleSided;
    @Bind(R.id.tv_copy_quality) TextView tvCopyQuality;
    @Bind(R.id.layout_copy_quality) RelativeLayout layoutCopyQuality;
    @Bind(R.id.tv_copy_density) TextView tvCopyDensity;
    @Bind(R.id.layout_copy_density) RelativeLayout layoutCopyDensity;
    @Bind(R.id.tv_each_page) TextView tvEachPage;
    @Bind(R.id.layout_copy_one_page) RelativeLayout layoutCopyOnePage;
    @Bind(R.id.tv_paper_size) TextView tvPaperSize;
    @Bind(R.id.layout_paper_size) RelativeLayout layoutPaperSize;
    @Bind(R.id.layout_set_paper) LinearLayout layoutPaperset;
    @Bind(R.id.tv_paper_type) TextView tvPaperType;
    @Bind(R.id.layout_paper_type) RelativeLayout layoutPaperType;
    @Bind(R.id.layout_copy_number) RelativeLayout layoutCopyNumber;
    @Bind(R.id.layout_double_sided) RelativeLayout layoutDoubleSided;
    @Bind(R.id.layout_copy_manuscript) RelativeLayout layoutOriginal;//原件
    @Bind(R.id.tv_copy_manuscript) TextView tvManuscript;
    @Bind(R.id.sliding_layout) HwBottomSheet hwBottomSheetLayout;
    @Bind(R.id.sv_device_copy) ReboundScrollView reboundScrollView;
    @Bind(R.id.layout_device_copy) LinearLayout layoutDeviceCopy;
    @Bind(R.id.tv_picture) TextView tvPicture;
    @Bind(R.id.sv_file_print_select) LinearLayout printSelect;
    @Bind(R.id.tv_print) RelativeLayout printLayout;
    @Bind(R.id.tv_remind) TextView tvRemind;
    @Bind(R.id.dragView) View dragView;
    /**
     * Intent for the floating-window service; it is rebuilt on each Idle status in startCopy.
     */
    private Intent serviceIntent;
    /**
     * Shared settings object from SettingHelper. Every dialog writes into it and startCopy reads
     * it to build the job; it is null until initData runs.
     */
    private CopySettingEntity copySettingBean;
    /**
     * Number of copies, kept within 1..99 by changgeNumber and mirrored into copySettingBean.
     */
    private int paperNumber = 1;
    private LongClickHelper longClickHelper;
    /**
     * Set once changePictureHeight has run, so the preview is shrunk at most once.
     */
    private boolean hasChangeHeight = false;
    /**
     * Pixels by which the content's bottom runs past the space above the copy button, computed by
     * changeHeight; a positive value means the content does not fit.
     */
    private float fix = 0;
    /**
     * Current pages-per-sheet choice (1, 2, 4 or 9); openDoubleSided enables double-sided only
     * when this is 1.
     */
    private int everyPage = 1;
    /**
     * Labels for the pages-per-sheet choices; initView replaces these defaults with strings
     * formatted by the current locale from format_number.
     */
    private static String ONE = "1";
    private static String TWO = "2";
    private static String FOUR = "4";
    private static String NINE = "9";
    /**
     * True while the overlay-permission prompt from showGoFloatWindowDia is open; startCopy checks
     * it and skips submitting the job.
     */
    Boolean isDialogShowing  = false;

    /**
     * Created in initData from the stored device IP; it stays null on every path where initData
     * calls finish.
     */
    LePrinter lePrinter;

    @Override
    public int initLayout() {
        return R.layout.activity_device_copy;
    }
    /**
     * Turns on keep-screen-on for this screen; onDestroy turns it off again.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //设置界面全亮,当设备处于打印或复印的时候屏幕全亮,打印或复印完毕后屏幕不保持全亮
        SystemUtil.keepScreenLongLight(this, true);
        super.onCreate(savedInstanceState);
    }
    /**
     * LongClickHelper must be created before initAddAndMinus, because the touch listeners
     * installed there call it.
     */
    @Override
    public void initView() {
        initHwBottomSheet();
        longClickHelper = new LongClickHelper(mContext, addRunnable, minusRunnable);
        initAddAndMinus();
        // Quantity 1 picks the singular plural form and also fills the placeholder, matching
        // paperNumber's starting value of 1.
        String copyNumber = getResources().getQuantityString(R.plurals.amount, 1, 1);
        tvNumber.setText(copyNumber);
        String everyPagestr = mContext.getResources().getString(R.string.format_number);
        ONE = String.format(SystemUtil.currentLocale(mContext),everyPagestr,1);
        TWO = String.format(SystemUtil.currentLocale(mContext),everyPagestr,2);
        FOUR = String.format(SystemUtil.currentLocale(mContext),everyPagestr,4);
        NINE = String.format(SystemUtil.currentLocale(mContext),everyPagestr,9);
        tvEachPage.setText(ONE);
    }
    /**
     * 初始化HwBottomSheet的组件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initHwBottomSheet() {
        // On phones the sheet starts with a dp_10 top margin; changePictureHeight may later reduce
        // this margin to make the content fit.
        if (!isPad) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) hwBottomSheetLayout.getLayoutParams();
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_10);
            hwBottomSheetLayout.setLayoutParams(layoutParams);
        }
        // 为 HwBottomSheet 添加状态变化监听器
        hwBottomSheetLayout.addSheetSlideListener(new HwBottomSheet.SheetSlideListener() {
            @Override
            public void onSheetSlide(View bottomSheet, float slideOffset) {
                // 当 HwBottomSheet 完全收缩时，更改状态栏颜色和关闭当前 Activity
                if (slideOffset == 0) {
                    setStatusBarTransAndFinish();
                }
            }
            @Override
            public void onSheetStateChanged(View bottomSheet, HwBottomSheet.SheetState fromState, HwBottomSheet.SheetState toState) {
            }
        });
        // When the scroll view reaches its top, sheet dragging is turned off; the touch listeners
        // added below set it again on every ACTION_DOWN.
        reboundScrollView.setOnBorderListener(new ReboundScrollView.OnBorderListener() {
            @Override
            public void onTop() {
                hwBottomSheetLayout.setTouchEnabled(false);
            }
        });
        // Posting delays changeHeight until after layout, when getLocationOnScreen and getHeight
        // return real positions instead of zeros.
        hwBottomSheetLayout.post(() -> {
                LogUtils.info(TAG, " hwBottomSheetLayout draw end");
                changeHeight();
        });
        dragView.post(()->{
            dragView.setClickable(false);
        });

        // A touch that starts on a settings row turns sheet dragging off, while layoutDeviceCopy
        // turns it on.
        addOnTouchListener(false, layoutCopyNumber, layoutDoubleSided, layoutCopyDensity, layoutCopyQuality, layoutOriginal, layoutPaperSize,
                layoutPaperset,layoutCopyOnePage);
        addOnTouchListener(true, layoutDeviceCopy);
    }
    /**
     * The listener always returns false, so it never consumes the event and the view's own click
     * handling still runs. Null entries in views are skipped.
     */
    private void addOnTouchListener(boolean isTouchEnable, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                            hwBottomSheetLayout.setTouchEnabled(isTouchEnable);
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * The stored print JSON must parse to a PrintBean with a non-empty device IP; otherwise a
     * toast is shown and finish is called. The minus button starts dimmed because paperNumber
     * starts at its minimum of 1.
     */
    @Override
    public void initData() {
        copySettingBean = SettingHelper.getInstance(mContext).getCopySettingBean();
        String printStr = SharedPreferencesUtils.getString(mContext, "print");
        if(!TextUtils.isEmpty(printStr)){
            PrintBean printBean;
            try{
                Gson gson = new Gson();
                printBean = gson.fromJson(printStr,PrintBean.class);
                String deviceIp = printBean.getDeviceIp();
                if (TextUtils.isEmpty(deviceIp)){
                    ToastUtils.showLongToast(mContext,mContext.getResources().getString(R.string.toast_print_ip));
                    finish();
                    return;
                }
            }catch (JsonSyntaxException e){
                ToastUtils.showLongToast(mContext,mContext.getResources().getString(R.string.toast_print_ip));
                finish();
                return;
            }
            // This uses the same device IP that was checked for emptiness just above.
            lePrinter = new LePrinter("Huawei-CV81Z", printBean.getDeviceIp());
            layoutMinusNumber.setAlpha(0.4f);
        }else {
            ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_print_ip));
            finish();
        }

    }


    /**
     * One dispatcher for all eleven clickable views, which the ViewBinder attaches through
     * debouncing listeners.
     */
    @OnClick({R.id.tv_toCopy, R.id.tv_more, R.id.layout_number_minus, R.id.layout_number_add, R.id.layout_copy_quality,
            R.id.layout_copy_density, R.id.layout_copy_one_page, R.id.layout_paper_size, R.id.layout_paper_type, R.id.layout_double_sided, R.id.layout_copy_manuscript})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_toCopy:
                // A single-page layout with a duplex mode goes to CopyComposeActivity with the
                // settings as a Parcelable, and this screen closes; all other cases copy directly.
                // For example, eachPage 1 with doubleType 1 opens the compose screen, while
                // eachPage 2 copies directly.
                if(copySettingBean.getEachPage() == 1 && !copySettingBean.getDoubleType().equals("0" )){
                    Intent intent = new Intent(mContext,CopyComposeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("copySet",copySettingBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    // Stores a plural label for paperNumber under FILENAME before the delayed copy
                    // starts, replacing the label written by changgeNumber.
                    String text = getResources().getQuantityString(R.plurals.float_copy_number, paperNumber, paperNumber);
                    SharedPreferencesUtils.putString(mContext, "FILENAME", text);
                    startCopyDialog();
                }
                break;
            case R.id.tv_more:
                // Reveals the extra paper settings. Nothing shows tvMore again afterwards.
                tvMore.setVisibility(View.GONE);
                layoutPaperset.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_number_minus:
                // changgeNumber treats 1 as decrement and 0 as increment.
                changgeNumber(1);
                break;
            case R.id.layout_number_add:
                longClickHelper.showOnLongClickToast(view.getId());
                changgeNumber(0);
                break;
            case R.id.layout_copy_manuscript:
                showSettingDialog(StringArraysHelper.getOriginSize(mContext), SettingHelper.SelectType.MANUSCRIPT_SIZE,
                        mContext.getResources().getString(R.string.copy_manuscript));
                break;
            case R.id.layout_copy_quality:
                showSettingDialog(Arrays.asList(mContext.getResources().getStringArray(R.array.copy_quality)), SettingHelper.SelectType.QUALITY,
                        mContext.getResources().getString(R.string.copy_quality));
                break;
            case R.id.layout_copy_density:
                setDensity();
                break;
            case R.id.layout_copy_one_page:
                setEveryPage();
                break;
            case R.id.layout_paper_size:
                showSettingDialog(StringArraysHelper.getPaperSize(mContext), SettingHelper.SelectType.PAPER_SIZE,
                        mContext.getResources().getString(R.string.copy_page_size));
                break;
            case R.id.layout_paper_type:
                showSettingDialog(Arrays.asList(mContext.getResources().getStringArray(R.array.paper_type)), SettingHelper.SelectType.PAPER_TYPE,
                        mContext.getResources().getString(R.string.copy_page_type));
                break;
            case R.id.layout_double_sided:
                //单双面
                setSingleDoubleSided();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_push_bottom_out);
    }

    /**
     * Shows a loading indicator, and after 1500 ms calls startCopy on the Timer's own thread. The
     * task cancels its Timer so that thread ends after one run.
     */
    private void startCopyDialog() {
        showLoading(mContext.getResources().getString(R.string.printer_copy_prepare_task));
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                timer.cancel();
                hideLoading();
                startCopy();
            }
        };
        timer.schedule(task, 1500);
    }

    /**
     * Receives results from the single-page job-end callback. Message 101 hides loading and
     * finishes the screen; 102 shows a failure toast and keeps the screen open. A Handler built
     * with no Looper binds to the constructing thread, which is the main thread here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101://复印成功
                    runOnUiThread(() -> {
                        hideLoading();
                        finish();
                    });
                    break;
                case 102:
                    ToastUtils.showShortToast(mContext, getString(R.string.toast_copy_task_failed));
                    break;
            }
        }
    };

    /**
     * Queries printer status asynchronously, and only Idle leads to a job. Busy shows a
     * job-in-progress toast; any other status shows a failure toast and reports a failed copy.
     */
    private void startCopy() {
        LogUtils.info("cxx", "start Copy: "+ copySettingBean.toString());
        lePrinter.status((statusClass, status) -> {
            LogUtils.info(TAG, "start Copy printer status: " + statusClass + "--" + status);
            switch (statusClass) {
                case Busy:
                    runOnUiThread(() -> ToastUtils.showShortToast(mContext, getString(R.string.print_status_jobing)));
                    break;
                case Idle:
                    // The latch holds this callback thread until the UI block below has either
                    // started the service or opened the permission prompt, so isDialogShowing is
                    // read after it has been set.
                    CountDownLatch latch = new CountDownLatch(1);
                    //弹窗显示
                    mContext.runOnUiThread(() -> {
                        // Without overlay permission no service starts. showGoFloatWindowDia shows
                        // its prompt only while the stored first-open flag is unset.
                        if (!android.provider.Settings.canDrawOverlays(mContext)) {
                            showGoFloatWindowDia();
                        } else {
                            // Single-page copies pass the stored printIp to the service;
                            // multi-page copies pass doubleType=true instead.
                            if (copySettingBean.getEachPage() == 1) {
                                serviceIntent = new Intent(mContext, FloatWinfowServices.class);
                                serviceIntent.putExtra("deviceIp",SharedPreferencesUtils.getString(mContext,"printIp"));
                                startService(serviceIntent);
                            } else {
                                serviceIntent = new Intent(mContext, FloatWinfowServices.class);
                                serviceIntent.putExtra("doubleType", true);
                                startService(serviceIntent);
                            }
                        }
                        latch.countDown();
                    });
                    try {
                        latch.await();
                    } catch (InterruptedException ignored) {
                    }

                    // While the permission prompt is open, no job is built or sent.
                    if (isDialogShowing){
                        hideLoading();
                        break;
                    }
                    //设置复印任务
                    LeCopyJob copyJob = new LeCopyJob(
                            copySettingBean.getCopyDensity(),
                            paperNumber,
                            SettingHelper.getInstance(mContext).getCopyPaperSize(copySettingBean.getManuscriptSize()),
                            SettingHelper.getInstance(mContext).getCopyPaperSize(copySettingBean.getPaperSize()),
                            SettingHelper.getInstance(mContext).getCopyDpi(copySettingBean.getCopyQuality())
                    );
                    copyJob.setNUp(SettingHelper.getInstance(mContext).getNUP(copySettingBean.getEachPage()));
                    copyJob.setPaperType(SettingHelper.getInstance(mContext).getCopyPaperType(copySettingBean.getPaperType()));
                    // Only single-page jobs get an end callback. Multi-page jobs are set to scale
                    // 100, and success is reported as soon as they are sent.
                    if(copySettingBean.getEachPage() == 1) {
                        copyJob.setJobEnd(result -> {
                            LogUtils.info("cwl", "copy job ended with result: " + result);
                            Message message = handler.obtainMessage();
                            // On success, the copy is reported, Event(24, 1) is posted on EventBus
                            // and Copy is stored under isPrintOrCopy, before message 101 closes
                            // the screen.
                            if (LeCopyResult.Succeed.equals(result)) {
                                reportCopy(true);
                                EventBus.getDefault().post(new Event(24, 1));
                                SharedPreferencesUtils.putString(mContext, "isPrintOrCopy", "Copy");
                                message.what = 101;
                            } else {
                                reportCopy(false);
                                message.what = 102;
                            }
                            // The result goes through handler, whose messages are handled on the
                            // main thread.
                            handler.sendMessage(message);
                            return null;
                        });
                    } else {
                        copyJob.setScale(100);
                    }
                    //下发任务
                    lePrinter.doJob(copyJob);
                    // The multi-page path finishes right after doJob without waiting for a result,
                    // and calls HmsHelper.setCopyNState with "1".
                    if(copySettingBean.getEachPage() != 1){
                        reportCopy(true);
                        SharedPreferencesUtils.putString(mContext, "isPrintOrCopy", "Copy");
                        HmsHelper.setCopyNState(mContext, "1");
                        finish();
                    }
                    break;
                default:
                    runOnUiThread(() -> ToastUtils.showShortToast(mContext, getString(R.string.toast_copy_task_failed)));
                    reportCopy(false);
                    break;
            }
            return null;
        });
    }

    /**
     * The isFristOpenFloatWindowPre flag is set to 1 before the permission check. While it stays
     * 1, later calls do nothing, even if permission is still missing.
     */
    public void showGoFloatWindowDia() {
        if(SharedPreferencesUtils.getInt(mContext,"isFristOpenFloatWindowPre") != 1) {
            SharedPreferencesUtils.putInt(mContext, "isFristOpenFloatWindowPre", 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(mContext)) {
                    final InstallWpsDialog installWps = new InstallWpsDialog(mContext);
                    installWps.setMessageText(getString(R.string.privacy_float_window_title));
                    installWps.setMessageText2(getString(R.string.privacy_float_window_content));
                    installWps.setSureText(getString(R.string.privacy_float_window_set));
                    installWps.setCancelText(getString(R.string.cancel));
                    installWps.setMessageTextAndBold(mContext.getResources().getColor(R.color.hw_black_1, null));
                    installWps.showMessage2();
                    installWps.setWholeBackground();
                    installWps.setOnExitListener(view -> {
                        // Opens the system overlay-permission screen for this package, with
                        // request code 1015.
                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 1015);
                        installWps.dismiss();
                        isDialogShowing = false;
                    });
                    installWps.setOnCancelListener((View.OnClickListener) view -> {
                        installWps.dismiss();
                        isDialogShowing = false;
                    });
                    installWps.show();
                    isDialogShowing = true;
                }
            }
        }
    }

    /**
     * Passes 1 for success and 0 for failure to HaInterReportManager.onReportCopy, together with
     * the current settings.
     */
    private void reportCopy(boolean flag) {
        HaInterReportManager.getInstance(mContext).onReportCopy(copySettingBean, flag ? 1 : 0);
    }

    /**
     * doubleType codes: "0" is single, "1" is long edge, "2" is short edge. Choosing single
     * enables the pages-per-sheet row only when original and paper sizes match. Either duplex
     * choice disables that row and resets eachPage to 1, which the compose branch in onViewClicked
     * requires.
     */
    private void setSingleDoubleSided() {
        SingleDoubleDialog singleDoubleDialog = new SingleDoubleDialog(mContext, copySettingBean.getDoubleType(), 2);
        singleDoubleDialog.setOnSingleListener(v -> {
            //单面
            copySettingBean.setDoubleType("0");
            tvDoubleSided.setText(getString(R.string.double_copy_select_single));
            setEnableAndAlpha(isEqualsManuscriptAndPaper(), true,layoutCopyOnePage);
            singleDoubleDialog.dismiss();
        });
        singleDoubleDialog.setOnShortListener(v -> {
            //短边
            copySettingBean.setDoubleType("2");
            tvDoubleSided.setText(getString(R.string.double_select_short));
            setEnableAndAlpha(false, true,layoutCopyOnePage);
            setDefaultEveryPage();
            singleDoubleDialog.dismiss();
        });
        singleDoubleDialog.setOnLongListener(v -> {
            //长边
            copySettingBean.setDoubleType("1");
            tvDoubleSided.setText(getString(R.string.double_select_long));
            setEnableAndAlpha(false, true,layoutCopyOnePage);
            setDefaultEveryPage();
            singleDoubleDialog.dismiss();
        });
        singleDoubleDialog.setOnCancelListener((View.OnClickListener) view -> singleDoubleDialog.dismiss());
        singleDoubleDialog.show();
    }
    /**
     * Called by closeDoubleSided, so a disabled double-sided row never leaves a duplex mode
     * selected.
     */
    private void setDefaultSided() {
        //单面
        copySettingBean.setDoubleType("0");
        tvDoubleSided.setText(getString(R.string.double_copy_select_single));
    }

    /**
     * 复印份数            0为加   1为减
     */
    private void changgeNumber(int i) {
        int max = 99;
        if (i == 0) {
            if (paperNumber < max) {
                paperNumber++;
            }
            if (paperNumber == max) {
                layoutAddNumber.setAlpha(0.4f);
            } else {
                // Moving off a limit lights both buttons, so minus is lit again after stepping up
                // from 1.
                layoutMinusNumber.setAlpha(1f);
                layoutAddNumber.setAlpha(1f);
            }
        } else if (i == 1) {
            if (paperNumber > 1) {
                paperNumber--;
            }
            if (paperNumber == 1) {
                layoutMinusNumber.setAlpha(0.4f);
            } else {
                layoutMinusNumber.setAlpha(1f);
                layoutAddNumber.setAlpha(1f);
            }
        }
        copySettingBean.setNumber(paperNumber);
        String numberValue = getResources().getQuantityString(R.plurals.amount, paperNumber, paperNumber);
        String fileName = getString(R.string.copy_printer) + numberValue;
        SharedPreferencesUtils.putString(mContext, "FILENAME", fileName);
        tvNumber.setText(numberValue);
    }

    /**
     * 设置复印浓度
     */
    private void setDensity() {
        // The three choices map to density values 1 (shallow), 3 (normal) and 5 (deep); the dialog
        // receives the current value to mark the selection.
        ImageDialog imageDialog = new ImageDialog(mContext, copySettingBean.getCopyDensity());
        imageDialog.setOnSmallListener(view -> {
            copySettingBean.setCopyDensity(1);
            tvCopyDensity.setText(mContext.getResources().getString(R.string.copy_density_shallow));
            imageDialog.dismiss();
        });
        imageDialog.setOnBigListener(view -> {
            copySettingBean.setCopyDensity(5);
            tvCopyDensity.setText(mContext.getResources().getString(R.string.copy_density_deep));
            imageDialog.dismiss();
        });
        imageDialog.setOnCommonListener(view -> {
            copySettingBean.setCopyDensity(3);
            tvCopyDensity.setText(mContext.getResources().getString(R.string.normal));
            imageDialog.dismiss();
        });
        imageDialog.setOnCancelListener((View.OnClickListener) view -> imageDialog.dismiss());
        imageDialog.show();
    }

    /**
     * 初始化加减按钮的触摸事件
     */
    public void initAddAndMinus() {
        layoutAddNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return longClickHelper.doAddOrMulti(1, event, view);
            }
        });
        layoutAddNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                longClickHelper.setStartOnLongClick(true);
                return false;
            }
        });
        layoutMinusNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return longClickHelper.doAddOrMulti(0, event, view);
            }
        });
        layoutMinusNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                longClickHelper.setStartOnLongClick(true);
                return false;
            }
        });

    }

    /**
     * LongClickHelper runs this; it increments, using changgeNumber's code 0.
     */
    public Runnable addRunnable = () -> {
        changgeNumber(0);
    };

    public Runnable minusRunnable = () -> {
        changgeNumber(1);
    };

    /**
     * 进行设置，包括纸张尺寸、原件尺寸、纸张类型和复印质量
     *
     * @param list 设置项
     */
    private void showSettingDialog(List<String> list, SettingHelper.SelectType type, String title) {
        SettingCustomDialog settingCustomDialog = new SettingCustomDialog(this, list, null, null, copySettingBean,
                type, SettingHelper.Function.COPY, title);
        settingCustomDialog.setOnItemClick((view, position) -> {
            tvEachPage.getText().toString();
            if (type == SettingHelper.SelectType.QUALITY) {
                //复印质量
                copySettingBean.setCopyQuality(list.get(position));
                tvCopyQuality.setText(SettingHelper.getInstance(mContext).getQualityName(list.get(position)));
            } else if (type == SettingHelper.SelectType.PAPER_SIZE) {
                //纸张尺寸
                copySettingBean.setPaperSize(list.get(position));
                tvPaperSize.setText(SettingHelper.getInstance(mContext).getPaperSizeName(list.get(position)));
                if (list.get(position).contains(getString(R.string.paper_size_A4_ss)) || list.get(position).contains(StringArraysHelper.getLetterString(mContext))) {
                    openDoubleSided();
                } else {
                    closeDoubleSided();
                }
                // Depends on list order: index 1 of StringArraysHelper.getPaperSize is the entry
                // that gets the orientation tip.
                if (position == 1) {
                    // 横版A5
                    showA5Dialog();
                }
                // changeEveryPage runs first, so everyPage may already be reset to 1 when
                // openDoubleSided checks it.
                changeEveryPage();
                openDoubleSided();
            } else if (type == SettingHelper.SelectType.PAPER_TYPE) {
                //纸张类型
                copySettingBean.setPaperType(list.get(position));
                tvPaperType.setText(list.get(position));
                if (list.get(position).contains(getString(R.string.paper_quality_thick))) {
                    closeDoubleSided();
                } else {
                    openDoubleSided();
                }
            } else if (type == SettingHelper.SelectType.MANUSCRIPT_SIZE) {
                //原件尺寸
                copySettingBean.setManuscriptSize(list.get(position));
                tvManuscript.setText(SettingHelper.getInstance(mContext).getPaperSizeName(list.get(position)));
                if (list.get(position).contains(getString(R.string.paper_size_A4_ss)) || list.get(position).contains(StringArraysHelper.getLetterString(mContext))) {
                    openDoubleSided();
                } else {
                    closeDoubleSided();
                }
                changeEveryPage();
                openDoubleSided();
            }
            settingCustomDialog.dismiss();
        });
        settingCustomDialog.setOnCancelListener((View.OnClickListener) view -> settingCustomDialog.dismiss());
        settingCustomDialog.show();
    }

    private void setDoubleSided() {
    }

    /**
     * Each guard returns without changing anything, so a row that is already disabled stays
     * disabled. The row is enabled at full alpha only when both sizes are A4 or Letter, the paper
     * is not thick and everyPage is 1. For example, A4 paper with an A5 original stops at the
     * second guard.
     */
    private void openDoubleSided() {
        if (!copySettingBean.getPaperSize().contains(getString(R.string.paper_size_A4_ss)) && !copySettingBean.getPaperSize().contains(StringArraysHelper.getLetterString(mContext))) {
            return;
        }
        if (!copySettingBean.getManuscriptSize().contains(getString(R.string.paper_size_A4_ss)) && !copySettingBean.getManuscriptSize().contains(StringArraysHelper.getLetterString(mContext))) {
            return;
        }
        if (copySettingBean.getPaperType().contains(getString(R.string.paper_quality_thick))) {
            return;
        }
        if(everyPage != 1){
            return;
        }
        setEnableAndAlpha(true, true, layoutDoubleSided);
    }

    /**
     * Also resets doubleType to "0", so a duplex choice hidden behind the disabled row cannot
     * reach the job.
     */
    private void closeDoubleSided() {
        setEnableAndAlpha(false, true, layoutDoubleSided);
        setDefaultSided();
    }

    private void showA5Dialog() {
        final ImageGuideDialog imageGuideDialog = new ImageGuideDialog(mContext);
        imageGuideDialog.setImageGuide(R.mipmap.icon_a5_portrait);
        imageGuideDialog.setTextContent(R.string.paper_size_tip_content_vertical);
        imageGuideDialog.setOnKnowListener(view -> imageGuideDialog.dismiss());
        imageGuideDialog.show();
    }

    /**
     * 设置每版打印页数
     */
    private void setEveryPage() {
        // Choosing 2, 4 or 9 disables double-sided. Choosing 1 calls openDoubleSided only for A4
        // or Letter paper of common or recycled type, and openDoubleSided then applies its own
        // checks. Four-up is disabled when an A5 original is copied onto A4 paper.
        EveryPageDialog everyPageDialog = new EveryPageDialog(mContext, everyPage, 1);
        everyPageDialog.setTitle(mContext.getResources().getString(R.string.copy_paper_size));
        //选择1版
        everyPageDialog.setOnOneListener(view -> {
            everyPage = 1;
            tvEachPage.setText(ONE);
            copySettingBean.setEachPage(1);
            if ((copySettingBean.getPaperSize().contains(getString(R.string.paper_size_A4_ss)) || copySettingBean.getPaperSize().contains(StringArraysHelper.getLetterString(mContext))) &&
                (copySettingBean.getPaperType().contains(getString(R.string.paper_quality_common)) || copySettingBean.getPaperType().contains(getString(R.string.paper_quality_recycled)))) {
                openDoubleSided();
            }
            everyPageDialog.dismiss();
        });
        //选择2版
        everyPageDialog.setOnTwoListener(view -> {
            everyPage = 2;
            tvEachPage.setText(TWO);
            copySettingBean.setEachPage(2);
            closeDoubleSided();
            everyPageDialog.dismiss();
        });
        //选择4版
        everyPageDialog.setOnFourListener(view -> {
            everyPage = 4;
            tvEachPage.setText(FOUR);
            copySettingBean.setEachPage(4);
            closeDoubleSided();
            everyPageDialog.dismiss();
        });
        //选择9版
        everyPageDialog.setOnNineListener(view -> {
            everyPage = 9;
            tvEachPage.setText(NINE);
            copySettingBean.setEachPage(9);
            closeDoubleSided();
            everyPageDialog.dismiss();
        });
        everyPageDialog.setOnCancelListener((View.OnClickListener) view -> everyPageDialog.dismiss());
        if (copySettingBean.getManuscriptSize().contains(getString(R.string.paper_size_A5, 148, 210)) &&
                copySettingBean.getPaperSize().contains(getString(R.string.paper_size_A4_ss))) {
            everyPageDialog.setFourUnEnable();
        }
        everyPageDialog.show();
    }

    /**
     * 重置为1页
     */
    private void setDefaultEveryPage() {
        // Keeps everyPage, the label and copySettingBean in step at 1.
        everyPage = 1;
        tvEachPage.setText(ONE);
        copySettingBean.setEachPage(1);
    }
    /**
     * 原件尺寸和纸张尺寸一致 单版按钮可用。
     */
    private void changeEveryPage() {
        if (isEqualsManuscriptAndPaper()) {
            setEnableAndAlpha(true, true, layoutCopyOnePage);
        } else {
            setEnableAndAlpha(copySettingBean.getManuscriptSize().contains(getString(R.string.paper_size_A5, 148, 210)) &&
                    copySettingBean.getPaperSize().contains(getString(R.string.paper_size_A4_ss)), true, layoutCopyOnePage);
            setDefaultEveryPage();
        }
    }

    private boolean isEqualsManuscriptAndPaper() {
        // Exact string comparison of the two stored size values.
        return copySettingBean.getManuscriptSize().equals(copySettingBean.getPaperSize());
    }

    /**
     * en sets the enabled state; when isAlpha is true the view also gets alpha 1 or 0.4. Every
     * caller in this class passes true for isAlpha.
     */
    private void setEnableAndAlpha(boolean en, boolean isAlpha, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(en);
                if (isAlpha) {
                    view.setAlpha(en ? 1f : 0.4f);
                }
            }
        }
    }

    /**
     * 计算内容超出可见区域的高度，超出时缩小图片
     */
    private void changeHeight() {
        LogUtils.info(TAG, " hwBottomSheetLayout draw end");
        int[] leaveLeSharePictuerView = new int[2];
        int[] tvMorePictuerView = new int[2];
        int[] tvTocopyPictuerView = new int[2];
        int[] tvPicturePictuerView = new int[2];

        tvToCopy.getLocationOnScreen(tvTocopyPictuerView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvToCopy.getLayoutParams();
        float tvTocopyPictuerViewY = tvTocopyPictuerView[1] - params.topMargin;
        tvPicture.getLocationOnScreen(tvPicturePictuerView);
        tvRemind.getLocationOnScreen(leaveLeSharePictuerView);
        LinearLayout.LayoutParams remindParams = (LinearLayout.LayoutParams) tvRemind.getLayoutParams();
        float tvRemindY = leaveLeSharePictuerView[1] + tvRemind.getHeight() + remindParams.bottomMargin + printSelect.getHeight();
        float tvMoreY;
        if (tvMore.getVisibility() == View.VISIBLE) {
            tvMore.getLocationOnScreen(tvMorePictuerView);
            params = (RelativeLayout.LayoutParams) tvMore.getLayoutParams();
            tvMoreY = tvTocopyPictuerViewY - (tvMore.getHeight() + params.topMargin);
            fix = tvRemindY - tvMoreY;
            LogUtils.info(TAG, " tvMore visible");
        } else {
            fix = tvRemindY - tvTocopyPictuerViewY;
        }
        LogUtils.info(TAG, " fix : " + fix);
        if (fix > 0) {
            changePictureHeight();
        }
    }

    /**
     * 空间不足时先收缩hwBottomSheetLayout的顶部间隔，仍不足时再缩小tvPicture
     */
    private void changePictureHeight() {
        RelativeLayout.LayoutParams layoutPictuerParams = (RelativeLayout.LayoutParams) tvPicture.getLayoutParams();
        LogUtils.info(TAG, " before viewpager : " + layoutPictuerParams.height);
        if (layoutPictuerParams.height == 0 || hasChangeHeight) {
            return;
        }
        float resize = fix;
        boolean needFix = false;
        if (!isPad) {
            FrameLayout.LayoutParams viewPageParams = (FrameLayout.LayoutParams) hwBottomSheetLayout.getLayoutParams();
            LogUtils.info(TAG, " before hwBottomSheetLayout top margin : " + viewPageParams.topMargin);
            int tmpMargin = viewPageParams.topMargin;
            if (tmpMargin < fix) {
                resize = fix - tmpMargin;
                viewPageParams.topMargin = 0;
                hwBottomSheetLayout.setLayoutParams(viewPageParams);
            } else {
                needFix = true;
                viewPageParams.topMargin = tmpMargin - (int) fix;
                hwBottomSheetLayout.setLayoutParams(viewPageParams);
            }
            LogUtils.info(TAG, " after hwBottomSheetLayout top margin : " + viewPageParams.topMargin);
        }
        if (!needFix) {
            LogUtils.info(TAG, " before tvPicture : " + layoutPictuerParams.height);
            // Width and height are scaled by the same ratio, so the picture keeps its aspect.
            // getFixHeight keeps the new height at least 40% of the sheet height and no larger
            // than the current height.
            float firstResizeValue = getFixHeight(layoutPictuerParams.height - resize, layoutPictuerParams.height);//设置图像尽量大
            float ratio = firstResizeValue / layoutPictuerParams.height;
            layoutPictuerParams.height = (int) (layoutPictuerParams.height * ratio);
            layoutPictuerParams.width = (int) (layoutPictuerParams.width * ratio);
            LogUtils.info(TAG, " after tvPicture : " + layoutPictuerParams.height);
            tvPicture.setLayoutParams(layoutPictuerParams);
        }
        hasChangeHeight = true;
    }

    /**
     * Returns fixHeight clamped between a floor of 40% of the sheet height and maxHeight, with
     * maxHeight taking priority. For example, with a sheet of 2000 the floor is 800: fixHeight 900
     * with max 1000 gives 900, and fixHeight 500 gives 800.
     */
    private float getFixHeight(float fixHeight, float maxHeight) {
        int point = hwBottomSheetLayout.getHeight();
        LogUtils.info(TAG, " point : " + point);
        float defaultResize = 0.4f;
        float defaultFixHeight = point * defaultResize;
        if (fixHeight > defaultFixHeight) {
            return Math.min(fixHeight, maxHeight);
        }
        return Math.min(defaultFixHeight, maxHeight);
    }

    /**
     * Undoes the keep-screen-on that onCreate set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //设置屏幕不保持全亮
        SystemUtil.keepScreenLongLight(this, false);
    }

}
