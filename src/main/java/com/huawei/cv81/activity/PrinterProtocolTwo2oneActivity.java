/*
 * Shows an agreement screen whose first paragraph bolds three inserted phrases and whose second
 * paragraph turns two inserted titles into links that open web pages. initView builds both spanned
 * texts, and initData obtains the statement manager that the ok button later relies on.
 * onWindowFocusChanged aligns the page to the top once its content is taller than the scroll view.
 * Ok sends a two-item sign request and, on success, writes a preference flag, posts an event and
 * closes; cancel exits through MyApplication, and the back key is ignored.
 */
package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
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
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrinterProtocolTwo2oneActivity extends BaseActivity {

    /**
     * Type codes passed to setLightText; the clickable span's switch maps each one to a different
     * page id for WebViewActivity.
     */
    public static final int PROTOCOL_TYPE_HUAWEI_PRINTER_USER = 1;
    public static final int PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_STATEMENT = 2;

    @Bind(R.id.layout_first_page)
    ScrollView layoutFirstPage;
    @Bind(R.id.page_first)
    RelativeLayout pageFirst;
    @Bind(R.id.tv_protocol_content1)
    TextView boldView;
    @Bind(R.id.tv_protocol_content8)
    TextView textView;

    /**
     * Assigned in initData and dereferenced in signPrinterStatement, so initData must have run
     * before the ok button is tapped.
     */
    private PrivacyStatementManager statementManager;

    @Override
    public int initLayout() {
        return R.layout.activity_printer_two2one_protocol;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with MyApplication; exit later goes through
        // MyApplication.finishActivity.
        MyApplication.addActivity(this);

    }

    @Override
    public void initView() {
        // The same three strings are substituted into the template and then searched for again, so
        // each bold span lands on its inserted copy.
        String contentFirst1 = String.format(getString(R.string.two2one_content1),
                getString(R.string.two2one_internet), getString(R.string.privacy_oversea_storage),
                getString(R.string.privacy_oversea_notification_location));
        String internet = getString(R.string.two2one_internet);
        String privacy = getString(R.string.privacy_oversea_storage);
        String locationPrint = getString(R.string.privacy_oversea_notification_location);
        SpannableStringBuilder spannable1 = new SpannableStringBuilder(contentFirst1);

        // The text is cleared and the builder appended afterwards. setBoldText changes spannable1
        // in place, so its return value is not needed here.
        boldView.setText("");
        setBoldText(boldView.getContext(), spannable1, contentFirst1, internet);
        setBoldText(boldView.getContext(), spannable1, contentFirst1, privacy);
        setBoldText(boldView.getContext(), spannable1, contentFirst1, locationPrint);
        boldView.append(spannable1);

        String contentFirst8 = String.format(getString(R.string.two2one_content2),
                getString(R.string.setting_privacy_statement_type_user),
                getString(R.string.setting_privacy_statement_type_statement));
        String user = getString(R.string.setting_privacy_statement_type_user);
        String statement = getString(R.string.setting_privacy_statement_type_statement);

        SpannableStringBuilder spannable2 = new SpannableStringBuilder(contentFirst8);
        textView.setText("");
        // The last argument picks the link target: 1 opens the user agreement page and 2 the
        // statement page, matching the two PROTOCOL_TYPE constants.
        setLightText(textView.getContext(), spannable2, contentFirst8, user, 1);
        setLightText(textView.getContext(), spannable2, contentFirst8, statement, 2);
        textView.append(spannable2);
        // Without LinkMovementMethod the ClickableSpans would not receive taps. The transparent
        // highlight hides the press colour on the links.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.color_white;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once the window has focus, when layout heights are known. If the content is taller
        // than the viewport, the page's gravity is switched to TOP.
        if (canScroll(layoutFirstPage)) {
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) pageFirst.getLayoutParams();
            layoutParams.gravity = Gravity.TOP;
            pageFirst.setLayoutParams(layoutParams);
        }
    }

    /**
     * Compares the first child's height with the scroll view's own height. For example, an 1800 px
     * child in a 1200 px view returns true. An empty scroll view, or equal heights, returns false.
     */
    public boolean canScroll(ScrollView scrollView) {
        View child = scrollView.getChildAt(0);
        if (child != null) {
            //计算ScrollView的实际高度
            int childHeight = child.getHeight();
            //判断ScrollView的实际高度是不是比屏幕大，并返回值
            if (scrollView.getHeight() < childHeight) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initData() {
        statementManager = PrivacyStatementManager.getInstance(mContext);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.btn_protocol_first_ok, R.id.btn_protocol_first_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_protocol_first_ok:
                signPrinterStatement();
                break;

            case R.id.btn_protocol_first_cancel:
                exit();
                break;
            default:
                break;
        }
    }

    private void signPrinterStatement() {
        List<SignInfo> infoList = new ArrayList<>();
        // Two SignInfo entries, each marked true, are sent together in a single request.
        SignInfo signInfo = new SignInfo(516,true);
        infoList.add(signInfo);
        signInfo = new SignInfo(10270,true);
        infoList.add(signInfo);
        statementManager.signPrinterStatement(result -> {
            // A result of 1 counts as failure and only shows a toast, leaving the screen open for
            // another try. Any other value counts as success.
            if (result == 1) {
                signFailedResult();
            } else {
                // The preference key is the stored open_id string with "_popup" appended, and its
                // value is set to "0". The event is posted before finish closes this screen.
                SharedPreferencesUtils.putString(mContext,SharedPreferencesUtils.getString(mContext,"open_id")+"_popup","0");
                EventBus.getDefault().post(new Event(31));
                finish();
            }
        },infoList);

    }

    /**
     * super is not called, so the back key neither closes nor leaves this screen; only the two
     * buttons act.
     */
    @Override
    public void onBackPressed() {
    }

    private void signFailedResult() {
        ToastUtils.showShortToast(
                mContext, mContext.getResources().getString(R.string.toast_sign_failed));
    }

    private SpannableStringBuilder setLightText(
            Context context, SpannableStringBuilder spBuilder, String string, String light, int type) {
        // The span reads type when it is clicked: the switch opens page 204 or 205, and any other
        // type does nothing.
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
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
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };

        // lastIndexOf takes the final occurrence. In "A and B, see B", highlighting "B" colours
        // only the second one. If light is absent, start is -1 and setSpan throws.
        int start = string.lastIndexOf(light);
        int end = start + light.length();
        spBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spBuilder.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color3)),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spBuilder;
    }

    private SpannableStringBuilder setBoldText(
            Context context, SpannableStringBuilder spBuilder, String string, String bold) {
        // Uses the same search as setLightText: only the last occurrence is bolded, and the phrase
        // must appear in string or setSpan rejects the -1 start.
        int start = string.lastIndexOf(bold);
        int end = start + bold.length();
        spBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spBuilder;
    }
    /**
     * 退出app.
     */
    protected void exit() {
        // Unlike the ok path, this sends no sign request and writes no preference.
        MyApplication.finishActivity();
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return false;
    }
}
