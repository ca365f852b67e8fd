/*
 * Shows scanned pages in a draggable three-column grid inside a bottom sheet, where the user can
 * select, edit and reorder pages, add more by rescanning, and combine the selected pages into a
 * PDF to save or share. initData fills the list from the "path" extra and needs the adapter that
 * initView creates. onActivityResult replaces or appends pages, and setShare recomputes the
 * select-all icon and whether save and share are enabled. compositeFileRunnable builds the PDF on
 * a worker thread and reports to the main-thread handler, which then shares the file or starts the
 * file-manager flow.
 */
package com.huawei.cv81.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.huawei.cv81.R;
import com.huawei.cv81.adapter.DragQuickAdapter;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.bean.local.PreviewImageEntity;
import com.huawei.cv81.bean.local.ScanningSettingEntity;
import com.huawei.cv81.helper.GridSpacingItemDecoration;
import com.huawei.cv81.manager.PathManage;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.IntentUtil;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.PermissionsUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.SystemUtil;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.view.ShareDialog;
import com.huawei.uikit.hwbottomsheet.widget.HwBottomSheet;
import com.cyratra.lesdk.LePrinter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScanningCompleteActivity extends BaseActivity {
    public static final int COMPOSE_FILE_SUCCESS = 100;
    public static final int COMPOSE_FILE_FAILED = 101;
    public static final int RESCANNING_CODE = 1001;
    @Bind(R.id.layout_left)
    LinearLayout layoutLeft;
    @Bind(R.id.image_share)
    ImageView imageShare;
    @Bind(R.id.image_check)
    ImageView imageCheck;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.layout_image)
    RelativeLayout layoutImage;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    @Bind(R.id.tv_complete_left)
    TextView tvCompleteLeft;
    @Bind(R.id.tv_complete)
    TextView tvRescan;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.tv_move_remind)
    TextView tvMoveRemind;
    @Bind(R.id.sliding_layout)
    HwBottomSheet hwBottomSheetLayout;
    @Bind(R.id.layout_n_one)
    LinearLayout layoutNOne;
    @Bind(R.id.dragView)
    View dragView;
    private DragQuickAdapter dragQuickAdapter;
    /**
     * Backs the grid; it is sorted in place before an edit, a share or a compose, so page order
     * follows PreviewImageEntity's own comparison.
     */
    private List<PreviewImageEntity> beans = new ArrayList<>();
    private String path;
    /**
     * Sequence number for each new page: the first page gets 1, and each rescan increments it
     * before assigning, so the second page gets 2.
     */
    private int position = 1;
    private ScanningSettingEntity settingBean;
    /**
     * Latest composed PDF, built as the PDF directory + "/" + time + ".pdf"; both the handler and
     * result 1011 read it.
     */
    private String savePath;
    /**
     * False when no page is selected; it gates the save and share clicks and saveToPdf.
     */
    private boolean isShareEnable = true;
    /**
     * Adapter position of the page sent to the editor, used to put the edited path back.
     */
    private int nowPosition;
    private boolean isAllCheck = true;
    /**
     * Passed to Util.isClik to block repeated item taps; it is cleared when the editor opens and
     * set again in onActivityResult.
     */
    private boolean isclic = true;
    /**
     * Tells the handler whether a composed PDF should be shared or passed to the file manager; it
     * is set before the worker thread starts.
     */
    private boolean isShare;
    private List<String> testPath = new ArrayList<>();
    /**
     * PDFs composed for sharing, deleted in onDestroy.
     */
    private List<String> sharePdfPath = new ArrayList<>();
    private List<String> shareImagePath = new ArrayList<>();
    /**
     * Timestamp used as the PDF's base name; the handler reuses it for the name it passes to the
     * file manager.
     */
    private String time = "";
    private static final int PERMISSIONS_TYPE_SAVE = 0;
    private static final int PERMISSIONS_TYPE_SHARE = 1;

    private static final String[] mPermissionList = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    LePrinter lePrinter;

    /**
     * Runs on the thread that constructs the activity and receives compose results from the worker
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case COMPOSE_FILE_FAILED:
                    // Only a toast here, because the runnable has already called hideLoading on
                    // failure.
                    ToastUtils.showShortToast(mContext, getResources().getString(R.string.comepose_file_faild));
                    break;
                case COMPOSE_FILE_SUCCESS:
                    hideLoading();
                    if (isShare) {
                        // Shares the PDF through a file Uri, using its file name as the title.
                        IntentUtil.startShare(mContext, Uri.fromFile(new File(savePath)), FileUtils.getFileName(savePath));
                    } else {
                        IntentUtil.createFileToManager(ScanningCompleteActivity.this, time + ".pdf");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_n_one_complete;
    }


    @Override
    public void initView() {
        initHwBottomSheet();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Three columns, matching the span count given to the spacing decoration.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        dragQuickAdapter = new DragQuickAdapter(getApplicationContext(), R.layout.item_jgg_scan_image);
        dragQuickAdapter.getDraggableModule().setDragEnabled(true);
        dragQuickAdapter.getDraggableModule().setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder holder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder holder, int pos) {
                LogUtils.debug("cxx", "pos: " + pos + " to: " + holder.getAdapterPosition());
                // After a drop, every item is rebound so each cell redraws for its new place.
                dragQuickAdapter.notifyItemRangeChanged(0, dragQuickAdapter.getData().size());
            }
        });
        dragQuickAdapter.getDraggableModule().getItemTouchHelperCallback().setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        // Spacing of 11dp and 13dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, Util.dip2px(getApplicationContext(), 11), Util.dip2px(getApplicationContext(), 13), false));
        recyclerView.setLayoutManager(mLayoutManager);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(dragQuickAdapter);
        // Ignores the tap when isClik rejects it. Otherwise it sorts the pages and opens the
        // editor for the entry at the tapped position under request code 1000.
        dragQuickAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (Util.isClik(isclic))
                return;
            isclic = false;
            if (beans != null && beans.size() > 0) {
                Collections.sort(beans);
                nowPosition = position;
                Intent intent = new Intent(mContext, FileImageEditActivity.class);
                intent.putExtra("path", beans.get(position).getPath());
                startActivityForResult(intent, 1000);
            }
        });
        // Any selection toggle inside the adapter recomputes the share state and the select-all
        // icon.
        dragQuickAdapter.setOnSelectChange(() -> setShare());
        // A touch that starts on an item turns off bottom-sheet dragging, so the gesture reaches
        // the item drag instead.
        dragQuickAdapter.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                hwBottomSheetLayout.setTouchEnabled(false);
            }
            return false;
        });
    }

    /**
     * Dims save and share to 40% opacity and blocks their clicks through isShareEnable.
     */
    private void hideShare() {
        isShareEnable = false;
        tvCompleteLeft.setAlpha(0.4F);
        imageShare.setAlpha(0.4F);
    }

    private void showShare() {
        // Acts only when the controls are currently disabled, so repeated calls leave them
        // unchanged.
        if (!isShareEnable) {
            isShareEnable = true;
            tvCompleteLeft.setAlpha(1.0F);
            imageShare.setAlpha(1.0F);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initHwBottomSheet() {
        hwBottomSheetLayout.addSheetSlideListener(new HwBottomSheet.SheetSlideListener() {
            @Override
            public void onSheetSlide(View bottomSheet, float slideOffset) {
                // When the sheet has slid fully down to offset 0, the activity closes.
                if (slideOffset == 0.0F) {
                    setStatusBarTransAndFinish();
                }
            }

            @Override
            public void onSheetStateChanged(View bottomSheet, HwBottomSheet.SheetState oldState, HwBottomSheet.SheetState newState) {
            }
        });
        // Posted so the change runs after the view's layout has been applied.
        dragView.post(() -> dragView.setClickable(false));
        // Touches that start on the header areas re-enable dragging of the sheet, while touches on
        // the grid disable it.
        addOnTouchListener(true, layoutNOne, layoutImage);
        addOnTouchListener(false, recyclerView);
    }

    /**
     * Each listener acts only on ACTION_DOWN and returns false, so the view still handles the
     * event. Null views are skipped.
     */
    private void addOnTouchListener(final boolean isTouchEnable, View... views) {
        for (View item : views) {
            if (item != null) {
                item.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    @SuppressLint("ClickableViewAccessibility")
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            hwBottomSheetLayout.setTouchEnabled(isTouchEnable);
                        }
                        return false;
                    }
                });
            }
        }
    }


    @Override
    public void initData() {
        path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            // The scanned image is saved to the gallery first, and the returned path is stored as
            // "guessPath" with "guesstype" 1; composing a PDF later records type 2.
            String savePath = Util.saveImageToGallery(mContext, path);
            SharedPreferencesUtils.putString(mContext, "guessPath", savePath);
            SharedPreferencesUtils.putInt(mContext, "guesstype", 1);
            testPath.add(savePath);
            PreviewImageEntity entity = new PreviewImageEntity();
            entity.setPath(savePath);
            entity.setSelect(true);
            entity.setPosition(position);
            beans.add(entity);
        }
        image.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        dragQuickAdapter.addData(beans);
        // The scan settings are kept so a rescan can reuse them.
        settingBean = getIntent().getExtras().getParcelable("ScanningSettingBean");
        initScan();
        setShare();
    }
    private void initScan(){

        // Reads the printer address from preferences and builds the printer client with it.
        String printerIP = (String) SharedPreferencesUtils.getString(mContext, "printIp");
        lePrinter = new LePrinter("Huawei M101DW",printerIP);

    }
    private void setShare() {
        // Counts the selected pages. With 3 pages and 1 deselected, num is 2, so share is enabled
        // and the icon shows unchecked because 2 < 3. An empty list gives 0, which disables share
        // but shows the icon as checked.
        List<PreviewImageEntity> entityList = dragQuickAdapter.getData();
        int num = entityList.size();
        for (PreviewImageEntity entity : entityList) {
            if (!entity.isSelect()) num -= 1;
        }
        if (num <= 0) {
            hideShare();
        } else {
            showShare();
        }
        setImageCheck(num >= entityList.size());
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.image_check, R.id.tv_complete_left, R.id.tv_complete, R.id.image_share})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.image_check:
                // isAllCheck mirrors the icon, so each tap flips all pages to the opposite state.
                if (isAllCheck) {
                    hideShare();
                    setImageCheck(false);
                    changeAllData(false);
                } else {
                    showShare();
                    setImageCheck(true);
                    changeAllData(true);
                }
                break;
            case R.id.tv_complete_left:
                if (isShareEnable){
                    checkPermissions(PERMISSIONS_TYPE_SAVE);
                }
                break;
            case R.id.tv_complete:
                // Opens a rescan with the stored settings; its result arrives under
                // RESCANNING_CODE.
                IntentUtil.start2Rescanning(mContext, settingBean, RESCANNING_CODE);
                break;
            case R.id.image_share:
                if (isShareEnable) {
                    checkPermissions(PERMISSIONS_TYPE_SHARE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets every entry's select flag to isAll, then hands the same list back to the adapter so it
     * redraws.
     */
    private void changeAllData(boolean isAll) {
        List<PreviewImageEntity> entities = dragQuickAdapter.getData();
        for (PreviewImageEntity entity : entities) {
            if (isAll) {
                if (!entity.isSelect()) {
                    entity.setSelect(true);
                }
            } else {
                if (entity.isSelect()) {
                    entity.setSelect(false);
                }
            }
        }
        dragQuickAdapter.setList(entities);
    }

    private void setImageCheck(boolean isAll) {
        // Stored so the next select-all tap knows which way to flip.
        this.isAllCheck = isAll;
        if (isAll) {
            imageCheck.setImageResource(R.mipmap.icon_scan_check);
        } else {
            imageCheck.setImageResource(R.mipmap.icon_scan_uncheck);
        }
    }

    private void saveToPdf() {
        if (!isShareEnable) {
            return;
        }
       // Cleared before the worker starts so the handler takes the file-manager path rather than
       // sharing.
       isShare=false;
        new Thread(compositeFileRunnable).start();
        // The loading dialog is shown on the UI thread while the worker composes the file.
        runOnUiThread(() -> showLoading(getResources().getString(R.string.synthesizing_file)));
    }


    private void startShareDialog() {
        ShareDialog dialog = new ShareDialog(mContext);
        // Option one shares the selected images directly, in sorted order, without building a PDF.
        dialog.setOneListener(view -> {
            shareImagePath.clear();
            Collections.sort(beans);
            for (PreviewImageEntity entity : beans) {
                if (entity.isSelect()) {
                    shareImagePath.add(entity.getPath());
                }
            }
            IntentUtil.toShareImage(mContext, shareImagePath);
            dialog.dismiss();
        });
        // Option two builds a PDF first; isShare makes the handler share it once it is written.
        dialog.setOnTwoListener(view -> {
            isShare = true;
            new Thread(compositeFileRunnable).start();
            dialog.dismiss();
            runOnUiThread(() -> showLoading(getResources().getString(R.string.synthesizing_file)));
        });
        dialog.setOnCancelListener((View.OnClickListener) view -> dialog.dismiss());
        dialog.show();
    }

    private void checkPermissions(int type) {
        // Runs the save or share action only after both storage permissions are granted, and shows
        // a toast when they are refused.
        PermissionsUtils.getInstance().checkPermissions(mContext, mPermissionList, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissions() {
                if (type == PERMISSIONS_TYPE_SAVE) {
                    saveToPdf();
                } else if (type == PERMISSIONS_TYPE_SHARE) {
                    startShareDialog();
                }
            }

            @Override
            public void forbidPermissions() {
                ToastUtils.showLongToast(mContext, getString(R.string.read_write_permission_no));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionsUtils can fire the callback that is waiting for it.
        PermissionsUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset on any result, including a cancel, so item taps work again.
        isclic = true;
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                String newPath = data.getStringExtra("newPath");
                if (!TextUtils.isEmpty(newPath)) {
                    // The entity is the same object held by the adapter, so its new path shows
                    // once setData rebinds that slot.
                    PreviewImageEntity entity = beans.get(nowPosition);
                    entity.setPath(newPath);
                    dragQuickAdapter.setData(nowPosition, entity);
                }
            } else if (requestCode == RESCANNING_CODE) {
                // The rescanned image gets the next sequence number, is selected by default, and
                // is added to both beans and the adapter.
                position++;
                path = data.getStringExtra("newPath");
                String savePath = Util.saveImageToGallery(mContext, path);
                PreviewImageEntity entity = new PreviewImageEntity();
                entity.setPath(savePath);
                entity.setSelect(true);
                entity.setPosition(position);
                beans.add(entity);
                dragQuickAdapter.addData(entity);
                testPath.add(savePath);
                SharedPreferencesUtils.putString(mContext, "guessPath", savePath);
                SharedPreferencesUtils.putInt(mContext, "guesstype", 1);
            } else if (requestCode == 1011) {
                // Copies the composed PDF to the Uri the user picked, then removes the local file.
                FileUtils.writeFileToUri(this, data.getData(), savePath);
                FileUtils.deleteFile(savePath);
            }
        }
    }

    Runnable compositeFileRunnable = () -> {
        List<String> imagePath = new ArrayList<>();
        // Selected paths are gathered in sorted order, so page order in the PDF follows the sort,
        // not the grid.
        Collections.sort(beans);
        for (PreviewImageEntity entity : beans) {
            if (entity.isSelect()) {
                imagePath.add(entity.getPath());
            }
        }
        LogUtils.info("cxx", "imagePath: " + imagePath.toString());
        // The PDF is named after the current time, and the same value is kept in time for the
        // handler.
        time = SystemUtil.getNowDate();
        savePath = PathManage.getPDFSavePath() + "/" + time + ".pdf";
        if (isShare) {
            sharePdfPath.add(savePath);
        }
        // On success the PDF is recorded as "guessPath" with type 2. Success is posted after a 500
        // ms delay, while failure hides the loading dialog and is posted at once.
        if (SystemUtil.image2pdfInner(mContext, imagePath, savePath)) {
            SharedPreferencesUtils.putString(mContext, "guessPath", savePath);
            SharedPreferencesUtils.putInt(mContext, "guesstype", 2);
            Message message = handler.obtainMessage();
            message.what = COMPOSE_FILE_SUCCESS;
            handler.sendMessageDelayed(message, 500);
        } else {
            hideLoading();
            handler.sendEmptyMessage(COMPOSE_FILE_FAILED);
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with a slide out toward the bottom.
        overridePendingTransition(0,R.anim.activity_push_bottom_out);
    }

    @Override
    protected void onDestroy() {
        // Only PDFs made for sharing are deleted; a PDF copied out through request 1011 has
        // already been removed.
        if (sharePdfPath.size() > 0) {
            for (String path : sharePdfPath) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        super.onDestroy();
    }
}
