/*
 * Drives the file-print preview screen: a FilePrinterHelper loads the file into shared preview
 * lists and bitmaps and reports progress through the handler. The activity shows the result either
 * as a swipeable ViewPager2 of PhotoFragments or as a RecyclerView grid, and collects print
 * settings in a bottom sheet. The mode label in tvEachPage, compared with ONE to NINE, and the
 * everyPage field pick which entity list and combined-path list is active. Setting cards stay
 * disabled until both the printer wake-up callback and the preview load have finished, and touches
 * are swallowed until the privacy statement flag allows them.
 */
package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.huawei.cv81.adapter.ScreenUtils;
import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.base.BaseFragmentActivity;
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
import com.huawei.cv81.huawei.constants.EnumCreatePrintTask;
import com.huawei.cv81.manager.HaInterReportManager;
import com.huawei.cv81.manager.PrivacyStatementManager;
import com.huawei.cv81.printer.BasePrinter;
import com.huawei.cv81.printer.FilePrinterHelper;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.HalfScreenUtils;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.PrinterEventUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.StringArraysHelper;
import com.huawei.cv81.utils.SystemUtil;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.utils.ZoomAnimUtil;
import com.huawei.cv81.view.CustomScrollView;
import com.huawei.cv81.view.EveryPageDialog;
import com.huawei.cv81.view.ImageGuideDialog;
import com.huawei.cv81.view.InstallWpsDialog;
import com.huawei.cv81.view.PrinterProtocolDialog;
import com.huawei.cv81.view.RangeDialog;
import com.huawei.cv81.view.SettingCustomDialog;
import com.huawei.cv81.view.SingleDoubleDialog;
import com.huawei.uikit.hwbottomsheet.widget.HwBottomSheet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 文件基础类：文件打印文件预览界面
 */
public class FilePrintPreviewActivity extends BaseFragmentActivity {

    /**
     * Default mode labels. initView overwrites all four with the locale-formatted
     * R.string.format_number text for 1, 2, 4 and 9, and tvEachPage's text is compared against
     * them to decide which per-sheet list is active. Being static, the values are shared by every
     * instance of the activity.
     */
    private static String ONE = "1";
    private static String TWO = "2";
    private static String FOUR = "4";
    private static String NINE = "9";
    /**
     * Scale factor applied to preview width, height and grid spacing when the extra settings are
     * expanded; e.g. a 43 px column gap becomes (int)(43 * 0.68) = 29 px.
     */
    private static final float ZOOM_WIDTH = 0.68f;
    private static final float ZOOM_HEIGHT = 0.68f;
    /**
     * Page margin factor handed to ZoomAnimUtil.zoomViewPager together with the 0.68 scale.
     */
    private static final float PAGE_MARGIN_ZOOM = 0.3f;
    /**
     * Modes for changeCardLayout and isGray: CARD_MODE_ALL enables or disables every setting card
     * from the selected count, while CARD_MODE_DOUBLE only re-evaluates the double-sided row.
     */
    private static final int CARD_MODE_ALL = 0;
    private static final int CARD_MODE_DOUBLE = 1;
    /**
     * Set in onCreate before the base class runs; used for resources, preferences, toasts and the
     * EventBus registration.
     */
    private Context mContext;
    /**
     * 图片数据
     */
    private List<PreviewImageEntity> previewImageBeansOne = new ArrayList<>();
    /**
     * Selection state per preview page for 2, 4 and 9 images per sheet. Like previewImageBeansOne,
     * these are handed to the printer helper in initFileData and then read in place, so the
     * activity has to keep the same list objects instead of replacing them.
     */
    private List<PreviewImageEntity> previewImageBeansTwo = new ArrayList<>();
    private List<PreviewImageEntity> previewImageBeansFour = new ArrayList<>();
    private List<PreviewImageEntity> previewImageBeansNine = new ArrayList<>();
    private Map<Integer, List<PreviewImageEntity>> imageEntityMap = new LinkedHashMap<>();
    //合并后的图片路径
    private List<String> twoCombine = new ArrayList<>();
    /**
     * Paths of the combined N-up images for 4 and 9 per sheet, alongside twoCombine for 2. The
     * pager shows them when everyPage is not 1, and each index must line up with the matching
     * entity list because setViewPager and changeListFragment read both by the same index.
     */
    private List<String> fourCombine = new ArrayList<>();
    private List<String> nineCombine = new ArrayList<>();
    /**
     * Index of the page shown in the ViewPager2. It is updated in onPageSelected and by event type
     * 1, and it is the index toggled in the active entity list when a page's check box is tapped.
     */
    int nowPosition = 0;
    /**
     * 照片路径列表
     */
    private ArrayList<String> pathList = new ArrayList<>();
    /**
     * Print settings built by SettingHelper for the stored paper size; every settings dialog
     * writes its choice here and reportFilePrint sends the object along with the outcome.
     */
    private PrintSettingEntity bean;//打印选项
    /**
     * Copy count, kept within 1..99 by changgeNumber and mirrored into bean and printerHelper.
     */
    private int paperNumber = 1;//打印份数
    /**
     * Localized range text produced as a side effect of getRange; getFormatRange returns it.
     */
    private String formatRange;//打印范围
    /**
     * Fragments backing the pager; rebuilt whenever the images-per-sheet mode or the save-ink
     * state changes, and indexed in step with the active entity list.
     */
    private List<PhotoFragment> listfragment = new ArrayList<>();//预览所有图片
    private String printFrom;
    //是否选择多选或全选范围选择(1-全选,2-多选,3-范围选择)
    private int selectType = 1;
    //是否为竖向
    public boolean isVertical = true;
    private boolean isAllSelect = true;

    /**
     * Images per printed sheet (1, 2, 4 or 9); chooses the list used by the grid, zoom and
     * save-ink code. rvEveryPage records the value when the grid was opened, so showVpStyle can
     * tell whether the mode changed while the grid was shown.
     */
    private int everyPage = 1;//每页多少张
    private int rvEveryPage = 1;//每页多少张
    /**
     * Decoded single-image previews; the pager shows them in 1-per-sheet mode, and the loading
     * handler compares their count with totalImage to detect that loading is complete.
     */
    private List<Bitmap> verticalBitmaps = new ArrayList<>();//预览图bitmap

    /**
     * Set in onWindowFocusChanged: true when the blank space above the print button cannot fit the
     * extra settings rows, so expanding them also shrinks the previews.
     */
    private boolean isNeedZoom = true;//是否需要自适应
    private boolean isShowPreview; //是否放大预览
    private boolean enableShowPreview = true;//是否开启预览功能
    /**
     * Vertical overlap in pixels computed by changeHeight between the preview and settings area
     * and the print button; only a positive value makes doChangeHeight shrink anything.
     */
    private float fix = 0;
    /**
     * hasChangeViewPager, hasChangeRecyclerView and hasChangeLoading let each view be shrunk at
     * most once, because each shrink multiplies the size the view currently has.
     */
    private boolean hasChangeViewPager = false;
    private boolean hasChangeRecyclerView = false;
    private boolean hasChangeLoading = false;//loading时的缩放开关
    /**
     * Ratio of shrunk to original preview height, set by changeViewPagerHeight or
     * changeRecylerViewHeight. A magnitude at or below 0.01 counts as unset, leaving spacing and
     * widths unscaled.
     */
    private float radius = 0;//x，y轴缩放
    private RangeDialog rangeDialog;
    private PicturePagerAdapter picturePagerAdapter;
    private GridLayoutManager gridLayoutManager;
    private JggFourImageAdapter jggFourImageAdapter;
    private JggImageAdapter jggImageAdapter;
    private JggImageAdapter jggImageHorizontalAdapter;
    /**
     * Decoration currently attached to recyclerView; it is removed before another is added so
     * spacing never stacks up.
     */
    private RecyclerView.ItemDecoration lastItemDecoration;

    @Bind(R.id.sliding_layout)
    HwBottomSheet hwBottomSheetLayout;
    @Bind(R.id.scroll_view)
    ScrollView hwBottomScrollView;
    @Bind(R.id.dragView)
    View dragView;
    @Bind(R.id.layout_base)
    LinearLayout layoutBase;
    @Bind(R.id.layout_preview)
    RelativeLayout layoutPreview;
    @Bind(R.id.viewpager2_file)
    ViewPager2 viewpager;
    @Bind(R.id.layout_right)
    RelativeLayout layoutRight;
    @Bind(R.id.image_right)
    ImageView imageRight;
    @Bind(R.id.layout_left)
    LinearLayout layoutLeft;
    @Bind(R.id.sv_file_print)
    CustomScrollView customScrollView;//滚动容器
    @Bind(R.id.image_save_ink)
    ImageView imageSaveInk;//省墨开关
    //图片预览layout
    @Bind(R.id.layout_image)
    ConstraintLayout layoutImage;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.tv_page)
    TextView tvPage;//2/8
    @Bind(R.id.layout_image_loading)
    RelativeLayout layoutLoading;
    @Bind(R.id.layout_loading_anim)
    RelativeLayout layoutLoadingAnim;
    @Bind(R.id.image_loading_anim)
    ImageView loadingAnim;
    @Bind(R.id.image_loading_failed)
    ImageView imageLoadingFailed;//图片加载失败
    //文件打印界面
    @Bind(R.id.layout_file_print)
    LinearLayout layoutFilePrint;
    //打印范围
    @Bind(R.id.layout_print_range)
    RelativeLayout layoutPrintRange;//打印范围layout
    @Bind(R.id.tv_print_range)
    TextView tvPrintRange;//打印范围
    //更多设置
    @Bind(R.id.layout_set_paper)
    LinearLayout layoutMoreSet;
    @Bind(R.id.tv_more)
    TextView tvMore;//更多选项
    //纸张方向
    @Bind(R.id.layout_paper_direction)
    LinearLayout layoutPaperDirection;
    @Bind(R.id.layout_paper_rotation)
    RelativeLayout layoutPaperRotation;//纸张旋转
    @Bind(R.id.tv_paper_rotation_name_type)
    TextView tvPaperRotation;//纸张旋转type
    //打印张数layout
    @Bind(R.id.layout_number)
    RelativeLayout layoutPaperNumber;
    @Bind(R.id.tv_number)
    TextView tvNumber;//打印张数
    @Bind(R.id.layout_total)
    RelativeLayout layoutNumber;
    @Bind(R.id.tv_total_select)
    TextView tvTotalSelect;//已选张数
    @Bind(R.id.layout_number_minus)
    RelativeLayout layoutMinusNumber;//张数减
    @Bind(R.id.layout_number_add)
    RelativeLayout layoutAddNumber;//张数加
    //双面打印
    @Bind(R.id.layout_file_double_sided)
    RelativeLayout layoutDoubleSided;//双面打印layout
    @Bind(R.id.tv_double_sided)
    TextView tvDoubleSided;//双面打印
    //纸张类型
    @Bind(R.id.layout_paper_type)
    RelativeLayout layoutPaperType;//纸张类型layout
    @Bind(R.id.tv_paper_type)
    TextView tvPaperType;//纸张类型
    @Bind(R.id.layout_paper_type_oversea)
    RelativeLayout layoutPaperTypeOversea;//纸张类型layout
    @Bind(R.id.tv_paper_type_oversea)
    TextView tvPaperTypeOversea;//纸张类型
    @Bind(R.id.view_line_paper_type)
    View linePaperType;//纸张类型横线
    //纸张大小
    @Bind(R.id.layout_paper_size)
    RelativeLayout layoutPaperSize;//纸张大小layout
    @Bind(R.id.tv_paper_size)
    TextView tvPaperSize;//纸张大小
    //文件打印
    @Bind(R.id.sv_file_print_select)
    LinearLayout printSelect;
    //省墨
    @Bind(R.id.layout_ink)
    RelativeLayout layoutInk;//省墨layout
    //每页多少张
    @Bind(R.id.layout_each_page)
    RelativeLayout layoutEachPage;//每页多少张layout
    @Bind(R.id.tv_each_page_type)
    TextView tvEachPage;//每页多少张
    //底部发送打印
    @Bind(R.id.tv_print)
    RelativeLayout printLayout;
    @Bind(R.id.tv_toprint)
    TextView tvToprint;//打印
    /**
     * Stale flags: isRvRefresh means the grid must be rebuilt before it is shown again and
     * isVpRefresh the same for the pager; whichever view is hidden during a change gets its flag
     * set.
     */
    private boolean isRvRefresh;
    private boolean isVpRefresh;
    private boolean enableChangeDouble;//纸张设置是否可以双面打印
    private boolean isPrintAll;//是否全选
    private boolean openSaveInk;//是否开启省墨
    /**
     * Save-ink sync flags: the view redrawn by changeSaveInk sets its own flag true and clears the
     * other one, so a mismatch when switching views triggers a redraw of the newly shown view.
     */
    private boolean isRvSaveInk;//是否改变省墨状态
    private boolean isVpSaveInk;//是否改变省墨状态
    private boolean isRvZoom;//是否已经缩放过
    private boolean isVpZoom;//是否已经缩放过
    /**
     * Both isPreviewOk and isWakeUpOk must be true before showCardLayout enables the setting cards
     * or changeShowStyle switches views.
     */
    private boolean isPreviewOk;//预览数据加载是否完成
    private boolean isWakeUpOk;//唤醒是否完成
    /**
     * Position of the chosen paper size as a string; onStop saves it under "print_paper_size" and
     * initFileData reads it back on the next start.
     */
    private String paperSizePos;
    /**
     * From the "isWait" intent extra; while true the print button only shows a toast, and a
     * successful event type 29 clears it.
     */
    private boolean isWait;//是否显示等待提示

    private boolean isNfcPrint;
    private String whiteBitmapPath;
    /**
     * Does the loading, combining and printing; it is created in initData with this activity and
     * its handler, and receives the shared preview lists in initFileData.
     */
    public BasePrinter printerHelper;
    private PrinterProtocolDialog remotePrintDialog;
    public Thread stateThread = null;

    /**
     * Repeats copy-count changes while + or − is held, calling addRunnable and minusRunnable.
     */
    private LongClickHelper longClickHelper;
    private PrivacyStatementManager statementManager;
    private RecyclerView.ItemDecoration nineHorizontalItemDecoration;
    private RecyclerView.ItemDecoration nineItemDecoration;
    private RecyclerView.ItemDecoration fourItemDecoration;
    private AnimationDrawable mAnimationDrawable;
    private ZoomAnimUtil mZoomAnimUtil;
    /**
     * Spacing in pixels from dp_43, dp_11 and dp_13, cached by initRecyclerView for building the
     * grid decorations.
     */
    private int rv_space_width_43;
    private int rv_space_width_11;
    private int rv_space_height_13;
    private boolean isConnectWps = false;//是否应该连接wps
    private Map<String, EnumCreatePrintTask> createPrintTaskStatusMap = new ConcurrentHashMap<>();
    /**
     * Time of the last handled print-success message; another one arriving within 300 ms is
     * ignored.
     */
    private long lastTime = 0;
    private PrinterEventUtils printerEventUtils;
    private boolean isCNVersion = true;

    /**
     * Image count reported through setTotalImage; the loading handler uses it to pick the
     * single-image path and to recognise the last page.
     */
    private int totalImage;

    /**
     * Sets mContext and keeps the screen on before the base creation runs, adds the activity to
     * MyApplication's list (which event 29 uses to finish the others), then registers with
     * EventBus so update() receives events; onDestroy reverses the screen and EventBus steps.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mContext = this;
        SystemUtil.keepScreenLongLight(this, true);
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        EventBus.getDefault().register(mContext);
    }

    /**
     * Clears the bundle after the base class has written into it, so a recreated activity gets no
     * saved fragment or view state to restore.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * Starts the loading animation, wires LongClickHelper to addRunnable and minusRunnable, and
     * localizes the copy count and the four mode labels. The overseas paper-type row and its
     * divider are shown only when Util.isCNVersion returns false.
     */
    @Override
    public void initView() {
        isCNVersion = Util.isCNVersion(mContext);
        initHwBottomSheet();
        mAnimationDrawable = (AnimationDrawable) loadingAnim.getBackground();
        mAnimationDrawable.start();

        mZoomAnimUtil = new ZoomAnimUtil(mContext);
        statementManager = PrivacyStatementManager.getInstance(mContext);
        longClickHelper = new LongClickHelper(mContext, addRunnable, minusRunnable);
        initAddAndMinus();

        String number = getResources().getQuantityString(R.plurals.amount, 1, 1);
        tvNumber.setText(number);
        String ss = mContext.getResources().getString(R.string.format_number);
        ONE = String.format(SystemUtil.currentLocale(mContext), ss, 1);
        TWO = String.format(SystemUtil.currentLocale(mContext), ss, 2);
        FOUR = String.format(SystemUtil.currentLocale(mContext), ss, 4);
        NINE = String.format(SystemUtil.currentLocale(mContext), ss, 9);
        if (isCNVersion) {
            linePaperType.setVisibility(View.GONE);
            layoutPaperTypeOversea.setVisibility(View.GONE);
        } else {
            linePaperType.setVisibility(View.VISIBLE);
            layoutPaperTypeOversea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters: the setting cards are disabled first, the helper is created with this
     * activity's handler so its messages arrive in handleMessage, the pager and grid decorations
     * are prepared, and only then initFileData starts loading; checkSignInfo runs last.
     */
    @Override
    public void initData() {
        LogUtils.init();
        hideUICardLayout();
        printerHelper = new FilePrinterHelper(this, mContext, handler);
        printerHelper.setPathList(pathList);
        printerEventUtils = PrinterEventUtils.getInstance();
        initPagerAdapter();
        initRecyclerView();
        initFileData();
        checkSignInfo();
    }

    /**
     * Called from every onResume; the callback marks wake-up as done and calls showCardLayout,
     * which only takes effect once the preview load has also finished.
     */
    private void wakeUpPrinter() {
        printerEventUtils.wakeUpPrinter(mContext, () -> {
            isWakeUpOk = true;
            showCardLayout(previewImageBeansOne != null ? previewImageBeansOne.size() : 0);
        });
    }

    /**
     * 设置页面参数
     */

    private void initFileData() {
        // Reads the saved paper-size position and builds the print settings for it before anything
        // else reads bean.
        paperSizePos = SharedPreferencesUtils.getDefaultString(mContext, "print_paper_size");
        bean = SettingHelper.getInstance(mContext).getPrintSettingBean(paperSizePos);
        //文件路径
        String filePath = getIntent().getStringExtra("filepath");

        //白色背景参数
        boolean whitePrint = getIntent().getBooleanExtra("WhitePrint", false);
        //是否为excel
        FileUtils.isExcelFile(filePath);
        //是否为闪传而来
        isNfcPrint = getIntent().getBooleanExtra("isNfcPrint", false);
        //是否为第三方而来
        printFrom = getIntent().getStringExtra("packageNamePrintFrom");
        //是否需要等待提示期间
        isWait = getIntent().getBooleanExtra("isWait", false);
        // Without a caller package in the intent, the print is attributed to this app's own
        // package, which reportFilePrint later passes on.
        if (printFrom == null) {
            printFrom = mContext.getPackageName();
        }
        // The still-empty preview lists and combined-path lists are attached to the helper here,
        // and initFileDate is called only after every list and setting has been handed over.
        printerHelper.initImageEntityList(previewImageBeansOne, previewImageBeansTwo, previewImageBeansFour, previewImageBeansNine);
        printerHelper.initData(bean, filePath, whitePrint, isNfcPrint, printFrom);
        printerHelper.setVerticalBitmaps(verticalBitmaps);
        printerHelper.setTwoCombine(twoCombine);
        printerHelper.setFourCombine(fourCombine);
        printerHelper.setNineCombine(nineCombine);
        printerHelper.initFileDate();
    }


    /**
     * Fully collapsing the sheet (slide offset 0) closes the screen through
     * setStatusBarTransAndFinish. Sheet dragging is switched per touch: setting rows and the
     * scroll container turn it off, the preview areas turn it on. changeHeight is posted so it
     * runs after the first layout, when on-screen positions and heights are known.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initHwBottomSheet() {
        hwBottomSheetLayout.addSheetSlideListener(new HwBottomSheet.SheetSlideListener() {
            @Override
            public void onSheetSlide(View view, float slideOffset) {
                if (slideOffset == 0) {
                    setStatusBarTransAndFinish();
                }
            }

            @Override
            public void onSheetStateChanged(View view, HwBottomSheet.SheetState oldState, HwBottomSheet.SheetState newState) {

            }
        });
        //底部参数
        hwBottomSheetLayout.setScrollableView(hwBottomScrollView);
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
        hwBottomSheetLayout.post(this::changeHeight);
        dragView.post(() -> dragView.setClickable(false));

        addOnTouchListener(false, layoutPaperNumber, layoutDoubleSided, layoutPrintRange, layoutPaperSize, layoutInk, layoutEachPage);
        if (isCNVersion) {
            addOnTouchListener(false, layoutPaperType);
        } else {
            addOnTouchListener(false, layoutPaperTypeOversea);
        }
        addOnTouchListener(true, viewpager, recyclerView, layoutImage, layoutFilePrint);

    }

    /**
     * Installs a listener that on ACTION_DOWN sets whether the bottom sheet may take the drag; it
     * returns false so the view's own click handling still runs. Null views are skipped.
     */
    private void addOnTouchListener(boolean isTouchEnable, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            hwBottomSheetLayout.setTouchEnabled(isTouchEnable);
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Shows the paper size name and allows duplex only when the size string contains the A4 or
     * paper_size_xz_ss label and more than one single-image page exists.
     */
    private void initPaperSize() {
        tvPaperSize.setText(SettingHelper.getInstance(mContext)
                .getPaperSizeName2(bean.getPaperSize()));
        enableChangeDouble = (bean.getPaperSize().contains(getString(R.string.paper_size_A4_ss)) || bean.getPaperSize().contains(getString(R.string.paper_size_xz_ss))) && previewImageBeansOne.size() > 1;
    }

    /**
     * Builds the three spacing decorations: 2 columns with a dp_43 gap for up to 4 items, 3
     * columns with dp_11 for 5 to 9, and a horizontal one for more. When radius is set they shrink
     * too, e.g. a 43 px gap at radius 0.8 becomes 34 px.
     */
    private void initRecyclerView() {
        rv_space_height_13 = (int) getResources().getDimension(R.dimen.dp_13);
        rv_space_width_43 = (int) getResources().getDimension(R.dimen.dp_43);
        rv_space_width_11 = (int) getResources().getDimension(R.dimen.dp_11);
        fourItemDecoration = new GridSpacingItemDecoration(2, rv_space_width_43, rv_space_height_13, false);
        nineItemDecoration = new GridSpacingItemDecoration(3, rv_space_width_11, rv_space_height_13, false);
        nineHorizontalItemDecoration = new GridHorizontalSpaceDecoration(new Rect(0, rv_space_width_11, rv_space_width_11, 0), new Rect(0, rv_space_height_13, rv_space_height_13, 0), false);

        if (Math.abs(radius) > 0.01f) {
            fourItemDecoration = new GridSpacingItemDecoration(2, (int) (rv_space_width_43 * radius), (int) (rv_space_height_13 * radius), false);
            nineItemDecoration = new GridSpacingItemDecoration(3, (int) (rv_space_width_11 * radius), (int) (rv_space_height_13 * radius), false);
            nineHorizontalItemDecoration = new GridHorizontalSpaceDecoration(new Rect(0, (int) (rv_space_width_11 * radius), (int) (rv_space_width_11 * radius), 0), new Rect(0, (int) (rv_space_height_13 * radius), (int) (rv_space_height_13 * radius), 0), false);
        }
    }

    /**
     * Same decorations for the expanded-settings state, scaled by 0.68 and, when set, by radius:
     * 43 px × 0.68 × 0.8 = 23.39, stored as 23 px.
     */
    private void zoomRecyclerViewDec() {
        fourItemDecoration = new GridSpacingItemDecoration(2, (int) (rv_space_width_43 * ZOOM_WIDTH), (int) (rv_space_height_13 * ZOOM_WIDTH), false);
        nineItemDecoration = new GridSpacingItemDecoration(3, (int) (rv_space_width_11 * ZOOM_WIDTH), (int) (rv_space_height_13 * ZOOM_WIDTH), false);
        nineHorizontalItemDecoration = new GridHorizontalSpaceDecoration(new Rect(0, (int) (rv_space_width_11 * ZOOM_WIDTH), (int) (rv_space_width_11 * ZOOM_WIDTH), 0), new Rect(0, (int) (rv_space_height_13 * ZOOM_WIDTH), (int) (rv_space_height_13 * ZOOM_WIDTH), 0), false);

        if (Math.abs(radius) > 0.01f) {
            fourItemDecoration = new GridSpacingItemDecoration(2, (int) (rv_space_width_43 * ZOOM_WIDTH * radius), (int) (rv_space_height_13 * ZOOM_WIDTH * radius), false);
            nineItemDecoration = new GridSpacingItemDecoration(3, (int) (rv_space_width_11 * ZOOM_WIDTH * radius), (int) (rv_space_height_13 * ZOOM_WIDTH * radius), false);
            nineHorizontalItemDecoration = new GridHorizontalSpaceDecoration(new Rect(0, (int) (rv_space_width_11 * ZOOM_WIDTH * radius), (int) (rv_space_width_11 * ZOOM_WIDTH * radius), 0), new Rect(0, (int) (rv_space_height_13 * ZOOM_WIDTH * radius), (int) (rv_space_height_13 * ZOOM_WIDTH * radius), 0), false);
        }
    }

    /**
     * Rebuilds the grid for the given list. Up to 4 items use a 2-column grid, 5 to 9 a 3-column
     * grid, more a horizontal grid of 3 rows whose width comes from dp_314, times 0.68 if zoomed
     * and times radius if set. The previous decoration is removed first and initRecyclerView
     * rebuilds all decorations with the current radius. closeSelect gets true whenever more than
     * one image shares a sheet.
     */
    private void setRecyclerView(List<PreviewImageEntity> list) {
        int size = list != null ? list.size() : 0;
        LogUtils.debug("cxx", "setRecyclerView size:" + size);
        recyclerView.removeAllViewsInLayout();
        if (lastItemDecoration != null) {
            recyclerView.removeItemDecoration(lastItemDecoration);
        }
        initRecyclerView();
        if (size <= 4) {
            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            jggFourImageAdapter = new JggFourImageAdapter(getApplicationContext(), list);
            if (isRvZoom) {
                jggFourImageAdapter.setZoom(true, ZOOM_WIDTH, ZOOM_HEIGHT, radius);
            }
            jggFourImageAdapter.setRadius(radius);
            jggFourImageAdapter.closeSelect(everyPage != 1);
            recyclerView.addItemDecoration(fourItemDecoration);
            lastItemDecoration = fourItemDecoration;
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(jggFourImageAdapter);
        } else if (size <= 9) {
            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
            jggImageAdapter = new JggImageAdapter(getApplicationContext(), list);
            if (isRvZoom) {
                jggImageAdapter.setZoom(true, ZOOM_WIDTH, ZOOM_HEIGHT, radius);
            }
            jggImageAdapter.setRadius(radius);
            jggImageAdapter.closeSelect(everyPage != 1);
            recyclerView.addItemDecoration(nineItemDecoration);
            lastItemDecoration = nineItemDecoration;
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(jggImageAdapter);
        } else {
            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.HORIZONTAL, false);
            jggImageHorizontalAdapter = new JggImageAdapter(getApplicationContext(), list);
            if (isRvZoom) {
                jggImageHorizontalAdapter.setZoom(true, ZOOM_WIDTH, ZOOM_HEIGHT, radius);
                recyclerView.getLayoutParams().width = (int) (getResources().getDimension(R.dimen.dp_314) * ZOOM_WIDTH);
            } else {
                recyclerView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.dp_314);
            }
            if (Math.abs(radius) > 0.01f) {
                recyclerView.getLayoutParams().width = (int) (recyclerView.getLayoutParams().width * radius);
            }
            jggImageHorizontalAdapter.setRadius(radius);
            jggImageHorizontalAdapter.closeSelect(everyPage != 1);
            recyclerView.addItemDecoration(nineHorizontalItemDecoration);
            lastItemDecoration = nineHorizontalItemDecoration;
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(jggImageHorizontalAdapter);
        }
    }

    /**
     * Replaces the pager's fragments for a mode. In 1-per-sheet mode they are built from
     * verticalBitmaps after BitmapListParams.clearBitmap, otherwise from the combined paths. Each
     * fragment gets its entity's selection flag, so beanList needs an entry for every index used;
     * an empty path list leaves the pager untouched.
     */
    private void setViewPager(List<String> list, List<PreviewImageEntity> beanList, int everyPage) {
        if (list.size() <= 0) {
            Log.e("cxx", "setViewPager <= 0");
            return;
        }
        PhotoFragment photoFragment = listfragment.get(nowPosition);
        photoFragment.init(list.get(0), null);

        listfragment.clear();
        boolean isSingle = list.size() <= 1;
        boolean isBold = everyPage != 1;
        if (everyPage == 1) {
            BitmapListParams.clearBitmap();
            for (int i = 0; i < verticalBitmaps.size(); i++) {
                listfragment.add(PhotoFragment.newInstance(verticalBitmaps.get(i), 1, i, beanList.get(i).isSelect(), openSaveInk, isSingle, isBold, 0));
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                listfragment.add(PhotoFragment.newInstance(list.get(i), 1, i, beanList.get(i).isSelect(), openSaveInk, isSingle, isBold, 0));
            }
        }

        picturePagerAdapter.setUpdatePagePicData(listfragment);
    }

    /**
     * Creates the pager adapter over listfragment and keeps 3 pages on each side alive. Each page
     * change refreshes the check marks and zoom of the new page and its neighbours plus the
     * counter. Touches on layoutPreview are forwarded to the pager's first child, which for
     * ViewPager2 is its internal RecyclerView, so swipes beside the page still turn it.
     */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    private void initPagerAdapter() {
        setPagerNumber(false, pathList.size());
        for (int i = 0; i < pathList.size(); i++) {
            listfragment.add(PhotoFragment.newInstance(pathList.get(i), 1, i, false, false));
        }
        if (picturePagerAdapter != null) {
            picturePagerAdapter = null;
        }
        picturePagerAdapter = new PicturePagerAdapter(getSupportFragmentManager(), getLifecycle(), listfragment);
        viewpager.setAdapter(picturePagerAdapter);
        viewpager.setOffscreenPageLimit(3);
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
                int oldPosition = nowPosition;
                nowPosition = position;
                updateBeforeAndAfterCheckBox(oldPosition, position, size);
                setPagerNumber(true, size);
                listfragment.get(nowPosition).setZoom(isVpZoom);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        layoutPreview.setOnTouchListener((view, event) -> viewpager.getChildAt(0).dispatchTouchEvent(event));
    }

    /**
     * Neighbouring pages stay alive off screen, so their check marks and zoom are refreshed on
     * every real page change; the bounds checks skip the neighbour before page 0 and after the
     * last page. The current page is refreshed even when the position did not change.
     */
    private void updateBeforeAndAfterCheckBox(int oldPosition, int position, int size) {
        if (oldPosition != position) {
            if (position > 0) {
                changeIsSelect(position - 1);
                listfragment.get(position - 1).setZoom(isVpZoom);
            }
            if (position + 1 < size) {
                changeIsSelect(position + 1);
                listfragment.get(position + 1).setZoom(isVpZoom);
            }
        }
        changeIsSelect(nowPosition);
    }

    /**
     * Updates the adapter that setRecyclerView chose for this size, with the same 4 and 9
     * thresholds, so size must match the list that built the grid.
     */
    private void setAdapterData(int size, List<PreviewImageEntity> beanList) {
        LogUtils.debug("cxx", "setAdapterData size:" + size);
        if (size <= 4) {
            jggFourImageAdapter.setData(beanList);
        } else if (size <= 9) {
            jggImageAdapter.setData(beanList);
        } else {
            jggImageHorizontalAdapter.setData(beanList);
        }
    }

    /**
     * Receives the helper's messages on the main thread. 101 records the printed file and closes
     * the screen, 102 and 106 show the task-failed toast (106 also hides loading), 103 builds the
     * preview, 104 starts the helper's picture thread, 105 shows the parse-failed toast and
     * closes, 107 loads combined pages and 108 may close with a conversion toast.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101://打印成功，将文件复制到缓存中并添加打印记录
                    String printFile = getIntent().getStringExtra("filepath");
                    // A second 101 within 300 ms of the last handled one is dropped; lastTime is
                    // stamped only at the end, after finish has been requested.
                    if (System.currentTimeMillis() - lastTime < 300) {//防止重复回调
                        return;
                    }
                    // The printed file is copied into printrecord under the app's external files
                    // directory and, if the copy succeeds, recorded with Util.savePrintRecord
                    // using type 2; a failed copy only logs and toasts, and the screen still
                    // closes.
                    if (!TextUtils.isEmpty(printFile)) {
                        String dir = getExternalFilesDir(null) + "/printrecord";
                        FileUtils.mkdirFile(dir);//创建文件目录
                        if (FileUtils.newCopyFile(printFile, dir + "/" + FileUtils.getFileName(printFile))) {
                            Util.savePrintRecord(dir + "/" + FileUtils.getFileName(printFile),
                                    FileUtils.getFileName(printFile),
                                    2);
                        } else {
                            LogUtils.info("cwl", "复制文件失败：" + printFile);
                            ToastUtils.showShortToast(mContext, "打印记录保存失败");
                        }
                    }
                    hideLoading();
                    EventBus.getDefault().post(new Event(24, 1));
                    SharedPreferencesUtils.putString(mContext, "FILENAME", FileUtils.getFileName(printFile));
                    SharedPreferencesUtils.putString(mContext, "isPrintOrCopy", "Print");
                    LogUtils.info("cwl", "run: " + FileUtils.getFileName(printFile));

                    // When started with isNfcPrint, finishAndRemoveTask also removes the task;
                    // otherwise a plain finish.
                    if (isNfcPrint) {
                        finishAndRemoveTask();
                    } else {
                        finish();
                    }
                    lastTime = System.currentTimeMillis();
                    break;
                case 102:

                    ToastUtils.showShortToast(mContext,
                            mContext.getResources().getString(R.string.toast_print_task_failed));
                    break;
                case 103:
                    // Ignored once isCloseAct is set. With a single image the preview is completed
                    // at once; otherwise the first message shows whatever bitmaps exist and later
                    // ones append pages until verticalBitmaps reaches totalImage.
                    if (!isCloseAct) {
                        if (totalImage == 1) {
                            initLocationShow();
                            int oneSelectImageCount = previewImageBeansOne != null ? previewImageBeansOne.size() : 0;
                            setRecyclerView(previewImageBeansOne);
                            changePreview(previewImageBeansOne);
                            tvPrintRange.setText(getFormatRange());
                            isPreviewOk = true;
                            initPaperSize();
                            showCardLayout(oneSelectImageCount);

                            // A blank bitmap the size of the first image, or of the screen if that
                            // file cannot be decoded, is cached and its path given to the helper
                            // before doN2One runs.
                            Bitmap temp = BitmapFactory.decodeFile(pathList.get(0));
                            Bitmap bitmap;
                            if (temp == null) {
                                bitmap = Util.createBackBitmap(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext));
                            } else {
                                bitmap = Util.createBackBitmap(temp.getWidth(), temp.getHeight());
                            }
                            whiteBitmapPath = Util.saveImageToCache(mContext, bitmap);
                            printerHelper.setWhiteBitmapPath(whiteBitmapPath);
                            printerHelper.doN2One();
                            break;
                        }

                        if (isFristLoad) {
                            isFristLoad = false;
                            initLocationShow();
                        } else {
                            // Only bitmaps beyond the current fragment count are added, so
                            // repeated messages append pages instead of rebuilding; e.g. 3
                            // fragments and 5 bitmaps add pages for indices 3 and 4.
                            for (int i = listfragment.size(); i < verticalBitmaps.size(); i++) {
                                listfragment.add(PhotoFragment.newInstance(verticalBitmaps.get(i), 1, i, false));
                            }

                            picturePagerAdapter.setUpdatePagePicData(listfragment);
                            setPagerNumber(false, listfragment.size());
                            if (verticalBitmaps.size() == totalImage) {
                                // When exactly 100 paths were loaded, the preview_max_page toast
                                // is shown.
                                if (pathList.size() == 100) {
                                    ToastUtils.showLongToast(mContext, getString(R.string.preview_max_page));
                                }
                                int oneSelectImageCount = previewImageBeansOne != null ? previewImageBeansOne.size() : 0;
                                setRecyclerView(previewImageBeansOne);
                                changePreview(previewImageBeansOne);
                                tvPrintRange.setText(getFormatRange());
                                isPreviewOk = true;
                                initPaperSize();
                                showCardLayout(oneSelectImageCount);

                                Bitmap temp = BitmapFactory.decodeFile(pathList.get(0));
                                Bitmap bitmap;
                                if (temp == null) {
                                    bitmap = Util.createBackBitmap(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext));
                                } else {
                                    bitmap = Util.createBackBitmap(temp.getWidth(), temp.getHeight());
                                }
                                whiteBitmapPath = Util.saveImageToCache(mContext, bitmap);
                                printerHelper.setWhiteBitmapPath(whiteBitmapPath);
                                printerHelper.doN2One();
                            }
                        }
                    }
                    break;
                case 104:
                    if (!isCloseAct) {
                        new Thread(printerHelper.pictureProcessThread).start();
                    }
                    break;
                case 105:
                    ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_parse_file_failed));
                    showLoadingFailed();
                    finish();
                    break;
                case 106:
                    ToastUtils.showShortToast(mContext, getString(R.string.toast_print_task_failed));

                    hideLoading();
                    break;
                case 107:
                    // The combined list to load is chosen from the mode label currently shown; in
                    // 1-per-sheet mode nothing happens.
                    if (tvEachPage.getText().toString().equals(TWO)) {
                        loadNDoOne(twoCombine, 2);
                    } else if (tvEachPage.getText().toString().equals(FOUR)) {
                        loadNDoOne(fourCombine, 4);
                    } else if (tvEachPage.getText().toString().equals(NINE)) {
                        loadNDoOne(nineCombine, 9);
                    }
                    break;
                case 108:
                    // Closes with the conversion-failed toast only when the activity is not
                    // already closing and isConnectWps is false.
                    if (!isCloseAct && !isConnectWps) {
                        ToastUtils.showLongToast(mContext, getString(R.string.wps_convert_fail));
                        finish();
                    }
                    break;
            }
        }
    };
    /**
     * Separates the first preview message, which builds the initial pages, from later ones that
     * only append.
     */
    private boolean isFristLoad = true;

    // 第一次加载所有图片之前优先显示第一张图片
    private void initLocationShow() {
        // Builds the pager from the bitmaps available so far, resets the mode to one per sheet,
        // dims the minus button for the starting count of 1, hides the loading layer and shows the
        // selected-count row only when more than one image exists.
        tvPrintRange.setText(getFormatRange());
        layoutMinusNumber.setAlpha(0.4f);
        boolean isSingle = totalImage <= 1;
        for (int i = 0; i < verticalBitmaps.size(); i++) {
            listfragment.add(PhotoFragment.newInstance(verticalBitmaps.get(i), 1, i, isSingle));
        }

        picturePagerAdapter.setUpdatePagePicData(listfragment);
        viewpager.setCurrentItem(0);
        setPagerNumber(false, listfragment.size());
        tvEachPage.setText(ONE);
        printerHelper.setOnePagePrintCount(1);

        dismissAnim();
        layoutLoading.setVisibility(View.GONE);
        layoutPreview.setVisibility(View.VISIBLE);
        if (totalImage > 1) {
            layoutNumber.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The grid toggle appears only with more than 2 entries, and enableShowPreview also gates
     * showRvStyle; changePreviewByPath applies the same rule to a path list.
     */
    private void changePreview(List<PreviewImageEntity> list) {
        if (list != null && list.size() > 2) {
            enableShowPreview = true;
        } else {
            enableShowPreview = false;
        }
        if (enableShowPreview) {
            imageRight.setImageResource(R.mipmap.icon_show_jgg);
            imageRight.setVisibility(View.VISIBLE);
        } else {
            imageRight.setVisibility(View.GONE);
        }
    }

    private void changePreviewByPath(List<String> list) {
        if (list != null && list.size() > 2) {
            enableShowPreview = true;
        } else {
            enableShowPreview = false;
        }
        if (enableShowPreview) {
            imageRight.setImageResource(R.mipmap.icon_show_jgg);
            imageRight.setVisibility(View.VISIBLE);
        } else {
            imageRight.setVisibility(View.GONE);
        }
    }

    /**
     * Shows "current/total" using nowPosition + 1; e.g. nowPosition 1 with 8 pages fills
     * format_number_page with 2 and 8. With isHide and at most one page the counter is hidden.
     */
    private void setPagerNumber(boolean isHide, int i) {
        if (i <= 1 && isHide) {
            tvPage.setVisibility(View.GONE);
        } else {
            tvPage.setVisibility(View.VISIBLE);
            String ss = mContext.getResources().getString(R.string.format_number_page);
            tvPage.setText(String.format(SystemUtil.currentLocale(mContext), ss, nowPosition + 1, i));
        }
    }

    /**
     * Stops the animation and shows the failure image; the loading layer itself stays in place.
     */
    private void showLoadingFailed() {
        dismissAnim();
        imageLoadingFailed.setVisibility(View.VISIBLE);
    }

    private void dismissAnim() {
        if (mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        loadingAnim.setVisibility(View.GONE);
        layoutLoadingAnim.setVisibility(View.GONE);
    }

    /**
     * Click router for the setting rows. For the copy count, add passes 0 and minus passes 1 to
     * changgeNumber.
     */
    @OnClick({R.id.image_save_ink, R.id.layout_each_page, R.id.layout_file_double_sided, R.id.layout_number_add, R.id.layout_number_minus, R.id.layout_paper_rotation, R.id.layout_paper_size, R.id.layout_paper_type, R.id.layout_paper_type_oversea, R.id.layout_print_range, R.id.tv_more, R.id.tv_toprint, R.id.layout_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_save_ink:
                setSaveInk();
                break;
            case R.id.layout_each_page://每页多少张
                setEveryPage();
                break;
            case R.id.layout_file_double_sided://双面打印
                setSingleDoubleSided();
                break;
            case R.id.layout_number_add://张数加
                longClickHelper.showOnLongClickToast(view.getId());
                changgeNumber(0);
                break;
            case R.id.layout_number_minus://张数减
                changgeNumber(1);
                break;
            case R.id.layout_paper_rotation://纸张旋转
                showSettingDialog(Arrays.asList(mContext.getResources().getStringArray(R.array.paper_rotation)), SettingHelper.SelectType.PAPER_DIRECTION, getString(R.string.paper_direction));
                break;
            case R.id.layout_paper_size://纸张大小
                showSettingDialog(StringArraysHelper.getPaperSize2(mContext), SettingHelper.SelectType.PAPER_SIZE, mContext.getResources().getString(R.string.copy_page_size));
                break;
            case R.id.layout_paper_type://纸张类型
            case R.id.layout_paper_type_oversea:
                showSettingDialog(Arrays.asList(mContext.getResources().getStringArray(R.array.paper_type)), SettingHelper.SelectType.PAPER_TYPE, mContext.getResources().getString(R.string.copy_page_type));
                break;
            case R.id.layout_print_range://打印范围
                selectRange2(tvEachPage.getText().toString());
                break;
            case R.id.layout_right://切换预览样式
                changeShowStyle();
                break;

            // Expanding the extra settings happens once: if either view is already zoomed nothing
            // happens, and if isNeedZoom says space is short the grid and pager shrink to 0.68
            // first. The paper-direction row is shown only for the CN build.
            case R.id.tv_more://更多选择
                if (isRvZoom || isVpZoom) {
                    return;
                }
                if (isNeedZoom) {
                    isRvZoom = recyclerViewZoom(isShowPreview);
                    isVpZoom = mZoomAnimUtil.zoomViewPager(viewpager, ZOOM_WIDTH, ZOOM_HEIGHT, PAGE_MARGIN_ZOOM);
                }
                tvMore.setVisibility(View.GONE);
                layoutMoreSet.setVisibility(View.VISIBLE);
                if (isCNVersion) {
                    layoutPaperDirection.setVisibility(View.VISIBLE);
                } else {
                    layoutPaperDirection.setVisibility(View.GONE);
                }
                break;
            // While isWait is set printing is blocked with a toast; otherwise the file name is
            // stored under FILENAME and FILENAME_HW and the helper starts the print.
            case R.id.tv_toprint://打印
                if (!isWait) {
                    SharedPreferencesUtils.putString(mContext, "FILENAME", FileUtils.getFileName(getIntent().getStringExtra("filepath")));
                    SharedPreferencesUtils.putString(mContext, "FILENAME_HW", FileUtils.getFileName(getIntent().getStringExtra("filepath")));
                    SharedPreferencesUtils.putString(mContext, "isPrintOrCopy", "Print");
                    printerHelper.doPrintClick();
                } else {
                    ToastUtils.showShortToast(mContext, getString(R.string.toast_print_ip));
                }
                break;
        }
    }

    /**
     * Applies the zoom to the list of the current mode and always returns true, which becomes
     * isRvZoom even when that list was empty and nothing changed.
     */
    private boolean recyclerViewZoom(boolean isShowPreview) {
        if (everyPage == 1) {
            recyclerViewZoom(isShowPreview, previewImageBeansOne);
        } else if (everyPage == 2) {
            recyclerViewZoom(isShowPreview, previewImageBeansTwo);
        } else if (everyPage == 4) {
            recyclerViewZoom(isShowPreview, previewImageBeansFour);
        } else if (everyPage == 9) {
            recyclerViewZoom(isShowPreview, previewImageBeansNine);
        }
        return true;
    }

    /**
     * Swaps in the 0.68-scaled decoration for the list size and tells the adapter to zoom. If the
     * grid is hidden, its width comes from dp_314 (more than 9 items) or dp_296, scaled by 0.68
     * and radius, and its height is scaled directly; if visible, ZoomAnimUtil animates it. Null or
     * empty lists change nothing.
     */
    private void recyclerViewZoom(boolean isShowPreview, List<PreviewImageEntity> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        int size = list.size();
        zoomRecyclerViewDec();
        if (size <= 4) {
            recyclerView.removeItemDecoration(lastItemDecoration);
            recyclerView.addItemDecoration(fourItemDecoration);
            lastItemDecoration = fourItemDecoration;
            if (jggFourImageAdapter != null) {
                jggFourImageAdapter.setZoom(true, ZOOM_WIDTH, ZOOM_HEIGHT, radius);
                jggFourImageAdapter.notifyItemRangeChanged(0, list.size());
            }
        } else if (size <= 9) {
            recyclerView.removeItemDecoration(lastItemDecoration);
            recyclerView.addItemDecoration(nineItemDecoration);
            lastItemDecoration = nineItemDecoration;
            if (jggImageAdapter != null) {
                jggImageAdapter.setZoom(true, ZOOM_WIDTH, ZOOM_HEIGHT, radius);
                jggImageAdapter.notifyItemRangeChanged(0, list.size());
            }
        } else {
            recyclerView.removeItemDecoration(lastItemDecoration);
            recyclerView.addItemDecoration(nineHorizontalItemDecoration);
            lastItemDecoration = nineHorizontalItemDecoration;
            if (jggImageHorizontalAdapter != null) {
                jggImageHorizontalAdapter.setZoom(true, ZOOM_WIDTH, ZOOM_HEIGHT, radius);
                jggImageHorizontalAdapter.notifyItemRangeChanged(0, list.size());
            }
        }
        if (!isShowPreview) {
            if (size > 9) {
                recyclerView.getLayoutParams().width = (int) (getResources().getDimension(R.dimen.dp_314) * ZOOM_WIDTH);
            } else {
                recyclerView.getLayoutParams().width = (int) (getResources().getDimension(R.dimen.dp_296) * ZOOM_WIDTH);
            }
            if (Math.abs(radius) > 0.01f) {
                recyclerView.getLayoutParams().width = (int) (recyclerView.getLayoutParams().width * radius);
                // If changeRecylerViewHeight has not shrunk the grid yet, radius is applied to the
                // height here as well; otherwise the height already carries it and only 0.68 is
                // applied.
                if (!hasChangeRecyclerView) {
                    recyclerView.getLayoutParams().height = (int) (recyclerView.getLayoutParams().height * ZOOM_WIDTH * radius);
                } else {
                    recyclerView.getLayoutParams().height = (int) (recyclerView.getLayoutParams().height * ZOOM_WIDTH);
                }
            } else {
                recyclerView.getLayoutParams().height = (int) (recyclerView.getLayoutParams().height * ZOOM_WIDTH);
            }
        } else {
            mZoomAnimUtil.zoomRecyclerView(recyclerView, ZOOM_WIDTH, ZOOM_HEIGHT);
        }
        // New ConstraintLayout params are built from the old ones with the top, start and end
        // constraints copied explicitly, so the grid stays anchored after the size change.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        ConstraintLayout.LayoutParams newParams = new ConstraintLayout.LayoutParams(params);
        newParams.topToTop = params.topToTop;
        newParams.startToStart = params.startToStart;
        newParams.endToEnd = params.endToEnd;
        recyclerView.setLayoutParams(newParams);
    }

    /**
     * Runs after the delay given to exitActivityAfterPrinter.
     */
    private void closeWaitDialog() {
        hideLoading();
        finish();
    }

    /**
     * EventBus handler. Type 1 opens a tapped page, 5 and 3 come from the preview's range and
     * check-box controls, 4 from the range dialog, 13 starts file conversion with the event's
     * message and range, and 14 calls hiLinkPrint.
     */
    @Subscribe
    @SuppressLint("SetTextI18n")
    public void update(Event event) {
        switch (event.getType()) {
            case 29://远程打印IP更新结果回调
                // On success every other activity is finished and printing is unblocked; on
                // failure the screen closes after a toast.
                if (event.isCloseSelect()) {
                    LogUtils.i("cxx", "update: 已更新完IP：" + SharedPreferencesUtils.getString(mContext, "printIp"));
                    MyApplication.finishOtherActivity(this);
                    isWait = false;
                } else {
                    ToastUtils.showShortToast(mContext, getString(R.string.toast_print_ip));
                    finish();
                }
                break;
            case 1://单页
                // Switches from the grid to the pager at the tapped page.
                nowPosition = event.getPosition();
                showVpStyle(false);
                tvPrintRange.setText(getFormatRange());
                break;
            case 5://预览界面选择范围,刷新

                // When the event asks to close selection only a toast is shown, unless suppressed;
                // otherwise the range label, the images-per-sheet row and the cards are refreshed
                // and the pager is marked for rebuild as the event requests.
                if (event.isCloseSelect()) {
                    if (!event.isHideToast()) {
                        ToastUtils.showLongToast(mContext, getString(R.string.toast_print_preview_page));
                    }
                } else {
                    tvPrintRange.setText(getFormatRange());
                    changeEachPageEnable();
                    changeCardLayout(CARD_MODE_ALL);
                    isVpRefresh = event.isNeedRefreshVP();
                }
                break;
            case 3://单页选择框选中事件
                if (event.isCloseSelect()) {
                    ToastUtils.showLongToast(mContext, getString(R.string.toast_print_preview_page));
                    break;
                }
                // Check-box events from pages other than the current one are ignored, since
                // selectImage toggles the entry at nowPosition.
                if (event.getPosition() != nowPosition) {
                    return;
                }
                selectImage(event.getImageView());
                tvPrintRange.setText(getFormatRange());
                changeEachPageEnable();
                isRvRefresh = true;
                break;
            case 4://已选择数量改变
                // Applies select-all or range selection coming from the range dialog.
                refreshRange(event.getSelect(), event.getRange(), event.isAllSelect());
                break;
            case 13:
                printerHelper.startFileConvert(event.getMessage(), event.getRange());
                break;
            case 14: {
                printerHelper.hiLinkPrint();
            }
            break;
        }
    }

    /**
     * 全选或多选选择范围后，图片的改变
     */
    private void refreshRange(int selectType, String range, boolean allSelect) {
        // selectType 1 marks every page of the active mode as selected in both the entity list and
        // the fragments; selectType 3 parses the "start-end" range and selects only that span;
        // other types only store the flags. The double-sided row is then re-evaluated in every
        // case.
        this.isAllSelect = allSelect;
        this.selectType = selectType;
        List<PreviewImageEntity> list = new ArrayList<>();
        if (selectType == 1) {//全选
            for (int i = 0; i < listfragment.size(); i++) {
                String text = tvEachPage.getText().toString();
                if (text.equals(ONE)) {
                    previewImageBeansOne.get(i).setSelect(true);
                    list = previewImageBeansOne;
                } else if (text.equals(TWO)) {
                    previewImageBeansTwo.get(i).setSelect(true);
                    list = previewImageBeansTwo;
                } else if (text.equals(FOUR)) {
                    previewImageBeansFour.get(i).setSelect(true);
                    list = previewImageBeansFour;
                } else if (text.equals(NINE)) {
                    previewImageBeansNine.get(i).setSelect(true);
                    list = previewImageBeansNine;
                }
                listfragment.get(i).setImageSelect(mContext, true, nowPosition, true);
            }

            setAdapterData(list.size(), list);
        } else if (selectType == 3) {//范围选择
            LogUtils.info("cxx", "refreshRange: " + range);
            if (!TextUtils.isEmpty(range) && range.contains("-")) {
                String text = tvEachPage.getText().toString();
                if (text.equals(ONE)) {
                    changeSelectRange(range, previewImageBeansOne);
                } else if (text.equals(TWO)) {
                    changeSelectRange(range, previewImageBeansTwo);
                } else if (text.equals(FOUR)) {
                    changeSelectRange(range, previewImageBeansFour);
                } else if (text.equals(NINE)) {
                    changeSelectRange(range, previewImageBeansNine);
                }
            }

            changeEachPageEnable();
        }
        changeCardLayout(CARD_MODE_DOUBLE);
    }

    /**
     * Parses "start-end" as 1-based page numbers; e.g. "2-4" on 6 pages selects indices 1 to 3 and
     * clears 0, 4 and 5. A range ending past the list size changes nothing. listfragment needs an
     * entry for each index of beanList; the last loop resyncs every fragment before the grid
     * adapter is updated.
     */
    private void changeSelectRange(String range, List<PreviewImageEntity> beanList) {
        int startNum = Integer.parseInt(range.substring(0, range.indexOf("-")));
        int endNum = Integer.parseInt(range.substring(range.lastIndexOf("-") + 1));
        if (endNum <= beanList.size()) {
            if (startNum == endNum) {
                for (int j = 0; j < beanList.size(); j++) {
                    if (j == startNum - 1) {
                        beanList.get(j).setSelect(true);
                        listfragment.get(j).setImageSelect(mContext, true, nowPosition, true);
                    } else {
                        beanList.get(j).setSelect(false);
                        listfragment.get(j).setImageSelect(mContext, false, nowPosition, true);
                    }
                }
            } else {
                for (int j = 0; j < beanList.size(); j++) {

                    if ((j >= startNum - 1) && (j <= endNum - 1)) {
                        beanList.get(j).setSelect(true);
                        listfragment.get(j).setImageSelect(mContext, true, nowPosition, true);
                    } else {
                        beanList.get(j).setSelect(false);
                        listfragment.get(j).setImageSelect(mContext, false, nowPosition, true);
                    }
                }
            }
            for (int j = 0; j < listfragment.size(); j++) {
                listfragment.get(j).setImageSelect(mContext, beanList.get(j).isSelect(), nowPosition, true);
            }
            setAdapterData(beanList.size(), beanList);
        }
    }

    /**
     * Range picking is offered only in 1-per-sheet mode. The dialog lists page numbers
     * 1..pathList.size(), and if any page is unselected it opens with selectType 2 and
     * isInitSelect false.
     */
    private void selectRange2(String text) {
        if (text.equals(ONE)) {
            List<String> arrayList = new ArrayList<>();
            for (int i = 1; i <= pathList.size(); i++) {//设置一个，先遍历，再刷新
                arrayList.add("" + i);
            }
            boolean isInitSelect = true;
            for (PreviewImageEntity entity : previewImageBeansOne) {
                if (!entity.isSelect()) {
                    selectType = 2;
                    isInitSelect = false;
                    break;
                }
            }
            rangeDialog = new RangeDialog(mContext, arrayList, selectType, getFormatRange(), isInitSelect);
            rangeDialog.show();
        } else {
            ToastUtils.showLongToast(mContext, getString(R.string.toast_print_preview_page));
        }
    }

    /**
     * Changing images per sheet requires every page to be selected. Choosing 1 restores single
     * pages and re-enables the range row, plus the double-sided row when paper and page count
     * allow; 2, 4 or 9 give the range row its inactive look and force single-sided printing.
     * Picking the current mode just closes the dialog.
     */
    private void setEveryPage() {
        if (!isAllSelect) {//单页选择不全
            ToastUtils.showLongToast(mContext, getString(R.string.toast_print_preview_scope));
            return;
        }
        String text = tvEachPage.getText().toString();

        EveryPageDialog everyPageDialog = new EveryPageDialog(mContext, everyPage, 0);
        everyPageDialog.setOnOneListener(v -> {
            if (!text.equals(ONE)) {
                everyPage = 1;
                nDoOneChange(pathList, previewImageBeansOne, 1);
                tvPrintRange.setText(getFormatRange());
                printerHelper.setOnePagePrintCount(1);
                isVertical = true;
                setEnableAndAlpha(true, true, true, layoutPrintRange);
                // Double-sided needs at least two single pages and a paper size that allows it;
                // otherwise the setting falls back to single.
                boolean enableDouble = previewImageBeansOne != null && previewImageBeansOne.size() > 1 && enableChangeDouble;

                setEnableAndAlpha(false, enableDouble, true, layoutDoubleSided);
                if (!enableDouble) {
                    setDefaultSided();
                }
            }
            everyPageDialog.dismiss();
        });
        everyPageDialog.setOnTwoListener(v -> {
            if (!text.equals(TWO)) {
                everyPage = 2;
                nDoOneChange(twoCombine, previewImageBeansTwo, 2);
                tvPrintRange.setText(getFormatRange());
                printerHelper.setOnePagePrintCount(2);
                // Here isMyBackground is true, so the range row stays clickable but looks
                // inactive; tapping it in N-up mode only reaches the toast in selectRange2.
                setEnableAndAlpha(true, false, true, layoutPrintRange);
                setEnableAndAlpha(false, false, true, layoutDoubleSided);
                setDefaultSided();
            }
            everyPageDialog.dismiss();
        });
        everyPageDialog.setOnFourListener(v -> {
            if (!text.equals(FOUR)) {
                everyPage = 4;
                nDoOneChange(fourCombine, previewImageBeansFour, 4);
                tvPrintRange.setText(getFormatRange());
                printerHelper.setOnePagePrintCount(4);
                setEnableAndAlpha(true, false, true, layoutPrintRange);
                setEnableAndAlpha(false, false, true, layoutDoubleSided);
                setDefaultSided();
            }
            everyPageDialog.dismiss();
        });
        everyPageDialog.setOnNineListener(v -> {
            if (!text.equals(NINE)) {
                everyPage = 9;
                nDoOneChange(nineCombine, previewImageBeansNine, 9);
                tvPrintRange.setText(getFormatRange());
                printerHelper.setOnePagePrintCount(9);
                setEnableAndAlpha(true, false, true, layoutPrintRange);
                setEnableAndAlpha(false, false, true, layoutDoubleSided);
                setDefaultSided();
            }
            everyPageDialog.dismiss();
        });
        everyPageDialog.setOnCancelListener((View.OnClickListener) v -> everyPageDialog.dismiss());
        everyPageDialog.show();
    }

    /**
     * 2,4,9合并为1,重新加载资源
     */
    private void nDoOneChange(List<String> pathList, List<PreviewImageEntity> beanList, int i) {
        if (viewpager.getVisibility() == View.VISIBLE) {
            isRvRefresh = true;
            setViewPager(pathList, beanList, i);
            viewpager.setCurrentItem(0, false);
            setPagerNumber(true, listfragment.size());
            changePreviewByPath(pathList);
        } else {
            isVpRefresh = true;
            switch (i) {
                case 1:
                    setRecyclerView(previewImageBeansOne);
                    break;
                case 2:
                    setRecyclerView(previewImageBeansTwo);
                    break;
                case 4:
                    setRecyclerView(previewImageBeansFour);
                    break;
                case 9:
                    setRecyclerView(previewImageBeansNine);
                    break;
            }
        }
        String page = mContext.getResources().getString(R.string.format_number);
        tvEachPage.setText(String.format(SystemUtil.currentLocale(mContext), page, i));
    }

    /**
     * Toggles between pager and grid only after the preview is shown, the printer woke up and
     * loading finished. Entering the grid records the mode, and returning with a different mode
     * makes showVpStyle jump to the first page.
     */
    private void changeShowStyle() {
        if (layoutPreview.getVisibility() != View.VISIBLE) {
            return;
        }

        if (!isWakeUpOk || !isPreviewOk) {
            return;
        }

        if (viewpager.getVisibility() == View.VISIBLE) {
            rvEveryPage = everyPage;
            showRvStyle();
        } else {
            showVpStyle(rvEveryPage != everyPage);
        }
    }

    /**
     * Rebuilds the grid only if something changed while it was hidden, shrinks it to fit on first
     * show, and redraws save-ink if the two views are out of sync.
     */
    private void showRvStyle() {
        if (!enableShowPreview) {
            return;
        }

        if (isRvRefresh) {
            isRvRefresh = false;
            switch (everyPage) {
                case 1:
                    setRecyclerView(previewImageBeansOne);
                    break;
                case 2:
                    setRecyclerView(previewImageBeansTwo);
                    break;
                case 4:
                    setRecyclerView(previewImageBeansFour);
                    break;
                case 9:
                    setRecyclerView(previewImageBeansNine);
                    break;
            }
        }
        isShowPreview = true;
        imageRight.setImageResource(R.mipmap.icon_show_one);
        layoutImage.setBackgroundResource(R.color.color_bg1);
        viewpager.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        tvPage.setVisibility(View.GONE);
        changeRecylerViewHeight();

        if (isVpSaveInk != isRvSaveInk) {
            changeRvSaveInk();
        }
    }

    /**
     * Shows the pager, rebuilding its fragments from the list for the current label when
     * isVpRefresh is set; otherwise only the grid toggle is refreshed. It lands on page 0 after a
     * mode change, else on nowPosition with its neighbours refreshed.
     */
    private void showVpStyle(boolean isChange) {
        isShowPreview = false;
        viewpager.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        tvPage.setVisibility(View.VISIBLE);
        if (isVpRefresh) {
            isVpRefresh = false;
            String type = tvEachPage.getText().toString();
            if (type.equals(ONE)) {
                setViewPager(pathList, previewImageBeansOne, 1);
                changePreviewByPath(pathList);
            } else if (type.equals(TWO)) {
                setViewPager(twoCombine, previewImageBeansTwo, 2);
                changePreviewByPath(twoCombine);
            } else if (type.equals(FOUR)) {
                setViewPager(fourCombine, previewImageBeansFour, 4);
                changePreviewByPath(fourCombine);
            } else if (type.equals(NINE)) {
                setViewPager(nineCombine, previewImageBeansNine, 9);
                changePreviewByPath(nineCombine);
            }
            setPagerNumber(true, listfragment.size());
        } else {
            switch (everyPage) {
                case 1:
                    changePreview(previewImageBeansOne);
                    break;
                case 2:
                    changePreview(previewImageBeansTwo);
                    break;
                case 4:
                    changePreview(previewImageBeansFour);
                    break;
                case 9:
                    changePreview(previewImageBeansNine);
                    break;
            }
        }
        //如果有改变，就要到第一页
        if (isChange) {
            viewpager.setCurrentItem(0, false);
        } else {
            viewpager.setCurrentItem(nowPosition, false);
        }

        if (isChange) {
            changeIsSelect(nowPosition);
        } else {
            updateBeforeAndAfterCheckBox(nowPosition - 1, nowPosition, listfragment.size());
        }
        changeViewPagerHeight();
        if (isVpSaveInk != isRvSaveInk) {
            changeVpSaveInk();
        }
    }

    /**
     * Mode 0 adds and 1 subtracts, within 1..99; e.g. at 98 adding gives 99 and dims the add
     * button, at 2 subtracting gives 1 and dims minus. The count goes into bean and the helper,
     * and the label uses the amount plural.
     */
    private void changgeNumber(int mode) {
        if (mode == 0) {
            if (paperNumber < 99) {
                paperNumber++;
            }
            if (paperNumber == 99) {
                layoutAddNumber.setAlpha(0.4f);
            } else {
                layoutMinusNumber.setAlpha(1.0f);
                layoutAddNumber.setAlpha(1.0f);
            }
        } else if (mode == 1) {
            if (paperNumber > 1) {
                paperNumber--;
            }
            if (paperNumber == 1) {
                layoutMinusNumber.setAlpha(0.4f);
            } else {
                layoutMinusNumber.setAlpha(1.0f);
                layoutAddNumber.setAlpha(1.0f);
            }
        }
        bean.setNumber(paperNumber);
        printerHelper.setPaperNumber(paperNumber);
        Resources resources = getResources();
        String number = resources.getQuantityString(R.plurals.amount, paperNumber, paperNumber);
        tvNumber.setText(number);
    }

    /**
     * doubleType "0" is single, "1" long edge and "2" short edge, matching the labels set. Either
     * duplex choice disables the images-per-sheet row and resets it to one per sheet; choosing
     * single re-enables it.
     */
    private void setSingleDoubleSided() {
        SingleDoubleDialog singleDialog = new SingleDoubleDialog(mContext, bean.getDoubleType());
        singleDialog.setOnSingleListener(v -> {
            bean.setDoubleType("0");
            tvDoubleSided.setText(getString(R.string.double_select_single));
            setEnableAndAlpha(true, true, true, layoutEachPage);
            singleDialog.dismiss();
        });
        singleDialog.setOnShortListener(v -> {
            bean.setDoubleType("2");
            tvDoubleSided.setText(getString(R.string.double_select_short));
            setEnableAndAlpha(false, false, true, layoutEachPage);
            setDefaultEveryPage();
            singleDialog.dismiss();
        });
        singleDialog.setOnLongListener(v -> {
            bean.setDoubleType("1");
            tvDoubleSided.setText(getString(R.string.double_select_long));
            setEnableAndAlpha(false, false, true, layoutEachPage);
            setDefaultEveryPage();
            singleDialog.dismiss();
        });
        singleDialog.setOnCancelListener((View.OnClickListener) v -> singleDialog.dismiss());
        singleDialog.show();
    }

    /**
     * Resets everyPage, the mode label and the helper's per-sheet count to 1.
     */
    private void setDefaultEveryPage() {
        everyPage = 1;
        tvEachPage.setText(ONE);
        printerHelper.setOnePagePrintCount(1);
    }

    /**
     * Runs on the UI thread and resets the duplex setting and its label to single.
     */
    private void setDefaultSided() {
        runOnUiThread(() -> {
            bean.setDoubleType("0");
            tvDoubleSided.setText(getString(R.string.double_select_single));
        });
    }

    /**
     * Flips the save-ink flag in bean and the switch icon, then redraws the visible preview.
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
     * Redraws only the visible view and clears the other view's flag, so the hidden view is
     * redrawn when it is next shown.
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
     * Rebuilds the pager fragments with the new save-ink flag and stays on nowPosition.
     */
    private void changeVpSaveInk() {
        switch (everyPage) {
            case 1:
                changeListFragment(pathList, previewImageBeansOne, openSaveInk, 1);
                break;
            case 2:
                changeListFragment(twoCombine, previewImageBeansTwo, openSaveInk, 2);
                break;
            case 4:
                changeListFragment(fourCombine, previewImageBeansFour, openSaveInk, 4);
                break;
            case 9:
                changeListFragment(nineCombine, previewImageBeansNine, openSaveInk, 9);
                break;
        }
        picturePagerAdapter.setUpdatePagePicData(listfragment);
        viewpager.setCurrentItem(nowPosition, false);
        isVpSaveInk = true;
    }

    private void changeRvSaveInk() {
        switch (everyPage) {
            case 1:
                changeRvSaveInk(previewImageBeansOne);
                break;
            case 2:
                changeRvSaveInk(previewImageBeansTwo);
                break;
            case 4:
                changeRvSaveInk(previewImageBeansFour);
                break;
            case 9:
                changeRvSaveInk(previewImageBeansNine);
                break;
        }
        isRvSaveInk = true;
    }

    /**
     * Picks the adapter by the same size thresholds as setRecyclerView; that adapter must already
     * exist, so the grid has to have been built for a list of this size.
     */
    private void changeRvSaveInk(List<PreviewImageEntity> list) {
        int size = list != null ? list.size() : 0;
        if (size <= 4) {
            jggFourImageAdapter.setOpenSaveInk(openSaveInk);
            jggFourImageAdapter.notifyDataSetChanged();
        } else if (size <= 9) {
            jggImageAdapter.setOpenSaveInk(openSaveInk);
            jggImageAdapter.notifyDataSetChanged();
        } else {
            jggImageHorizontalAdapter.setOpenSaveInk(openSaveInk);
            jggImageHorizontalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * In 1-per-sheet mode fragments come from verticalBitmaps, otherwise from the combined paths;
     * isBold is set for N-up modes and singlePage when at most one page exists.
     */
    private void changeListFragment(List<String> pathList, List<PreviewImageEntity> beanList, boolean saveInk, int i) {
        listfragment.clear();
        boolean singlePage = pathList.size() <= 1;
        boolean isBold = i != 1;
        if (i == 1) {
            BitmapListParams.clearBitmap();
            for (int j = 0; j < verticalBitmaps.size(); j++) {
                listfragment.add(PhotoFragment.newInstance(verticalBitmaps.get(j), 1, j, beanList.get(j).isSelect(), saveInk, singlePage, isBold, nowPosition));
            }
        } else {
            for (int j = 0; j < pathList.size(); j++) {
                listfragment.add(PhotoFragment.newInstance(pathList.get(j), 1, j, beanList.get(j).isSelect(), saveInk, singlePage, isBold, nowPosition));
            }
        }
    }


    /**
     * Dialog for paper size, type or direction; the choice is written into bean and its label. For
     * size, duplex is allowed only for A4 or Letter with more than one selected page in
     * 1-per-sheet mode, and positions 1 and 2 open showA5Dialog, position 2 with the portrait
     * guide.
     */
    private void showSettingDialog(List<String> list, SettingHelper.SelectType selectType, String title) {
        SettingCustomDialog settingDialog = new SettingCustomDialog(this, list, bean, null, null,
                selectType, SettingHelper.Function.PRINT, title);
        settingDialog.setOnItemClick((view, position) -> {
            if (selectType == SettingHelper.SelectType.PAPER_SIZE) {
                bean.setPaperSize(list.get(position));
                tvPaperSize.setText(SettingHelper.getInstance(mContext).getPaperSizeName2(list.get(position)));
                paperSizePos = String.valueOf(position);
                enableChangeDouble = list.get(position).contains(getString(R.string.paper_size_A4_ss)) || list.get(position).contains(StringArraysHelper.getLetterString(mContext));
                setEnableAndAlpha(false, enableChangeDouble && getSelectGreaterThanOne() && everyPage == 1, true, layoutDoubleSided);

                if (position == 1 || position == 2) {
                    showA5Dialog(position == 2);
                }
            } else if (selectType == SettingHelper.SelectType.PAPER_TYPE) {
                bean.setPaperType(list.get(position));
                if (isCNVersion) {
                    tvPaperType.setText(list.get(position));
                } else {
                    tvPaperTypeOversea.setText(list.get(position));
                }
            } else if (selectType == SettingHelper.SelectType.PAPER_DIRECTION) {
                bean.setPaperDirection(list.get(position));
                tvPaperRotation.setText(list.get(position));
            }
            settingDialog.dismiss();
        });
        settingDialog.setOnCancelListener((View.OnClickListener) v -> settingDialog.dismiss());
        settingDialog.show();
    }

    private void showA5Dialog(boolean isVertical) {
        ImageGuideDialog dialog = new ImageGuideDialog(mContext);
        dialog.setImageGuide(isVertical ? R.mipmap.icon_a5_portrait : R.mipmap.icon_a5_landscape);
        dialog.setTextContent(isVertical ? R.string.paper_size_tip_content_vertical : R.string.paper_size_tip_content_horizontal);
        dialog.setOnKnowListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Only the CN build touches the images-per-sheet row, enabling it only while every page is
     * selected.
     */
    private void changeEachPageEnable() {
        if (isCNVersion) {
            setEnableAndAlpha(true, isAllSelect, true, layoutEachPage);
        }
    }

    /**
     * Reports the outcome with the settings, the per-sheet count as text, the range label and the
     * source package; success maps to 1 and failure to 0.
     */
    private void reportFilePrint(boolean isSuccess) {
        HaInterReportManager.getInstance(mContext).onReportFilePrint(bean, everyPage + "", tvPrintRange.getText().toString(), isPrintAll, isSuccess ? 1 : 0, printFrom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Wakes the printer on every resume, so isWakeUpOk is set again each time the callback
        // fires.
        wakeUpPrinter();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the paper-size position so the next opening of this screen starts with it.
        printerHelper.onStop();
        SharedPreferencesUtils.putString(mContext, "print_paper_size", paperSizePos);
    }

    @Override
    protected void onDestroy() {
        // Stops the animation, releases the helper and unregisters from EventBus before the base
        // destroy.
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        printerHelper.onDestroy();
        EventBus.getDefault().unregister(mContext);
        SystemUtil.keepScreenLongLight(this, false);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The revealed activity fades in while this one fades out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 获得打印范围的格式化后的String
     */
    private String getFormatRange() {
        // getRange is called for its side effects: it refreshes formatRange, isAllSelect and the
        // helper's selected pages.
        getRange();
        return formatRange;
    }

    /**
     * 获取打印的范围值(如1-3,5,8-9等等)
     */
    private String getRange() {
        // Collects 1-based numbers of selected pages in the current mode and folds consecutive
        // runs into "a-b" items separated by 、, building a plain and a localized string in step.
        // E.g. selects 1,2,3,5 give "1-3、5"; no selection gives "0" and a single page its own
        // number.
        StringBuffer printPageRange = new StringBuffer();
        StringBuffer printPageRangeFormat = new StringBuffer();
        String ss = mContext.getResources().getString(R.string.format_number);

        List<Integer> selects = new ArrayList<>();
        String text = tvEachPage.getText().toString();
        if (text.equals(ONE)) {
            for (int i = 0; i < previewImageBeansOne.size(); i++) {
                if (previewImageBeansOne.get(i).isSelect()) {
                    selects.add(i + 1);
                }
            }
            // isAllSelect is recomputed from the counts here, so every getFormatRange call also
            // decides whether the images-per-sheet row may be used.
            isAllSelect = previewImageBeansOne.size() == selects.size();
        } else if (text.equals(TWO)) {
            for (int i = 0; i < previewImageBeansTwo.size(); i++) {
                if (previewImageBeansTwo.get(i).isSelect()) {
                    selects.add(i + 1);
                }
            }
            isAllSelect = previewImageBeansTwo.size() == selects.size();
        } else if (text.equals(FOUR)) {
            for (int i = 0; i < previewImageBeansFour.size(); i++) {
                if (previewImageBeansFour.get(i).isSelect()) {
                    selects.add(i + 1);
                }
            }
            isAllSelect = previewImageBeansFour.size() == selects.size();
        } else if (text.equals(NINE)) {
            for (int i = 0; i < previewImageBeansNine.size(); i++) {
                if (previewImageBeansNine.get(i).isSelect()) {
                    selects.add(i + 1);
                }
            }
            isAllSelect = previewImageBeansNine.size() == selects.size();
        }

        // The selected page numbers and the full-selection flag are pushed to the helper on every
        // call.
        printerHelper.setSelects(selects);
        printerHelper.setIsAllSelect(isAllSelect);
        LogUtils.i(TAG, "getRange: formatRange:" + formatRange + ",selects:" + selects.toString() + ",isAllSelect:" + isAllSelect);
        // An empty selection formats 0 for the label and returns "0".
        if (selects.size() <= 0) {
            formatRange = String.format(SystemUtil.currentLocale(mContext), ss, 0);
            return "0";
        } else if (selects.size() == 1) {
            formatRange = String.format(SystemUtil.currentLocale(mContext), ss, selects.get(0));
            return selects.get(0) + "";
        } else {
            int last = selects.get(selects.size() - 1);
            int i = 0;
            while (i < selects.size() - 1) {
                int key = selects.get(i);
                i++;
                int selectAfter = selects.get(i) - 1;
                int value = selects.get(i);
                // A non-adjacent key closes the current item, unless it was already written as the
                // end of a run.
                if (key != selectAfter) {//不相邻的
                    if (!printPageRange.toString().endsWith(key + "、")) {
                        printPageRange.append(key + "、");
                        printPageRangeFormat.append(String.format(SystemUtil.currentLocale(mContext), ss, key) + "、");
                    }
                } else {//相邻的
                    // Extending a run: the item ending in key is cut back to its start and value
                    // appended; e.g. "1-2、" becomes "1-" and then "1-3、" when 3 follows.
                    if (printPageRange.toString().endsWith(key + "、")) {
                        String lastEntry = printPageRange.toString().substring(printPageRange.toString().indexOf(key + ""), printPageRange.toString().length() - 1);//104-106或者106
                        String rangeBeforeKey = printPageRange.toString().substring(0, printPageRange.toString().indexOf(key + ""));
                        printPageRange = new StringBuffer(rangeBeforeKey);
                        String formatBeforeKey = printPageRangeFormat.toString().substring(0, printPageRangeFormat.toString().indexOf(String.format(SystemUtil.currentLocale(mContext), ss, key)));
                        printPageRangeFormat = new StringBuffer(formatBeforeKey);
                        if (!lastEntry.equals(value + "")) {
                            printPageRange.append(value + "、");
                            printPageRangeFormat.append(String.format(SystemUtil.currentLocale(mContext), ss, value) + "、");
                        }
                    } else {
                        // Starting a new run writes "key-value、", e.g. "1-2、".
                        printPageRange.append(key + "-" + value + "、");
                        printPageRangeFormat.append(String.format(SystemUtil.currentLocale(mContext), ss, key) + "-" + String.format(SystemUtil.currentLocale(mContext), ss, value) + "、");
                    }
                }
            }

            //对最后一位，需要在看下要不要合并
            String selectLast = last + "";
            // The last number is appended unless it already ends a run, in which case only the
            // trailing 、 is trimmed: 1,2 gives "1-2" and 2,4 gives "2、4".
            if (!printPageRange.toString().endsWith(selectLast + "、")) {
                printPageRange.append(selectLast + "");
                printPageRangeFormat.append(String.format(SystemUtil.currentLocale(mContext), ss, selects.get(selects.size() - 1)) + "");
            } else {
                String trimmedRange = printPageRange.toString().substring(0, printPageRange.length() - 1);
                printPageRange = new StringBuffer(trimmedRange);
                String trimmedFormat = printPageRangeFormat.toString().substring(0, printPageRangeFormat.length() - 1);
                printPageRangeFormat = new StringBuffer(trimmedFormat);
            }

            formatRange = printPageRangeFormat.toString();
            return printPageRange.toString();
        }

    }

    /**
     * 勾选事件
     */
    private void selectImage(ImageView img) {
        // Toggles the entry at nowPosition in the current mode's list and swaps the check icon,
        // then re-evaluates all setting cards for the new count.
        switch (everyPage) {
            case 1:
                if (previewImageBeansOne.get(nowPosition).isSelect()) {
                    img.setImageResource(R.mipmap.icon_no_select);
                    previewImageBeansOne.get(nowPosition).setSelect(false);
                } else {
                    img.setImageResource(R.mipmap.icon_select);
                    previewImageBeansOne.get(nowPosition).setSelect(true);
                }
                changeCardLayout(CARD_MODE_ALL);
                break;
            case 2:
                if (previewImageBeansTwo.get(nowPosition).isSelect()) {
                    img.setImageResource(R.mipmap.icon_no_select);
                    previewImageBeansTwo.get(nowPosition).setSelect(false);
                } else {
                    img.setImageResource(R.mipmap.icon_select);
                    previewImageBeansTwo.get(nowPosition).setSelect(true);
                }
                changeCardLayout(CARD_MODE_ALL);
                break;
            case 4:
                if (previewImageBeansFour.get(nowPosition).isSelect()) {
                    img.setImageResource(R.mipmap.icon_no_select);
                    previewImageBeansFour.get(nowPosition).setSelect(false);
                } else {
                    img.setImageResource(R.mipmap.icon_select);
                    previewImageBeansFour.get(nowPosition).setSelect(true);
                }
                changeCardLayout(CARD_MODE_ALL);
                break;
            case 9:
                if (previewImageBeansNine.get(nowPosition).isSelect()) {
                    img.setImageResource(R.mipmap.icon_no_select);
                    previewImageBeansNine.get(nowPosition).setSelect(false);
                } else {
                    img.setImageResource(R.mipmap.icon_select);
                    previewImageBeansNine.get(nowPosition).setSelect(true);
                }
                changeCardLayout(CARD_MODE_ALL);
                break;
        }
    }

    /**
     * Counts selected entries, stopping at 2 because only none, one or more matter. CARD_MODE_ALL
     * hides all cards at 0 and enables them otherwise; CARD_MODE_DOUBLE only re-checks duplex,
     * resetting it to single when it becomes unavailable.
     */
    private void isGray(List<PreviewImageEntity> beanList, int mode) {
        int number = 0;
        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).isSelect()) {
                number++;
                if (number >= 2) {
                    break;
                }
            }
        }
        if (mode == CARD_MODE_ALL) {
            changeAllCardLayout(number);
        } else if (mode == CARD_MODE_DOUBLE) {
            boolean enable = number > 1 && enableChangeDouble;
            setEnableAndAlpha(false, enable, true, layoutDoubleSided);
            if (!enable) {
                setDefaultSided();
            }
        }

    }

    /**
     * Same capped count over the current mode's list; true when at least two entries are selected.
     */
    private boolean getSelectGreaterThanOne() {
        boolean bGreater = false;
        int number = 0;
        if (everyPage == 2) {
            for (int i = 0; i < previewImageBeansTwo.size(); i++) {
                if (previewImageBeansTwo.get(i).isSelect()) {
                    number++;
                    if (number >= 2) {
                        break;
                    }
                }
            }
            if (number > 1) {
                bGreater = true;
            }
        } else if (everyPage == 4) {
            for (int i = 0; i < previewImageBeansFour.size(); i++) {
                if (previewImageBeansFour.get(i).isSelect()) {
                    number++;
                    if (number >= 2) {
                        break;
                    }
                }
            }
            if (number > 1) {
                bGreater = true;
            }
        } else if (everyPage == 9) {
            for (int i = 0; i < previewImageBeansNine.size(); i++) {
                if (previewImageBeansNine.get(i).isSelect()) {
                    number++;
                    if (number >= 2) {
                        break;
                    }
                }
            }
            if (number > 1) {
                bGreater = true;
            }
        } else {//one
            for (int i = 0; i < previewImageBeansOne.size(); i++) {
                if (previewImageBeansOne.get(i).isSelect()) {
                    number++;
                    if (number >= 2) {
                        break;
                    }
                }
            }
            if (number > 1) {
                bGreater = true;
            }
        }

        return bGreater;
    }

    /**
     * Pushes the entity's selection flag into the fragment at newPosition for the current mode
     * label; both lists need an entry at that index.
     */
    private void changeIsSelect(int newPosition) {
        String text = tvEachPage.getText().toString();
        if (text.equals(ONE)) {
            listfragment.get(newPosition).setImageSelect(mContext, previewImageBeansOne.get(newPosition).isSelect(), nowPosition, false);
        } else if (text.equals(TWO)) {
            listfragment.get(newPosition).setImageSelect(mContext, previewImageBeansTwo.get(newPosition).isSelect(), nowPosition, false);
        } else if (text.equals(FOUR)) {
            listfragment.get(newPosition).setImageSelect(mContext, previewImageBeansFour.get(newPosition).isSelect(), nowPosition, false);
        } else if (text.equals(NINE)) {
            listfragment.get(newPosition).setImageSelect(mContext, previewImageBeansNine.get(newPosition).isSelect(), nowPosition, false);
        }
    }

    /**
     * With the pager visible, fragments are added only for combined paths beyond the current
     * count; otherwise the grid is rebuilt from the matching entity list. The range label is
     * refreshed either way.
     */
    private void loadNDoOne(List<String> pathList, int i) {
        if (viewpager.getVisibility() == View.VISIBLE) {
            for (int j = listfragment.size(); j < pathList.size(); j++) {
                listfragment.add(PhotoFragment.newInstance(pathList.get(j), 1, j, false, true));
            }
            picturePagerAdapter.setUpdatePagePicData(listfragment);
            setPagerNumber(true, listfragment.size());
        } else {
            switch (i) {
                case 1:
                    setRecyclerView(previewImageBeansOne);
                    break;
                case 2:
                    setRecyclerView(previewImageBeansTwo);
                    break;
                case 4:
                    setRecyclerView(previewImageBeansFour);
                    break;
                case 9:
                    setRecyclerView(previewImageBeansNine);
                    break;
            }
        }

        tvPrintRange.setText(getFormatRange());
    }


    /**
     * Passed to LongClickHelper in initView for repeated count changes while a button is held.
     */
    public Runnable addRunnable = () -> changgeNumber(0);
    public Runnable minusRunnable = () -> changgeNumber(1);

    /**
     * Confirming switches the paper size to A4 in bean and in the label.
     */
    private void showChangeDoublePaperDialog() {
        InstallWpsDialog changePaperDialog = new InstallWpsDialog(mContext);
        changePaperDialog.setMessageText(String.format(mContext.getResources().getString(R.string.dialog_change_paper)));
        changePaperDialog.setSureText(mContext.getResources().getString(R.string.ok));
        changePaperDialog.setOnExitListener((v) -> {
            bean.setPaperSize(StringArraysHelper.getA4(mContext));
            tvPaperSize.setText(mContext.getResources().getString(R.string.paper_size_A4_ss));
            changePaperDialog.dismiss();
        });
        changePaperDialog.setOnCancelListener((View.OnClickListener) v -> changePaperDialog.dismiss());
        changePaperDialog.show();
    }

    /**
     * Runs on the UI thread and applies isGray to the list of the current mode.
     */
    private void changeCardLayout(int mode) {
        runOnUiThread(() -> {
            if (everyPage == 1) {
                isGray(previewImageBeansOne, mode);
            } else if (everyPage == 2) {
                isGray(previewImageBeansTwo, mode);
            } else if (everyPage == 4) {
                isGray(previewImageBeansFour, mode);
            } else if (everyPage == 9) {
                isGray(previewImageBeansNine, mode);
            }
        });
    }

    /**
     * Set by showCardLayout and cleared by hideUICardLayout.
     */
    private boolean enableShowCard = false;

    private void changeAllCardLayout(int number) {
        if (number <= 0) {
            hideUICardLayout();
        } else {
            showCardLayout(number);
        }
    }

    /**
     * Disables every setting card: + and − only lose their enabled state, the others are also
     * dimmed to 0.4 alpha; initData calls it first so nothing can be used while loading.
     */
    private void hideUICardLayout() {
        enableShowCard = false;
        setEnableAndAlpha(false, false, false, layoutAddNumber, layoutMinusNumber);
        setEnableAndAlpha(false, false, true, layoutPaperNumber, layoutPrintRange, layoutDoubleSided, tvMore, tvToprint, layoutPaperRotation, layoutPaperSize, layoutInk);
        if (isCNVersion) {
            setEnableAndAlpha(false, false, true, layoutEachPage, layoutPaperType);
        } else {
            setEnableAndAlpha(false, false, true, layoutPaperTypeOversea);
        }
    }

    /**
     * Does nothing until both the wake-up and the preview load have finished, which is why both
     * completion paths call it. Double-sided is enabled only with more than one selected page and
     * a duplex-capable paper, otherwise it is reset to single.
     */
    private void showCardLayout(int number) {
        runOnUiThread(() -> {
            if (!isWakeUpOk || !isPreviewOk) {
                return;
            }
            enableShowCard = true;
            setEnableAndAlpha(false, true, false, layoutAddNumber, layoutMinusNumber);
            setEnableAndAlpha(false, true, true, layoutPaperNumber, layoutPrintRange, tvMore, tvToprint, layoutPaperRotation, layoutPaperSize, layoutInk);
            if (isCNVersion) {
                setEnableAndAlpha(false, true, true, layoutPaperType);
            } else {
                setEnableAndAlpha(false, true, true, layoutPaperTypeOversea);
            }
            boolean enable = number > 1 && enableChangeDouble;
            setEnableAndAlpha(false, enable, true, layoutDoubleSided);
            if (!enable) {
                setDefaultSided();
            }
            changeEachPageEnable();
        });
    }


    /**
     * With isMyBackground the view stays enabled and only its background switches between the
     * selector and the plain card; otherwise isEnable sets the enabled state. isAlpha dims
     * disabled views to 0.4. Runs on the UI thread.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setEnableAndAlpha(boolean isMyBackground, boolean isEnable, boolean isAlpha, View... views) {
        runOnUiThread(() -> {
            for (View view : views) {
                if (view != null) {
                    if (isMyBackground) {
                        view.setBackground(mContext.getResources().getDrawable(isEnable ? R.drawable.bg_selector_whole_card : R.drawable.bg_white_sixteen_whole_card));
                        view.setEnabled(true);
                    } else {
                        view.setEnabled(isEnable);
                    }
                    if (isAlpha) {
                        view.setAlpha(isEnable ? 1f : 0.4f);
                    }
                }
            }
        });
    }

    /**
     * On gaining focus, measures the gap between the bottom of layoutBase and the print button and
     * compares it with the heights plus top margins of the extra-settings and paper-direction
     * rows; if both fit, expanding settings needs no zoom.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            int[] position = new int[2];
            layoutBase.getLocationInWindow(position);
            int yTop = position[0], yBottom = position[1] + layoutBase.getLayoutParams().height;

            int[] position2 = new int[2];
            tvToprint.getLocationInWindow(position2);
            int nextBottom = position2[1];
            int blankH = (nextBottom - yBottom);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutMoreSet.getLayoutParams();
            int needHeight1 = params.height + params.topMargin;

            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) layoutPaperDirection.getLayoutParams();
            int needHeight2 = params1.height + params1.topMargin;
            if (blankH > needHeight1 + needHeight2) {
                LogUtils.debug("cxx", "hasSpace");
                isNeedZoom = false;
            } else {
                LogUtils.debug("cxx", "noSpace");
                isNeedZoom = true;
            }
        }
    }


    @Override
    public int initLayout() {
        return R.layout.activity_file_print_preview;
    }

    /**
     * If isAble is already true, the statement status is checked for the two SignInfo entries, and
     * status 2 stores "1" under "<open_id>_popup". Otherwise a stored "1" opens the statement
     * dialog with touches still blocked, and any other value unblocks them.
     */
    private void checkSignInfo() {
        if (isAble) {
            List<SignInfo> mSignIdList = new ArrayList<>();
            mSignIdList.add(new SignInfo(516));
            mSignIdList.add(new SignInfo(10270));
            statementManager.checkSignInfo(updateStatus -> {
                if (updateStatus == 2) {
                    SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", "1");
                }
            }, mSignIdList);
        } else {
            if (SharedPreferencesUtils.getString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup").equals("1")) {
                showPrinterStatement();
            } else {
                isAble = true;
            }
        }
    }


    /**
     * Cancel stores "1" for the user's popup key and calls MyApplication.finishActivity; agree
     * signs the statement, unblocks touches, stores "0" and saves the agreed version and time.
     * Both buttons show a pressed background on ACTION_DOWN.
     */
    private void showPrinterStatement() {
        remotePrintDialog = new PrinterProtocolDialog(mContext, this, 0);
        remotePrintDialog.setTitle(mContext.getResources().getString(R.string.dialog_privacy_statement_title));
        String message = mContext.getResources().getString(R.string.dialog_privacy_statement_msg);
        remotePrintDialog.setMessageText(message);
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
                        SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", "1");
                        MyApplication.finishActivity();
                        return true;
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
                        SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", "0");
                        SharedPreferencesUtils.putString(mContext, "agreeVersion", PrivacyStatementManager.getInstance(mContext).getVer());
                        SharedPreferencesUtils.putString(mContext, "agreeTime", PrivacyStatementManager.getInstance(mContext).getTime());
                        return true;
                }
                return false;
            }
        });
        remotePrintDialog.show();
    }

    /**
     * Signs agreement for the same two entries; a callback value of 1 shows the sign-failed toast.
     */
    private void signPrinterStatement() {
        List<SignInfo> mSignIdList = new ArrayList<>();
        Boolean signAgree = true;
        mSignIdList.add(new SignInfo(516, signAgree));
        mSignIdList.add(new SignInfo(10270, signAgree));
        statementManager.signPrinterStatement(new PrivacyStatementManager.OnPrivacyStatementCallBack() {
            @Override
            public void callBack(int value) {
                if (value == 1) {
                    signFailedResult();
                }
            }
        }, mSignIdList);
    }

    private void signFailedResult() {
        ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.toast_sign_failed));
    }

    /**
     * Results from a launched activity are passed straight to the helper's conversion handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        printerHelper.onWpsConvertResult(requestCode, resultCode, data);
    }

    /**
     * On a pad in landscape the half-screen window info is reset and the overlap measured again
     * after the next layout pass.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isPad && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            HalfScreenUtils.getInstance().setWindowInfo(this);
            hwBottomSheetLayout.post(this::changeHeight);
        }
    }


    /**
     * Measures overlap on screen: bottomY is the bottom of the image area plus the settings list
     * and scroll margin, topY the top of the print button minus its margin, less the "more" row's
     * height and margin when visible. E.g. bottomY 1500, topY 1400, a 100 px row with 20 margin:
     * fix = 1500 − 1280 = 220.
     */
    private void changeHeight() {
        LogUtils.info(TAG, " hwBottomSheetLayout draw end");
        int[] recyclerLocation = new int[2];
        int[] tvToPrintLocation = new int[2];
        int[] imageLocation = new int[2];
        tvToprint.getLocationOnScreen(tvToPrintLocation);
        float topY = tvToPrintLocation[1] - ((RelativeLayout.LayoutParams) tvToprint.getLayoutParams()).topMargin;
        layoutImage.getLocationOnScreen(imageLocation);
        float bottomY = imageLocation[1] + layoutImage.getHeight() + printSelect.getHeight()
                + ((RelativeLayout.LayoutParams) customScrollView.getLayoutParams()).topMargin;
        if (tvMore.getVisibility() == View.VISIBLE) {
            tvMore.getLocationOnScreen(recyclerLocation);
            fix = bottomY - (topY - (tvMore.getHeight() + ((RelativeLayout.LayoutParams) tvMore.getLayoutParams()).topMargin));
            LogUtils.info(TAG, " tvMore visible");
        } else {
            fix = bottomY - topY;
        }
        doChangeHeight();
    }

    /**
     * Only a positive overlap changes anything: the visible preview is shrunk, and the first time
     * the loading layer is visible its width and side padding are scaled by radius.
     */
    private void doChangeHeight() {
        LogUtils.info(TAG, " fix : " + fix);
        if (fix > 0) {
            if (viewpager.getVisibility() == View.VISIBLE) {
                changeViewPagerHeight();
            } else if (recyclerView.getVisibility() == View.VISIBLE) {
                changeRecylerViewHeight();
            }
            if (layoutLoading.getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutLoading.getLayoutParams();
                LogUtils.info(TAG, " before layoutLoading : " + params.height);
                int height = params.height;
                float addHeight = fix;
                if (!hasChangeLoading) {
                    //x俩条线放大
                    params.width = (int) (params.width * radius);
                    layoutLoading.setPadding((int) (layoutLoading.getPaddingLeft() * radius), 0, (int) (layoutLoading.getPaddingRight() * radius), 0);

                    LogUtils.info(TAG, " after layoutLoading : " + params.height);
                    layoutLoading.setLayoutParams(params);
                    hasChangeLoading = true;
                }
            }

        }
    }

    /**
     * Shrinks the pager once: the target height comes from getFixHeight, radius becomes new over
     * old height, and width and side padding are scaled by the same ratio to keep proportions. A
     * height of 0 is left alone.
     */
    private void changeViewPagerHeight() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
        LogUtils.info(TAG, " before viewpager : " + params.height);
        float addHeight = params.height - fix;
        if (params.height != 0 && !hasChangeViewPager) {
            float calculateHeight = getFixHeight(addHeight, params.height);
            radius = calculateHeight / params.height;
            params.height = (int) calculateHeight;
            //x俩条线放大
            params.width = (int) (params.width * radius);
            viewpager.setPadding((int) (viewpager.getPaddingLeft() * radius), 0, (int) (viewpager.getPaddingRight() * radius), 0);
            LogUtils.info(TAG, " after viewpager : " + params.height);
            viewpager.setLayoutParams(params);
            hasChangeViewPager = true;
        }
    }

    /**
     * The same once-only shrink for the grid, skipped while the grid is hidden or already zoomed;
     * only its height changes here.
     */
    private void changeRecylerViewHeight() {
        if (recyclerView.getVisibility() == View.VISIBLE && !isRvZoom) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            LogUtils.info(TAG, " before recyclerView : " + params.height);
            float addHeight = params.height - fix;
            if (params.height != 0 && !hasChangeRecyclerView) {
                float calculateHeight = getFixHeight(addHeight, params.height);
                radius = calculateHeight / params.height;
                params.height = (int) calculateHeight;
                LogUtils.info(TAG, " after recyclerView : " + params.height);
                recyclerView.setLayoutParams(params);
                hasChangeRecyclerView = true;
            }
        }
    }

    /**
     * Keeps the preview at least 40% of the sheet's height without enlarging it: with a 2000 px
     * sheet and a 1000 px preview, fix 300 leaves 700, raised to 800 (radius 0.8), while fix 100
     * leaves 900.
     */
    private float getFixHeight(float addHeight, float full) {
        float calculateHeight;
        int point = hwBottomSheetLayout.getHeight();
        LogUtils.info(TAG, " point : " + point);
        float zeroFour = point * 0.4f;
        if (addHeight > zeroFour) {
            calculateHeight = Math.min(addHeight, full);
        } else {
            calculateHeight = Math.min(zeroFour, full);
        }
        return calculateHeight;
    }

    /**
     * Touches on + and − go to LongClickHelper with 1 for add and 0 for minus; the long-click
     * listeners only flag that a long press started and return false.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initAddAndMinus() {
        layoutAddNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return longClickHelper.doAddOrMulti(1, event, v);
            }
        });
        layoutAddNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickHelper.setStartOnLongClick(true);
                return false;
            }

        });

        layoutMinusNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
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

    /**
     * Becomes true once the statement is accepted; nothing in this class sets it back to false.
     */
    boolean isAble = false;

    /**
     * Until isAble is true every touch is consumed without dispatch; the "<open_id>_popup"
     * preference is read on each event, and a value of "0" unblocks touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        String open_id = SharedPreferencesUtils.getString(mContext, "open_id");
        String key = open_id + "_popup";
        String popup = SharedPreferencesUtils.getString(mContext, key);
        if (!isAble) {//之前还没签署宣言
            isAble = popup.equals("0");
        }
        if (isAble) {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }

    @Override
    public void reportPrint(boolean isSuccess) {
        reportFilePrint(isSuccess);
    }

    @Override
    public void loadingFailed() {
        showLoadingFailed();
    }

    /**
     * Closes the screen after the given delay in milliseconds, posted on layoutPreview's handler.
     */
    @Override
    public void exitActivityAfterPrinter(long time) {
        layoutPreview.getHandler().postDelayed(this::closeWaitDialog, time);
    }

    @Override
    public void setTotalImage(int num) {
        totalImage = num;
    }

    public void showToastWhenSelectEmpty() {
        ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.toast_print_file_empty));
    }

    @Override
    public void setIsPrintAll(boolean isAllSelect) {
        isPrintAll = isAllSelect;
    }

    private void setDoubleSided() {
    }
}
