/*
 * Shows a non-cancelable notice that agreement documents changed, with clickable links to the
 * change details and to the changed documents. The constructor stores context, activity and dialog
 * type, then initView inflates a single layout and chooses the notice text by dialogType (4, 5 or
 * 6). It marks the inserted names as links through setLightText and positions the window with the
 * same phone and tablet rules as PrinterProtocolDialog. Callers set the texts and the button touch
 * listeners through the public setters.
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
import com.huawei.cv81.utils.Util;

public class PrinterProtocolUpdateDialog extends Dialog {
    /**
     * Link kinds for setLightText, separate from the dialogType values; onClick maps each kind to
     * a WebViewActivity code.
     */
    public final static int PROTOCOL_TYPE_HUAWEI_PRINTER_USER = 0x0001;
    public final static int PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_STATEMENT = 0x0002;
    public final static int PROTOCOL_TYPE_HUAWEI_PRINTER_PROTOCOL_UPDATE = 0x0003;

    private TextView title;
    private TextView message;
    private TextView button_cancel;
    private TextView button_ok;
    private TextView tvPact;
    private Context context;
    /**
     * Chooses the notice text in initView; the single-argument constructor keeps 0, which matches
     * no text case.
     */
    private int dialogType = 0;
    private Activity activity;
    LinearLayout layout;

    public PrinterProtocolUpdateDialog(@NonNull Context context) {
        super(context, R.style.constomdialog);
        this.context = context;
        initView();
    }

    public PrinterProtocolUpdateDialog(@NonNull Context context, Activity activity, int type) {
        super(activity, R.style.constomdialog);
        this.context = context;
        this.activity = activity;
        this.dialogType = type;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_printer_protocol_update,
                null);
        layout = view.findViewById(R.id.layout_dialog);
        title = (TextView)view.findViewById(R.id.title);
        message = (TextView)view.findViewById(R.id.message);
        tvPact = (TextView) view.findViewById(R.id.tv_pact);
        button_cancel = (TextView)view.findViewById(R.id.btn_cancel);
        button_ok = (TextView)view.findViewById(R.id.btn_ok);

        // updateDetail is inserted and linked in each of the three text cases below.
        String updateDetail = context.getResources().getString(R.string.update_detail);
        SpannableStringBuilder builder = null;
        // Type 4 inserts only the privacy-statement name, type 5 only the user-agreement name, and
        // type 6 both; each inserted name, together with updateDetail, becomes a link.
        if (dialogType == 4) {
            String privacyStatement = context.getResources().getString(R.string.setting_privacy_statement_type_statement);
            String upContent = context.getResources().getString(R.string.dialog_protocol_update_content4,
                    updateDetail, privacyStatement);
            builder = new SpannableStringBuilder(upContent);
            setLightText(tvPact.getContext(), builder, upContent, updateDetail, PROTOCOL_TYPE_HUAWEI_PRINTER_PROTOCOL_UPDATE);
            setLightText(tvPact.getContext(), builder, upContent, privacyStatement, PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_STATEMENT);
        } else if (dialogType == 5) {
            String user = context.getResources().getString(R.string.setting_privacy_statement_type_user);
            String upContent = context.getResources().getString(R.string.dialog_protocol_update_content4_user,
                    updateDetail, user);
            builder = new SpannableStringBuilder(upContent);
            setLightText(tvPact.getContext(), builder, upContent, updateDetail, PROTOCOL_TYPE_HUAWEI_PRINTER_PROTOCOL_UPDATE);
            setLightText(tvPact.getContext(), builder, upContent, user, PROTOCOL_TYPE_HUAWEI_PRINTER_USER);
        } else if (dialogType == 6) {
            String user = context.getResources().getString(R.string.setting_privacy_statement_type_user);
            String privacyStatement = context.getResources().getString(R.string.setting_privacy_statement_type_statement);
            String upContent = context.getResources().getString(R.string.dialog_protocol_update_content5,
                    updateDetail, user, privacyStatement);
            builder = new SpannableStringBuilder(upContent);
            setLightText(tvPact.getContext(), builder, upContent, updateDetail, PROTOCOL_TYPE_HUAWEI_PRINTER_PROTOCOL_UPDATE);
            setLightText(tvPact.getContext(), builder, upContent, user, PROTOCOL_TYPE_HUAWEI_PRINTER_USER);
            setLightText(tvPact.getContext(), builder, upContent, privacyStatement, PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_STATEMENT);
        }

        // The text is cleared first and stays empty when dialogType matched none of the cases
        // above, because builder is still null.
        tvPact.setText("");
        if (builder != null) {
            tvPact.append(builder);
        }
        // LinkMovementMethod makes the spans respond to taps; the transparent highlight hides the
        // pressed-link color.
        tvPact.setMovementMethod(LinkMovementMethod.getInstance());
        tvPact.setHighlightColor(ContextCompat.getColor(tvPact.getContext(), android.R.color.transparent));
        setContentView(view);

        // Phones get 93% of the width at 50 px above the bottom. Landscape tablets get a 9:16
        // column based on the height minus two status bars, offset from the right by half of the
        // spare 7% plus 24dp. Portrait tablets get 93% of the shorter side.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (!Util.isPad(context)) {
            lp.y = 50;// 新位置Y坐标
            lp.width = (int) (dm.widthPixels * 0.93); // 宽度
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
        } else {
            if (DensityUtils.isLandscape(context)) {
                int statusHeight = BaseUtil.getStatusBarHeight(context);
                int activityHeight = BaseUtil.getDisplayMetrics(context).heightPixels - statusHeight * 2;
                int width = 9 * activityHeight / 16 + 1;
                int rightMargin = Util.dp2px(24);

                lp.width = (int) (0.93 * width);
                lp.x = (int) (0.07 * width / 2 + rightMargin);
                lp.y = statusHeight + 50;
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.BOTTOM | Gravity.END);
            } else {
                int width = Math.min(dm.widthPixels, dm.heightPixels);
                lp.y = 50;

                lp.width = (int) (0.93 * width);
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        // The back key does not dismiss the dialog; the button listeners must close it.
        this.setCancelable(false);
    }

    /**
     * Links the first occurrence of userNotice in pact with a color3 ClickableSpan. pact must
     * equal the builder's text and contain userNotice, or the computed range is misplaced or
     * negative.
     */
    private SpannableStringBuilder setLightText(Context context, SpannableStringBuilder builder, String pact, String userNotice, final int type) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The user-agreement and privacy kinds are 1 and 2 here, unlike 6 and 7 in
                // PrinterProtocolDialog, yet they open the same codes, 204 and 205.
                switch (type) {
                    case PROTOCOL_TYPE_HUAWEI_PRINTER_USER:
                        WebViewActivity.showWebView(activity, 204);
                        break;
                    case PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_STATEMENT:
                        WebViewActivity.showWebView(activity, 205);
                        break;
                    case PROTOCOL_TYPE_HUAWEI_PRINTER_PROTOCOL_UPDATE:
                        WebViewActivity.showWebView(activity, 210);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the underline; the color comes from the ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        };

        int start = pact.indexOf(userNotice);
        int end = start + userNotice.length();
        builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color3)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public void hideTitle() {
        title.setVisibility(View.GONE);
    }

    /**
     * Overloads Dialog.setTitle for String arguments and sets the layout's title view instead of
     * the window title.
     */
    public void setTitle(String text) {
        title.setText(text);
    }

    public void setCancelText(String text) {
        button_cancel.setText(text);
    }

    public void setSureText(String text) {
        button_ok.setText(text);
    }

    public void setMessageText(String text) {
        message.setText(text);
    }

    public void showMessage() {
        message.setVisibility(View.VISIBLE);
    }

    public void hidePact() {
        tvPact.setVisibility(View.GONE);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setWholeBackground() {
        layout.setBackground(context.getResources().getDrawable(
                R.drawable.bg_white_twentyfour_whole));
        button_cancel.setBackground(context.getResources().getDrawable(
                R.drawable.bg_selector_cancel_whole));
        button_ok.setBackground(context.getResources().getDrawable(
                R.drawable.bg_selector_cancel_whole));
    }

    /**
     * Overloads Dialog.setOnCancelListener with a touch listener on the cancel button; it receives
     * every touch event, not only clicks.
     */
    public void setOnCancelListener(View.OnTouchListener li) {
        button_cancel.setOnTouchListener(li);
    }

    public void setOnExitListener(View.OnTouchListener li) {
        button_ok.setOnTouchListener(li);
    }
}
