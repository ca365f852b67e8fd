/*
 * Shows a non-cancelable consent dialog with a title, a message, two buttons and a protocol line.
 * The dialogType passed at construction decides which TextView receives clickable, colored
 * protocol terms: initView calls setProtocolTextView, which calls setLightText once per term.
 * initView also sizes and positions the window by device kind and orientation. After construction,
 * the public setters change texts, visibility, backgrounds and button listeners, and link clicks
 * open WebViewActivity through the activity field.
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

public class WpsWelcomeDialog extends Dialog {

    /**
     * 0:WPS
     */
    public static final int DIALOG_TYPE_WPS = 0;

    /**
     * 1:隐私声明
     */
    public static final int DIALOG_TYPE_PRIVACY_STATEMENT = 1;

    /**
     * 2:云打印
     */
    public static final int DIALOG_TYPE_CLOUD_PRINTER = 2;

    /**
     * 2:隐私声明
     */
    public static final int PROTOCOL_TYPE_PRIVACY_STATEMENT = 2;

    /**
     * 5:WPS 隐私协议
     */
    public static final int PROTOCOL_TYPE_WPS_PRIVACY_STATEMENT = 5;

    /**
     * 3:云打印协议
     */
    public static final int PROTOCOL_TYPE_CLOUD_PRINTER = 3;

    /**
     * 4:WPS用户协议
     */
    public static final int PROTOCOL_TYPE_WPS_USER_LICENSE = 4;

    /**
     * 1:用户协议
     */
    public static final int PROTOCOL_TYPE_USER_LICENSE = 1;

    /**
     * 隐私声明-用户协议
     */
    public static final int PROTOCOL_TYPE_HUAWEI_PRINTER_USER = 6;

    /**
     * 隐私声明-隐私声明
     */
    public static final int PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_STATEMENT = 7;

    /**
     * This context is used for string, color and drawable lookups, while the dialog's own context
     * (getContext) can be the activity instead.
     */
    private Context context;

    /**
     * This stays null when the one-argument constructor is used; it is the activity handed to
     * WebViewActivity.showWebView when a link is clicked.
     */
    private Activity activity;

    private TextView title, message, button_cancel,
            button_ok, tvPact;

    /**
     * The default is DIALOG_TYPE_WPS, so the one-argument constructor builds WPS-style protocol
     * links.
     */
    private int dialogType = DIALOG_TYPE_WPS;

    LinearLayout layout;

    /**
     * 构造函数
     *
     * @param context Context
     */
    public WpsWelcomeDialog(@NonNull Context context) {
        // initView runs last because it reads context and dialogType, which must already be
        // assigned.
        super(context, com.huawei.cv81.R.style.constomdialog);
        this.context = context;
        initView();
    }

    public WpsWelcomeDialog(@NonNull Context context, Activity activity, int dialogType) {
        // The activity becomes the dialog's window context, while the separate context argument
        // serves resource lookups. dialogType is stored before initView reads it.
        super(activity, com.huawei.cv81.R.style.constomdialog);
        this.context = context;
        this.activity = activity;
        this.dialogType = dialogType;
        initView();
    }

    private void initView() {
        // The view is inflated from the dialog's themed context, and no root is given because
        // setContentView attaches it afterwards.
        View view = LayoutInflater.from(getContext()).
                inflate(com.huawei.cv81.R.layout.dialog_wps_welcome, null);

        layout = view.findViewById(com.huawei.cv81.R.id.layout_dialog_wps_welcome);

        title = view.findViewById(com.huawei.cv81.R.id.title);
        message = view.findViewById(com.huawei.cv81.R.id.message);
        button_cancel = view.findViewById(com.huawei.cv81.R.id.btn_cancel);
        button_ok = view.findViewById(com.huawei.cv81.R.id.btn_ok);
        tvPact = view.findViewById(com.huawei.cv81.R.id.tv_pact);

        // This plain formatted sentence is the default pact text; the WPS and privacy branches
        // below replace it with a linked version.
        String protocol1 = context.getResources().getString(com.huawei.cv81.R.string.dialog_wps_protocol_protocol1);
        String protocol2 = context.getResources().getString(com.huawei.cv81.R.string.dialog_wps_protocol_protocol2);
        String protocol = context.getResources().getString(com.huawei.cv81.R.string.dialog_wps_protocol_protocol_new,
                protocol1, protocol2);
        tvPact.setText(protocol);

        // The WPS and privacy types build the linked text into tvPact and then hide it. The
        // cloud-printer type turns the message view into the linked text. Any other value keeps
        // tvPact's plain text and the layout's message.
        if (dialogType == DIALOG_TYPE_WPS || dialogType == DIALOG_TYPE_PRIVACY_STATEMENT) {
            setProtocolTextView(tvPact);
            tvPact.setVisibility(View.GONE);
        } else if (dialogType == DIALOG_TYPE_CLOUD_PRINTER) {
            setProtocolTextView(message);
        }

        // 定义Dialog布局和参数
        setContentView(view);

        // The window attributes are read only after setContentView, and each branch writes them
        // back with setAttributes before setting gravity.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // On phones the width is 93% of the screen width and the window sits 50 px above the
        // bottom. For example, a 1080 px wide screen gives (int)(1080*0.93) = 1004.
        if (!Util.isPad(context)) {
            params.y = 50;
            params.width = (int) (metrics.widthPixels * 0.93);
            dialogWindow.setAttributes(params);
            dialogWindow.setGravity(Gravity.BOTTOM);
        } else {
            // On a landscape pad the width comes from a 9:16 column based on the height minus two
            // status bars. For example, a height of 1600 and a status bar of 50 give realHeight
            // 1500, desWidth 9*1500/16+1 = 844 and a width of 784. x is the 24dp margin plus 3.5%
            // of desWidth, measured from the end edge because gravity includes END.
            if (DensityUtils.isLandscape(context)) {
                int statusBarHeight = BaseUtil.getStatusBarHeight(context);
                int realHeight = BaseUtil.getDisplayMetrics(context).heightPixels - 2 * statusBarHeight;
                int desWidth = 9 * realHeight / 16 + 1;
                int startWidth = Util.dp2px(24);
                params.width = (int) (desWidth * 0.93);
                params.x = (int) (startWidth + desWidth * 0.07 / 2);
                params.y = 50 + statusBarHeight;
                dialogWindow.setAttributes(params);
                dialogWindow.setGravity(Gravity.END | Gravity.BOTTOM);
            } else {
                // On a portrait pad the smaller screen dimension is used, so the width does not
                // depend on which side is reported as the width.
                params.y = 50;
                params.width = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) * 0.93);
                dialogWindow.setAttributes(params);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }

        // Back presses and outside touches do not close the dialog, so the button listeners must
        // dismiss it.
        setCancelable(false);
    }

    private void setProtocolTextView(TextView textView) {
        // The text is cleared first because the linked text is added with append(), which would
        // otherwise stack onto the existing text.
        textView.setText("");

        // The two term strings are inserted into the sentence and then searched for again inside
        // it, so each term gets its own link span.
        if (dialogType == DIALOG_TYPE_WPS) {
            String protocol1 = context.getResources().getString(com.huawei.cv81.R.string.dialog_wps_protocol_protocol1);
            String protocol2 = context.getResources().getString(com.huawei.cv81.R.string.dialog_wps_protocol_protocol2);
            String protocol = context.getResources().getString(com.huawei.cv81.R.string.dialog_wps_protocol_protocol_new,
                    protocol1, protocol2);
            SpannableStringBuilder message = new SpannableStringBuilder(protocol);
            message = setLightText(textView.getContext(), message, protocol, protocol1,
                    PROTOCOL_TYPE_WPS_USER_LICENSE);
            message = setLightText(textView.getContext(), message, protocol, protocol2,
                    PROTOCOL_TYPE_WPS_PRIVACY_STATEMENT);
            textView.append(message);
            // LinkMovementMethod is what lets the ClickableSpans receive taps, and the transparent
            // highlight stops a colored box from showing on press.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(ContextCompat.getColor(textView.getContext(), android.R.color.transparent));
        } else if (dialogType == DIALOG_TYPE_PRIVACY_STATEMENT) {
            // The sentence here is not built from the two terms; if a term does not occur inside
            // protocol1, setLightText leaves that part unlinked.
            String protocol1 = context.getResources().getString(com.huawei.cv81.R.string.privacy_statement_pact);
            String protocol11 = context.getResources().getString(com.huawei.cv81.R.string.setting_privacy_statement_type_user);
            String protocol12 = context.getResources().getString(com.huawei.cv81.R.string.setting_privacy_statement_type_statement);
            SpannableStringBuilder message = new SpannableStringBuilder(protocol1);
            message = setLightText(textView.getContext(), message, protocol1, protocol11,
                    PROTOCOL_TYPE_HUAWEI_PRINTER_USER);
            message = setLightText(textView.getContext(), message, protocol1, protocol12,
                    PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_STATEMENT);
            textView.append(message);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(ContextCompat.getColor(textView.getContext(), android.R.color.transparent));
        } else if (dialogType == DIALOG_TYPE_CLOUD_PRINTER) {
            String messageOne = context.getResources()
                    .getString(com.huawei.cv81.R.string.dialog_privacy_statement_msg1);
            String messageTwo = context.getResources()
                    .getString(com.huawei.cv81.R.string.dialog_privacy_statement_msg2);
            // messageOne is the format string, and messageTwo is both inserted into it and then
            // linked.
            String messageContent = String.format(messageOne, messageTwo);
            SpannableStringBuilder message = new SpannableStringBuilder(messageContent);
            message = setLightText(textView.getContext(), message, messageContent, messageTwo,
                    PROTOCOL_TYPE_CLOUD_PRINTER);
            textView.append(message);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(ContextCompat.getColor(textView.getContext(), android.R.color.transparent));
        }

    }

    /**
     * Links only the first occurrence of tag in text by adding a ClickableSpan and a color3
     * foreground span over the same range. The indices come from text but are applied to
     * spannable, so both must hold the same characters. The same builder is returned, unchanged if
     * the tag is absent.
     */
    private SpannableStringBuilder setLightText(Context context, SpannableStringBuilder spannable,
                                                String text, String tag, int type) {
        ClickableSpan link = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The type captured when the span was created selects the code passed to
                // showWebView; the call uses the activity field, which must have been set by the
                // three-argument constructor.
                switch (type) {
                    case PROTOCOL_TYPE_CLOUD_PRINTER:
                        LogUtils.debug("cxx", "云打印详情 类型 = " + type);
                        break;
                    case PROTOCOL_TYPE_USER_LICENSE:
                        WebViewActivity.showWebView(activity, 201);
                        break;
                    case PROTOCOL_TYPE_PRIVACY_STATEMENT:
                        WebViewActivity.showWebView(activity, 202);
                        break;
                    case PROTOCOL_TYPE_HUAWEI_PRINTER_USER:
                        WebViewActivity.showWebView(activity, 204);
                        break;
                    case PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_STATEMENT:
                        WebViewActivity.showWebView(activity, 205);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the link color, and the underline is then removed, so the term is
                // marked only by color3.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        // For example, text "Read A and B" with tag "B" gives start 11 and end 12.
        int start = text.indexOf(tag);
        if (start < 0) {
            return spannable;
        }
        int end = start + tag.length();
        start = start < 0 ? 0 : start;
        end = end > text.length() ? text.length() : end;
        spannable.setSpan(link, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The color span is applied over the same start and end as the clickable span.
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color3));
        spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    public void hideTitle() {
        title.setVisibility(View.GONE);
    }

    /**
     * setTitle
     *
     * @param text
     */
    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * setCancelText
     *
     * @param text
     */
    public void setCancelText(String text) {
        button_cancel.setText(text);
    }

    /**
     * setSureText
     *
     * @param text
     */
    public void setSureText(String text) {
        button_ok.setText(text);
    }

    /**
     * setMessageText
     *
     * @param text
     */
    public void setMessageText(String text) {
        // This replaces any text setProtocolTextView placed in message, including the
        // cloud-printer links.
        message.setText(text);
    }

    /**
     * setMessageText
     *
     * @param text
     */
    public void setMessageText(Spanned text) {
        message.setText(text);
    }

    /**
     * showMessage
     */
    public void showMessage() {
        // This only sets the message to visible; the class has no matching method to hide it.
        message.setVisibility(View.VISIBLE);
    }

    public void hidePact() {
        tvPact.setVisibility(View.GONE);
    }

    /**
     * 整个背景圆角
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setWholeBackground() {
        // The layout gets a fully rounded background, and both buttons get the same cancel
        // selector drawable.
        layout.setBackground(context.getResources().getDrawable(R.drawable.bg_white_twentyfour_whole));
        button_cancel.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
        button_ok.setBackground(context.getResources().getDrawable(R.drawable.bg_selector_cancel_whole));
    }

    /**
     * cancel aciton
     *
     * @param listener listener
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        // The listener is attached only to the button; nothing else dismisses the dialog, so the
        // listener has to.
        button_cancel.setOnClickListener(listener);
    }

    /**
     * exit action
     *
     * @param listener listener
     */
    public void setOnExitListener(View.OnClickListener listener) {
        button_ok.setOnClickListener(listener);
    }
}
