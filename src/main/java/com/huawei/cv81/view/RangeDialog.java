/*
 * Shows a bottom-anchored page-range picker with three modes: all pages, a custom range given by
 * the caller, or a start/end range chosen on two scroll wheels. Each wheel is a RecyclerView
 * driven by its own MAdapter over the shared data list, which is padded with two empty rows at
 * each end so the first and last pages can sit in the middle. setAdapter measures each wheel after
 * layout, and a scroll listener snaps the item nearest the middle into place through
 * scrollToCenter, which also keeps the start no later than the end. Confirming posts Event(4,
 * mode, "start-end", isAllSelect) on the default EventBus and dismisses.
 */
package com.huawei.cv81.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cv81.R;
import com.huawei.cv81.event.Event;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.CenterItemUtils;
import com.huawei.cv81.utils.DensityUtils;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SystemUtil;
import com.huawei.cv81.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RangeDialog extends Dialog {
    private Context context;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private List<String> data;
    private int select = 1;//1全部 2自定义 3选择范围
    private TextView tvCancel;
    private TextView tvDetermine;
    /**
     * How many rows fit in half a wheel, set by the layout listener in setAdapter; the scroll
     * methods keep the selected position at least this far from either end of the list.
     */
    private int childViewHalfCount = 0;
    /**
     * Half the wheel height in pixels, i.e. the y of the wheel's middle line that items are
     * snapped to.
     */
    private int centerToTopDistance;
    private List<CenterItemUtils.CenterViewItem> centerViewItems = new ArrayList<>();//存储item的距离的集合
    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    /**
     * Set by the touch listener so that only a scroll the user started is snapped when it goes
     * idle; smoothScrollBy calls made by the snapping itself end idle with this already false, so
     * they do not snap again.
     */
    private boolean isTouch = false;
    private ImageView imageAll;
    private RelativeLayout layoutAll;
    private ImageView imageCustom;
    private RelativeLayout layoutCustomRange;
    private TextView tvCustom;
    private ImageView imageSelect;
    private RelativeLayout layoutSelectRange;
    private TextView tvSelect;
    /**
     * The confirmed "start-end" text, built from the two adapters' selected rows on confirm.
     */
    private String selectRange;
    private String customRange;

    /**
     * The data reference is kept, not copied, so initView's padding adds four empty entries to the
     * caller's list.
     */
    public RangeDialog(@NonNull Context context, List<String> data, int select, String customRange, boolean isAllSelect) {
        super(context, R.style.constomdialog);
        this.context = context;
        this.data = data;
        this.select = select;
        this.customRange = customRange;
        this.isAllSelect = isAllSelect;
        initView();
    }

    /**
     * Rounds to the nearest pixel: 43dp at density 2.75 gives 118.25 + 0.5 = 118.75, cast to 118.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Wires one wheel; type 0 is the start wheel, 1 the end wheel, and selectPosition is the row
     * to bring to the middle first.
     */
    void setAdapter(RecyclerView recyclerView, int type, int selectPosition) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener makes the measurement run once; on API levels below 16 it
                // stays and recomputes on every layout.
                if (Build.VERSION.SDK_INT >= 16) {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                centerToTopDistance = recyclerView.getHeight() / 2;
                int itemHeght = dip2px(context, 43);
                // With 43dp rows at density 2 (86px) and a 387px wheel: 387 / 86 = 4, then (4 + 1)
                // / 2 = 2 rows per half.
                childViewHalfCount = (recyclerView.getHeight() / itemHeght + 1) / 2;
            }
        });

        // Waits 100ms so the first layout, and with it childViewHalfCount and centerToTopDistance,
        // is likely in place before the first centring.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToCenterInit(selectPosition, recyclerView, type);
            }
        }, 100);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    LogUtils.info("cx", "onScrollStateChanged:首个item: " + firstVisibleItemPosition + "  末尾item:" + lastVisibleItemPosition);
                    if (isTouch) {
                        isTouch = false;
                        int visibleCount = lastVisibleItemPosition - firstVisibleItemPosition;
                        // Estimates the middle row from the visible range, e.g. first 3 and last 7
                        // give 4 / 2 = 2, so row 5.
                        int centerPosition = firstVisibleItemPosition + visibleCount / 2;

                        centerViewItems.clear();
                        // Measures the rows just above, at and below the estimate and keeps their
                        // distance from the middle line; the position
                        // CenterItemUtils.getMinDifferItem returns from them replaces the
                        // estimate. Position 0 skips this and goes straight to clamping.
                        if (centerPosition != 0) {
                            for (int i = centerPosition - 1; i < centerPosition + 2; i++) {
                                View childView = recyclerView.getLayoutManager().findViewByPosition(i);
                                int itemHeight = childView.getHeight();
                                int centerY = childView.getTop() + itemHeight / 2;
                                CenterItemUtils.CenterViewItem item = new CenterItemUtils.CenterViewItem(i, Math.abs(centerToTopDistance - centerY));
                                centerViewItems.add(item);
                            }
                            centerPosition = CenterItemUtils.getMinDifferItem(centerViewItems).position;
                        }
                        scrollToCenter(centerPosition, recyclerView, type);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                for (int i = 0; i < recyclerView.getChildCount(); i++) {//重绘可见的item
                    View childView = recyclerView.getChildAt(i);
                    childView.invalidate();
                }
            }
        });
        // Any touch on a wheel switches the mode to 3 and updates the icons; returning false lets
        // the RecyclerView still handle the scroll.
        recyclerView.setOnTouchListener((v, event) -> {
            isTouch = true;
            if (select != 3) {
                select = 3;
                selectRange(select);
            }
            return false;
        });
    }

    /**
     * Passed in by the caller; when true the custom option is hidden, and on confirm it is
     * recomputed from the wheel selections.
     */
    private boolean isAllSelect;

    @SuppressLint("StringFormatMatches")
    private void initView() {
        // Builds the dialog; order matters here, since tvSelect is set from the page count before
        // data is padded, and both adapters must exist before setAdapter schedules centring that
        // reads them.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_range, null);
        layoutAll = dialogView.findViewById(R.id.layout_all);
        layoutCustomRange = dialogView.findViewById(R.id.layout_custom_range);
        View line = dialogView.findViewById(R.id.line);
        layoutSelectRange = dialogView.findViewById(R.id.layout_select_range);
        imageAll = dialogView.findViewById(R.id.image_all);
        imageCustom = dialogView.findViewById(R.id.image_custom_range);
        imageSelect = dialogView.findViewById(R.id.image_select_range);
        tvCancel = dialogView.findViewById(R.id.btn_cancel);
        tvDetermine = dialogView.findViewById(R.id.btn_determine);
        tvCustom = dialogView.findViewById(R.id.tv_custom_range);
        tvSelect = dialogView.findViewById(R.id.tv_select_range);
        String selectRangeSmall = context.getResources().getString(R.string.print_select_range_small);
        tvSelect.setText(String.format(SystemUtil.currentLocale(context), selectRangeSmall, 1, 1));
        // In all-pages mode the custom-range row and its divider disappear and mode 1 is forced,
        // whatever select the caller passed.
        if (isAllSelect) {
            layoutCustomRange.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            select = 1;
        }
        layoutAll.setOnClickListener(view -> {
            select = 1;
            selectRange(select);
        });
        layoutCustomRange.setOnClickListener(view -> {
            select = 2;
            selectRange(select);
        });

        layoutSelectRange.setOnClickListener(view -> {
            if (select != 3) {
                select = 3;
                selectRange(select);
            }
        });
        tvCancel.setOnClickListener(view -> {
            this.dismiss();
        });
        tvDetermine.setOnClickListener(view -> {
            // Reads the two highlighted rows; with pages "1" to "5" the padded list has 9 entries,
            // so selecting rows 2 and 6 gives "1-5" and, unless the mode is custom, counts as all
            // pages.
            selectRange = data.get(adapter1.selectPosition) + "-" + data.get(adapter2.selectPosition);
            //判断是不是全部，满足第一个是1 第二个是页面尾，就是全部
            isAllSelect = ((adapter1.selectPosition - 1) == 1 && adapter2.selectPosition == (data.size() - 3)) && select != 2;
            EventBus.getDefault().post(new Event(4, select, selectRange, isAllSelect));
            this.dismiss();
        });
        selectRange(select);
        // data.size() is still the real page count here because the four padding entries are added
        // below.
        tvSelect.setText(String.format(SystemUtil.currentLocale(context), selectRangeSmall, 1, data.size()));
        String rangeCustom = context.getResources().getString(R.string.print_range_custom);
        tvCustom.setText(String.format(rangeCustom, customRange));
        //选择范围
        range1 = context.getResources().getString(R.string.print_select_range1);
        range2 = context.getResources().getString(R.string.print_select_range2);
        range3 = context.getResources().getString(R.string.print_select_range3);


        recyclerView1 = (RecyclerView) dialogView.findViewById(R.id.timepicker1);
        recyclerView2 = (RecyclerView) dialogView.findViewById(R.id.timepicker2);
        // Two empty rows on each side let the first and last pages scroll to the middle of a
        // wheel; the adapter shows them blank.
        data.add(0, "");
        data.add(0, "");
        data.add("");
        data.add("");

        // The start wheel highlights row 2, the first real page; the end wheel highlights
        // data.size() - 3, the last real page.
        adapter1 = new MAdapter(recyclerView1, 2, 0);
        LogUtils.i("ccc", "" + data.size());
        recyclerView1.setAdapter(adapter1);

        adapter2 = new MAdapter(recyclerView2, data.size() - 3, 1);
        recyclerView2.setAdapter(adapter2);

        setAdapter(recyclerView1, 0, 2);
        setAdapter(recyclerView2, 1, data.size() - 3);

        setContentView(dialogView);
        setDialogSize();
    }

    /**
     * Sizes and places the window. Phones get 93% of the screen width, 50px above the bottom;
     * tablets in portrait get 93% of the shorter side.
     */
    private void setDialogSize() {
        //获取当前Activity所在的窗体
        Window dialogWindow = this.getWindow();
        //设置Dialog从窗体底部弹出
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        if (!Util.isPad(context)) {
            lp.y = 50;//距离底部的偏移值
            lp.width = (int) (d.widthPixels * 0.93); //宽度为屏幕的0.93
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);

        } else {
            if (DensityUtils.isLandscape(context)) {
                int statusBarHeight = BaseUtil.getStatusBarHeight(context);
                // In tablet landscape the width derives from the usable height, e.g. heightPixels
                // 1600 and status bar 50: (1600 - 100) * 9 / 16 + 1 = 844, width (int) (844 *
                // 0.93) = 784, anchored bottom-right.
                int height = (BaseUtil.getDisplayMetrics(context).heightPixels - 2 * statusBarHeight) * 9 / 16 + 1;
                int leftRightMargin = Util.dp2px(24);
                lp.width = (int) (height * 0.93);
                lp.x = (int) (leftRightMargin + height * 0.07 / 2);//横坐标
                lp.y = statusBarHeight + 50;//距离底部的偏移值
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.BOTTOM | Gravity.END);
            } else {
                lp.y = 50;//距离底部的偏移值
                lp.width = (int) (Math.min(d.widthPixels, d.heightPixels) * 0.93); //宽度为屏幕的0.93
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
    }


    /**
     * Last start and end positions set through scrollToCenter; both start at 0, so the first start
     * selection above 0 resets the end wheel.
     */
    private int num1;
    private int num2;
    private String range1;
    private String range2;
    private String range3;

    /**
     * Joins the three localized fragments around the start and end numbers into the range label.
     */
    private void setSelectText(int i, int j) {
        StringBuffer sb = new StringBuffer();
        sb.append(range1).append(i).append(range2).append(j).append(range3);
        tvSelect.setText(sb.toString());
    }


    /**
     * Same clamping, snapping and start-before-end check as the typed overload, but it picks the
     * wheel by comparing references instead of a type.
     */
    private void scrollToCenter(int position, RecyclerView recyclerView) {
        if (position < childViewHalfCount) {
            position = childViewHalfCount;
        }
        if (recyclerView == recyclerView1) {
            if (position >= adapter1.getItemCount() - childViewHalfCount - 1) {
                position = adapter1.getItemCount() - childViewHalfCount - 1;
            }
        } else if (recyclerView == recyclerView2) {
            if (position >= adapter2.getItemCount() - childViewHalfCount - 1) {
                position = adapter2.getItemCount() - childViewHalfCount - 1;
            }
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View childAt = layoutManager.findViewByPosition(position);
        if (childAt == null)
            return;
        int height = childAt.getHeight();
        // Distance from the wheel's middle to the item's middle; scrolling by it centres the item,
        // e.g. top 258, height 86, middle 193: 258 - 193 + 43 = 108px down.
        int i = (childAt.getTop() - centerToTopDistance) + height / 2;
        recyclerView.smoothScrollBy(0, i, decelerateInterpolator);
        if (recyclerView == recyclerView1) {
            adapter1.setSelectPosition(position);
        } else if (recyclerView == recyclerView2) {
            adapter2.setSelectPosition(position);
        }
        if (recyclerView == recyclerView1) {
            num1 = position;
            if (num2 < num1) {
                recyclerView2.scrollToPosition(data.size() - 1);
                adapter2.setSelectPosition(data.size() - 1);
            }
        } else {
            num2 = position;
            if (num2 < num1) {
                recyclerView1.scrollToPosition(0);
                adapter2.setSelectPosition(0);
            }
        }
    }

    private MAdapter adapter1;
    private MAdapter adapter2;

    /**
     * Snaps a wheel to a row and makes it the selection, used after a fling settles and when a row
     * is tapped.
     */
    private void scrollToCenter(int position, RecyclerView recyclerView, int type) {
        // Clamps into [childViewHalfCount, itemCount - childViewHalfCount - 1]; with 9 rows and a
        // half count of 2 that is rows 2 to 6, exactly the real pages.
        if (position < childViewHalfCount) {
            position = childViewHalfCount;
        }
        if (type == 0) {
            if (position >= adapter1.getItemCount() - childViewHalfCount - 1) {
                position = adapter1.getItemCount() - childViewHalfCount - 1;
            }
        } else {
            if (position >= adapter2.getItemCount() - childViewHalfCount - 1) {
                position = adapter2.getItemCount() - childViewHalfCount - 1;
            }
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View childAt = layoutManager.findViewByPosition(position);
        // A row that is not laid out cannot be measured, so the method returns without scrolling
        // or changing the selection.
        if (childAt == null)
            return;
        int height = childAt.getHeight();
        int i = (childAt.getTop() - centerToTopDistance) + height / 2;
        recyclerView.smoothScrollBy(0, i, decelerateInterpolator);
        if (type == 0) {
            adapter1.setSelectPosition(position);
        } else {
            if (recyclerView == recyclerView2) {
                adapter2.setSelectPosition(position);
            }
        }

        // Keeps start not after end: a start past the end resets the end wheel to the last page,
        // and an end before the start resets the start wheel to the first page.
        if (type == 0) {
            num1 = position;
            if (num2 < num1) {
                recyclerView2.scrollToPosition(data.size() - 1);
                adapter2.setSelectPosition(data.size() - 3);
            }
        } else {
            num2 = position;
            if (num2 < num1) {
                recyclerView1.scrollToPosition(0);
                adapter1.setSelectPosition(2);
            }
        }
    }

    /**
     * First centring of a wheel: after clamping, the start wheel jumps to the top and the end
     * wheel to the bottom, then the target row is smoothly centred if it is already laid out. The
     * adapters keep the selection set in initView.
     */
    private void scrollToCenterInit(int position, RecyclerView recyclerView, int type) {
        if (position < childViewHalfCount) {
            position = childViewHalfCount;
        }
        if (type == 0) {
            if (position >= adapter1.getItemCount() - childViewHalfCount - 1) {
                position = adapter1.getItemCount() - childViewHalfCount - 1;
            }
        } else {
            if (position >= adapter2.getItemCount() - childViewHalfCount - 1) {
                position = adapter2.getItemCount() - childViewHalfCount - 1;
            }
        }

        if (type == 0) {
            recyclerView1.scrollToPosition(0);
        } else {
            recyclerView2.scrollToPosition(data.size() - 1);
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View childAt = layoutManager.findViewByPosition(position);
        if (childAt == null)
            return;
        int height = childAt.getHeight();
        int i = (childAt.getTop() - centerToTopDistance) + height / 2;
        recyclerView.smoothScrollBy(0, i, decelerateInterpolator);
    }

    /**
     * Binds the shared data list to one wheel and remembers which row is highlighted; type tells
     * scrollToCenter which wheel a tapped row belongs to.
     */
    public class MAdapter extends RecyclerView.Adapter {
        private int selectPosition = -1;
        RecyclerView recyclerView;
        int type;

        public MAdapter(RecyclerView recyclerView, int selectPosition, int type) {
            this.recyclerView = recyclerView;
            this.selectPosition = selectPosition;
            this.type = type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_range_select, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            VH vh = (VH) holder;

            // Only the selected row is blue; every other row, including padding, is gray.
            if (selectPosition == position) {
                vh.tv.setTextColor(context.getResources().getColor(R.color.hw_blue));
            } else {
                vh.tv.setTextColor(context.getResources().getColor(R.color.hw_gray_2));
            }
            String formatNumber = context.getResources().getString(R.string.format_number);
            // Empty padding rows are shown blank; every other entry must be a decimal integer
            // string, since Integer.parseInt throws on anything else.
            if (TextUtils.isEmpty(data.get(position))) {
                vh.tv.setText(data.get(position));
            } else {
                vh.tv.setText(String.format(SystemUtil.currentLocale(context), formatNumber, Integer.parseInt(data.get(position))));
            }

            // Tapping a row centres and selects it exactly like a finished scroll.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scrollToCenter(position, recyclerView, type);
                }
            });

        }

        /**
         * Rebinds every row so the old highlight is cleared and the new one drawn.
         */
        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Both adapters read the same list, so their counts match and include the four padding
            // rows.
            return data.size();
        }

        class VH extends RecyclerView.ViewHolder {
            public TextView tv;

            public VH(@NonNull View view) {
                super(view);
                tv = view.findViewById(R.id.tv);
            }
        }
    }

    /**
     * Shows the check icon on the chosen mode only; values other than 1, 2 or 3 leave the icons as
     * they were.
     */
    private void selectRange(int select) {
        if (select == 1) {
            imageAll.setImageResource(R.mipmap.icon_dialog_select);
            imageCustom.setImageResource(R.mipmap.icon_dialog_no_select);
            imageSelect.setImageResource(R.mipmap.icon_dialog_no_select);
        } else if (select == 2) {
            imageAll.setImageResource(R.mipmap.icon_dialog_no_select);
            imageCustom.setImageResource(R.mipmap.icon_dialog_select);
            imageSelect.setImageResource(R.mipmap.icon_dialog_no_select);
        } else if (select == 3) {
            imageAll.setImageResource(R.mipmap.icon_dialog_no_select);
            imageCustom.setImageResource(R.mipmap.icon_dialog_no_select);
            imageSelect.setImageResource(R.mipmap.icon_dialog_select);
        }
    }
}
