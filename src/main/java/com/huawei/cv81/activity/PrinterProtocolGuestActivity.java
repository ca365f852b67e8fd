/*
 * Shows a single agreement screen with a check box, in which two phrases of one sentence become
 * tappable links to web pages. Tapping OK builds form parameters with createPrivacySignParams and
 * sends them through PrivacyStatementImpl.signStatement. The listener parses the reply with Gson:
 * error code 0 finishes the screen, and other outcomes show a failure toast. If the sign succeeds
 * while the check box is ticked, Event(23, 1) is posted before finishing. Cancel exits through
 * MyApplication, and back presses and outside touches do not close the screen.
 */
package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cv81.R;
import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.bean.http.HttpPrivacySignRequest;
import com.huawei.cv81.bean.http.HttpPrivacySignResult;
import com.huawei.cv81.event.Event;
import com.huawei.cv81.http.OnResultListener;
import com.huawei.cv81.http.PrivacyStatementImpl;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.OkHttpUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrinterProtocolGuestActivity extends BaseActivity {

    /**
     * setLightText switches on these: type 1 links call WebViewActivity.showWebView with 204 and
     * type 2 links with 205.
     */
    public static final int PROTOCOL_TYPE_HUAWEI_PRINTER_USER = 1;
    public static final int PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_STATEMENT = 2;

    @Bind(R.id.tv_protocol_content)
    TextView tvProtocolContent;
    @Bind(R.id.btn_protocol_cancel)
    TextView btnProtocolCancel;
    @Bind(R.id.btn_protocol_ok)
    TextView getBtnProtocolOk;
    @Bind(R.id.check_box)
    CheckBox checkBox;

    /**
     * Created in initData; signPrinterStatement uses it, so initData must have run before OK is
     * tapped.
     */
    private PrivacyStatementImpl privacyStatement;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
    }

    @Override
    public void initView() {

        String printerUserName = getString(R.string.setting_privacy_statement_type_user);
        String printStatement = getString(R.string.setting_privacy_statement_type_statement);

        // Both link phrases are inserted into this template, so each is present in midText as long
        // as the template uses both arguments.
        String midText = getResources().getString(R.string.dialog_privacy_statement_pact1,
                printerUserName, printStatement);

        SpannableStringBuilder textBuilder = new SpannableStringBuilder(midText);

        // Both spans go onto the same builder, one per phrase. Each call finds its phrase with
        // indexOf, so if a phrase appeared twice only its first occurrence would become a link.
        setLightText(tvProtocolContent.getContext(), textBuilder, midText, printerUserName, PROTOCOL_TYPE_HUAWEI_PRINTER_USER);
        setLightText(tvProtocolContent.getContext(), textBuilder, midText, printStatement, PROTOCOL_TYPE_HUAWEI_PRINTER_PRIVACY_STATEMENT);

        // append adds after any text the view already holds; it does not clear first.
        tvProtocolContent.append(textBuilder);
        // LinkMovementMethod routes taps to the spans, and the transparent highlight hides the tap
        // background.
        tvProtocolContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocolContent.setHighlightColor(ContextCompat.getColor(tvProtocolContent.getContext(), android.R.color.transparent));

        setFinishOnTouchOutside(false);

    }

    @Override
    public void initData() {
        privacyStatement = new PrivacyStatementImpl();
    }


    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.btn_protocol_cancel, R.id.btn_protocol_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_protocol_cancel:
                exit();
                break;
            case R.id.btn_protocol_ok:

                signPrinterStatement();

                break;
            default:
                break;
        }

    }

    private void signPrinterStatement() {

        // true marks both signature entries as agreed.
        List<OkHttpUtils.Param> list = createPrivacySignParams(mContext, true);

        privacyStatement.signStatement(list, new OnResultListener() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.info("cxx", "sign onSuccess privacyStatement:" + data);

                        // An empty reply does nothing at all: no toast and no finish.
                        if (!TextUtils.isEmpty(data)) {
                            HttpPrivacySignResult result = null;
                            // A malformed body throws JsonSyntaxException, which is printed and
                            // leaves result null, so the else branch below reports it as a
                            // failure.
                            try {
                                result = new Gson().fromJson(data, HttpPrivacySignResult.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                            if (null != result) {
                                int errCode = result.getErrorCode();
                                // Any non-zero error code is a failure; only 0 counts as signed.
                                if (errCode != 0) {
                                    signFailedResult();
                                } else {

                                    // The check box only changes what happens after a successful
                                    // sign; on failure its state is never read.
                                    if (checkBox.isChecked()) {
                                        EventBus.getDefault().post(new Event(23, 1));
                                    }

                                    finish();
                                }
                            } else {
                                signFailedResult();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.info("cxx", "onFailure:" + e);
                        signFailedResult();
                    }

                    @Override
                    public void onNetException(Exception e) {
                        signFailedResult();
                    }

                    @Override
                    public void onOtherError(String s) {
                        signFailedResult();
                    }
                }
        );

    }

    /**
     * 创建签署隐私声明参数
     *
     * @param ctx         上下文
     * @param isAgreement 是否同意隐私声明
     * @return 存储参数的集合
     */
    private List<OkHttpUtils.Param> createPrivacySignParams(Context ctx, boolean isAgreement) {

        // The token and locale are read at call time. The language and the country code are
        // lowercased before they go into the request.
        String accessToken = SharedPreferencesUtils.getString(ctx, "accessToken");

        String lang = BaseUtil.getLocaleLanguage(ctx).toLowerCase();

        String countryCode = BaseUtil.getCountryCode(ctx).toLowerCase();


        HttpPrivacySignRequest signRequest = new HttpPrivacySignRequest();

        List<HttpPrivacySignRequest.SignatureInfo> signatureInfoList = new ArrayList<>();
        // Two signature entries, ids 516 and 10270, share the same country, language and agreement
        // flag.
        HttpPrivacySignRequest.SignatureInfo privacySignInfo =
                new HttpPrivacySignRequest.SignatureInfo(516, countryCode, lang, isAgreement);
        HttpPrivacySignRequest.SignatureInfo privacySignInfo2 =
                new HttpPrivacySignRequest.SignatureInfo(10270, countryCode, lang, isAgreement);

        signatureInfoList.add(privacySignInfo);
        signatureInfoList.add(privacySignInfo2);

        signRequest.setSignInfo(signatureInfoList);

        // The whole signRequest is serialised to one JSON string, which becomes the value of the
        // request parameter.
        String request = new Gson().toJson(signRequest);

        LogUtils.info("cxx", "sign request:" + request);

        List<OkHttpUtils.Param> allItem = new ArrayList<>();
        // Three parameters are returned in this order: nsp_svc with the fixed value as.user.sign,
        // access_token with the stored token, and request with the JSON.
        OkHttpUtils.Param item1 = new OkHttpUtils.Param("nsp_svc", "as.user.sign");
        OkHttpUtils.Param item2 = new OkHttpUtils.Param("access_token", accessToken);
        OkHttpUtils.Param item3 = new OkHttpUtils.Param("request", request);
        allItem.add(item1);
        allItem.add(item2);
        allItem.add(item3);

        return allItem;

    }

    private void signFailedResult() {
        ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.toast_sign_failed));
    }

    /**
     * Makes the first occurrence of lightStr in checkStr a clickable, un-underlined link in
     * color6, changing textBuilder in place and returning it. lightStr must occur in checkStr,
     * because indexOf gives -1 otherwise and setSpan rejects a negative start. Example: checkStr
     * Read A and B with lightStr B gives start 11 and end 12.
     */
    private SpannableStringBuilder setLightText(Context context, SpannableStringBuilder textBuilder,
                                                String checkStr, String lightStr, final int type) {
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Any type other than the two constants leaves the link inert.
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
                // Drops the underline that the superclass draws, so colour alone marks the link.
                ds.setUnderlineText(false);
            }
        };

        //获取子串中间部分的开始位置
        int start = checkStr.indexOf(lightStr);
        //字串中间部分的结束位置
        int end = start + lightStr.length();

        textBuilder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color6)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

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
     * Used by the cancel button instead of finish(); what actually closes is left to
     * MyApplication.finishActivity.
     */
    protected void exit() {
        MyApplication.finishActivity();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_printer_guest_protocol;
    }

    /**
     * Empty so back cannot dismiss the screen without a choice.
     */
    @Override
    public void onBackPressed() {
    }
}
