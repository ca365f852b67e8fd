/*
 * Shows a two-page agreement screen that the user must accept before continuing. initView fills
 * two text views with formatted strings in which one phrase becomes a coloured, tappable link to a
 * web page. The first page's OK hides page one and reveals page two, and the second page's OK
 * signs two statements through PrivacyStatementManager. A successful sign stores a flag in shared
 * preferences, posts an event and finishes; either cancel exits through MyApplication. Back
 * presses and touches outside the window do not close it, so the buttons are the only way out.
 */
package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.OnClick;

import com.huawei.cv81.R;
import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.bean.privacy.SignInfo;
import com.huawei.cv81.event.Event;
import com.huawei.cv81.manager.PrivacyStatementManager;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrinterProtocolActivity extends BaseActivity {

    /**
     * setLightText switches on these two values: type 1 links call WebViewActivity.showWebView
     * with 204 and type 2 links with 205.
     */
    public static final int PROTOCOL_TYPE_HUAWEI_PRINTER_USER = 1;
    public static final int PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_STATEMENT = 2;
    @Bind(R.id.layout_first_page)
    ScrollView layoutFirstPage;
    @Bind(R.id.layout_second_page)
    ScrollView layoutSecondPage;
    @Bind(R.id.page_first)
    RelativeLayout pageFirst;
    @Bind(R.id.page_second)
    RelativeLayout pageSecond;
    @Bind(R.id.tv_protocol_content10)
    TextView firstProtocolContent;
    @Bind(R.id.tv_protocol_second_content11)
    TextView secondProtocolContent11;
    @Bind(R.id.tv_protocol_second_content13)
    TextView secondProtocolContent;
    @Bind(R.id.layout_first_button)
    LinearLayout layoutFirstButton;
    @Bind(R.id.layout_second_button)
    LinearLayout layoutSecondButton;
    @Bind(R.id.btn_protocol_first_cancel)
    TextView btnProtocolFirstCancel;
    @Bind(R.id.btn_protocol_first_ok)
    TextView getBtnProtocolFirstOk;
    @Bind(R.id.btn_protocol_second_cancel)
    TextView btnProtocolSecondCancel;
    @Bind(R.id.btn_protocol_second_ok)
    TextView getBtnProtocolSecondOk;

    /**
     * Set in initData; signPrinterStatement dereferences it, so initData must have run before the
     * second OK can be tapped.
     */
    private PrivacyStatementManager statementManager;

    private String localeLanguage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
    }

    @Override
    public void initView() {

        localeLanguage = BaseUtil.getLocaleLanguage(mContext);

        boolean isPad = Util.isPad(mContext);

        // The text of secondProtocolContent11 is replaced only when the locale string equals
        // th_DE, ignoring case. Phones get the _phone string and tablets the plain one, as
        // Util.isPad decides; other locales keep the layout's text.
        if (localeLanguage.equalsIgnoreCase("th_DE")) {

            if (!isPad) {
                secondProtocolContent11.setText(getString(R.string.print_user_agreement_second11_phone));
            } else {
                secondProtocolContent11.setText(getString(R.string.print_user_agreement_second11));
            }
        }

        String detail;
        String detail0;

        // The first page's template depends on the region: a BaseUtil.getCountryArea() result of 2
        // selects print_user_agreement_first10, and any other value selects
        // privacy_oversea_detail_new1. Both templates receive the same phrase, which is later made
        // the link.
        if (BaseUtil.getCountryArea() == 2) {
            detail = String.format(getString(R.string.print_user_agreement_first10), getString(R.string.privacy_oversea_detail_there));
        } else {
            detail = String.format(getString(R.string.privacy_oversea_detail_new1), getString(R.string.privacy_oversea_detail_there));
        }

        // The phrase inserted here is the same string later passed as highlight0, so the highlight
        // is present in detail0 as long as the template uses its placeholder.
        detail0 = String.format(getString(R.string.print_user_agreement_second13), getString(R.string.privacy_oversea_next_detail_1));

        String highlight = getString(R.string.privacy_oversea_detail_there);
        String highlight0 = getString(R.string.privacy_oversea_next_detail_1);

        // The first page's link opens the type 2 page (web id 205) and the second page's link
        // opens the type 1 page (web id 204).
        handleHighLight(detail, highlight, PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_STATEMENT, firstProtocolContent);
        handleHighLight(detail0, highlight0, PROTOCOL_TYPE_HUAWEI_PRINTER_USER, secondProtocolContent);

        // Stops a touch outside the window from finishing the activity, in line with the empty
        // onBackPressed.
        setFinishOnTouchOutside(false);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // This runs after layout, when heights are measured; in initView they would still be 0. A
        // page whose content is taller than its ScrollView is switched to TOP gravity so the text
        // starts at the top and can scroll, while shorter content keeps the layout's gravity.
        // Gravity is never set back, so once TOP it stays TOP.
        if (this.canScroll(layoutFirstPage)) {
            // The cast requires pageFirst's parent to give it FrameLayout.LayoutParams; a
            // ScrollView parent does, because ScrollView extends FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pageFirst.getLayoutParams();
            layoutParams.gravity = Gravity.TOP;
            pageFirst.setLayoutParams(layoutParams);
        }

        if (this.canScroll(layoutSecondPage)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pageSecond.getLayoutParams();
            layoutParams.gravity = Gravity.TOP;
            pageSecond.setLayoutParams(layoutParams);
        }
    }

    /**
     * Compares the first child's height with the ScrollView's own height. For example, a 1200 px
     * child in an 800 px view gives true, equal heights give false, and a ScrollView with no child
     * gives false.
     */
    public boolean canScroll(ScrollView scrollView) {
        boolean canScroll = false;

        View view = scrollView.getChildAt(0);
        if (view != null) {
            int height = view.getHeight();
            if (scrollView.getHeight() < height) {
                canScroll = true;
            }
        }
        return canScroll;
    }

    /**
     * Clears the view, then appends a spannable copy of midText carrying the link and colour
     * spans. LinkMovementMethod routes taps to the ClickableSpan, and the transparent highlight
     * stops a tapped link from showing a background colour.
     */
    private void handleHighLight(String midText, String highLight, int protocolType,
                                 TextView view) {
        view.setText("");

        SpannableStringBuilder textBuilder = new SpannableStringBuilder(midText);
        setLightText(this, textBuilder, midText, highLight, protocolType);
        view.append(textBuilder);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
    }


    @Override
    public void initData() {
        statementManager = PrivacyStatementManager.getInstance(mContext);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.btn_protocol_first_cancel, R.id.btn_protocol_first_ok, R.id.btn_protocol_second_cancel, R.id.btn_protocol_second_ok})
    public void onViewClicked(View view) {
        // Both cancel buttons exit, the first OK only swaps pages, and only the second OK starts
        // signing.
        switch (view.getId()) {
            case R.id.btn_protocol_first_cancel:
            case R.id.btn_protocol_second_cancel:
                exit();
                break;
            case R.id.btn_protocol_first_ok:
                // INVISIBLE rather than GONE, so page one's views still occupy layout space behind
                // page two.
                layoutFirstPage.setVisibility(View.INVISIBLE);
                layoutFirstButton.setVisibility(View.INVISIBLE);

                layoutSecondPage.setVisibility(View.VISIBLE);
                layoutSecondButton.setVisibility(View.VISIBLE);

                break;
            case R.id.btn_protocol_second_ok:
                signPrinterStatement();
                break;
            default:
                break;
        }
    }

    private void signPrinterStatement() {
        // Both SignInfo entries, ids 516 and 10270, are marked true and sent in one call together
        // with the result callback.
        List<SignInfo> list = new ArrayList<>();
        list.add(new SignInfo(516, true));
        list.add(new SignInfo(10270, true));

        statementManager.signPrinterStatement(errNo -> {
            // An errNo of 1 is the only failure and shows just a toast, leaving the screen open
            // for another try; any other value, including 0, is handled as success.
            if (errNo == 1){
                signFailedResult();
            }else{
                // The key is the stored open_id plus _popup, so an open_id of abc gives abc_popup.
                // It is set to 0 before Event(31) is posted and the screen finishes.
                String spKey = SharedPreferencesUtils.getString(mContext, "open_id") + "_popup";
                SharedPreferencesUtils.putString(mContext, spKey, "0");

                EventBus.getDefault().post(new Event(31));

                finish();
            }
        }, list);

    }

    private void signFailedResult() {
        ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.toast_sign_failed));
    }

    /**
     * Makes the last occurrence of lightStr in checkStr a clickable, un-underlined link in color3.
     * textBuilder is changed in place and also returned. checkStr must contain lightStr, because
     * lastIndexOf gives -1 otherwise and setSpan rejects a negative start. Example: checkStr see X
     * and X with lightStr X gives start 10 and end 11, so only the second X becomes a link.
     */
    private SpannableStringBuilder setLightText(Context context, SpannableStringBuilder textBuilder,
                                                String checkStr, String lightStr, final int type) {
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // type is captured from the argument; any value other than the two constants
                // leaves the link inert.
                switch (type) {
                    case PROTOCOL_TYPE_HUAWEI_PRINTER_USER:
                        WebViewActivity.showWebView(mContext, 204);
                        break;
                    case PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_STATEMENT:
                        WebViewActivity.showWebView(mContext, 205);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the underline that the superclass's drawing adds, so colour alone marks
                // the link.
                ds.setUnderlineText(false);
            }
        };

        //获取子串中间部分的开始位置
        int start = checkStr.lastIndexOf(lightStr);
        //字串中间部分的结束位置
        int end = start + lightStr.length();

        textBuilder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color3)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return textBuilder;
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.color_white;
    }

    /**
     * Used by both cancel buttons instead of finish(); what actually closes is left to
     * MyApplication.finishActivity.
     */
    protected void exit() {
        MyApplication.finishActivity();
    }

    @Override
    public int initLayout() {
        // Every id looked up by the ViewBinder must exist in this layout, or bind throws.
        return R.layout.activity_printer_protocol;
    }

    /**
     * Left empty so the back key cannot dismiss the agreement.
     */
    @Override
    public void onBackPressed() {
    }
}
