/*
 * Bottom-anchored selection dialog that lists strings in a vertical RecyclerView and passes the
 * entity beans, select type and function type to SettingItemAdapter, which draws the rows. Both
 * constructors store their arguments and then run initView, so the views and the adapter exist
 * before any setter is called. The window is sized from the display metrics: phones and portrait
 * tablets get a bottom dialog 93% wide, and landscape tablets get a narrower one set in from the
 * end edge.
 */
package com.huawei.cv81.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cv81.R;
import com.huawei.cv81.adapter.SettingItemAdapter;
import com.huawei.cv81.bean.local.CopySettingEntity;
import com.huawei.cv81.bean.local.DeviceSetEntity;
import com.huawei.cv81.bean.local.PrintSettingEntity;
import com.huawei.cv81.bean.local.ScanningSettingEntity;
import com.huawei.cv81.helper.SettingHelper;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.DensityUtils;
import com.huawei.cv81.utils.Util;

import java.util.List;

public class SettingCustomDialog extends Dialog {
    private SettingItemAdapter adapter;
    private List<String> data;
    private RecyclerView recyclerView;
    private TextView tvCancel;
    private TextView tvTitle;
    private LinearLayout linearLayout;

    /**
     * Each constructor fills only one group of beans. The first sets print, scan and copy and
     * leaves deviceBean null; the second sets only deviceBean. The adapter receives all four
     * either way.
     */
    private PrintSettingEntity printBean;
    private ScanningSettingEntity scanBean;
    private CopySettingEntity copyBean;
    private DeviceSetEntity deviceBean;

    private SettingHelper.SelectType type;
    private SettingHelper.Function functionType;

    private String title;
    private Context context;

    /**
     * Fields are assigned before initView because it builds the adapter from them and calls
     * data.size(), so data must not be null.
     */
    public SettingCustomDialog(@NonNull Context context, List<String> data, PrintSettingEntity printBean,
        ScanningSettingEntity scanBean, CopySettingEntity copyBean, SettingHelper.SelectType type,
        SettingHelper.Function functionType, String title) {
        super(context, R.style.constomdialog);
        this.context = context;
        this.data = data;
        this.copyBean = copyBean;
        this.printBean = printBean;
        this.scanBean = scanBean;
        this.type = type;
        this.functionType = functionType;
        this.title = title;
        initView();
    }

    public SettingCustomDialog(@NonNull Context context, List<String> data, DeviceSetEntity deviceBean,
        SettingHelper.SelectType type, SettingHelper.Function functionType, String title) {
        super(context, R.style.constomdialog);
        this.context = context;
        this.data = data;
        this.deviceBean = deviceBean;
        this.type = type;
        this.functionType = functionType;
        this.title = title;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_paper_size, null);
        linearLayout = view.findViewById(R.id.layout_setting_dialog);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvTitle = view.findViewById(R.id.tv_title);
        recyclerView = view.findViewById(R.id.recyclerview);
        adapter = new SettingItemAdapter(context, data, printBean, scanBean, copyBean, deviceBean, type, functionType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        tvTitle.setText(title);
        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // long lists get a fixed height so the dialog stays on screen
        if (data.size() > 10) {
            // Example: a 2400 px tall screen gives (int)(2400 * 0.8) - 300 = 1620 px for the list.
            // Lists of ten or fewer items keep the layout's own height.
            int height = (int) (dm.heightPixels * 0.8) - 300;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
            recyclerView.setLayoutParams(layoutParams);
        }
        if (!Util.isPad(context)) {
            // With BOTTOM gravity, y is an offset up from the bottom edge. A 1080 px wide phone
            // gets (int)(1080 * 0.93) = 1004 px.
            lp.y = 50;
            lp.width = (int) (dm.widthPixels * 0.93);
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        } else {
            if (DensityUtils.isLandscape(context)) {
                final int statusHeight = BaseUtil.getStatusBarHeight(context);
                // The width is 9/16 of the height left after removing two status bar heights, plus
                // one. Example: heightPixels 1600 and a 50 px bar give 9 * 1500 / 16 + 1 = 844
                // with integer division, so lp.width = (int)(0.93 * 844) = 784.
                final int width =
                    9 * (BaseUtil.getDisplayMetrics(context).heightPixels - statusHeight * 2) / 16 + 1;
                final int padding = Util.dp2px(24);
                lp.width = (int) (0.93 * width);
                // With END gravity, x is measured from the end edge: half of the 7% not used by
                // the dialog plus 24 dp, e.g. 29 px plus padding for a width of 844.
                lp.x = (int) (width * 0.07 / 2.0 + padding);
                lp.y = statusHeight + 50;
                window.setAttributes(lp);
                window.setGravity(Gravity.END | Gravity.BOTTOM);
            } else {
                lp.y = 50;
                // The smaller side is used, so a 1600 x 2560 tablet gets (int)(1600 * 0.93) = 1488
                // px.
                lp.width = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.93);
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * setting cancel listener
     *
     * @param onClickListener cancel click listener
     */
    public void setOnCancelListener(View.OnClickListener onClickListener) {
        tvCancel.setOnClickListener(onClickListener);
    }

    /**
     * set item click listener
     *
     * @param listener item click listener
     */
    public void setOnItemClick(SettingItemAdapter.OnItemClickListener listener) {
        // This forwards to the adapter built in initView, so it works only after construction.
        adapter.setOnItemClickListener(listener);
    }

    /**
     * set linear layout height
     *
     * @param height layout height
     */
    public void setLayoutHeight(int height) {
        // This resizes the outer layout found in initView. The fixed RecyclerView height set for
        // lists over ten items is left as it is.
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        layoutParams.height = height;
        linearLayout.setLayoutParams(layoutParams);
    }
}
