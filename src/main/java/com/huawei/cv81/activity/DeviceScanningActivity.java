/*
 * Lets the user pick scan quality, paper size and color, then runs a flatbed scan on the stored
 * printer and opens the result. initData loads the settings entity and builds lePrinter from the
 * IP saved under "print". onViewClicked either opens a setting dialog that edits that entity in
 * place or starts a LeScanJob. The job's responder posts codes 101, 102 or 104 to handler, which
 * navigates or shows toasts; progressInstance is given code 103, which handler treats as a
 * progress redraw. onDestroy cancels a pending job and drops queued messages.
 */
package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.huawei.cv81.adapter.SettingItemAdapter;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.bean.local.PrintBean;
import com.huawei.cv81.bean.local.ScanningSettingEntity;
import com.huawei.cv81.helper.ImageUtilitiesHelper;
import com.huawei.cv81.helper.SettingHelper;
import com.huawei.cv81.manager.HaInterReportManager;
import com.huawei.cv81.utils.IntentUtil;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.ScanProgressInstance;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.StringArraysHelper;
import com.huawei.cv81.utils.SystemUtil;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.view.CustomProgressDialog;
import com.huawei.cv81.view.SettingCustomDialog;
import com.huawei.uikit.hwbottomsheet.widget.HwBottomSheet;
import com.cyratra.lesdk.LePrinter;
import com.cyratra.lesdk.scan.LeScanJob;
import com.cyratra.lesdk.scan.LeScanOptions;
import com.cyratra.lesdk.scan.LeScanResponder;
import com.cyratra.lesdk.scan.LeScanResult;

import java.util.Arrays;
import java.util.List;

public class DeviceScanningActivity extends BaseActivity {

  @Bind(R.id.layout_left) LinearLayout layoutLeft;
  @Bind(R.id.tv_toscanning) TextView tvToscanning;
  @Bind(R.id.tv_scanning_quality) TextView tvScanningQuality;
  @Bind(R.id.tv_color) TextView tvColor;
  @Bind(R.id.layout_scanning_quality) RelativeLayout layoutScanningQuality;
  @Bind(R.id.tv_paper_size) TextView tvPaperSize;
  @Bind(R.id.layout_paper_size) RelativeLayout layoutPaperSize;
  @Bind(R.id.layout_color) RelativeLayout layoutColor;
  @Bind(R.id.sliding_layout) HwBottomSheet hwBottomSheetLayout;
  @Bind(R.id.layout_device_scanning) RelativeLayout layoutDeviceScanning;
  @Bind(R.id.layout_scan_guide) RelativeLayout layoutScanGuide;
  @Bind(R.id.dragView) View dragView;
  /**
   * Shared by the labels, the setting dialogs and the scan job; the dialogs change it in place, so
   * the next startScanning reads the latest choices.
   */
  private ScanningSettingEntity bean;
  /**
   * When true, initData fills the labels from the entity passed in the intent, and a successful
   * scan opens the result screen without passing the entity.
   */
  private boolean isRescan;
  /**
   * Set by the progress dialog's cancel button so a failure that follows shows no toast;
   * startScanning resets it.
   */
  private boolean isCancel;
  CustomProgressDialog customProgressDialog;
  /**
   * Last image path reported by progress. After a successful jobEnd it is used for shadow removal,
   * for the result screen and for the "guessPath" preference.
   */
  private String path;
  private ScanProgressInstance progressInstance;
  /**
   * Kept so the cancel button and onDestroy can cancel the running job through lePrinter.
   */
  LeScanJob leScanJob;
  /**
   * Stays null when initData finds no usable IP; the activity is finished in that case.
   */
  LePrinter lePrinter;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    // keepScreenLongLight is switched on before super.onCreate and off again near the end of
    // onDestroy, bracketing the activity's life.
    SystemUtil.keepScreenLongLight(this, true);
    super.onCreate(savedInstanceState);
    progressInstance = ScanProgressInstance.getInstance();
  }

  @Override protected void onDestroy() {
    if (customProgressDialog != null) {
      customProgressDialog.dismiss();
      customProgressDialog = null;
    }
    // Both must be set: lePrinter is null when initData finished early for a missing or bad IP.
    if (leScanJob != null && lePrinter != null) {
      lePrinter.cancelJob(leScanJob);
      leScanJob = null;
    }
    // Drops queued messages so handleMessage does not navigate or touch the dismissed dialog after
    // destruction.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
    SystemUtil.keepScreenLongLight(this, false);
    if (progressInstance != null) {
      progressInstance.unInit();
      progressInstance = null;
    }
  }

  @Override public int initLayout() {
    return R.layout.activity_device_scanning_new;
  }

  @Override public void initView() {
    initHwBottomSheet();
  }

  @SuppressLint("ClickableViewAccessibility") private
  void initHwBottomSheet() {
    // On phones the sheet is pushed down by a fixed top margin, while pads keep the layout's own
    // params. The cast requires the sheet's parent to be a FrameLayout.
    if (!isPad) {
      FrameLayout.LayoutParams params =
          (FrameLayout.LayoutParams) hwBottomSheetLayout.getLayoutParams();
      params.topMargin = (int) getResources().getDimension(R.dimen.dp_134);
      hwBottomSheetLayout.setLayoutParams(params);
    }
    hwBottomSheetLayout.addSheetSlideListener(new HwBottomSheet.SheetSlideListener() {

      @Override public void onSheetSlide(View view, float v) {
        // When the slide offset reaches 0, the screen closes through setStatusBarTransAndFinish.
        if (v == 0) {
          setStatusBarTransAndFinish();
        }
      }

      @Override
      public void onSheetStateChanged(View sheetView, HwBottomSheet.SheetState oldState, HwBottomSheet.SheetState newState) {

      }
    });
    // Posted to the view's queue, so it runs after the current pass rather than immediately.
    dragView.post(() -> dragView.setClickable(false));
    // Pressing a setting row disables sheet dragging, and pressing the scan area or guide turns it
    // back on, so each gesture sets dragging by where it starts.
    addOnTouchListener(false, layoutColor, layoutScanningQuality, layoutPaperSize);
    addOnTouchListener(true, layoutDeviceScanning, layoutScanGuide);
  }

  private void addOnTouchListener(boolean isTouchEnable, View... views) {
    for (View view : views) {
      if (view != null) {
        view.setOnTouchListener(new View.OnTouchListener() {
          @SuppressLint("ClickableViewAccessibility") @Override
          public boolean onTouch(View view, MotionEvent event) {
            // Only ACTION_DOWN switches the flag, once per gesture. Returning false leaves the
            // event to the view, so row clicks still fire.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
              hwBottomSheetLayout.setTouchEnabled(isTouchEnable);
            }
            return false;
          }
        });
      }
    }
  }

  @Override public void initData() {
    // Defaults to false, so a plain launch loads the saved settings from SettingHelper.
    isRescan = getIntent().getBooleanExtra("isRescan", false);
    if (isRescan) {
      // getExtras() cannot be null here, because isRescan could only be true if it was read from
      // those same extras.
      bean = getIntent().getExtras().getParcelable("ScanningSettingBean");
      if (bean == null) {
        bean = SettingHelper.getInstance(mContext).getScanningSettingBean();
      }
      // The paper size and color labels are filled only on a rescan; otherwise they keep the
      // layout's text.
      tvPaperSize.setText(SettingHelper.getInstance(mContext).getPaperSizeName(bean.getPaperSize()));
      tvColor.setText(bean.getColor());
    } else {
      bean = SettingHelper.getInstance(mContext).getScanningSettingBean();
    }

    tvScanningQuality.setText(
        SettingHelper.getInstance(mContext).getQualityName(bean.getQuality()));

    // Empty text, JSON that fails to parse, or an empty device IP each show the same toast and
    // finish the activity.
    String printBeans = SharedPreferencesUtils.getString(mContext, "print");
    if (!TextUtils.isEmpty(printBeans)) {
      PrintBean printTempBean;
      try {
        printTempBean = new Gson().fromJson(printBeans, PrintBean.class);
        if (TextUtils.isEmpty(printTempBean.getDeviceIp())) {
          ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_print_ip));
          finish();
          return;
        }
      } catch (JsonSyntaxException e) {
        ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_print_ip));
        finish();
        return;
      }
      // Reached only with a parsed entity whose device IP is non-empty.
      lePrinter = new LePrinter("Printer-CV81Z", printTempBean.getDeviceIp());
    }else {
      ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_print_ip));
      finish();
    }
  }

  @OnClick({ R.id.tv_toscanning, R.id.layout_scanning_quality, R.id.layout_paper_size,
          R.id.layout_color }) public
  void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_toscanning:
        // A fresh non-cancelable dialog is built for each tap, so its cancel button is the only
        // way to leave it during a scan.
        customProgressDialog = new CustomProgressDialog(mContext);
        customProgressDialog.setCancelable(false);
        customProgressDialog.show();
        customProgressDialog.toCancel(view1 -> {
          // Set before cancelJob, so that if the job then ends with a failure, case 102 shows no
          // toast.
          isCancel = true;
          customProgressDialog.dismiss();
          progressInstance.unInit();
          // The dialog is shown before startScanning builds the job, so leScanJob can still be
          // null here; the check keeps null away from cancelJob.
          if (leScanJob != null){
            lePrinter.cancelJob(leScanJob);
          }
        });
        startScanning();
        break;
      case R.id.layout_scanning_quality:
        // Each row opens the same dialog with its own option list and SelectType; that type
        // decides which field of bean the chosen item updates.
        showSettingDialog(Arrays.asList(mContext.getResources().getStringArray(R.array.scan_quality)),
            SettingHelper.SelectType.QUALITY, getResources().getString(R.string.scan_quality));
        break;
      case R.id.layout_paper_size:
        showSettingDialog(StringArraysHelper.getScanOriginSize(mContext),
            SettingHelper.SelectType.PAPER_SIZE, getResources().getString(R.string.copy_manuscript));
        break;
      case R.id.layout_color:
        showSettingDialog(Arrays.asList(mContext.getResources().getStringArray(R.array.scan_color)),
            SettingHelper.SelectType.COlOR, getResources().getString(R.string.scan_color));
        break;
      default:
        break;
    }
  }

  /**
   * 设置弹框显示逻辑
   */
  private
  void showSettingDialog(List<String> list, SettingHelper.SelectType type, String title) {
    SettingCustomDialog dialog =
        new SettingCustomDialog(mContext, list, null, bean, null, type, SettingHelper.Function.SCAN,
            title);
    // The chosen string is stored on bean unchanged. Quality and paper size labels show
    // SettingHelper's display name for it, while color is shown as stored; the dialog is dismissed
    // only after the update.
    dialog.setOnItemClick(new SettingItemAdapter.OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        if (type == SettingHelper.SelectType.QUALITY) {
          bean.setQuality(list.get(position));
          tvScanningQuality.setText(
              SettingHelper.getInstance(mContext).getQualityName(list.get(position)));
        } else if (type == SettingHelper.SelectType.PAPER_SIZE) {
          bean.setPaperSize(list.get(position));
          tvPaperSize.setText(
              SettingHelper.getInstance(mContext).getPaperSizeName(list.get(position)));
        } else if (type == SettingHelper.SelectType.COlOR) {
          bean.setColor(list.get(position));
          tvColor.setText(list.get(position));
        }
        dialog.dismiss();
      }
    });
    dialog.setOnCancelListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }
  @SuppressWarnings("checkstyle:Indentation") private
  void startScanning() {
    // progressInstance is re-initialised for each scan with bean and handler. Code 103 is the one
    // handler answers with a progress redraw.
    progressInstance.init(bean, mContext, handler, 103);
    // Reset so that a cancel from an earlier scan does not hide this scan's failure toast.
    isCancel = false;
    String pathUsedtoStoreImage = getApplicationContext().getCacheDir().getAbsolutePath();
    // Resolution, color and paper size are converted from bean's strings here, at job creation, so
    // dialog changes made later do not alter a running job.
    leScanJob =
        new LeScanJob(LeScanOptions.ScanSource.Flatbed,
            SettingHelper.getInstance(mContext).getScanningDpi(bean.getQuality()),
            SettingHelper.getInstance(mContext).getColor(bean.getColor()),
            SettingHelper.getInstance(mContext).getScanningPaperSize(bean.getPaperSize()),
            new LeScanResponder() {
              @Override
              public void progress(@Nullable String s, int pagePercent, int jobId) {
                path = s;
                // Only values below 100 are forwarded. 100 is sent from jobEnd on success, after
                // any shadow removal, so the bar reaches full only once the file is handled.
                if (progressInstance != null && pagePercent < 100) {
                  progressInstance.processProgressUpdate(pagePercent);
                }
              }
              @Override
              public void jobEnd(@Nullable LeScanResult leScanResult, int jobId) {
                LogUtils.info("cxx", "leScanResult:" + leScanResult);
                // customProgressDialog and progressInstance are nulled in onDestroy, so a job that
                // ends after destruction only logs.
                if (customProgressDialog != null && progressInstance != null && handler != null) {
                  Message message = handler.obtainMessage();
                  // Outcomes map as follows: Succeed posts 101 and reports success, and Busy posts
                  // 104 with no report. Anything else, including null or Cancel, posts 102, and a
                  // failure is reported only when the result is non-null and not Cancel.
                  if (leScanResult != null && leScanResult.equals(LeScanResult.Succeed)) {
                    // removeShadow runs on path only when the "scanEnhancement" preference is on;
                    // a missing preference counts as off.
                    if (SharedPreferencesUtils.getBooleanDefaultFalse(mContext,
                            "scanEnhancement")) {
                      ImageUtilitiesHelper mImageUtilitiesHelper = new ImageUtilitiesHelper();
                      mImageUtilitiesHelper.removeShadow(path);
                    }
                    if (progressInstance != null){
                      progressInstance.processProgressUpdate(100);
                    }
                    message.what = 101;
                    reportScan(true);
                  } else if (leScanResult != null && leScanResult.equals(LeScanResult.Busy)) {
                    message.what = 104;
                  }else {
                    message.what = 102;
                    if (leScanResult != null && !leScanResult.equals(LeScanResult.Cancel)){
                      reportScan(false);
                    }
                  }
                  // The dialog is dismissed and progress reset for every outcome, before the
                  // result message is queued.
                  customProgressDialog.dismiss();
                  progressInstance.unInit();
                  handler.sendMessage(message);
                } else {
                  Log.e("cxx", "scan jobEnd at error state");
                }

              }
            });
    // The storage path is set before doJob hands the job to lePrinter.
    leScanJob.setPathUsedtoStoreImage(pathUsedtoStoreImage);
    lePrinter.doJob(leScanJob);
  }

  /**
   * Reports bean with 1 for success and 0 for failure.
   */
  private void reportScan(boolean isSuccess){
      HaInterReportManager.getInstance(mContext).onReportScan(bean, isSuccess ? 1 : 0);
  }

  /**
   * Handler() binds to the looper of the thread creating the activity, so responder callbacks can
   * post from any thread while this UI work runs on that thread.
   */
  @SuppressLint("HandlerLeak") private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      switch (msg.what) {

        // scan succeeded
        case 101:
          if (!isRescan) {
            // A first scan passes bean along with the path; a rescan passes only the path.
            IntentUtil.start2ScanningComplete(mContext, bean, path);
          } else {
            IntentUtil.start2ScanningComplete(mContext, path);
          }

          SharedPreferencesUtils.putString(mContext, "guessPath", path);
          SharedPreferencesUtils.putInt(mContext, "guesstype", 1);
          break;

        // scan failed
        case 102:
          if (!isCancel) {
            ToastUtils.showShortToast(mContext, getString(R.string.toast_scan_failed));
          }
          break;
        // progress update
        case 103:

          // Reads the value progressInstance holds after processProgressUpdate, for the scan
          // started in startScanning.
          customProgressDialog.setTitle(getString(R.string.scanning));
          customProgressDialog.setProgress(progressInstance.getProgress());
          break;
        // device busy
        case 104:
          ToastUtils.showShortToast(mContext, getString(R.string.print_status_jobing));
          break;
        default:
          break;
      }
    }
  };


  @Override public void finish() {
    super.finish();
    // Every finish plays the slide-down exit animation with no enter animation, including the
    // early finishes from initData.
    overridePendingTransition(0, R.anim.activity_push_bottom_out);
  }
}
