/*
 * Builds a non-cancelable consent dialog, anchored at the bottom of the screen, whose agreement
 * text carries clickable, colored links and whose two check boxes report the user's choices. The
 * constructors store the context, activity, dialog type and country code, then call initView.
 * initView picks a layout, inflates it, fills the two link texts through setProtocolTextView and
 * setUxpTextView, and sizes the window for a phone, a landscape tablet or a portrait tablet. Both
 * text builders rely on setLightText, which attaches a ClickableSpan and a color to a substring,
 * and on setWeightText, which adds bold and a color with no click target. Callers then adjust
 * titles, texts and button touch listeners through the public setters and read the boxes with
 * isChecked.
 */
package com.huawei.cv81.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.cv81.R;
import com.huawei.cv81.activity.WebViewActivity;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.DensityUtils;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.Util;

public class PrinterProtocolDialog extends Dialog {
    /**
     * Link kinds passed to setLightText; its onClick switches on them to choose what a tap on each
     * span opens.
     */
    final public static int PROTOCOL_TYPE_USER_LICENSE = 1;
    final public static int PROTOCOL_TYPE_PRIVACY_STATEMENT = 2;
    final public static int PROTOCOL_TYPE_CLOUD_PRINTER = 3;
    final public static int PROTOCOL_TYPE_WPS_USER_LICENSE = 4;
    final public static int PROTOCOL_TYPE_WPS_PRIVACY_STATEMENT = 5;
    public static final int PROTOCOL_TYPE_HUAWEI_PRINTER_USER = 6;
    public static final int PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_STATEMENT = 7;
    public static final int PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_CLOUD_SPACE = 8;
    public static final int PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_CLOUD_SPACE_STATEMENT = 9;
    public static final int USER_EXPERIENCE_PLAN_ENABLE = 10;
    public static final int PERMISSIONS_USE_THE_INSTRUCTIONS = 11;
    /**
     * Values for dialogType, which initView uses to pick the layout; DIALOG_TYPE_GUEST_SET has no
     * layout case there.
     */
    public final static int DIALOG_TYPE_PROTOCOL = 0;
    public final static int DIALOG_TYPE_PROTOCOL_GUEST_SET = 1;
    public final static int DIALOG_TYPE_GUEST_SET = 2;

    private CheckBox checkBox;
    /**
     * Holds whichever box the last isChecked call selected; the choice stays in place between
     * calls.
     */
    private CheckBox checkBoxs = null;
    private CheckBox checkBoxUxp;
    private TextView title;
    private TextView message;
    private TextView button_cancel;
    private TextView button_ok;
    private TextView tvPact;
    private TextView tvUxp;
    private Context context;
    /**
     * Defaults to DIALOG_TYPE_PROTOCOL, which the single-argument constructor keeps.
     */
    private int dialogType = 0;
    private Activity activity;
    /**
     * Country code read once at construction; setProtocolTextView compares it with "cn" to choose
     * between the two agreement texts.
     */
    private String country;
    /**
     * Bound to the main looper so that the permissions notice is shown from a posted task rather
     * than inside the span's click dispatch.
     */
    private Handler mHandler;
    LinearLayout layout;

    public PrinterProtocolDialog(@NonNull Context context) {
        super(context, R.style.constomdialog);
        this.context = context;
        this.country = BaseUtil.getCountryCode(context);
        initView();
    }

    public PrinterProtocolDialog(@NonNull Context context, Activity activity, int type) {
        // The dialog window is created on the activity, while text, resources and preferences are
        // read through the separate context argument.
        super(activity, R.style.constomdialog);
        this.context = context;
        this.activity = activity;
        this.dialogType = type;

        // The country must be set before initView, because setProtocolTextView branches on it.
        this.country = BaseUtil.getCountryCode(context);
        initView();
    }

    private void initView() {
        mHandler = new Handler(Looper.getMainLooper());
        int layoutId;
        switch (dialogType) {
            case DIALOG_TYPE_PROTOCOL:
                layoutId = R.layout.dialog_printer_protocol;
                break;
            case DIALOG_TYPE_PROTOCOL_GUEST_SET:
                layoutId = R.layout.dialog_printer_protocol_guest;
                break;
            // Any other dialogType, including DIALOG_TYPE_GUEST_SET, returns here before any view
            // is inflated, any field is bound, or the window is sized and made non-cancelable.
            default:
                return;
        }

        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        layout = view.findViewById(R.id.layout_dialog);
        title = view.findViewById(R.id.title);
        message = view.findViewById(R.id.message);
        button_cancel = view.findViewById(R.id.btn_cancel);
        button_ok = view.findViewById(R.id.btn_ok);
        tvUxp = view.findViewById(R.id.tv_uxp);
        checkBoxUxp = view.findViewById(R.id.check_box_uxp);
        // The experience box starts from the stored joinUserExperiencePlan flag; this class does
        // not write the flag back, so callers read the box with isChecked("1") and store it
        // themselves.
        boolean isJoinUserExperiencePlan = SharedPreferencesUtils.getBoolean(context,
                "joinUserExperiencePlan");
        if (isJoinUserExperiencePlan) {
            checkBoxUxp.setChecked(true);
        } else {
            checkBoxUxp.setChecked(false);
        }
        tvPact = view.findViewById(R.id.tv_pact);
        checkBox = view.findViewById(R.id.check_box);
        String userNotice = context.getResources().getString(R.string.dialog_wps_protocol_protocol1);
        String privacyStatement = context.getResources().getString(R.string.dialog_wps_protocol_protocol2);
        String pact = context.getResources().getString(R.string.dialog_wps_protocol_protocol_new, userNotice, privacyStatement);

        tvPact.setText(pact);
        setProtocolTextView(tvPact);
        setUxpTextView(tvUxp);
        setContentView(view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Phones: bottom gravity makes lp.y an offset of 50 px up from the bottom edge, and the
        // width is 93% of the screen, so 1080 px gives lp.width 1004.
        if (!Util.isPad(context)) {
            lp.y = 50;// 新位置Y坐标
            lp.width = (int) (dm.widthPixels * 0.93); // 宽度
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
        } else {
            if (DensityUtils.isLandscape(context)) {
                // Landscape tablets: the width comes from a 9:16 column fitted to the screen
                // height minus twice the status bar height. With heightPixels 1600 and a 50 px
                // status bar, activityHeight is 1500, width is 13500/16 + 1 = 844, lp.width is 784
                // and lp.y is 100.
                int statusHeight = BaseUtil.getStatusBarHeight(context);
                int activityHeight = BaseUtil.getDisplayMetrics(context).heightPixels - statusHeight * 2;
                int width = 9 * activityHeight / 16 + 1;
                int rightMargin = Util.dp2px(24);

                lp.width = (int) (0.93 * width);
                // With END gravity, x is measured from the right edge. Half of the 7% left over
                // (about 29 px for a width of 844) centers the dialog in the column, and the 24dp
                // margin moves the column away from the edge.
                lp.x = (int) (0.07 * width / 2 + rightMargin);
                lp.y = statusHeight + 50;
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.BOTTOM | Gravity.END);
            } else {
                // Portrait tablets take 93% of the shorter screen side as the width, anchored 50
                // px above the bottom as on phones.
                int width = Math.min(dm.widthPixels, dm.heightPixels);
                lp.y = 50;

                lp.width = (int) (0.93 * width);
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        // The back key cannot dismiss the dialog; closing it depends on the touch listeners the
        // caller attaches to the buttons.
        setCancelable(false);
    }

    private void setUxpTextView(View view) {
        // The full sentence comes from select_user_experience_plan with the plan name inserted;
        // the first occurrence of that name becomes a link tagged USER_EXPERIENCE_PLAN_ENABLE.
        String uxp = context.getResources().getString(R.string.user_experience_plan);
        String uxpPact = context.getResources().getString(R.string.select_user_experience_plan, uxp);
        tvUxp.setText("");
        SpannableStringBuilder builder = new SpannableStringBuilder(uxpPact);
        tvUxp.append(setLightText(context, builder, uxpPact, uxp, USER_EXPERIENCE_PLAN_ENABLE));
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the span is
        // drawn but never clicked. The transparent highlight hides the selection color shown while
        // a link is pressed.
        tvUxp.setMovementMethod(LinkMovementMethod.getInstance());
        tvUxp.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
    }

    private void setProtocolTextView(TextView tv) {
        tv.setText("");

        // For the code "cn", the text is two appended parts; every other code gets the single
        // overseas part.
        if (country.equalsIgnoreCase("cn")) {
            String user = context.getResources().getString(R.string.dialog_privacy_statement_pact1);
            String two2one = context.getResources().getString(R.string.two2one_internet);
            String user1 = context.getResources().getString(R.string.print_user_agreement_second8);
            // The first part has no links; it only shows its two inserted names in bold with
            // color_text7.
            String pact1 = String.format(user, two2one, user1);
            SpannableStringBuilder builder1 = new SpannableStringBuilder(pact1);
            setWeightText(tv.getContext(), builder1, pact1, two2one);
            setWeightText(tv.getContext(), builder1, pact1, user1);
            tv.append(builder1);

            String pact2 = context.getResources().getString(R.string.dialog_privacy_statement_pact2);
            String usersAll = context.getResources().getString(R.string.setting_privacy_statement_type_user);
            String usersPart = context.getResources().getString(R.string.dialog_privacy_ValueAddedService);
            String privacyStatement = context.getResources().getString(R.string.setting_privacy_statement_type_statement);
            String permissions = context.getResources().getString(R.string.permissions_Use_the_instructions);
            // Of the four inserted names, three become links and usersPart is only bolded; each
            // name must occur in the formatted string, and only its first occurrence gets the
            // span.
            String pact = String.format(pact2, usersAll, usersPart, privacyStatement, permissions);
            SpannableStringBuilder builder2 = new SpannableStringBuilder(pact);
            setLightText(tv.getContext(), builder2, pact, usersAll, PROTOCOL_TYPE_HUAWEI_PRINTER_USER);
            setWeightText(tv.getContext(), builder2, pact, usersPart);
            setLightText(tv.getContext(), builder2, pact, privacyStatement, PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_STATEMENT);
            setLightText(tv.getContext(), builder2, pact, permissions, PERMISSIONS_USE_THE_INSTRUCTIONS);

            tv.append(builder2);
        } else {
            String overseas = context.getResources().getString(R.string.dialog_privacy_statement_pact_overseas);
            String usersAll = context.getResources().getString(R.string.setting_privacy_statement_type_user);
            String privacyStatement = context.getResources().getString(R.string.setting_privacy_statement_type_statement);
            String cloud = context.getResources().getString(R.string.dialog_privacy_statement_type_cloud_space);
            String instructions = context.getResources().getString(R.string.dialog_privacy_statement_type_cloud_space_statement);
            // All four inserted names become links, each tagged with its own type so that onClick
            // opens a different page.
            String pact = String.format(overseas, usersAll, privacyStatement, cloud, instructions);
            SpannableStringBuilder builder2 = new SpannableStringBuilder(pact);
            setLightText(tv.getContext(), builder2, pact, usersAll, PROTOCOL_TYPE_HUAWEI_PRINTER_USER);
            setLightText(tv.getContext(), builder2, pact, privacyStatement, PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_STATEMENT);
            setLightText(tv.getContext(), builder2, pact, cloud, PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_CLOUD_SPACE);
            setLightText(tv.getContext(), builder2, pact, instructions, PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_CLOUD_SPACE_STATEMENT);

            tv.append(builder2);
        }

        // Same tap routing and hidden press highlight as the experience text.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(ContextCompat.getColor(tv.getContext(), android.R.color.transparent));
    }

    /**
     * Wraps the first occurrence of userNotice in pact with a ClickableSpan and the color3 color,
     * and returns the same builder it changed. pact must equal the builder's text, since the
     * indices are found in the string and applied to the builder, and it must contain userNotice,
     * or indexOf gives -1 and setSpan gets a negative start.
     */
    private SpannableStringBuilder setLightText(Context context, SpannableStringBuilder builder, String pact, String userNotice, final int type) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Each type opens a WebViewActivity page by a fixed numeric code using the stored
                // activity; PROTOCOL_TYPE_CLOUD_PRINTER only logs, and types with no case do
                // nothing.
                switch (type) {
                    case PROTOCOL_TYPE_USER_LICENSE:
                        WebViewActivity.showWebView(activity, 201);
                        break;
                    case PROTOCOL_TYPE_PRIVACY_STATEMENT:
                        WebViewActivity.showWebView(activity, 202);
                        break;
                    case PROTOCOL_TYPE_CLOUD_PRINTER:
                        LogUtils.debug("cxx", "云打印详情 类型 = " + type);
                        break;
                    case PROTOCOL_TYPE_HUAWEI_PRINTER_USER:
                        WebViewActivity.showWebView(activity, 204);
                        break;
                    case PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_STATEMENT:
                        WebViewActivity.showWebView(activity, 205);
                        break;
                    case PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_CLOUD_SPACE:
                        WebViewActivity.showWebView(activity, 208);
                        break;
                    case PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_CLOUD_SPACE_STATEMENT:
                        WebViewActivity.showWebView(activity, 209);
                        break;
                    case USER_EXPERIENCE_PLAN_ENABLE:
                        WebViewActivity.showWebView(activity, 211);
                        break;
                    case PERMISSIONS_USE_THE_INSTRUCTIONS:
                        // Posted to the main thread so the notice dialog is created after this
                        // click finishes; the isFinishing check avoids adding a window to an
                        // activity that is closing.
                        mHandler.post(() -> {
                            PermissionsNoticeDialog permissionsNoticeDialog = new PermissionsNoticeDialog(activity);
                            permissionsNoticeDialog.setOnExitListener(v -> permissionsNoticeDialog.dismiss());
                            if (!activity.isFinishing()) {
                                permissionsNoticeDialog.show();
                            }
                        });
                        break;

                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the default link drawing but removes the underline; the color comes from
                // the separate ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        };
        // Example: for pact "Read A and B" and userNotice "A", start is 5 and end is 6; the
        // exclusive flags keep text inserted at either end outside the span.
        int start = pact.indexOf(userNotice);
        int end = start + userNotice.length();
        builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color3)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Works like setLightText but applies bold and color_text7 with no click target; the same
     * first-occurrence and must-be-present rules hold.
     */
    private SpannableStringBuilder setWeightText(Context context, SpannableStringBuilder builder, String pact, String userNotice) {
        int start = pact.indexOf(userNotice);
        int end = start + userNotice.length();
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_text7));
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * "0" selects the agreement box and "1" the experience box. Any other string reuses the box
     * chosen by an earlier call, and the result is false when no box has been chosen yet or the
     * chosen box is unchecked.
     */
    public Boolean isChecked(String type) {
        if (type.equals("0")) {
            checkBoxs = checkBox;
        } else if (type.equals("1")) {
            checkBoxs = checkBoxUxp;
        }

        if (checkBoxs != null && checkBoxs.isChecked()) {
            return true;
        }
        return false;
    }

    public void hideTitle() {
        title.setVisibility(View.GONE);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) for String arguments and writes to the inflated
     * title view, not the window title.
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

    /**
     * This overload keeps spans such as links or styling in the message.
     */
    public void setMessageText(Spanned text) {
        message.setText(text);
    }

    public void showMessage() {
        message.setVisibility(View.VISIBLE);
    }

    public void hidePact() {
        tvPact.setVisibility(View.GONE);
    }

    /**
     * Switches the panel to bg_white_twentyfour_whole and both buttons to the one shared
     * bg_selector_cancel_whole drawable.
     */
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
     * Takes a touch listener, so it overloads rather than replaces Dialog.setOnCancelListener; the
     * listener sees every touch event on the button, so it must check the action and dismiss the
     * dialog itself.
     */
    public void setOnCancelListener(View.OnTouchListener li) {
        button_cancel.setOnTouchListener(li);
    }

    /**
     * Attaches to the OK button; as with the cancel button, closing this non-cancelable dialog is
     * up to the listener.
     */
    public void setOnExitListener(View.OnTouchListener li) {
        button_ok.setOnTouchListener(li);
    }

}
