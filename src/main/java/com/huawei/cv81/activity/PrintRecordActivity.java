/*
 * Shows the current user's print history from a local SQLite store and lets the user reopen or
 * clear it. onResume reloads every record, keeps those with no open id or with the user's open id,
 * and trims that list to 20 entries, deleting the trimmed folders and rows. It then hands the list
 * to PrintRecordAdapter. Tapping a row asks PrinterEventUtils for the printer state, and when the
 * printer is neither busy nor offline it opens an image or file preview for that record. Clearing
 * deletes the files and rows for needBeans, then posts message 0 to mHandler, which empties both
 * lists and shows the empty-state layout.
 */
package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.huawei.cv81.R;
import com.huawei.cv81.adapter.PrintRecordAdapter;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.bean.local.PrintRecordFileEntity;
import com.huawei.cv81.manager.HostRemoteManager;
import com.huawei.cv81.manager.HwPrintJobManager;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.IntentUtil;
import com.huawei.cv81.utils.PrinterEventUtils;
import com.huawei.cv81.utils.SQLiteUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Print records.
 */
@SuppressLint("NonConstantResourceId")
public class PrintRecordActivity extends BaseActivity {
    private static final String TAG = "PrintRecordActivity";
    @Bind(R.id.layout_left)
    LinearLayout layoutLeft;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_no_record)
    LinearLayout rlNoRecord;
    @Bind(R.id.iv_clear_record)
    ImageView ivClearRecord;

    private PrintRecordAdapter adapter;
    private HostRemoteManager hostRemoteManager;
    private PrinterEventUtils printerEventUtils;
    /**
     * Read once in initData from shared preferences; when it is empty, the filter in onResume adds
     * no record, so the empty state shows.
     */
    private String userOpenID;
    /**
     * Reset on every tap and set before the first preview, so a state callback that fires again
     * for the same tap does not open a second preview.
     */
    private boolean isStartPreview;

    /**
     * beans holds every database record in reversed order, while needBeans holds the displayed
     * subset. needBeans is the list object given to the adapter's constructor and setData, and it
     * is cleared and refilled in place.
     */
    private List<PrintRecordFileEntity> beans = new ArrayList<>();
    private List<PrintRecordFileEntity> needBeans = new ArrayList<>();


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // records cleared
                case 0:
                    recyclerview.setVisibility(View.GONE);
                    ivClearRecord.setVisibility(View.GONE);
                    rlNoRecord.setVisibility(View.VISIBLE);
                    beans.clear();
                    needBeans.clear();
                    break;
                // clearing records failed
                case 1:
                    // Message 1 only shows a toast and leaves the lists and views as they were.
                    ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.clear_record_failed));
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostRemoteManager = HostRemoteManager.getInstance(mContext, 1);
        printerEventUtils = PrinterEventUtils.getInstance();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_print_record;
    }

    @Override
    public void initView() {
        initRecyclerView();


    }

    private void initRecyclerView() {
        adapter = new PrintRecordAdapter(mContext, needBeans, recyclerview, mHandler);
        // Item clicks go through checkPrintState, so no preview opens until the printer state is
        // known.
        adapter.setOnItemClickListener(position -> {
            checkPrintState(position);
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(adapter);
    }

    private void startPrintFile(String path) {

        File file = new File(path);
        // Records can outlive their files, so the path is checked first; a missing file shows a
        // toast and opens nothing.
        if (!file.exists()) {
            ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_file_clear));
            return;
        }
        IntentUtil.startToFilePreviewAct(mContext, path);
    }


    private void start2Printer(int position) {
        ArrayList<String> fileList = new ArrayList<>();
        // A directory record is previewed as all of its files ordered by FileUtils.orderByDate. A
        // single path is previewed as an image when its type is 1 and as a document when its type
        // is 2; any other type opens nothing.
        boolean thisDir = FileUtils.isDirectory(needBeans.get(position).getPaths());
        String path;
        if (!thisDir) {
            fileList.add(needBeans.get(position).getPaths());
            if (needBeans.get(position).getType() == 1) {
                File file = new File(needBeans.get(position).getPaths());
                if (!file.exists()) {
                    ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_file_clear));
                    return;
                }
                IntentUtil.startToImagePreviewAct(mContext, fileList);
            } else if (needBeans.get(position).getType() == 2) {
                path = needBeans.get(position).getPaths();
                startPrintFile(path);
            }

        } else {
            fileList = FileUtils.orderByDate(needBeans.get(position).getPaths());

            // An empty directory yields size 0 and is reported the same way as a deleted file.
            if (fileList.size() <= 0) {

                ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_file_clear));
                return;
            }
            IntentUtil.startToImagePreviewAct(mContext, fileList);
        }
    }


    private void checkPrintState(int position) {

        // The loading indicator stays up until the state callback arrives, which then hides it.
        showLoading(getString(R.string.printer_getting_state));
        isStartPreview = false;
        // Toasts go through runOnUiThread because this callback is not known to run on the main
        // thread. Busy and offline both stop here without a preview.
        printerEventUtils.getPrintState(mContext, hostRemoteManager, state -> {
            hideLoading();
            if (state == PrinterEventUtils.PRINTER_STATE_BUSY) {
                PrintRecordActivity.this.runOnUiThread(() -> ToastUtils.showShortToast(mContext, getResources().getString(R.string.print_status_jobing)));

            } else if (state == PrinterEventUtils.PRINTER_STATE_OFFLINE) {
                PrintRecordActivity.this.runOnUiThread(() -> ToastUtils.showShortToast(mContext, getResources().getString(R.string.device_offline)));
            } else {
                // Bitmap files are cleared before any preview opens. The flag passed is whether
                // HwPrintJobManager currently holds a request callback.
                FileUtils.clearBmpFile(mContext, HwPrintJobManager.getInstance(getApplicationContext()).getMHwRequestCallback() != null);

                if (!isStartPreview) {
                    isStartPreview = true;
                    start2Printer(position);
                }

            }
        });

    }


    @Override
    public void initData() {
        userOpenID = SharedPreferencesUtils.getString(mContext, "open_id");
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        needBeans.clear();
        beans.clear();
        // The reverse works together with the trim below: indices 0-19 are kept, which after
        // reversing are the last 20 matching rows that selectAllUser returned.
        beans = SQLiteUtils.getInstance().selectAllUser();
        Collections.reverse(beans);

        if (!TextUtils.isEmpty(userOpenID) && beans != null && beans.size() > 0) {

            for (int i = 0; i < beans.size(); i++) {
                // A record without an open id is shown to every user, and one with an open id is
                // shown only to that user. Example: with userOpenID "u1" and records with ids "",
                // "u1" and "u2", the first two are kept.
                if (TextUtils.isEmpty(beans.get(i).getOpenId()) || userOpenID.equals(beans.get(i).getOpenId())) {
                    needBeans.add(beans.get(i));
                }
            }
        }
        if (needBeans.size() > 0) {
            // keep only the newest 20 records
            if (needBeans.size() > 20) {
                List<PrintRecordFileEntity> delBeans =new ArrayList<>();
                // Example: 23 matching records put indices 20, 21 and 22 into delBeans. Their rows
                // leave the database and the list, and each folder is deleted only when
                // checkNeedDeleteFile finds no kept record with the same path.
                for (int i = 20; i < needBeans.size(); i++) {
                    PrintRecordFileEntity bean = needBeans.get(i);
                    delBeans.add(bean);
                    if (!TextUtils.isEmpty(bean.getPaths())) {
                        if(checkNeedDeleteFile(bean)){
                            FileUtils.deleteFolder(bean.getPaths());
                        }

                    }
                }
                SQLiteUtils.getInstance().deleteSomeRecord(delBeans);
                needBeans.removeAll(delBeans);
            }

            // The adapter receives both the filtered list and the full list.
            adapter.setData(needBeans, beans);
            rlNoRecord.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            ivClearRecord.setVisibility(View.VISIBLE);
        } else {
            rlNoRecord.setVisibility(View.VISIBLE);
            ivClearRecord.setVisibility(View.GONE);
        }

    }

    // false when one of the kept records still uses the same path
    private boolean checkNeedDeleteFile(PrintRecordFileEntity bean) {
        // Compares only against needBeans entries 0-19, so this must run while the list still
        // holds more than 20 entries. Pairs where either path is empty are skipped. The result is
        // true only when at least one pair was compared and none matched. Example: kept paths "a"
        // and "b" with trimmed path "c" give true; if every kept path is empty the result stays
        // false and the folder is kept.
        boolean isContain=false;
        String newFilePaths = bean.getPaths();
        for (int i=0;i<20;i++){
            String oldFilePaths = needBeans.get(i).getPaths();
            if(!TextUtils.isEmpty(newFilePaths)&&!TextUtils.isEmpty(oldFilePaths)){
                isContain =!oldFilePaths.equals(newFilePaths);
                if(!isContain){
                    break;
                }
            }
        }
        return isContain;

    }


    @OnClick({R.id.layout_left, R.id.iv_clear_record})
    public void onViewClicked(View view) {
        // Only the two ids the binder wires with listeners reach this switch.
        switch (view.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.iv_clear_record:
                showDelDialog();
                break;
            default:
                break;
        }
    }


    private void showDelDialog() {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setMessageText(mContext.getResources().getString(R.string.dialog_file_msg));
        dialog.setSureText(mContext.getResources().getString(R.string.dialog_file_sure));
        dialog.setMessageTextCenter();
        dialog.showMessage();
        dialog.hideTitle();
        // Confirming deletes everything and then dismisses the dialog, while cancelling only
        // dismisses it.
        dialog.setOnExitListener(v -> {
            delFileAndRecord();
            dialog.dismiss();
        });
        dialog.setOnCancelListener((View.OnClickListener) v -> dialog.dismiss());
        dialog.show();
    }

    private void delFileAndRecord() {
        // The lists are emptied only afterwards, through handler message 0, because
        // deleteSomeRecord is passed needBeans itself and must still see every displayed record.
        FileUtils.deleteJunkFile(mContext);
        for (PrintRecordFileEntity bean : needBeans) {
            FileUtils.deleteFolder(bean.getPaths());
        }
        SQLiteUtils.getInstance().deleteSomeRecord(needBeans);
        mHandler.sendEmptyMessage(0);
    }


}
