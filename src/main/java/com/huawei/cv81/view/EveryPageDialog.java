/*
 * Builds a bottom sheet offering one, two, four or nine items per page, marks the current choice
 * with the select icon, and leaves click handling to the caller. The constructor stores select and
 * type before initView runs, because initView reads both: select picks the marked row and type 1
 * hides the nine-per-page row. Callers wire each row through the setOn...Listener methods and can
 * move the mark with the public set...Select methods. The dialog itself never moves the mark on a
 * click.
 */
package com.huawei.cv81.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cv81.R;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.DensityUtils;
import com.huawei.cv81.utils.Util;

/**
 * 几张一页
 */
public class EveryPageDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvCancel;
    private LinearLayout layoutOne;
    private LinearLayout layoutTwo;
    private LinearLayout layoutNine;

    private LinearLayout layoutFour;
    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageFour;
    private ImageView imageNine;
    private Context context;
    /** 选择的几张一页*/
    private int select = 1;
    /** 类型为 1 时隐藏九张一页 */
    private int type = 0;


    /**
     * A marked row appears only for select 1, 2, 4 or 9. A type of 1 hides the nine-per-page row.
     */
    public EveryPageDialog(@NonNull Context context, int select, int type) {
        super(context , R.style.constomdialog);
        this.context = context;
        this.select = select;
        this.type = type;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_every_page, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        layoutOne = (LinearLayout) view.findViewById(R.id.layout_one);
        layoutTwo = (LinearLayout) view.findViewById(R.id.layout_two);
        layoutFour = (LinearLayout) view.findViewById(R.id.layout_four);
        layoutNine = (LinearLayout) view.findViewById(R.id.layout_nine);

        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        imageOne = (ImageView) view.findViewById(R.id.image_one);
        imageTwo = (ImageView) view.findViewById(R.id.image_two);
        imageFour = (ImageView) view.findViewById(R.id.image_four);
        imageNine = (ImageView) view.findViewById(R.id.image_nine);

        // A select outside 1, 2, 4 and 9 matches no branch, so every icon keeps whatever the
        // layout file sets.
        if (select == 1) {
            setOneSelect();
        }
        else if (select == 2) {
            setTwoSelect();
        }
        else if (select == 4) {
            setFourSelect();
        }
        else if (select == 9) {
            setNineSelect();
        }

        // GONE rather than INVISIBLE, so the hidden row takes no space and the sheet gets shorter.
        if (type == 1) {
            layoutNine.setVisibility(View.GONE);
        }

        setContentView(view);
        Window window = getWindow();
        // 设置x坐标和Y坐标
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // When Util.isPad is false, the sheet spans 93% of the screen width and sits 50 px above
        // the bottom. For example, 1080 px wide gives (int)(1080*0.93) = 1004 px.
        if (!Util.isPad(context)) {
            attributes.y = 50;
            attributes.width = (int) (displaymetrics.widthPixels * 0.93);
            window.setAttributes(attributes);
            window.setGravity(Gravity.BOTTOM);
        } else {
            // In pad landscape, the width comes from a 9:16 column whose height is the screen
            // height minus twice the status bar height, and the sheet is pinned to the
            // bottom-right.
            if (DensityUtils.isLandscape(context)) {
                Integer statusBarHeight = BaseUtil.getStatusBarHeight(context);
                // Worked example: heightPixels 1600 and a status bar of 50 give height 1500.
                // Integer division then gives hight16 = 1500*9/16 + 1 = 843 + 1 = 844, width =
                // (int)(844*0.93) = 784, and y = 50 + 50 = 100.
                Integer height = BaseUtil.getDisplayMetrics(context).heightPixels - statusBarHeight * 2;
                // 横屏下 在主屏幕的右侧
                int hight16 = (height * 9 / 16 + 1);
                int leftDp = Util.dp2px(24);
                attributes.width = (int) (hight16 * 0.93);
                // With END gravity, x is measured from the right edge. The sheet is inset by 24 dp
                // plus half of the 7% left over by the 93% width; for hight16 844 that half is
                // 29.54 px before truncation.
                attributes.x = (int) (leftDp + hight16 * 0.07 / 2);
                attributes.y = statusBarHeight + 50;
                window.setAttributes(attributes);
                window.setGravity(Gravity.END | Gravity.BOTTOM);
            }else {
                attributes.y = 50;
                // In pad portrait, the shorter screen side is used, so the width is 93% of it
                // whichever side the metrics report as width.
                attributes.width = (int) (Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels) * 0.93);;
                window.setAttributes(attributes);
                window.setGravity(Gravity.BOTTOM);
            }
        }

    }

    /**
     * 设置不能选四张一页
     */
    public void setFourUnEnable() {
        // A disabled view does not fire its click listener, so a listener set through
        // setOnFourListener stops reacting while the row stays visible at 40% opacity.
        layoutFour.setAlpha(0.4f);
        layoutFour.setEnabled(false);
    }

    /**
     * 取消
     * @param listener
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        // This overloads Dialog's setOnCancelListener with a View listener on the cancel text. It
        // is not called on back press or on an outside touch.
        tvCancel.setOnClickListener(listener);
    }

    /**
     * 选择
     * @param listener
     */
    public void setOnOneListener(View.OnClickListener listener) {
        layoutOne.setOnClickListener(listener);
    }

    /**
     * 选择
     * @param listener
     */
    public void setOnTwoListener(View.OnClickListener listener) {
        layoutTwo.setOnClickListener(listener);
    }

    /**
     * 选择
     * @param listener
     */
    public void setOnFourListener(View.OnClickListener listener) {
        layoutFour.setOnClickListener(listener);
    }

    /**
     * 选择
     * @param listener
     */
    public void setOnNineListener(View.OnClickListener listener) {
        layoutNine.setOnClickListener(listener);
    }

    /**
     * 设置标题
     */
    public void setTitle(String string) {
        // This overloads Dialog.setTitle(CharSequence). A String argument binds here and writes
        // the layout's own title view.
        tvTitle.setText(string);
    }


    /**
     * Each set...Select method writes all four icons, so exactly one row shows the select icon
     * afterwards, whatever was marked before.
     */
    private void setOneSelect() {
        imageOne.setImageResource(R.mipmap.icon_dialog_select);
        imageTwo.setImageResource(R.mipmap.icon_dialog_no_select);
        imageFour.setImageResource(R.mipmap.icon_dialog_no_select);
        imageNine.setImageResource(R.mipmap.icon_dialog_no_select);
    }


    public void setTwoSelect() {
        imageTwo.setImageResource(R.mipmap.icon_dialog_select);
        imageOne.setImageResource(R.mipmap.icon_dialog_no_select);
        imageFour.setImageResource(R.mipmap.icon_dialog_no_select);
        imageNine.setImageResource(R.mipmap.icon_dialog_no_select);
    }


    public void setFourSelect() {
        imageFour.setImageResource(R.mipmap.icon_dialog_select);
        imageOne.setImageResource(R.mipmap.icon_dialog_no_select);
        imageTwo.setImageResource(R.mipmap.icon_dialog_no_select);
        imageNine.setImageResource(R.mipmap.icon_dialog_no_select);
    }


    public void setNineSelect() {
        imageNine.setImageResource(R.mipmap.icon_dialog_select);
        imageOne.setImageResource(R.mipmap.icon_dialog_no_select);
        imageTwo.setImageResource(R.mipmap.icon_dialog_no_select);
        imageFour.setImageResource(R.mipmap.icon_dialog_no_select);
    }
}
