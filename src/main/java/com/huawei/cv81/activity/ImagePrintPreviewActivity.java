/*
 * Shows a print preview for one or more image files and hands them to a printer helper. initData
 * copies the path list from the intent, creates an ImagePrinterHelper that shares this activity's
 * handler, and starts verticalRunnable on a worker thread. That runnable decodes each image,
 * rotates landscape bitmaps by 90 degrees and posts message 103, and the handler then builds the
 * single-page ViewPager2 and the grid RecyclerView that changeShowStyle swaps between. Copies,
 * paper size, sides, paper type and ink saving are written into the shared PrintSettingEntity
 * bean, which initData also passes to the helper. Print controls stay disabled until the preview
 * is built and the wake-up callback started in onResume has fired. Touches are swallowed until the
 * privacy statement gate sets isAble.
 */
package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Bind;
import butterknife.OnClick;

import com.huawei.cv81.R;
import com.huawei.cv81.adapter.JggFourImageAdapter;
import com.huawei.cv81.adapter.JggImageAdapter;
import com.huawei.cv81.adapter.PicturePagerAdapter;
import com.huawei.cv81.adapter.SettingItemAdapter;
import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.base.BaseFragmentActivity;
import com.huawei.cv81.bean.http.HttpExecuteRequest;
import com.huawei.cv81.bean.local.PreviewImageEntity;
import com.huawei.cv81.bean.local.PrintSettingEntity;
import com.huawei.cv81.bean.privacy.SignInfo;
import com.huawei.cv81.event.Event;
import com.huawei.cv81.fragment.BitmapListParams;
import com.huawei.cv81.fragment.PhotoFragment;
import com.huawei.cv81.helper.GridHorizontalSpaceDecoration;
import com.huawei.cv81.helper.GridSpacingItemDecoration;
import com.huawei.cv81.helper.LongClickHelper;
import com.huawei.cv81.helper.SettingHelper;
import com.huawei.cv81.http.HiLinkImpl;
import com.huawei.cv81.manager.HaInterReportManager;
import com.huawei.cv81.manager.PrivacyStatementManager;
import com.huawei.cv81.printer.BasePrinter;
import com.huawei.cv81.printer.ImagePrinterHelper;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.HalfScreenUtils;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.NetUtil;
import com.huawei.cv81.utils.PrinterEventUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.StringArraysHelper;
import com.huawei.cv81.utils.SystemUtil;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.utils.ZoomAnimUtil;
import com.huawei.cv81.view.CustomScrollView;
import com.huawei.cv81.view.ImageGuideDialog;
import com.huawei.cv81.view.InstallWpsDialog;
import com.huawei.cv81.view.PrinterProtocolDialog;
import com.huawei.cv81.view.SettingCustomDialog;
import com.huawei.cv81.view.SingleDoubleDialog;
import com.huawei.uikit.hwbottomsheet.widget.HwBottomSheet;
import com.cyratra.lesdk.LePrinter;
import com.cyratra.lesdk.Status;
import com.cyratra.lesdk.StatusClass;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 打印预览页面
 */
public class ImagePrintPreviewActivity extends BaseFragmentActivity {
    /**
     * Scale factors used when the "more" settings panel opens. onCreate lowers the zoom to 0.88 on
     * phones. Because the fields are static, that value stays for every later instance in the same
     * process.
     */
    private static float ZOOM_WIDTH = 0.68f;
    private static float ZOOM_HEIGHT = 0.68f;
    /**
     * View fields that ButterKnife fills from the given resource ids.
     */
    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.image_right)
    ImageView imageRight;
    @Bind(R.id.layout_image_loading)
    RelativeLayout layoutLoading;
    @Bind(R.id.layout_loading_anim)
    RelativeLayout layoutLoadingAnim;
    @Bind(R.id.image_loading_anim)
    ImageView loadingAnim;
    @Bind(R.id.image_loading_failed)
    ImageView imageLoadingFailed;
    @Bind(R.id.tv_page)
    TextView tvPage;
    @Bind(R.id.layout_number)
    RelativeLayout layoutNumber;
    @Bind(R.id.layout_number_add)
    RelativeLayout layoutAddNumber;
    @Bind(R.id.layout_number_minus)
    RelativeLayout layoutMinusNumber;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    @Bind(R.id.layout_paper_size)
    RelativeLayout layoutPaperSize;
    @Bind(R.id.tv_paper_size)
    TextView tvPaperSize;
    @Bind(R.id.layout_double_sided)
    RelativeLayout layoutDouble;
    @Bind(R.id.tv_double_sided)
    TextView tvDoubleSided;
    @Bind(R.id.layout_save_ink)
    RelativeLayout layoutSaveInk;
    @Bind(R.id.image_save_ink)
    ImageView imageSaveInk;
    @Bind(R.id.layout_paper_type)
        RelativeLayout layoutPaperType;
    @Bind(R.id.tv_paper_type)
        TextView tvPaperType;
    @Bind(R.id.tv_more)
    TextView tvMore;
    @Bind(R.id.tv_toprint)
    TextView tvToprint;
    @Bind(R.id.layout_image)
    ConstraintLayout layoutImage;
    @Bind(R.id.layout_preview)
    RelativeLayout layoutPreview;
    @Bind(R.id.layout_total)
    RelativeLayout layoutTotal;
    @Bind(R.id.layout_image_print)
    LinearLayout layoutImagePrint;
    @Bind(R.id.viewpager2_image)
    ViewPager2 viewpager;

    @Bind(R.id.layout_base)
    LinearLayout layoutBase;
    @Bind(R.id.layout_left)
    LinearLayout layoutLeft;
    @Bind(R.id.layout_right)
    RelativeLayout layoutRight;
    @Bind(R.id.tv_total_select)
    TextView tvTotalSelect;
    @Bind(R.id.layout_set_paper)
    LinearLayout layoutMoreSet;
    @Bind(R.id.sv_file_print_select)
    LinearLayout printSelect;
    @Bind(R.id.tv_print)
    RelativeLayout printLayout;
    @Bind(R.id.dragView)
    View dragView;
    @Bind(R.id.scroll_view)
    ScrollView hwBottomScrollView;
    @Bind(R.id.sliding_layout)
    HwBottomSheet hwBottomSheetLayout;
    @Bind(R.id.sv_image_print)
    CustomScrollView customScrollView;
    /**
     * isPreviewOk is set by message 103 and isWakeUpOk by the wake-up callback. changeCardLayout
     * and changeShowStyle do nothing until both are true.
     */
    private boolean isPreviewOk;
    private boolean isWakeUpOk;
    /**
     * Chooses finishAndRemoveTask over finish whenever this screen closes after printing.
     */
    private boolean isNfcPrint = false;
    private Context mContext;
    /**
     * Intent extra "type", defaulting to 1. A value of 1 makes message 101 save a print record. A
     * value of 0 makes closing the bottom sheet end the process.
     */
    private int type;
    private String printFrom;
    private boolean enableChangeDouble;
    private AnimationDrawable mAnimationDrawable;
    private ZoomAnimUtil mZoomAnimUtil;
    private ArrayList<String> paths;
    private BasePrinter printerHelper;
    private PrinterEventUtils printerEventUtils;
    /**
     * True only when there are more than two images, which is when the grid toggle button is
     * shown.
     */
    private boolean enableShowPreview = true;
    private JggImageAdapter jggImageAdapter;
    private JggFourImageAdapter jggFourImageAdapter;
    /**
     * Remembers which grid layout initRecyclerView chose: a two-column grid for up to four images,
     * or a horizontal three-row grid for more than nine. Neither flag is set for five to nine
     * images.
     */
    private boolean isFourGrid = false;
    private boolean isNineHorizontal = false;
    /**
     * One entry per path, in the same order as paths and verticalBitmaps, so index i refers to the
     * same image in all three lists.
     */
    private List<PreviewImageEntity> previewImageBeans = new ArrayList<>();
    /**
     * Index of the page currently shown. Paging, editing and selection events all read it.
     */
    int nowPosition = 0;
    /**
     * Number of copies, kept between 1 and 99 by changgeNumber.
     */
    private int paperNumber = 1;
    private PrintSettingEntity bean;
    private LongClickHelper longClickHelper;
    private boolean openSaveInk;
    /**
     * Record whether the pager and the grid were last refreshed with the current ink-saving
     * setting. When the two differ at a view switch, the view being shown is refreshed.
     */
    private boolean isVpSaveInk;
    private boolean isRvSaveInk;
    /**
     * Set from event type 5. The next switch back to the pager rebuilds its fragments and clears
     * this flag.
     */
    private boolean isVpRefresh;
    private boolean isShowPreview;
    private PicturePagerAdapter picturePagerAdapter;
    private List<PhotoFragment> listfragment = new ArrayList<>();
    private PrivacyStatementManager statementManager;
    private LePrinter lePrinter;
    /**
     * Time of the last accepted edit request, used for the 2-second repeat guard in update.
     */
    private long lastClickTime = 0L;
    /**
     * Selected image paths rebuilt by saveFloatInfo on each print click. Message 101 reads its
     * first entry and its size.
     */
    private List<String> printPaths = new ArrayList<>();

    /**
     * Pixel spacings read from dimension resources. The item decorations scale them by radius and,
     * when zoomed, by the zoom factors.
     */
    private int rv_space_height_13;
    private int rv_space_width_43;
    private int rv_space_width_11;
    private RecyclerView.ItemDecoration fourItemDecoration;
    private RecyclerView.ItemDecoration nineItemDecoration;
    private RecyclerView.ItemDecoration nineHorizontalItemDecoration;

    /**
     * Set in onWindowFocusChanged. When false, opening the "more" panel leaves the preview
     * unscaled.
     */
    private boolean isNeedZoom = true;
    /**
     * Once either flag is true, further "more" clicks return at once, and changeRecylerViewHeight
     * no longer resizes the grid.
     */
    private boolean isRvZoom;
    private boolean isVpZoom;
    private String prnSavePath;

    /**
     * Intent extra "isWait". While it is true, the print button only shows a toast. Event 29
     * clears it.
     */
    private boolean isWait;
    boolean isBigFile;

    public Thread stateThread = null;
    // 轮询打印机状态，打印机开始打印后关闭页面
    private Runnable stateRunnable = new Runnable() {
        @Override
        public void run() {
            // Every 500 ms, while the network is available, this loop reads the saved printer IP,
            // creates a LePrinter and requests its status. An empty IP ends run. A reply of Busy
            // with Printing or CopyPrinting makes the UI thread hide the loading view, close the
            // screen and interrupt stateThread. The InterruptedException is caught inside the
            // outer loop, so the loop goes on polling afterwards.
            while (true) {
                try {
                    while (true) {
                        Thread.sleep(500L);
                        if (NetUtil.isNetworkAvailable(mContext)) {
                            String ip = SharedPreferencesUtils.getString(mContext, "printIp");
                            if (TextUtils.isEmpty(ip)) {
                                return;
                            }
                            lePrinter = new LePrinter("Sample Print", ip);
                            lePrinter.status((statusClass, status) -> {
                                if (statusClass == StatusClass.Busy
                                        && (status == Status.Printing || status == Status.CopyPrinting)) {
                                    runOnUiThread(() -> {
                                        hideLoading();
                                        if (isNfcPrint) {
                                            finishAndRemoveTask();
                                        } else {
                                            finish();
                                        }
                                        stateThread.interrupt();
                                    });
                                }
                                return null;
                            });
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on the UI thread. initData hands it to ImagePrinterHelper, and
     * verticalRunnable sends it message 103.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 101 is handled only when type is 1. It stores the file names, copies the
                // printed files into the print record area and saves a record. It then hides
                // loading, posts Event(24, 1), marks the job as "Print" and closes the screen.
                case 101:
                    if (type == 1) {
                        // Takes the first selected path, falling back to the first original path
                        // when nothing has been collected in printPaths.
                        String filename = FileUtils.getFileName(printPaths.isEmpty()
                                ? paths.get(0) : printPaths.get(0));
                        SharedPreferencesUtils.putString(mContext, "FILENAME_HW", filename);
                        if (paths.size() == 1) {
                            String filepath = FileUtils.copyFile(mContext,
                                    paths.get(0), FileUtils.getFileName(paths.get(0)), null);
                            Util.savePrintRecord(filepath, FileUtils.getFileName(paths.get(0)), 1);
                            SharedPreferencesUtils.putString(mContext, "FILENAME",
                                    FileUtils.getFileName(paths.get(0)));
                        } else {
                            // With several input paths, paths is replaced by the helper's print
                            // path list. A single remaining path is recorded as one file;
                            // otherwise all paths are copied into one shared folder.
                            paths = (ArrayList<String>) printerHelper.getPrintPaths();
                            if (paths.size() == 1) {
                                String filepath = FileUtils.copyFile(mContext,
                                        paths.get(0), FileUtils.getFileName(paths.get(0)), null);
                                Util.savePrintRecord(filepath,
                                        FileUtils.getFileName(paths.get(0)), 1);
                                SharedPreferencesUtils.putString(mContext, "FILENAME",
                                        FileUtils.getFileName(paths.get(0)));
                            } else {
                                // The folder name is the plural label for the number of selected
                                // images followed by the current milliseconds. For three selected
                                // images it is the "3 pictures" style label plus the timestamp, so
                                // repeated prints get separate folders.
                                String shareName = getResources().getQuantityString(R.plurals.print_name_of_picture, printPaths.size(), printPaths.size());
                                long tempID = System.currentTimeMillis();
                                for (String path : paths) {
                                    FileUtils.copyFile(mContext, path, FileUtils.getFileName(path), shareName + tempID);
                                }
                                // The record points at printrecord/<shareName><tempID> under the
                                // external files directory, the same name passed to copyFile as
                                // the folder argument above.
                                String filepath = getExternalFilesDir(null) + "/printrecord/" + shareName + tempID;
                                Util.savePrintRecord(filepath, shareName, 1);
                                SharedPreferencesUtils.putString(mContext, "FILENAME", shareName);
                            }
                        }
                    }
                    hideLoading();
                    EventBus.getDefault().post(new Event(24, 1));
                    SharedPreferencesUtils.putString(mContext, "isPrintOrCopy", "Print");
                    if (isNfcPrint) {
                        finishAndRemoveTask();
                    } else {
                        finish();
                    }
                    break;
                // Message 102 only hides the loading view and shows the print-failed toast. The
                // screen stays open.
                case 102:
                    hideLoading();
                    ToastUtils.showShortToast(mContext, mContext.getResources().getString(R
                        .string.toast_print_task_failed));
                    break;
                // Runs once the worker thread has filled the bitmaps. initPaperSize must come
                // before changeCardLayout, because showCardLayout reads enableChangeDouble.
                // changeCardLayout runs at once here, since runOnUiThread executes immediately on
                // the UI thread.
                case 103:
                    isPreviewOk = true;
                    initPaperSize();
                    changeCardLayout();
                    dismissAnim();
                    changePreview();
                    changePagerNumber();
                    initPagerAdapter();
                    initRecyclerView();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The screen is kept lit for the whole life of this activity. onDestroy turns that off
        // again.
        mContext = this;
        SystemUtil.keepScreenLongLight(this,true);
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        // Registers this activity for the update subscriber. onDestroy unregisters it through
        // mContext, which refers to this same activity.
        EventBus.getDefault().register(this);
        // isPad comes from the base activity. Only non-pad devices change the shared zoom factors.
        if (!isPad) {
            ZOOM_WIDTH = 0.88f;
            ZOOM_HEIGHT = 0.88f;
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
       // Empties the bundle after the superclass has filled it, so a recreated activity gets no
       // saved view or fragment state back.
       outState.clear();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_image_print_preview;
    }

    @Override
    public void initView() {

        initHwBottomSheet();

        // The background of loadingAnim must be an AnimationDrawable, or this cast throws.
        mAnimationDrawable = (AnimationDrawable) loadingAnim.getBackground();
        mAnimationDrawable.start();
        mZoomAnimUtil = new ZoomAnimUtil(mContext);
        statementManager = PrivacyStatementManager.getInstance(mContext);
        // LongClickHelper receives addRunnable and minusRunnable, which it can run repeatedly
        // while a button is held.
        longClickHelper = new LongClickHelper(mContext, addRunnable, minusRunnable);
        initAddAndMinus();

        // The copies label starts with the quantity 1, matching the initial paperNumber.
        String format_amount = getResources().getQuantityString(R.plurals.amount, 1, 1);
        tvNumber.setText(format_amount);
        tvPage.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Called from initData before verticalRunnable starts, so previewImageBeans and
     * verticalBitmaps are still empty when they are passed to the helper. The worker thread fills
     * them later.
     */
    private void initPrinterData() {
        printerHelper.initImageEntityList(previewImageBeans, new ArrayList<>(), new ArrayList<>(),
            new ArrayList<>());
        printerHelper.initData(bean, "", false, isNfcPrint, printFrom);
        printerHelper.setVerticalBitmaps(verticalBitmaps);
        printerHelper.setUseOldPrintType(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initHwBottomSheet() {
        // A slide offset of 0 means the sheet has been dragged fully closed. For type 0 this also
        // ends the whole process with System.exit.
        hwBottomSheetLayout.addSheetSlideListener(new HwBottomSheet.SheetSlideListener() {
            @Override
            public void onSheetSlide(View view, float v) {
                if (v == 0) {
                    setStatusBarTransAndFinish();
                    if (type == 0) {
                        System.exit(0);
                    }
                }
            }

            @Override
            public void onSheetStateChanged(View view, HwBottomSheet.SheetState
                sheetState, HwBottomSheet.SheetState sheetState1) {

            }
        });
        hwBottomSheetLayout.setScrollableView(hwBottomScrollView);
        // When the inner scroll view is at its top or is scrolling, sheet dragging is turned off
        // so the scroll does not also move the sheet.
        customScrollView.setOnBorderListener(new CustomScrollView.OnBorderListener() {
            @Override
            public void onTop() {
                hwBottomSheetLayout.setTouchEnabled(false);
            }

            @Override
            public void onScroll() {
                hwBottomSheetLayout.setTouchEnabled(false);
            }
        });
        // Posted so that changeHeight reads on-screen positions and heights after the sheet has
        // been laid out.
        hwBottomSheetLayout.post(() -> {
            changeHeight();
        });
        dragView.post(() -> {
            dragView.setClickable(false);
        });
        // 以下两个集合的view会与HwBottomSheet的滑动冲突，需要单独设置是否可滑动
        addOnTouchListener(false, layoutDouble, layoutPaperSize, layoutSaveInk, layoutPaperType);
        addOnTouchListener(true, viewpager, recyclerView, layoutImage, layoutImagePrint);

    }

    @SuppressLint("ClickableViewAccessibility")
    private void addOnTouchListener(boolean isEnable, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                hwBottomSheetLayout.setTouchEnabled(isEnable);
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra("type", 1);


        // Cloning keeps later edits to paths, from the edit result and from message 101, out of
        // the intent's own list. requireNonNull throws if the "paths" extra is missing.
        paths = (ArrayList<String>) Objects.requireNonNull(getIntent().getStringArrayListExtra("paths")).clone();

        isNfcPrint = getIntent().getBooleanExtra("isNfcPrint", false);
        printFrom = getIntent().getStringExtra("packageNamePrintFrom");
        isWait = getIntent().getBooleanExtra("isWait", false);
        // Without a caller package extra, this app's own package name is used as the print source.
        if (printFrom == null) {
            printFrom = mContext.getPackageName();
        }
        printerEventUtils = PrinterEventUtils.getInstance();
        printerHelper = new ImagePrinterHelper(this, mContext, handler);
        printerHelper.setPathList(paths);
        LogUtils.info("cxx", "initData: " + paths.toString());
        // The saved paper size choice is loaded here and written back in onStop. It can be changed
        // by the paper size dialog in between.
        paperSizePos = SharedPreferencesUtils.getDefaultString(mContext, "print_paper_size");

        bean = SettingHelper.getInstance(mContext).getPrintSettingBean(paperSizePos);
        initPrinterData();
        hideUICardLayout();
        // The minus button starts dimmed, since the number of copies starts at its minimum of 1.
        setEnableAndAlpha(false, false, true, layoutMinusNumber);
        checkSignInfo();
        // Image decoding runs off the UI thread. The preview is built only when that thread posts
        // message 103.
        new Thread(verticalRunnable).start();
    }

    private void initPaperSize() {
        tvPaperSize.setText(SettingHelper.getInstance(mContext).getPaperSizeName2(bean
            .getPaperSize()));

        // Double-sided printing becomes possible only when the paper size name contains the A4 or
        // the xz label and there is more than one image.
        enableChangeDouble = (bean.getPaperSize().contains(getString(R.string.paper_size_A4_ss)) ||
            bean.getPaperSize().contains(getString(R.string.paper_size_xz_ss)))
            && previewImageBeans.size() > 1;
    }

    private void wakeUpPrinter() {
        // Runs on every onResume. The callback marks the printer as awake and re-evaluates which
        // controls are enabled.
        printerEventUtils.wakeUpPrinter(mContext, () -> {
            isWakeUpOk = true;
            changeCardLayout();
        });
    }

    /**
     * Builds the three item decorations. When radius has been set (above 0.01), every spacing is
     * scaled by it. For example, a 129 px dp_43 with radius 0.8 becomes 103 px, since the int cast
     * drops the fraction.
     */
    private void initRecyclerViewLine() {
        rv_space_height_13 = (int) getResources().getDimension(R.dimen.dp_13);
        rv_space_width_43 = (int) getResources().getDimension(R.dimen.dp_43);
        rv_space_width_11 = (int) getResources().getDimension(R.dimen.dp_11);

        if (Math.abs(radius) > 0.01f) {
            fourItemDecoration = new GridSpacingItemDecoration(2,
                (int) (rv_space_width_43 * radius),
                (int) (rv_space_height_13 * radius), false);

            nineItemDecoration = new GridSpacingItemDecoration(3,
                (int) (rv_space_width_11 * radius),
                (int) (rv_space_height_13 * radius), false);
            nineHorizontalItemDecoration = new GridHorizontalSpaceDecoration(new Rect(0,
                (int) (rv_space_width_11 * radius), (int) (rv_space_width_11 * radius), 0),
                new Rect(0, (int) (rv_space_height_13 * radius),
                (int) (rv_space_height_13 * radius), 0), false);
        } else {
            fourItemDecoration = new GridSpacingItemDecoration(2, rv_space_width_43,
                rv_space_height_13, false);
            nineItemDecoration = new GridSpacingItemDecoration(3, rv_space_width_11,
                rv_space_height_13, false);
            nineHorizontalItemDecoration = new GridHorizontalSpaceDecoration(new Rect(0,
                rv_space_width_11, rv_space_width_11, 0),
                new Rect(0, rv_space_height_13, rv_space_height_13, 0), false);
        }
    }

    /**
     * Picks the grid layout from the image count. Three images give a two-column grid, seven give
     * a three-column vertical grid, and twelve give a horizontal grid with three rows. A
     * decoration is added on each call, so this is meant to run once, from message 103.
     */
    private void initRecyclerView() {

        int previewSize = previewImageBeans != null ? previewImageBeans.size() : 0;
        initRecyclerViewLine();
        if (previewSize <= 4) {  // <=4
            isFourGrid = true;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            recyclerView.addItemDecoration(fourItemDecoration);
            jggFourImageAdapter = new JggFourImageAdapter(getApplicationContext(), previewImageBeans);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(jggFourImageAdapter);
        } else if (previewSize <= 9) { // <= 9
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
            recyclerView.addItemDecoration(nineItemDecoration);
            jggImageAdapter = new JggImageAdapter(getApplicationContext(), previewImageBeans);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(jggImageAdapter);
        } else {   // >9
            isNineHorizontal = true;
            // The horizontal grid gets a fixed dp_314 width, scaled by radius once the preview
            // height has been adjusted.
            recyclerView.getLayoutParams().width =
                (int) getResources().getDimension(R.dimen.dp_314);
            if (Math.abs(radius) > 0.01f) {
                recyclerView.getLayoutParams().width =
                    (int) (recyclerView.getLayoutParams().width * radius);
            }
            GridLayoutManager gridLayoutManager =
                new GridLayoutManager(getApplicationContext(), 3, RecyclerView.HORIZONTAL, false);
            recyclerView.addItemDecoration(nineHorizontalItemDecoration);
            jggImageAdapter = new JggImageAdapter(getApplicationContext(), previewImageBeans);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(jggImageAdapter);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initPagerAdapter() {
        // Bitmaps cached in BitmapListParams are cleared before new fragments are created.
        BitmapListParams.clearBitmap();
        tvPage.setText(String.format(SystemUtil.currentLocale(mContext),
            mContext.getResources().getString(R.string.format_number_page),
            nowPosition + 1, previewImageBeans.size()));
        // One PhotoFragment per decoded bitmap. singleOne tells each fragment whether it is the
        // only page.
        boolean singleOne = verticalBitmaps.size() <= 1;
        for (int i = 0; i < verticalBitmaps.size(); i++) {
            listfragment.add(PhotoFragment.newInstance(null, verticalBitmaps.get(i),
                i, singleOne));
        }

        if (picturePagerAdapter != null) {
            picturePagerAdapter = null;
        }
        picturePagerAdapter = new PicturePagerAdapter(getSupportFragmentManager(),
                getLifecycle(), listfragment);
        viewpager.setAdapter(picturePagerAdapter);
        // Keeps about half of the pages alive on each side. Five paths give a limit of 2, two
        // paths give 1, and one path gives 1.
        viewpager.setOffscreenPageLimit(paths.size() >= 2 ?
                paths.size() / 2 : 1);
        viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LogUtils.info("onPageSelected", "onPageSelected: " + position);
                int size = listfragment.size();
                int nowPage = nowPosition;
                nowPosition = position;
                updateBeforeAndAfterCheckBox(nowPage, nowPosition, size);
                String format = mContext.getResources().getString(R.string.format_number_page);
                tvPage.setText(String.format(SystemUtil.currentLocale(mContext), format,
                    nowPosition + 1, size));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // Touches on the surrounding preview area are passed to the ViewPager2's first child,
        // which is its inner RecyclerView, so swipes outside the page area still move pages.
        layoutPreview.setOnTouchListener((view, motionEvent) -> viewpager.getChildAt(0).dispatchTouchEvent(motionEvent));
    }

    /**
     * The nowPosition parameter shadows the field, and the field is read through this.nowPosition.
     * When the page changed, the pages on both sides get the current select state and zoom. The
     * current page is always refreshed. For example, moving from page 2 to page 3 out of 5
     * refreshes pages 2, 4 and 3.
     */
    private void updateBeforeAndAfterCheckBox(int nowPage, int nowPosition, int size) {
        if (nowPage != nowPosition) {
            if (nowPosition > 0) {
                int before = nowPosition - 1;
                listfragment.get(before).setImageSelect(mContext, previewImageBeans.get(before).isSelect(), this.nowPosition, false);
                listfragment.get(before).setZoom(mContext, isVpZoom);
            }
            if (nowPosition + 1 < size) {
                int after = nowPosition + 1;
                listfragment.get(after).setImageSelect(mContext, previewImageBeans.get(after).isSelect(), this.nowPosition, false);
                listfragment.get(after).setZoom(mContext, isVpZoom);
            }
        }
        listfragment.get(this.nowPosition).setImageSelect(mContext, previewImageBeans.get(this.nowPosition).isSelect(), this.nowPosition, false);
        listfragment.get(this.nowPosition).setZoom(mContext, isVpZoom);
    }

    /**
     * 预览图片个数大于2时显示切换预览样式的按钮，否则隐藏
     */
    private void changePreview() {
        // For example, two images keep the single-page pager only, and the toggle button stays
        // hidden.
        enableShowPreview = previewImageBeans != null && previewImageBeans.size() > 2;
        if (enableShowPreview) {
            imageRight.setImageResource(R.mipmap.icon_show_jgg);
            imageRight.setVisibility(View.VISIBLE);
        } else {
            imageRight.setVisibility(View.GONE);
        }
    }

    /**
     * 多张图片时显示pager的编号
     */
    private void changePagerNumber() {
        // The page counter row is hidden for a null list, an empty list, or a single image.
        boolean gone = previewImageBeans != null && previewImageBeans.size() > 1 ? false : true;
        layoutTotal.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    @Override
    public void loadingFailed() {
    }

    @Override
    public void setIsPrintAll(boolean isPrintAll) {
    }

    @Override
    public void setTotalImage(int totalImage) {
    }

    private void showLoadingFailed() {
        dismissAnim();
        imageLoadingFailed.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the frame animation if it is running, then hides all three loading layers.
     */
    private void dismissAnim() {
        if (mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        loadingAnim.setVisibility(View.GONE);
        layoutLoadingAnim.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.GONE);
    }

    private void selectImage(ImageView imageView) {
        // Flips the select flag of the current page's entry and its check icon. changeCardLayout
        // then re-checks the controls, so deselecting the last selected image disables printing.
        if (previewImageBeans.get(nowPosition).isSelect()) {
            imageView.setImageResource(R.mipmap.icon_no_select);
            previewImageBeans.get(nowPosition).setSelect(false);
        } else {
            imageView.setImageResource(R.mipmap.icon_select);
            previewImageBeans.get(nowPosition).setSelect(true);
        }
        changeCardLayout();
    }

    /**
     * EventBus's default thread mode is used, so each case runs on whichever thread posted the
     * event.
     */
    @Subscribe
    @SuppressLint("SetTextI18n")
    public void update(Event event) {
        switch (event.getType()) {
            case 1:  // viewpager滑动到第几页
                nowPosition = event.getPosition();
                // Jumps straight to the requested page without animation, then toggles between
                // grid and pager.
                viewpager.setCurrentItem(nowPosition, false);
                changeShowStyle();
                break;
            case 2:  // 编辑图片
                // Events for any page but the current one are ignored. A click within 2000 ms also
                // moves lastClickTime forward, so taps at 0, 1500 and 3000 ms open the editor only
                // once, since 3000 minus 1500 is still within the window.
                if (event.getPosition() != nowPosition) return;
                long curTime = System.currentTimeMillis();
                if (curTime - lastClickTime <= 2000) {
                    lastClickTime = curTime;
                    LogUtils.info(TAG, "repeat click, return");
                    return;
                }
                lastClickTime = curTime;
                Intent intent = new Intent(getApplicationContext(), ImageEditActivity.class);
                intent.putExtra("imagePath", paths.get(nowPosition));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 1020 is matched in onActivityResult to replace the edited image.
                startActivityForResult(intent, 1020);
                break;
            case 3: // 选择图片
                if (event.getPosition() != nowPosition) return;
                selectImage(event.getImageView());
                break;
            case 4:  // 选纸张
                // Event 4 switches the paper size back to A4, both in the bean and in the label.
                bean.setPaperSize(StringArraysHelper.getA4(mContext));
                tvPaperSize.setText(mContext.getResources().getString(R.string.paper_size_A4_ss));
                break;
            case 5:
                // Event 5 decides whether the next switch back to the pager rebuilds its
                // fragments, then re-checks the controls.
                isVpRefresh = event.isNeedRefreshVP();
                changeCardLayout();
                break;
            case 12:
                printerHelper.hiLinkPrint();
                break;
            case 29:
                // Event 29 with close-select set reloads the printer IP into a new LePrinter,
                // closes the app's other activities and lets printing proceed. Without it, the
                // screen shows the IP toast and closes.
                if (event.isCloseSelect()) {
                    String ip = SharedPreferencesUtils.getString(mContext, "printIp");
                    LogUtils.i("cxx", "update: 已更新完IP：" + ip);
                    lePrinter = new LePrinter("Sample-Print", ip);
                    MyApplication.finishOtherActivity(this);
                    isWait = false;
                } else {
                    ToastUtils.showShortToast(mContext, getString(R.string.toast_print_ip));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.layout_double_sided, R.id.layout_number_minus, R.id.layout_number_add,
        R.id.layout_right, R.id.layout_paper_size, R.id.layout_save_ink,
        R.id.layout_paper_type, R.id.tv_more, R.id.tv_toprint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_number_minus:  // 份数减
                // changgeNumber uses 1 to mean minus and 0 to mean add.
                changgeNumber(1);
                break;
            case R.id.layout_number_add:   // 份数加
                // A plain tap on add also gives LongClickHelper the chance to show its hint about
                // holding the button.
                longClickHelper.showOnLongClickToast(view.getId());
                changgeNumber(0);
                break;
            case R.id.layout_double_sided:        // 单双面
                setSingleDoubleSided();
                break;
            case R.id.layout_right:               // 切换预览样式
                changeShowStyle();
                break;
            case R.id.layout_save_ink:           // 省墨模式
                setSaveInk();
                break;
            case R.id.layout_paper_size:
                showSettingDialog(StringArraysHelper.getPaperSize2(mContext), SettingHelper.SelectType
                    .PAPER_SIZE, mContext.getResources().getString(R.string.copy_page_size));
                break;
            case R.id.layout_paper_type:
                showSettingDialog(Arrays.asList(mContext.getResources().getStringArray(R.array
                    .paper_type)), SettingHelper.SelectType.PAPER_TYPE, mContext.getResources().
                    getString(R.string.copy_page_type));
                break;
            case R.id.tv_more:
                // The zoom is applied only once. Later clicks are ignored while either view is
                // zoomed.
                if(isVpZoom || isRvZoom){
                    return;
                }
                // When onWindowFocusChanged found enough room for the settings panel, it just
                // appears and the preview is not scaled.
                if (isNeedZoom) {
                    isRvZoom = recyclerViewZoom(isShowPreview);
                    isVpZoom = mZoomAnimUtil.zoomViewPager(viewpager, ZOOM_WIDTH, ZOOM_HEIGHT, 0.3f);
                }
                tvMore.setVisibility(View.GONE);
                layoutMoreSet.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_toprint:
                // While waiting for the printer IP, only the toast appears. Otherwise the file
                // names are stored before the helper starts the print.
                if (isWait) {
                    ToastUtils.showShortToast(mContext, getString(R.string.toast_print_ip));
                    return;
                } else {
                    saveFloatInfo();
                }
                printerHelper.doPrintClick();
                break;
            default:
                break;
        }
    }

    /**
     * Collects the paths whose entries in the helper's previewImageBeansOne are selected. Index i
     * of that list is read against index i of the helper's path list.
     */
    private void saveFloatInfo() {
        printPaths.clear();
        for (int i = 0; i < printerHelper.previewImageBeansOne.size(); i++) {
            if (printerHelper.previewImageBeansOne.get(i).isSelect()) {
                printPaths.add(printerHelper.getPathList().get(i));
            }
        }
        // An empty selection shows a toast, hides loading and stores nothing.
        if (printPaths.size() == 0) {
            showToastWhenSelectEmpty();
            hideLoading();
            return;
        } else if (printPaths.size() == 1) {
            SharedPreferencesUtils.putString(mContext, "FILENAME",
                    FileUtils.getFileName(printPaths.get(0)));
            LogUtils.info("cxx", "saveFloatInfo: " + FileUtils.getFileName(printPaths.get(0)));
        } else {
            // With several selected images, FILENAME becomes the plural label, for example the
            // label for 3 when three are selected, rather than a file name.
            String shareName = getResources().getQuantityString(R.plurals.print_name_of_picture,
                    printPaths.size(), printPaths.size());
            SharedPreferencesUtils.putString(mContext, "FILENAME", shareName);
            LogUtils.info("cxx", "saveFloatInfo: " + shareName);
        }
        SharedPreferencesUtils.putString(mContext, "FILENAME_HW",
                FileUtils.getFileName(printPaths.get(0)));
        SharedPreferencesUtils.putString(mContext, "isPrintOrCopy", "Print");
    }

    /**
     * Rebuilds the visible grid's decoration with spacings scaled by the zoom factor and by
     * radius, and tells the adapter to draw zoomed items. For example, a 33 px dp_11 at zoom 0.68
     * and radius 0.8 becomes 17 px. isRetriact is true when the grid is on screen, in which case
     * it is animated. Otherwise its size is set directly. The result is true even for an empty
     * list.
     */
    private boolean recyclerViewZoom(boolean isRetriact) {
        if (previewImageBeans != null && previewImageBeans.size() > 0) {
            // Old item views are dropped so notifyItemRangeChanged rebinds every cell at the
            // zoomed size.
            recyclerView.removeAllViewsInLayout();
            int layoutId = previewImageBeans.size();
            if (layoutId <= 4) {       // <=4
                recyclerView.removeItemDecoration(fourItemDecoration);
                if (Math.abs(radius) > 0.01f) {
                    fourItemDecoration = new GridSpacingItemDecoration(2,
                        (int) (rv_space_width_43 * ZOOM_WIDTH * radius),
                        (int) (rv_space_height_13 * ZOOM_HEIGHT * radius), false);
                } else {
                    fourItemDecoration = new GridSpacingItemDecoration(2,
                        (int) (rv_space_width_43 * ZOOM_WIDTH),
                        (int) (rv_space_height_13 * ZOOM_HEIGHT), false);
                }
                recyclerView.addItemDecoration(fourItemDecoration);

                jggFourImageAdapter.setZoom(true, ZOOM_WIDTH, ZOOM_HEIGHT, radius);
                jggFourImageAdapter.notifyItemRangeChanged(0, previewImageBeans.size());
            } else if (layoutId <= 9) {  // <=9
                recyclerView.removeItemDecoration(nineItemDecoration);
                if (Math.abs(radius) > 0.01f) {
                    nineItemDecoration = new GridSpacingItemDecoration(3,
                        (int) (rv_space_width_11 * ZOOM_WIDTH * radius),
                        (int) (rv_space_height_13 * ZOOM_HEIGHT * radius), false);
                } else {
                    nineItemDecoration = new GridSpacingItemDecoration(3,
                        (int) (rv_space_width_11 * ZOOM_WIDTH),
                        (int) (rv_space_height_13 * ZOOM_HEIGHT), false);
                }
                recyclerView.addItemDecoration(nineItemDecoration);

                jggImageAdapter.setZoom(true, ZOOM_WIDTH, ZOOM_HEIGHT, radius);
                jggImageAdapter.notifyItemRangeChanged(0, previewImageBeans.size());
            } else {   // >9
                recyclerView.removeItemDecoration(nineHorizontalItemDecoration);
                if (Math.abs(radius) > 0.01f) {
                    nineHorizontalItemDecoration =
                            new GridHorizontalSpaceDecoration(new Rect(0,
                                    (int) (rv_space_width_11 * ZOOM_WIDTH * radius),
                                    (int) (rv_space_width_11 * ZOOM_WIDTH * radius), 0),
                                    new Rect(0,
                                            (int) (rv_space_height_13 * ZOOM_HEIGHT * radius),
                                            (int) (rv_space_height_13 * ZOOM_HEIGHT * radius), 0),
                                    false);
                } else {
                    nineHorizontalItemDecoration =
                            new GridHorizontalSpaceDecoration(new Rect(0,
                                    (int) (rv_space_width_11 * ZOOM_WIDTH),
                                    (int) (rv_space_width_11 * ZOOM_WIDTH), 0),
                                    new Rect(0,
                                            (int) (rv_space_height_13 * ZOOM_HEIGHT),
                                            (int) (rv_space_height_13 * ZOOM_HEIGHT), 0),
                                    false);
                }
                recyclerView.addItemDecoration(nineHorizontalItemDecoration);

                jggImageAdapter.setZoom(true, ZOOM_WIDTH, ZOOM_HEIGHT, radius);
                jggImageAdapter.notifyItemRangeChanged(0, previewImageBeans.size());
            }

            if (isRetriact) {
                mZoomAnimUtil.zoomRecyclerView(recyclerView, ZOOM_WIDTH, ZOOM_HEIGHT);
            } else {
                if (layoutId > 9) {
                    recyclerView.getLayoutParams().width =
                            (int) (getResources().getDimension(R.dimen.dp_314) * ZOOM_WIDTH);
                } else {
                    recyclerView.getLayoutParams().width =
                            (int) (getResources().getDimension(R.dimen.dp_296) * ZOOM_WIDTH);
                }
                if (Math.abs(radius) > 0.01f) {
                    recyclerView.getLayoutParams().width =
                            (int) (recyclerView.getLayoutParams().width * radius);
                    // If changeRecylerViewHeight already shrank the height, radius is already part
                    // of it, so only the zoom factor is applied. Otherwise radius is applied here
                    // too.
                    if(!hasChangeRecyclerView){
                        recyclerView.getLayoutParams().height =
                                (int) (recyclerView.getLayoutParams().height * ZOOM_HEIGHT * radius);
                    }else{
                        recyclerView.getLayoutParams().height =
                                (int) (recyclerView.getLayoutParams().height * ZOOM_HEIGHT);
                    }
                } else {
                    recyclerView.getLayoutParams().height =
                            (int) (recyclerView.getLayoutParams().height * ZOOM_HEIGHT);
                }
            }
            // A copy of the layout params with the same top, start and end constraints is set
            // back, so the new size takes effect.
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            ConstraintLayout.LayoutParams newParams =
                    new ConstraintLayout.LayoutParams(layoutParams);
            newParams.topToTop = layoutParams.topToTop;
            newParams.startToStart = layoutParams.startToStart;
            newParams.endToEnd = layoutParams.endToEnd;
            recyclerView.setLayoutParams(newParams);
        }
        return true;
    }

    /**
     * Refreshes whichever adapter initRecyclerView created with the current data and radius. Once
     * radius is set, the decoration is replaced with an unzoomed, radius-scaled one. A missing
     * adapter leaves the grid unchanged.
     */
    private void setRecyclerView() {
        recyclerView.removeAllViewsInLayout();
        if (isFourGrid) {
            if (jggFourImageAdapter == null) return;
            jggFourImageAdapter.setData(previewImageBeans);
            jggFourImageAdapter.setRadius(radius);
            if(Math.abs(radius) > 0.01f) {
                recyclerView.removeItemDecoration(fourItemDecoration);
                fourItemDecoration = new GridSpacingItemDecoration(2,
                    (int) (rv_space_width_43 * radius),
                    (int) (rv_space_height_13 * radius), false);
                recyclerView.addItemDecoration(fourItemDecoration);
            }
        } else if (isNineHorizontal) {
            if (jggImageAdapter == null) return;
            jggImageAdapter.setData(previewImageBeans);
            jggImageAdapter.setRadius(radius);
            if(Math.abs(radius) > 0.01f) {
                recyclerView.removeItemDecoration(nineHorizontalItemDecoration);
                nineHorizontalItemDecoration =
                    new GridHorizontalSpaceDecoration(new Rect(0, (int) (rv_space_width_11 * radius),
                        (int) (rv_space_width_11 * radius), 0),
                        new Rect(0, (int) (rv_space_height_13 * radius),
                            (int) (rv_space_height_13 * radius), 0),
                        false);
                recyclerView.addItemDecoration(nineHorizontalItemDecoration);
            }
        } else {
            if (jggImageAdapter == null) return;
            jggImageAdapter.setData(previewImageBeans);
            jggImageAdapter.setRadius(radius);
            if(Math.abs(radius) > 0.01f) {
                recyclerView.removeItemDecoration(nineItemDecoration);
                nineItemDecoration = new GridSpacingItemDecoration(3,
                    (int) (rv_space_width_11 * radius),
                    (int) (rv_space_height_13 * radius), false);
                recyclerView.addItemDecoration(nineItemDecoration);
            }
        }
    }

    // 替换预览图片的样式（多个、单张）
    private void changeShowStyle() {
        // Nothing switches until both the preview and the printer wake-up are done. From the
        // pager, the switch to the grid happens only with more than two images. From the grid, it
        // always returns to the pager.
        if (isWakeUpOk && isPreviewOk) {
            if (viewpager.getVisibility() == View.VISIBLE) {
                if (enableShowPreview) {
                    imageRight.setImageResource(R.mipmap.icon_show_one);
                    // 显示多个
                    viewpager.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    layoutImage.setBackgroundResource(R.color.color_bg1);

                    setRecyclerView();
                    isShowPreview = true;
                    tvPage.setVisibility(View.GONE);
                    changeRecylerViewHeight();

                    // The grid is refreshed only if the ink-saving setting changed while the pager
                    // was showing.
                    if (isVpSaveInk != isRvSaveInk) {
                        changeRvSaveInk();
                    }
                }
            } else {
                isShowPreview = false;
                imageRight.setImageResource(R.mipmap.icon_show_jgg);
                // 显示单个
                viewpager.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                tvPage.setVisibility(View.VISIBLE);
                if (isVpRefresh) {
                    isVpRefresh = false;
                    showVpStyle();
                }
                // Passing nowPosition - 1 as the old page guarantees the two differ, so the
                // neighbouring pages are refreshed as well. At page 0, only the page after it is
                // refreshed.
                updateBeforeAndAfterCheckBox(nowPosition - 1, nowPosition, previewImageBeans.size());
                changeViewPagerHeight();

                if (isVpSaveInk != isRvSaveInk) {
                    changeVpSaveInk();
                }
            }
        }
    }


    /**
     * Every file listed here is deleted in onDestroy.
     */
    private List<String> convertJpgs = new ArrayList<>();
    HiLinkImpl hiLink = new HiLinkImpl();
    List<HttpExecuteRequest.FilesListBean> filesListBeans = new ArrayList<>();
    List<String> cutPaths = new ArrayList<>();
    private int cutNumber = 0;
    private int uploadNum = 0;

    /**
     * Filled by verticalRunnable in path order. The edit result replaces entries in place.
     */
    private List<Bitmap> verticalBitmaps = new ArrayList<>();
    /**
     * Runs on its own thread and appends to verticalBitmaps and previewImageBeans, with every
     * image initially selected. A bitmap wider than tall is rotated by 90 degrees so it shows
     * upright. The UI starts reading these lists only after message 103.
     */
    private Runnable verticalRunnable = new Runnable() {
        @Override
        public void run() {
            for (String path : paths) {
                Bitmap bitmap = Util.compressBitmap(path, mContext);
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    bitmap = Util.rotateBitmap(bitmap, 90);
                }
                verticalBitmaps.add(bitmap);

                PreviewImageEntity bean = new PreviewImageEntity();
                bean.setBitmap(bitmap);
                bean.setSelect(true);
                previewImageBeans.add(bean);
            }
            Message msg = handler.obtainMessage();
            msg.what = 103;
            handler.sendMessage(msg);
        }
    };


    /**
     * Run by LongClickHelper while add or minus is held. Each run changes the number by one, using
     * changgeNumber's codes.
     */
    public Runnable addRunnable = () -> {
        changgeNumber(0);
    };

    public Runnable minusRunnable = () -> {
        changgeNumber(1);
    };

    /**
     * 份数修改
     *
     * @param type 0-份数加  1-份数减
     */
    private void changgeNumber(int type) {
        // The count stays within 1 to 99. Adding at 98 gives 99 and dims add, and adding again
        // keeps 99. Subtracting from 2 gives 1 and dims minus. setEnableAndAlpha is called with
        // setEnabled false here, so only the opacity changes and the buttons stay clickable.
        if (type == 0) {
            if (paperNumber < 99) {
                paperNumber++;
            }
            if (paperNumber == 99) {
                setEnableAndAlpha(false, false, true, layoutAddNumber);
            } else {
                setEnableAndAlpha(true, false, true, layoutMinusNumber);
                setEnableAndAlpha(true, false, true, layoutAddNumber);
            }
        } else if (type == 1) {
            if (paperNumber > 1) {
                paperNumber--;
            }
            if (paperNumber == 1) {
                setEnableAndAlpha(false, false, true, layoutMinusNumber);
            } else {
                setEnableAndAlpha(true, false, true, layoutMinusNumber);
                setEnableAndAlpha(true, false, true, layoutAddNumber);
            }
        }
        // The new count is written to both the bean and the printer helper, so each always holds
        // the latest value.
        bean.setNumber(paperNumber);
        printerHelper.setPaperNumber(paperNumber);
        String format_amount = getResources().getQuantityString(R.plurals.amount, paperNumber, paperNumber);
        tvNumber.setText(format_amount);
    }


    /**
     * 单双面选择
     */
    private void setSingleDoubleSided() {
        // The dialog opens on the current choice. The codes stored in the bean are "0" for
        // single-sided, "2" for short-edge and "1" for long-edge, matching the label shown for
        // each.
        SingleDoubleDialog singleDoubleDialog = new SingleDoubleDialog(mContext,
            bean.getDoubleType());
        singleDoubleDialog.setOnSingleListener(view -> {
            bean.setDoubleType("0");
            tvDoubleSided.setText(getString(R.string.double_select_single));
            singleDoubleDialog.dismiss();
        });
        singleDoubleDialog.setOnShortListener(view -> {
            bean.setDoubleType("2");
            tvDoubleSided.setText(getString(R.string.double_select_short));
            singleDoubleDialog.dismiss();
        });
        singleDoubleDialog.setOnLongListener(view -> {
            bean.setDoubleType("1");
            tvDoubleSided.setText(getString(R.string.double_select_long));
            singleDoubleDialog.dismiss();
        });
        singleDoubleDialog.setOnCancelListener((View.OnClickListener) view -> singleDoubleDialog.dismiss());
        singleDoubleDialog.show();
    }

    private void setDoubleSided() {

    }

    /**
     * Falls back to single-sided whenever double-sided printing is not allowed.
     */
    private void setDefaultSided() {
        bean.setDoubleType("0");
        tvDoubleSided.setText(getString(R.string.double_select_single));
    }

    /**
     * Toggles ink saving in the bean and the icon, then redraws only the preview that is currently
     * on screen.
     */
    private void setSaveInk() {
        if (bean.isSaveInk()) {
            bean.setSaveInk(false);
            imageSaveInk.setImageResource(R.mipmap.icon_close);
            openSaveInk = false;
        } else {
            bean.setSaveInk(true);
            imageSaveInk.setImageResource(R.mipmap.icon_open);
            openSaveInk = true;
        }
        changeSaveInk();
    }

    /**
     * After redrawing the visible view, the other one is marked stale. changeShowStyle then sees
     * the two flags differ and refreshes that view when it is shown.
     */
    private void changeSaveInk() {
        if (isShowPreview) {
            changeRvSaveInk();
            isVpSaveInk = false;
        } else {
            changeVpSaveInk();
            isRvSaveInk = false;
        }
    }

    /**
     * Fragments are recreated with the new setting, so the current page is restored without
     * animation afterwards.
     */
    private void changeVpSaveInk() {
        showVpStyle();
        viewpager.setCurrentItem(nowPosition, false);
        isVpSaveInk = true;
    }

    /**
     * Uses the same thresholds as initRecyclerView, so it reaches jggFourImageAdapter only for up
     * to four images, the only case where that adapter exists.
     */
    private void changeRvSaveInk() {
        int layoutId = previewImageBeans != null ? previewImageBeans.size() : 0;
        if (layoutId <= 4) {  // <=4
            jggFourImageAdapter.setOpenSaveInk(openSaveInk);
            jggFourImageAdapter.notifyDataSetChanged();
        } else if (layoutId <= 9) {  // <=9
            jggImageAdapter.setOpenSaveInk(openSaveInk);
            jggImageAdapter.notifyDataSetChanged();
        } else {   // >9
            jggImageAdapter.setOpenSaveInk(openSaveInk);
            jggImageAdapter.notifyDataSetChanged();
        }
        isRvSaveInk = true;
    }

    /**
     * Recreates every page fragment with its select state, the ink-saving flag and the current
     * position, then hands the new list to the existing pager adapter.
     */
    private void showVpStyle() {
        listfragment.clear();
        BitmapListParams.clearBitmap();
        boolean singleOne = true;
        if (verticalBitmaps.size() > 1) {
            singleOne = false;
        }
        for (int i = 0; i < verticalBitmaps.size(); i++) {
            listfragment.add(PhotoFragment.newInstance(verticalBitmaps.get(i), i,
                    previewImageBeans.get(i).isSelect(), openSaveInk, singleOne, nowPosition));
        }
        picturePagerAdapter.setUpdatePagePicData(listfragment);
    }

    private void showSettingDialog(List<String> list, SettingHelper.SelectType selectType, String title) {
        SettingCustomDialog dialog = new SettingCustomDialog(this,
            list, bean, null, null, selectType, SettingHelper.Function.PRINT, title);
        dialog.setOnItemClick(new SettingItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The chosen index is kept in paperSizePos and saved in onStop. Here double-sided
                // printing depends on the A4 or letter label, and it is enabled only if at least
                // two images are selected. Choosing index 1 or 2 shows the A5 guide, with the
                // portrait image for index 2 and the landscape image for index 1.
                if (selectType == SettingHelper.SelectType.PAPER_SIZE) {
                    bean.setPaperSize(list.get(position));
                    tvPaperSize.setText(SettingHelper.getInstance(mContext)
                        .getPaperSizeName2(list.get(position)));
                    paperSizePos = String.valueOf(position);
                    enableChangeDouble = list.get(position).contains(getString(R.string.paper_size_A4_ss)) ||
                        list.get(position).contains(StringArraysHelper.getLetterString(mContext));
                    setEnableAndAlpha(getSelectGreaterThanOne()
                        && enableChangeDouble, true, true, layoutDouble);
                    if (!(getSelectGreaterThanOne() && enableChangeDouble)) {
                        setDefaultSided();
                    }
                    if (position == 1 || position == 2) {
                        showA5Dialog(position == 2);
                    }
                } else if (selectType == SettingHelper.SelectType.PAPER_TYPE) {
                    bean.setPaperType(list.get(position));
                    tvPaperType.setText(list.get(position));
                }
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

    private void showA5Dialog(boolean isVertical) {
        ImageGuideDialog guideDialog = new ImageGuideDialog(mContext);
        guideDialog.setImageGuide(isVertical ? R.mipmap.icon_a5_portrait : R.mipmap.icon_a5_landscape);
        guideDialog.setTextContent(isVertical ? R.string.paper_size_tip_content_vertical : R.string.paper_size_tip_content_horizontal);
        guideDialog.setOnKnowListener(view -> guideDialog.dismiss());
        guideDialog.show();
    }


    /**
     * Either the saved value loaded in initData or the index last chosen in the paper size dialog,
     * written back in onStop.
     */
    private String paperSizePos;
    @Override
    protected void onResume() {
        super.onResume();
        // The printer is woken on every resume, including the first one. That is how isWakeUpOk
        // becomes true.
        wakeUpPrinter();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferencesUtils.putString(mContext, "print_paper_size", paperSizePos);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SystemUtil.keepScreenLongLight(this,false);
        // Deletes the temporary files listed in convertJpgs, stops the animation and clears the
        // cached bitmaps.
        if (convertJpgs.size() > 0) {
            for (String path : convertJpgs) {
                File file = new File(path);
                file.delete();
            }
        }
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        BitmapListParams.clearBitmap();
        EventBus.getDefault().unregister(mContext);
    }

    private void reportImagePrint(boolean isOk) {
        // Reports the print outcome as 1 for success and 0 for failure, together with the bean and
        // the caller package.
        HaInterReportManager.getInstance(mContext).onReportImagePrint(bean, isOk ? 1 : 0, printFrom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful edit, the new file replaces the current path, bitmap, preview entry and
        // fragment image. The edited bitmap is rotated just as verticalRunnable does. Both grid
        // adapters get the updated data, since jggImageAdapter serves both of the three-column
        // layouts.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 1020) {
                    String newPath = data.getStringExtra("newPath");
                    if (!TextUtils.isEmpty(newPath)) {
                        paths.set(nowPosition, newPath);
                        Bitmap editedBitmap = Util.compressBitmap(newPath, mContext);
                        if (editedBitmap.getWidth() > editedBitmap.getHeight()) {
                            editedBitmap = Util.rotateBitmap(editedBitmap, 90);
                        }
                        verticalBitmaps.set(nowPosition, editedBitmap);
                        previewImageBeans.get(nowPosition).setBitmap(verticalBitmaps.get(nowPosition));
                        listfragment.get(nowPosition).init(null, verticalBitmaps.get(nowPosition));
                        picturePagerAdapter.updata(listfragment);
                        if (isFourGrid) {
                            jggFourImageAdapter.setData(previewImageBeans);
                        } else {
                            jggImageAdapter.setData(previewImageBeans);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a pad in landscape, the window size is refreshed, and changeHeight runs again after
        // the next layout pass. Its resize helpers act only once each, because of their hasChange
        // flags.
        if (isPad &&
                newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            HalfScreenUtils.getInstance().setWindowInfo(this);
            hwBottomSheetLayout.post(() -> {
                changeHeight();
            });
        }
    }

    /**
     * The revealed screen fades in while this one fades out.
     */
    @Override
    public void finish() {
        // Every finish call in this class, including those after printing, uses a fade transition.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void showchangeDoublePaperDialog() {
        // The confirm listener switches the paper size to A4. Cancel only closes the dialog.
        InstallWpsDialog changePaperDialog = new InstallWpsDialog(mContext);
        changePaperDialog.setMessageText(String.format(mContext.getResources().getString(R.string.dialog_change_paper)));
        changePaperDialog.setSureText(mContext.getResources().getString(R.string.ok));
        changePaperDialog.setOnExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setPaperSize(StringArraysHelper.getA4(mContext));
                tvPaperSize.setText(mContext.getResources().getString(R.string.paper_size_A4_ss));
                changePaperDialog.dismiss();
            }
        });
        changePaperDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePaperDialog.dismiss();
            }
        });
        changePaperDialog.show();
    }

    private void changeCardLayout() {
        // Posted through runOnUiThread so the wake-up callback can call it from any thread.
        // Counting stops at two: zero selected hides every control, one keeps double-sided off,
        // and two or more allow it if the paper size does too.
        runOnUiThread(() -> {
            if (isWakeUpOk && isPreviewOk) {
                int count = 0;
                for (int i = 0; i < previewImageBeans.size(); i++) {
                    if (previewImageBeans.get(i).isSelect()) {
                        count++;
                        if (count >= 2) {
                            break;
                        }
                    }
                }
                if (count <= 0) {
                    hideUICardLayout();
                } else {
                    showCardLayout(count);
                }
            }
        });
    }

    /**
     * Uses the same count, capped at two, as changeCardLayout. It returns true only for two or
     * more selected images.
     */
    private boolean getSelectGreaterThanOne() {
        int count = 0;
        for (int i = 0; i < previewImageBeans.size(); i++) {
            if (previewImageBeans.get(i).isSelect()) {
                count++;
                if (count >= 2) {
                    break;
                }
            }
        }
        return count > 1;
    }

    private void hideUICardLayout() {
        // Dims the copies row. Add and minus are disabled without changing their opacity, and
        // every other control is both disabled and dimmed.
        LogUtils.debug("cxx", "hideUICardLayout");
        setEnableAndAlpha(false, false, true, layoutNumber);
        setEnableAndAlpha(false, true, false, layoutAddNumber, layoutMinusNumber);
        setEnableAndAlpha(false, true, true, layoutDouble, layoutPaperSize, tvMore, tvToprint,
            layoutSaveInk, layoutPaperType);
    }

    private void showCardLayout(int count) {
        LogUtils.debug("cxx", "showCardLayout");
        setEnableAndAlpha(true, false, true, layoutNumber);
        setEnableAndAlpha(true, true, false, layoutAddNumber, layoutMinusNumber);
        setEnableAndAlpha(true, true, true, layoutPaperSize, tvMore, tvToprint, layoutSaveInk,
            layoutPaperType);
        // For example, three selected images on a paper size that allows duplex enable the
        // double-sided row. A single image resets it to single-sided.
        boolean enable = count > 1 && enableChangeDouble;
        setEnableAndAlpha(enable, true, true, layoutDouble);
        if (!enable) {
            setDefaultSided();
        }
    }

    /**
     * setEnabled and setAlpha choose which of the two properties change. An enabled view gets
     * opacity 1.0 and a disabled one 0.4. Null views are skipped.
     */
    private void setEnableAndAlpha(boolean enable, boolean setEnabled, boolean setAlpha,
                                   View... views) {
        for (View view : views) {
            if (view != null) {
                if (setEnabled) {
                    view.setEnabled(enable);
                }
                if (setAlpha) {
                    view.setAlpha(enable ? 1.0f : 0.4f);
                }
            }
        }
    }

    @Override
    public void exitActivityAfterPrinter(long time) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Compares the gap between the bottom of layoutBase and the top of the print button with
        // the height of the settings panel. For example, a base bottom at 1200 px and a button at
        // 1700 px leave 500 px. A 400 px panel with a 40 px margin fits, so zooming is not needed.
        if (hasFocus) {
            int[] pathLocation = new int[2];
            layoutBase.getLocationInWindow(pathLocation);
            int x = pathLocation[0];
            int y = pathLocation[1];
            int bottom = y + layoutBase.getLayoutParams().height;
            int[] pathLocation2 = new int[2];
            tvToprint.getLocationInWindow(pathLocation2);
            int y2 = pathLocation2[1];
            int space = y2 - bottom;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutMoreSet.getLayoutParams();
            if (space > params.height + params.topMargin) {
                LogUtils.debug("cxx", "hasSpace");
                isNeedZoom = false;
            } else {
                LogUtils.debug("cxx", "noSpace");
                isNeedZoom = true;
            }
        }
    }

    /**
     * Touch gate checked in dispatchTouchEvent. Until it becomes true, every touch on the screen
     * is consumed.
     */
    boolean isAble = false;
    private PrinterProtocolDialog remotePrintDialog;
    /**
     * When isAble is already true, the manager checks both sign entries, and sign state 2 stores
     * "1" under the account's "_popup" key. Otherwise the stored flag is read. "1" opens the
     * statement dialog, and any other value unlocks touches.
     */
    private void checkSignInfo() {
        if (isAble) {
            List<SignInfo> list = new ArrayList<SignInfo>();
            list.add(new SignInfo(516));
            list.add(new SignInfo(10270));
            statementManager.checkSignInfo(signState -> {
                if (signState == 2) {
                    SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString
                        (mContext, "open_id") + "_popup", "1");
                }
            }, list);
        } else {
            String isShow = SharedPreferencesUtils.getString(mContext,
                SharedPreferencesUtils.getString(mContext, "open_id") + "_popup");
            if (isShow.equals("1")) {
                showPrinterStatement();
            } else {
                isAble = true;
            }
        }
    }

    /**
     * Both buttons show a pressed background on ACTION_DOWN and consume it, so ACTION_UP reaches
     * them. Cancel stores "1" and calls MyApplication.finishActivity. Agree starts signing,
     * unlocks touches, stores "0" and saves the agreed version and time.
     */
    private void showPrinterStatement() {
        remotePrintDialog = new PrinterProtocolDialog(mContext, this, 0);
        remotePrintDialog.setTitle(mContext.getResources().getString(R.string
            .dialog_privacy_statement_title));
        String msg = mContext.getResources().getString(R.string.dialog_privacy_statement_msg);
        remotePrintDialog.setMessageText(msg);
        remotePrintDialog.setOnCancelListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundResource(R.drawable.bg_press_button);
                        return true;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundResource(0);
                        remotePrintDialog.dismiss();
                        SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils
                            .getString(mContext, "open_id") + "_popup", "1");
                        MyApplication.finishActivity();
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        remotePrintDialog.setOnExitListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundResource(R.drawable.bg_press_button);
                        return true;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundResource(0);
                        signPrinterStatement();
                        isAble = true;
                        SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils
                            .getString(mContext, "open_id") + "_popup", "0");
                        SharedPreferencesUtils.putString(mContext, "agreeVersion",
                            PrivacyStatementManager.getInstance(mContext).getVer());
                        SharedPreferencesUtils.putString(mContext, "agreeTime",
                            PrivacyStatementManager.getInstance(mContext).getTime());
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        remotePrintDialog.show();
    }


    private void signPrinterStatement() {
        // The same two sign entries as in checkSignInfo, here marked as agreed. A callback result
        // of 1 shows the failure toast and keeps the dialog open. Any other result closes it.
        List<SignInfo> list = new ArrayList<SignInfo>();
        list.add(new SignInfo(516, true));
        list.add(new SignInfo(10270, true));
        statementManager.signPrinterStatement(new PrivacyStatementManager.
            OnPrivacyStatementCallBack() {
            @Override
            public void callBack(int result) {
                if (result == 1) {
                    signFailedResult();
                } else {
                    remotePrintDialog.dismiss();
                }
            }
        }, list);
    }

    private void signFailedResult() {
        ToastUtils.showShortToast(mContext, mContext.getResources().getString
            (R.string.toast_sign_failed));
    }

    public void showToastWhenSelectEmpty() {
        ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string
            .toast_print_png_empty));
    }

    @Override
    public void reportPrint(boolean isOk) {
        reportImagePrint(isOk);
    }

    /**
     * fix is how far the bottom of the image area, the selection row and the scroll margin reaches
     * past the top of the print button, or past the "more" button when it is visible. For example,
     * a button at 1800 px, a 120 px "more" button and content ending at 1900 px give a fix of 220.
     * A positive fix shrinks the visible preview first, which sets radius before the loading
     * layout is scaled by it.
     */
    private void changeHeight() {
        LogUtils.info(TAG, " hwBottomSheetLayout draw end");
        int[] pathLocation = new int[2];
        int[] dialogPathLocation = new int[2];
        int[] pathLocation2 = new int[2];
        tvToprint.getLocationOnScreen(dialogPathLocation);
        float y = dialogPathLocation[1] - ((RelativeLayout.LayoutParams) tvToprint.getLayoutParams()).topMargin;

        layoutImage.getLocationOnScreen(pathLocation2);

        float y2 = pathLocation2[1] + layoutImage.getHeight() + printSelect.getHeight() +
                ((RelativeLayout.LayoutParams) customScrollView.getLayoutParams()).topMargin;
        if (tvMore.getVisibility() == View.VISIBLE) {
            tvMore.getLocationOnScreen(pathLocation);
            fix = y2 - (y - (tvMore.getHeight() + ((RelativeLayout.LayoutParams) tvMore.getLayoutParams()).topMargin));
            LogUtils.info(TAG, " tvMore visible");
        } else {
            fix = y2 - y;
        }
        LogUtils.info(TAG, " fix : " + fix);
        if (fix > 0) {
            if (viewpager.getVisibility() == View.VISIBLE) {
                changeViewPagerHeight();
            } else {
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    changeRecylerViewHeight();
                }
            }
            if (layoutLoading.getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams layoutLoadingParams =
                        (ConstraintLayout.LayoutParams) layoutLoading.getLayoutParams();
                LogUtils.info(TAG, " before layoutLoading : " + layoutLoadingParams.height);
                int dialogHeight = layoutLoadingParams.height;
                float dialogFix = fix;
                // The loading layout is resized at most once. Its width and side padding are
                // scaled, but its height is not.
                if (!hasChangeLoading) {
                    layoutLoadingParams.width = (int) (layoutLoadingParams.width * radius);
                    layoutLoading.setPadding((int) (layoutLoading.getPaddingLeft() * radius), 0, (int) (layoutLoading.getPaddingRight() * radius), 0);
                    LogUtils.info(TAG, " after layoutLoading : " + layoutLoadingParams.height);
                    layoutLoading.setLayoutParams(layoutLoadingParams);
                    hasChangeLoading = true;
                }
            }
        }
    }

    /**
     * fix is the overflow in pixels from changeHeight. radius is the ratio of the new preview
     * height to the old one. It stays 0 until a resize happens, and the checks above 0.01 treat
     * that as unscaled.
     */
    private float fix = 0.0f;
    private boolean hasChangeViewPager = false;
    private boolean hasChangeRecyclerView = false;
    private boolean hasChangeLoading = false;
    private float radius = 0;

    /**
     * Shrinks the pager once. For example, a 1000 px height with a fix of 220 asks for 780. With
     * an 1800 px sheet the floor is 720, so the result is 780, radius becomes 0.78, and a 900 px
     * width becomes 702. A height of 0 leaves the pager unchanged.
     */
    private void changeViewPagerHeight() {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
        LogUtils.info(TAG, " before viewpager : " + layoutParams.height);
        float dialogFix = layoutParams.height - fix;
        if (layoutParams.height != 0 && !hasChangeViewPager) {
            float newHeight = getFixHeight(dialogFix, layoutParams.height);

            radius = newHeight / layoutParams.height;
            layoutParams.height = (int) newHeight;
            layoutParams.width = (int) (layoutParams.width * radius);
            viewpager.setPadding((int) (viewpager.getPaddingLeft() * radius), 0, (int) (viewpager.getPaddingRight() * radius), 0);
            LogUtils.info(TAG, " after viewpager : " + layoutParams.height);

            viewpager.setLayoutParams(layoutParams);
            hasChangeViewPager = true;
        }
    }

    /**
     * Scales only the height, and only while the grid is visible and not zoomed. The grid's width
     * and spacing pick up radius later, in initRecyclerView and setRecyclerView.
     */
    private void changeRecylerViewHeight() {
        if (recyclerView.getVisibility() == View.VISIBLE && !isRvZoom) {
            ConstraintLayout.LayoutParams layoutParams0 =
                    (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            LogUtils.info(TAG, " before recyclerView : " + layoutParams0.height);
            float dialogFix = layoutParams0.height - fix;
            if (layoutParams0.height != 0 && !hasChangeRecyclerView) {
                float newHeight = getFixHeight(dialogFix, layoutParams0.height);
                radius = newHeight / layoutParams0.height;
                layoutParams0.height = (int) newHeight;
                LogUtils.info(TAG, " after recyclerView : " + layoutParams0.height + " radius:" + radius);
                recyclerView.setLayoutParams(layoutParams0);

                hasChangeRecyclerView = true;
            }
        }
    }

    /**
     * pathTop is the wanted height and dialogBottom the current one. The result never exceeds the
     * current height and never falls below 40 percent of the sheet height unless the current
     * height is already smaller. With a 1800 px sheet, 500 becomes 720.
     */
    private float getFixHeight(float pathTop, float dialogBottom) {
        int top = hwBottomSheetLayout.getHeight();
        LogUtils.info(TAG, " point : " + top);
        float point = 0.4f * top;
        float newHeight;
        if (pathTop > point) {
            newHeight = Math.min(pathTop, dialogBottom);
        } else {
            newHeight = Math.min(point, dialogBottom);
        }
        return newHeight;
    }

    public void initAddAndMinus() {
        // doAddOrMulti receives 1 from the add button and 0 from minus, the opposite of
        // changgeNumber's codes, so the two codes must not be mixed.
        layoutAddNumber.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return longClickHelper.doAddOrMulti(1, event, v);
            }
        });
        layoutAddNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press only tells the helper that a hold has started. It returns false so
                // the press is not consumed.
                longClickHelper.setStartOnLongClick(true);
                return false;
            }
        });
        layoutMinusNumber.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return longClickHelper.doAddOrMulti(0, event, v);
            }
        });
        layoutMinusNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickHelper.setStartOnLongClick(true);
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The account's "_popup" flag is read again on every touch. Once it reads "0", isAble
        // stays true. Until then, every touch is consumed and never reaches the views.
        String isShow = SharedPreferencesUtils.getString(mContext,
            SharedPreferencesUtils.getString(mContext, "open_id") + "_popup");
        if (!isAble) {
            isAble = isShow.equals("0");
        }
        if (isAble) {
            return super.dispatchTouchEvent(event);
        }
        return true;
    }
}
