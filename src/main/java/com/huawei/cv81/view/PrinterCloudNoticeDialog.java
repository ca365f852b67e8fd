/*
 * Builds a non-cancelable two-step notice dialog from one inflated layout: the first step shows a
 * text that depends on the region value, and the second shows a follow-up text, each with one
 * highlighted, clickable phrase that opens a page through WebViewActivity. The constructor runs
 * initView to inflate and size the window, then formats both texts and passes them to
 * handleHighLight, which adds the spans via setLightText. Pressing the first OK button hides the
 * first step's views and shows the second step's views inside the same dialog. Callers attach
 * their own touch listeners to the other buttons and may call setWholeBackground.
 */
package com.huawei.cv81.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.cv81.R;
import com.huawei.cv81.activity.WebViewActivity;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.DensityUtils;
import com.huawei.cv81.utils.Util;

public class PrinterCloudNoticeDialog extends Dialog {
    RelativeLayout layout;
    TextView btnFirstCancel;
    TextView btnFirstOk;
    TextView btnSecondCancel;
    TextView btnSecondOk;
    TextView tvFirstContent;//第一个弹窗的内容
    TextView tvSecondContent;
    // 第一个弹窗的scrollview
    ScrollView svFirstPage;
    // 第二个弹窗的scrollview
    ScrollView svSecondPage;
    //第一个弹窗的功能按钮
    LinearLayout firstButton;
    //第二个弹窗的功能按钮
    LinearLayout secondButton;
    //第一窗的其中一句话
    TextView firstProtocolContent;
    //第二个弹窗的其中句话
    TextView secondProtocolContent;
    // 第一个弹窗的页面
    RelativeLayout firstPage;
    // 第二个弹窗的页面
    RelativeLayout secondPage;

    /**
     * context supplies strings, colors, drawables and display metrics, while activity owns the
     * dialog and is passed to WebViewActivity; the two need not be the same object.
     */
    private Context context;
    private Activity activity;


    //打印服务用户协议
    public static final int PROTOCOL_TYPE_HUAWEI_PRINTER_CLOUD_USER = 1;
    //打印服务隐私政策声明
    public static final int PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_CLOUD_STATEMENT = 2;

    public PrinterCloudNoticeDialog(@NonNull Context context, Activity activity) {
        // The dialog and its theme are built on activity, so the layout inflated through
        // getContext() uses that themed context rather than context.
        super(activity, R.style.constomdialog);
        this.context = context;
        this.activity = activity;
        // initView must run first, because handleHighLight writes into firstProtocolContent and
        // secondProtocolContent, which stay null until initView looks them up.
        initView();
        String firstContent ;
        // The template is chosen by the value BaseUtil.getCountryArea() returns, but both
        // templates get the same phrase substituted, and that phrase is found and highlighted
        // again below.
        if (BaseUtil.getCountryArea() == 2) {
            //海外用户
            firstContent = String.format(context.getString(R.string.privacy_oversea_notification_detail1),
                    context.getString(R.string.privacy_oversea_detail_there));
        } else {
            //中国用户
            firstContent = String.format(context.getString(R.string.privacy_oversea_notification_detail2),
                    context.getString(R.string.privacy_oversea_detail_there));
        }
        String secondContent = String.format(context.getString(R.string.privacy_oversea_notification_next_detail), context.getString(R.string.dialog_privacy_statement_type_cloud_space));
        String thereText = context.getString(R.string.privacy_oversea_detail_there);
        String cloudText = context.getString(R.string.dialog_privacy_statement_type_cloud_space);
        // The phrase in the first text opens page type 2 and the phrase in the second opens type
        // 1; the type only selects which argument is passed to showWebView.
        handleHighLight(firstContent, thereText, PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_CLOUD_STATEMENT, firstProtocolContent);
        handleHighLight(secondContent, cloudText, PROTOCOL_TYPE_HUAWEI_PRINTER_CLOUD_USER, secondProtocolContent);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_privacy_notice, null);
        layout = view.findViewById(R.id.layout_dialog);
        btnFirstCancel = view.findViewById(R.id.btn_first_cancel);
        btnFirstOk = view.findViewById(R.id.btn_first_ok);
        btnSecondCancel = view.findViewById(R.id.btn_second_cancel);
        btnSecondOk = view.findViewById(R.id.btn_second_ok);
        tvFirstContent = view.findViewById(R.id.tv_first_content1);
        tvSecondContent = view.findViewById(R.id.tv_second_content1);
        svFirstPage = view.findViewById(R.id.sv_first_page);
        svSecondPage = view.findViewById(R.id.sv_second_page);
        firstButton = view.findViewById(R.id.layout_first_button);
        secondButton = view.findViewById(R.id.layout_second_button);
        firstProtocolContent = view.findViewById(R.id.tv_first_content14);
        secondProtocolContent = view.findViewById(R.id.tv_second_content19);
        firstPage = view.findViewById(R.id.first_page);
        secondPage = view.findViewById(R.id.second_page);
        setContentView(view);
        // Touch listeners run on every touch event, including the first press, so the dialog
        // switches to the second step as soon as the button is touched; returning false lets the
        // button go on handling the event.
        btnFirstOk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tvFirstContent.setVisibility(View.INVISIBLE);
                svFirstPage.setVisibility(View.INVISIBLE);
                firstButton.setVisibility(View.INVISIBLE);
                tvSecondContent.setVisibility(View.VISIBLE);
                svSecondPage.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.VISIBLE);
                return false;
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // On phones the window is 93% of the screen width and 80% of its height, anchored to the
        // bottom edge and raised 50 px; for example, a 1080x2340 screen gives 1004x1872.
        if (!Util.isPad(context)) {
            lp.y = 50;
            lp.width = (int) (dm.widthPixels * 0.93);
            lp.height = (int) (dm.heightPixels * 0.80);
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        } else {
            if (DensityUtils.isLandscape(context)) {
                int statusBarHeight = BaseUtil.getStatusBarHeight(context);
                int padHeight = BaseUtil.getDisplayMetrics(context).heightPixels;
                // The width is a 9:16 column fitted to the screen height minus twice the status
                // bar: with a height of 1600 and a status bar of 50, (1600-100)*9/16+1 = 844, so
                // lp.width is 784 and leftArea is dp2px(24) + 29.
                int width = (padHeight - 2 * statusBarHeight) * 9 / 16 + 1;
                int leftArea = Util.dp2px(24) + (int) (0.07 * width / 2);
                lp.width = (int) (0.93 * width);
                lp.x = leftArea;
                lp.y = statusBarHeight + 50;
                window.setAttributes(lp);
                // With BOTTOM|END gravity, lp.x and lp.y are measured from the end edge and the
                // bottom edge.
                window.setGravity(Gravity.BOTTOM | Gravity.END);
            } else {
                lp.y = 50;
                // The smaller screen side is used, so the width is 93% of the short side whichever
                // side the metrics report as width; no height is forced here.
                lp.width = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.93);
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);
            }
        }
        setCancelable(false);
    }

    /**
     * 设置字符串内部高亮 并且设置点击事件
     *
     * @param textToHandle  要处理的字符串
     * @param subTextToLink 要高亮可点击的子字符串
     * @param type          子字符串的点击事件类型
     * @param contentView   处理完后在哪个textview上显示
     */
    private void handleHighLight(String textToHandle, String subTextToLink,
                                 int type, TextView contentView) {
        // 先清空再处理
        contentView.setText("");
        // Clearing the text and then appending the builder keeps its spans, and LinkMovementMethod
        // is what lets the ClickableSpan receive taps.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textToHandle);
        setLightText(context, spannableStringBuilder, textToHandle, subTextToLink, type);
        contentView.append(spannableStringBuilder);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // 避免点击字符串时有底色
        contentView.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
    }

    /**
     * Marks the last occurrence of lightStr in text with a click span and a color span, then
     * returns the same builder. If lightStr does not occur in text, start is -1 and setSpan throws
     * IndexOutOfBoundsException.
     */
    private SpannableStringBuilder setLightText(Context context, SpannableStringBuilder builder,
                                                String text, String lightStr, int type) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case PROTOCOL_TYPE_HUAWEI_PRINTER_CLOUD_USER:
                        WebViewActivity.showWebView(activity, 208);
                        break;
                    case PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_CLOUD_STATEMENT:
                        WebViewActivity.showWebView(activity, 209);
                        break;

                    default:
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the link color and underline, and the underline is then switched
                // off so the phrase stands out by color only.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        int start = text.lastIndexOf(lightStr);
        int end = start + lightStr.length();
        // 设置可点击
        builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置超链接一样的颜色
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color3));
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setWholeBackground() {
        layout.setBackground(context.getResources().getDrawable(R.drawable.bg_white_twentyfour_whole));
        btnFirstCancel.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
        btnFirstOk.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
        btnSecondCancel.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
        btnSecondOk.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
    }

    /**
     * These setters take touch listeners, so each callback sees every MotionEvent and must check
     * the action itself; btnFirstOk has no setter because initView already uses its listener for
     * the step switch.
     */
    public void setOnFirstCancelListener(View.OnTouchListener onCancelListener) {
        btnFirstCancel.setOnTouchListener(onCancelListener);
    }

    public void setOnSecondCancelListener(View.OnTouchListener onCancelListener) {
        btnSecondCancel.setOnTouchListener(onCancelListener);
    }

    public void setOnSecondExitListener(View.OnTouchListener onExitListener) {
        btnSecondOk.setOnTouchListener(onExitListener);
    }

}
