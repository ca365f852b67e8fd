/*
 * A bottom-positioned progress dialog with an animated loading image, a title, two text lines, a
 * second image, and cancel and OK buttons, all changed by the caller through setters. initView
 * starts the loading animation and keeps it in mAnimationDrawable. setOneImageErr stops that
 * animation before swapping in a static drawable, and setOneImageChangeResource replaces it with
 * another running animation. getFloatViewDialog caches one static instance, so later calls get the
 * first dialog with its first context. show re-applies the text colours each time the dialog
 * appears.
 */
package com.huawei.cv81.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cv81.R;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.DensityUtils;
import com.huawei.cv81.utils.Util;

/**
 * 加载悬浮框
 */
public class FloatViewDialog extends Dialog {

    private Context context;
    /**
     * Set once by getFloatViewDialog; nothing in this class resets it, so a context passed on a
     * later call is not used.
     */
    private static FloatViewDialog floatViewDialog;

    private RelativeLayout layoutOne;
    /** 分割线 **/
    private View reView;
    private RelativeLayout reCancel;
    private TextView tvCancel;
    private TextView tvOk;
    private TextView tvTitle;
    private TextView tvOne;
    private TextView tvTwo;
    private ImageView imageOne;
    private ImageView imageTwo;
    private RelativeLayout re_float;
    private LinearLayout layout;
    /**
     * The animation currently running on imageOne. It is kept so that it can be stopped before the
     * image is replaced.
     */
    private AnimationDrawable mAnimationDrawable;

    /**
     * Returns the cached instance if one exists; otherwise it builds one with the given context
     * and caches it.
     */
    public static FloatViewDialog getFloatViewDialog(Context context) {
        if (floatViewDialog == null) {
            floatViewDialog = new FloatViewDialog(context);
        }

        return  floatViewDialog;
    }

    public FloatViewDialog(@NonNull Context context) {
        super(context , R.style.constomdialog);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_float_view, null);
        layout = (LinearLayout) view.findViewById(R.id.layout_dialog_float);
        layoutOne = (RelativeLayout) view.findViewById(R.id.layout_one);
        reCancel = (RelativeLayout) view.findViewById(R.id.re_float_cancel);
        reView = view.findViewById(R.id.re_float_view);
        tvCancel = (TextView) view.findViewById(R.id.btn_cancel);
        tvOk = (TextView) view.findViewById(R.id.btn_ok);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvOne = (TextView) view.findViewById(R.id.tv_one);
        tvTwo = (TextView) view.findViewById(R.id.tv_two);
        imageOne = (ImageView) view.findViewById(R.id.image_one);
        imageTwo = (ImageView) view.findViewById(R.id.image_two);
        re_float = (RelativeLayout) view.findViewById(R.id.re_float);
        // The drawable must be an animation-list, since the next line casts the background to
        // AnimationDrawable and would throw ClassCastException otherwise.
        imageOne.setBackground(getContext().getDrawable(R.drawable.floatview_loading_anim));
        mAnimationDrawable = (AnimationDrawable) imageOne.getBackground();
        mAnimationDrawable.start();
        setContentView(view);
        Window window = getWindow();
        // 设置x坐标和Y坐标
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // The sizing matches the other bottom sheets: 93% of the width when not a pad, a 9:16
        // column of the status-bar-trimmed height in pad landscape, and 93% of the shorter side in
        // pad portrait.
        if (!Util.isPad(context)) {
            attributes.y = 50;
            attributes.width = (int) (displaymetrics.widthPixels * 0.93);
            window.setAttributes(attributes);
            window.setGravity(Gravity.BOTTOM);
        } else {
            if (DensityUtils.isLandscape(context)) {
                Integer statusBarHeight = BaseUtil.getStatusBarHeight(context);
                Integer height = BaseUtil.getDisplayMetrics(context).heightPixels - statusBarHeight * 2;
                // 横屏下 在主屏幕的右侧
                int hight16 = (height * 9 / 16 + 1);
                int leftDp = Util.dp2px(24);
                attributes.width = (int) (hight16 * 0.93);
                // With END | BOTTOM gravity, x is an inset from the right edge: 24 dp plus half of
                // the 7% of hight16 not used by the width.
                attributes.x = (int) (leftDp + hight16 * 0.07 / 2);
                attributes.y = statusBarHeight + 50;
                window.setAttributes(attributes);
                window.setGravity(Gravity.END | Gravity.BOTTOM);
            }else {
                attributes.y = 50;
                attributes.width = (int) (Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels) * 0.93);;
                window.setAttributes(attributes);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * 取消
     * @param listener
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }

    /**
     * 第二张图片点击事件
     * @param listener
     */
    public void setOneListener(View.OnClickListener listener) {
        // Attaches the listener to imageTwo, so taps on the second image reach it.
        imageTwo.setOnClickListener(listener);
    }

    /**
     * 取消隐藏
     */
    public void setTvCancelVis() {
        // Hides the cancel row together with reView, leaving OK as the only button.
        // setTvCancelNoVis shows both again.
        reCancel.setVisibility(View.GONE);
        reView.setVisibility(View.GONE);
    }

    /**
     * 取消显示
     */
    public void setTvCancelNoVis() {
        reCancel.setVisibility(View.VISIBLE);
        reView.setVisibility(View.VISIBLE);
    }

    /**
     * 确定
     * @param listener
     */
    public void setOnTwoListener(View.OnClickListener listener) {
        tvOk.setOnClickListener(listener);
    }

    /**
     * 设置标题
     */
    public void setTitle(String string) {
        tvTitle.setText(string);
    }

    /**
     * 设置文本
     */
    public void setOneTextMessage(String string) {
        tvOne.setText(string);
    }

    /**
     * 设置文本
     */
    public void setTwoTextMessage(String string) {
        tvTwo.setText(string);
    }

    /**
     * 设置图片
     */
    public void setOneImageResource(int id) {
        // Installs a fresh loading animation, starts it and stores it, so a later setOneImageErr
        // stops this instance.
        imageOne.setBackground(getContext().getDrawable(R.drawable.floatview_loading_anim));
        mAnimationDrawable = (AnimationDrawable) imageOne.getBackground();
        mAnimationDrawable.start();
    }

    /**
     * 设置图片
     */
    public void setOneImageErr(int id) {
        // Stopping first ends the running frame sequence before the static drawable replaces it.
        // The null check keeps the call from failing if no animation is stored.
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
        imageOne.setBackground(getContext().getDrawable(id));
    }

    /**
     * 设置图片
     */
    public void setOneImageChangeResource() {
        // After this, mAnimationDrawable points to the end animation, so a following
        // setOneImageErr stops this one rather than the loading one.
        imageOne.setBackground(getContext().getDrawable(R.drawable.load_end_anim));
        mAnimationDrawable = (AnimationDrawable) imageOne.getBackground();
        mAnimationDrawable.start();
    }

    /**
     * 设置图片
     */
    public void setTwoImageResource(int id) {
        imageTwo.setImageResource(id);
    }


    /**
     * 设置 整体背景颜色
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setWholeBackground() {
        // Restyles the container, the first row and both buttons. Texts and images keep their
        // current look.
        layout.setBackground(context.getResources().getDrawable(R.drawable.bg_white_twentyfour_whole));
        layoutOne.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_recycle_whole));
        tvCancel.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
        tvOk.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
    }

    private void setTextColor() {
        // The colour resource is read at call time, so each show resolves color_text1 again.
        tvTitle.setTextColor(context.getResources().getColor(R.color.color_text1));
        tvOne.setTextColor(context.getResources().getColor(R.color.color_text1));
    }

    @Override
    public void show() {
        // The colours are applied after super.show(), so every show sets them, including when the
        // cached instance is reused.
        super.show();
        setTextColor();
    }
}
