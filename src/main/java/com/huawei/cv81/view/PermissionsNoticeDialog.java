/*
 * Bottom-anchored notice dialog with a title, a message and one acknowledge button, plus helpers
 * that turn part of a text into a tappable link opening an in-app web page. The constructors store
 * the context and, in the three-argument form, an activity and a dialog type. initView then
 * inflates the layout, binds the views, sizes the window for phone or tablet and turns off
 * cancelation. setLightText attaches a click span and a color span to one keyword in a
 * SpannableStringBuilder. setProtocolTextView prepares a TextView so spans in it react to taps.
 * The click handler reads the activity field.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.cv81.R;
import com.huawei.cv81.activity.WebViewActivity;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.DensityUtils;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.Util;

public class PermissionsNoticeDialog extends Dialog {

    LinearLayout layout;
    private TextView title;
    private TextView message;

    private TextView permission_storage;
    private TextView permission_storage_notice;
    private TextView permission_location;
    private TextView permission_location_notice;

    private TextView button_know;

    /**
     * Values for the dialogType constructor argument.
     */
    public static final int DIALOG_TYPE_WPS = 0;
    public static final int DIALOG_TYPE_PRIVACY_STATEMENT = 1;
    public static final int DIALOG_TYPE_CLOUD_PRINTER = 2;
    public static final int PERMISSIONS_USE_THE_INSTRUCTIONS = 8;
    /**
     * Codes passed as the type argument of setLightText; each one chooses what a tap on the linked
     * keyword does.
     */
    public static final int PROTOCOL_TYPE_CLOUD_PRINTER = 3;
    public static final int PROTOCOL_TYPE_USER_LICENSE = 1;
    public static final int PROTOCOL_TYPE_PRIVACY_STATEMENT = 2;
    public static final int PROTOCOL_TYPE_WPS_USER_LICENSE = 4;
    public static final int PROTOCOL_TYPE_WPS_PRIVACY_STATEMENT = 5;
    public static final int PROTOCOL_TYPE_HUAWEI_PRINTER_USER = 6;
    public static final int PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_STATEMENT = 7;
    private int dialogType = DIALOG_TYPE_WPS;

    /**
     * Used for resources, metrics and layout decisions; in the three-argument constructor the
     * dialog window itself is created on the activity.
     */
    private Context context;
    /**
     * Set only by the three-argument constructor; the link click handler passes it to
     * WebViewActivity.showWebView.
     */
    private Activity activity;

    public PermissionsNoticeDialog(@NonNull Context context) {
        super(context, R.style.constomdialog);
        this.context = context;
        initView();
    }

    public PermissionsNoticeDialog(@NonNull Context context, Activity activity, int dialogType) {
        // The Dialog is built on the activity rather than on the passed context, which ties it to
        // that activity's window.
        super(activity, R.style.constomdialog);
        this.context = context;
        this.activity = activity;
        this.dialogType = dialogType;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_permission_notice, null);
        layout = view.findViewById(R.id.permission_notice_dialog);
        title = view.findViewById(R.id.title);
        message = view.findViewById(R.id.message);
        permission_storage = view.findViewById(R.id.permissionsThree);
        permission_storage_notice = view.findViewById(R.id.permissionsThree);
        permission_location = view.findViewById(R.id.permissionsThree);
        permission_location_notice = view.findViewById(R.id.permissionsThree);
        button_know = view.findViewById(R.id.btn_ok);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        // Phones use a 100 px bottom offset, twice the 50 px used for tablets in portrait, with
        // the width at 93% of screen width.
        if (!Util.isPad(context)) {
            layoutParams.y = 100;
            layoutParams.width = (int) (outMetrics.widthPixels * 0.93);
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);
        } else {
            if (DensityUtils.isLandscape(context)) {
                int statusBarHeight = BaseUtil.getStatusBarHeight(context);
                int windowHeight = BaseUtil.getDisplayMetrics(context).heightPixels - statusBarHeight * 2;
                // Tablet landscape uses a 9:16 column taken from the screen height minus two
                // status bars. A 1480 px height gives an 832 + 1 = 833 px column and a 774 px wide
                // dialog, offset from the right edge by about 29 px plus Util.dp2px(24).
                int windowWidth = (int) (windowHeight * 9 / 16) + 1;
                int window9DpToPx = Util.dp2px(24);
                layoutParams.width = (int) (windowWidth * 0.93);
                layoutParams.x = (int) (windowWidth * 0.07 / 2.0 + window9DpToPx);
                layoutParams.y = statusBarHeight + 50;
                window.setAttributes(layoutParams);
                window.setGravity(Gravity.END | Gravity.BOTTOM);
            } else {
                layoutParams.y = 50;
                layoutParams.width = (int) (Math.min(outMetrics.widthPixels, outMetrics.heightPixels)
                        * 0.93);
                window.setAttributes(layoutParams);
                window.setGravity(Gravity.BOTTOM);
            }
        }
        // With cancelation off, neither Back nor a touch outside dismisses the notice. Closing it
        // is left to the listener set through setOnExitListener or to other code that calls
        // dismiss().
        setCancelable(false);
    }


    /**
     * Clears the view, then appends the protocol string wrapped in a SpannableStringBuilder
     * instead of setting it as plain text.
     */
    private void setProtocolTextView(TextView textView) {
        textView.setText("");
        String permission = context.getResources().getString(R.string.dialog_wps_protocol_protocol_new);
        SpannableStringBuilder builder = new SpannableStringBuilder(permission);
        textView.append(builder);
        // LinkMovementMethod is what routes taps on the text to any ClickableSpan in it.
        textView.setMovementMethod(LinkMovementMethod.getInstance()); //需要设置setMovementMethod方法
        // A transparent highlight color hides the tint the TextView would otherwise paint over a
        // pressed link.
        textView.setHighlightColor(ContextCompat.getColor(textView.getContext(),android.R.color.transparent));
    }

    /**
     * Links one keyword inside builder and returns that same builder. The offsets are found in
     * info, so builder must hold the same text at the same positions; otherwise the spans land on
     * the wrong characters, or setSpan throws for indices out of range.
     */
    private SpannableStringBuilder setLightText(Context context, SpannableStringBuilder builder, String info, String keyword, int type) {
        ClickableSpan visitSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Types 1, 2, 6 and 7 open a web page with the codes 201, 202, 204 and 205. Type 3
                // only writes a debug log, and any other type does nothing.
                switch (type) {
                    case PROTOCOL_TYPE_USER_LICENSE:
                        WebViewActivity.showWebView(activity,201);
                        break;
                    case PROTOCOL_TYPE_PRIVACY_STATEMENT:
                        WebViewActivity.showWebView(activity,202);
                        break;
                    case PROTOCOL_TYPE_CLOUD_PRINTER:
                        LogUtils.debug("cxx", "云打印详情 类型 = " + type);
                        break;
                    case PROTOCOL_TYPE_HUAWEI_PRINTER_USER:
                        WebViewActivity.showWebView(activity,204);
                        break;
                    case PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_STATEMENT:
                        WebViewActivity.showWebView(activity,205);
                        break;
                    default:
                        break;
                }
            }

            // Keeps the default link paint from the superclass but removes the underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // A missing keyword leaves the text unlinked.
        int startIndex = info.indexOf(keyword);
        if (startIndex < 0) {
            return builder;
        }
        // Only the first occurrence is linked. For example, info "Read the License" with keyword
        // "License" gives start 9 and end 16.
        int endIndex = startIndex + keyword.length();
        startIndex = startIndex < 0 ? 0 : startIndex;
        // Clamps the end to the text length so the range cannot run past info.
        endIndex = endIndex > info.length() ? info.length() : endIndex;
        //设置单击事件
        builder.setSpan(visitSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置字体颜色
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color3)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover the same range with SPAN_EXCLUSIVE_EXCLUSIVE. The colored part and the
        // tappable part therefore coincide, and text later inserted at either edge of the keyword
        // joins neither.
        return builder;
    }


    public void hideTitle() {
        title.setVisibility(View.GONE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSureText(String text) {
        button_know.setText(text);
    }

    public void setMessageText(String text) {
        message.setText(text);
    }

    /**
     * This overload keeps spans, so links built by setLightText stay styled; taps on them work
     * only once a movement method is set on the view.
     */
    public void setMessageText(Spanned builder) {
        message.setText(builder);
    }

    public void showMessage() {
        message.setVisibility(View.VISIBLE);
    }

    /**
     * The suppressed lint check concerns the unthemed Resources.getDrawable(int) calls below.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setWholeBackground() {
        layout.setBackground(context.getResources().getDrawable(R.drawable.bg_white_twentyfour_whole));
        button_know.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
    }

    public void setOnExitListener(View.OnClickListener listener) {
        button_know.setOnClickListener(listener);
    }
}
