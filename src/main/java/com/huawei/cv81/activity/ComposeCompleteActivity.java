/*
 * Shows the image produced by a scan and lets the user scan further pages through a network
 * printer. initData takes the first image path and the scan settings from the intent and builds a
 * LePrinter from the stored printer IP. The second menu entry runs startScanning, which creates a
 * LeScanJob whose responder appends page paths to the shared list and feeds progress to
 * ScanProgressInstance. The progress instance and jobEnd both report to one Handler by message
 * code, which updates the dialog or switches the screen to a grid of all pages. onDestroy cancels
 * any running job and releases the progress instance.
 */
package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.huawei.cv81.R;
import com.huawei.cv81.adapter.JggImageAdapter;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.bean.local.ScanningSettingEntity;
import com.huawei.cv81.helper.GridSpacingItemDecoration;
import com.huawei.cv81.helper.SettingHelper;
import com.huawei.cv81.manager.HaInterReportManager;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.ScanProgressInstance;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.view.CustomPopWin;
import com.huawei.cv81.view.CustomProgressDialog;
import com.huawei.cv81.view.ShareDialog;
import com.cyratra.lesdk.LePrinter;
import com.cyratra.lesdk.scan.LeScanJob;
import com.cyratra.lesdk.scan.LeScanOptions;
import com.cyratra.lesdk.scan.LeScanResponder;
import com.cyratra.lesdk.scan.LeScanResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComposeCompleteActivity extends BaseActivity {
    private CustomProgressDialog customProgressDialog;
    @Bind({R.id.image})
    ImageView image;
    private JggImageAdapter jggImageAdapter;
    @Bind({R.id.layout_image})
    RelativeLayout layoutImage;
    @Bind({R.id.layout_right})
    RelativeLayout layoutRight;
    /**
     * Created in initScanning from the stored printer IP; startScanning sends jobs through it and
     * onDestroy uses it to cancel.
     */
    LePrinter lePrinter;
    /**
     * Set only once a scan starts; onDestroy cancels it if present.
     */
    LeScanJob leScanJob;
    /**
     * Most recent image path: first taken from the intent, then replaced by each new page the
     * scanner reports, and compared against to skip repeated reports.
     */
    private String path;
    private ScanProgressInstance progressInstance;
    @Bind({R.id.recyclerview})
    RecyclerView recyclerView;
    @Bind({R.id.image_right})
    ImageView rightImage;
    private ScanningSettingEntity settingBean;
    @Bind({R.id.tv_complete})
    TextView tvComplete;
    @Bind({R.id.tv_move_remind})
    TextView tvMoveRemind;
    @Bind({R.id.tv_number})
    TextView tvNumber;
    @Bind({R.id.tv_share})
    TextView tvShare;
    /**
     * The adapter receives this same list at construction, and the scan responder appends to it;
     * on success the handler passes it to the adapter again.
     */
    List<String> paths = new ArrayList();
    @SuppressLint({"HandlerLeak"})
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            if (i == 101) {
                ComposeCompleteActivity.this.image.setVisibility(8);
                ComposeCompleteActivity.this.tvNumber.setVisibility(8);
                ComposeCompleteActivity.this.recyclerView.setVisibility(0);
                // Passes the whole list, so the grid shows the original image plus every page
                // added during the scan.
                ComposeCompleteActivity.this.jggImageAdapter.setData(null, ComposeCompleteActivity.this.paths);
            } else if (i != 103) {
                if (i == 104) {
                    ToastUtils.showShortToast(ComposeCompleteActivity.this.mContext, ComposeCompleteActivity.this.getString(R.string.print_status_jobing));
                }
            } else {
                // 103 is the code given to progressInstance.init in startScanning, so each
                // progress report refreshes the dialog with the instance's current value.
                ComposeCompleteActivity.this.customProgressDialog.setTitle(ComposeCompleteActivity.this.getString(R.string.scanning));
                ComposeCompleteActivity.this.customProgressDialog.setProgress(ComposeCompleteActivity.this.progressInstance.getProgress());
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startScanning calls init on this instance, so it must be obtained before any scan can
        // start.
        this.progressInstance = ScanProgressInstance.getInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog, cancels a job still tied to this activity, and releases the
        // progress instance; with it nulled, later responder callbacks skip progress updates, and
        // jobEnd only logs instead of posting.
        if (this.customProgressDialog != null) {
            this.customProgressDialog.dismiss();
        }
        if (this.leScanJob != null && this.lePrinter != null) {
            this.lePrinter.cancelJob(this.leScanJob);
        }
        if (this.progressInstance != null) {
            this.progressInstance.unInit();
            this.progressInstance = null;
        }
    }

    @Override
    public void initView() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        this.jggImageAdapter = new JggImageAdapter(getApplicationContext(), this.paths, 1);
        // Three columns; the 11dp and 13dp spacings are converted to pixels for the decoration.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, Util.dip2px(getApplicationContext(), 11.0f), Util.dip2px(getApplicationContext(), 13.0f), false));
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.jggImageAdapter);
    }

    @Override
    public void initData() {
        this.path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(this.path)) {
            this.paths.add(this.path);
            // A fresh timestamp signature, with both caches bypassed, makes Glide decode the file
            // again even when an earlier image sits under the same path.
            String photoKey = String.valueOf(System.currentTimeMillis());
            Glide.with(this.mContext).load(this.path).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).signature(new ObjectKey(photoKey)).into(this.image);
        }
        // The intent must carry extras with this setting, because startScanning and reportScan
        // read settingBean.
        this.settingBean = (ScanningSettingEntity) getIntent().getExtras().getParcelable("ScanningSettingBean");
        initScanning();
    }

    private void initScanning() {
        String printIp = SharedPreferencesUtils.getString(this.mContext, "printIp");
        // Without a stored printer IP there is no target to scan from, so the user is told and the
        // activity finishes.
        if (TextUtils.isEmpty(printIp)) {
            ToastUtils.showLongToast(this.mContext, this.mContext.getResources().getString(R.string.toast_print_ip));
            finish();
        }
        // Only the printer handle is built here; no job is sent until the menu starts a scan.
        this.lePrinter = new LePrinter("Huawei-CV81Z", printIp);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_n_one_complete;
    }

    @OnClick({R.id.layout_right, R.id.tv_share, R.id.tv_complete})
    public void onViewClicked(View view) {
        // The ids match the three views bound with click listeners; any other id is ignored.
        int id = view.getId();
        if (id == R.id.layout_right) {
            startPopMenu();
        } else if (id == R.id.tv_complete) {
            ToastUtils.showShortToast(this.mContext, this.mContext.getResources().getString(R.string.finish));
            finish();
        } else if (id == R.id.tv_share) {
            startShareDialog();
        }
    }

    private void startScanning() {
        this.customProgressDialog = new CustomProgressDialog(this.mContext);
        // The dialog can only be closed with its own cancel button, which dismisses it and stops
        // progress reporting.
        this.customProgressDialog.setCancelable(false);
        this.customProgressDialog.show();
        this.customProgressDialog.toCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComposeCompleteActivity.this.customProgressDialog.dismiss();
                ComposeCompleteActivity.this.progressInstance.unInit();
            }
        });
        // Progress updates reach the handler as message 103.
        this.progressInstance.init(this.settingBean, this.mContext, this.handler, 103);
        // The DPI, color mode and paper size are all mapped from the stored settings through
        // SettingHelper, and the pages come from the flatbed.
        this.leScanJob = new LeScanJob(LeScanOptions.ScanSource.Flatbed, SettingHelper.getInstance(this.mContext).getNScanningDpi(this.settingBean.getQuality()), SettingHelper.getInstance(this.mContext).getColor(this.settingBean.getColor()), SettingHelper.getInstance(this.mContext).getScanningPaperSize(this.settingBean.getPaperSize()), new LeScanResponder() {
            @Override
            public void progress(@org.jetbrains.annotations.Nullable String pageImagePath, int pagePercent, int jobId) {
                LogUtils.info("cxx", "pageEnd: " + pageImagePath + "---" + pagePercent + "--" + jobId);
                // A path different from the last one means a new page: it is appended and becomes
                // the current path. Example: with intent path a, progress(b, 50) followed by
                // progress(b, 100) gives paths [a, b].
                if (pageImagePath != null && !pageImagePath.equals(ComposeCompleteActivity.this.path)) {
                    ComposeCompleteActivity.this.path = pageImagePath;
                    ComposeCompleteActivity.this.paths.add(pageImagePath);
                }
                if (ComposeCompleteActivity.this.progressInstance != null) {
                    ComposeCompleteActivity.this.progressInstance.processProgressUpdate(pagePercent);
                }
            }

            @Override
            public void jobEnd(@org.jetbrains.annotations.Nullable LeScanResult leScanResult, int jobId) {
                LogUtils.info("cxx", "jobEnd: " + leScanResult + "---" + jobId);
                // All three must still exist; after onDestroy has nulled progressInstance, the
                // result is only logged.
                if (ComposeCompleteActivity.this.customProgressDialog != null && ComposeCompleteActivity.this.progressInstance != null && ComposeCompleteActivity.this.handler != null) {
                    ComposeCompleteActivity.this.customProgressDialog.dismiss();
                    ComposeCompleteActivity.this.progressInstance.unInit();
                    Message msg = ComposeCompleteActivity.this.handler.obtainMessage();
                    // Succeed sends 101 and reports success; Busy sends 104 without reporting;
                    // anything else sends 102, and only non-cancel outcomes are reported as
                    // failures.
                    if (LeScanResult.Succeed.equals(leScanResult)) {
                        msg.what = 101;
                        ComposeCompleteActivity.this.reportScan(true);
                    } else if (LeScanResult.Busy.equals(leScanResult)) {
                        msg.what = 104;
                    } else {
                        msg.what = 102;
                        if (!LeScanResult.Cancel.equals(leScanResult)) {
                            ComposeCompleteActivity.this.reportScan(false);
                        }
                    }
                    ComposeCompleteActivity.this.handler.sendMessage(msg);
                    return;
                }
                Log.e("cxx", "scan jobEnd at error state");
            }
        });
        // Scanned pages are written into the app's cache directory; the store path is set before
        // doJob hands the job to the printer.
        String path = getApplicationContext().getCacheDir().getAbsolutePath();
        this.leScanJob.setPathUsedtoStoreImage(path);
        this.lePrinter.doJob(this.leScanJob);
    }

    private void reportScan(boolean isSuccess) {
        // The outcome is sent as 1 for success and 0 for failure, together with the settings used.
        HaInterReportManager.getInstance(this.mContext).onReportScan(this.settingBean, isSuccess ? 1 : 0);
    }

    private void startPopMenu() {
        // Menu entries come from the scanning_menu array; position 0 only shows a save message,
        // and position 1 starts a new scan.
        final CustomPopWin popWin = new CustomPopWin(this.mContext, Arrays.asList(this.mContext.getResources().getStringArray(R.array.scanning_menu)));
        popWin.setOnclicklis(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popWin.dismiss();
                if (i == 0) {
                    ToastUtils.showShortToast(ComposeCompleteActivity.this.mContext, ComposeCompleteActivity.this.mContext.getResources().getString(R.string.save_pdf));
                } else if (i == 1) {
                    ComposeCompleteActivity.this.startScanning();
                }
            }
        });
        // Measuring first gives the content view a measured width before it is shown, which the
        // offset below needs.
        popWin.getContentView().measure(Util.makeDropDownMeasureSpec(popWin.getWidth()), Util.makeDropDownMeasureSpec(popWin.getHeight()));
        // A negative x offset equal to the popup's own width shifts it left of the right-hand
        // image's start edge, so it opens beside the anchor.
        PopupWindowCompat.showAsDropDown(popWin, this.rightImage, -popWin.getContentView().getMeasuredWidth(), 0, Gravity.START);
    }

    private void startShareDialog() {
        // Both share options only show a message and close the dialog; cancel just closes it.
        final ShareDialog dialog = new ShareDialog(this.mContext);
        dialog.setOneListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShortToast(ComposeCompleteActivity.this.mContext, ComposeCompleteActivity.this.mContext.getResources().getString(R.string.share_image));
                dialog.dismiss();
            }
        });
        dialog.setOnTwoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShortToast(ComposeCompleteActivity.this.mContext, ComposeCompleteActivity.this.mContext.getResources().getString(R.string.share_pdf));
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
