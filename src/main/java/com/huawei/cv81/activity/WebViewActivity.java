/*
 * Shows one web page chosen by the integer intent extra "H5_type". It can be a remote terms,
 * privacy or change page, a local HTML file from the host app's files directory, an error-code
 * page, or, by default, the "webUrl" extra. initView configures the WebView, starts the loading
 * animation and calls loadUrl, and the WebViewClient hides the animation when a page finishes. If
 * the "isAgreePrivacy" extra is true, a stop button withdraws consent. The page flags set by
 * loadUrl decide what is withdrawn, and success deletes this user's local print records and files.
 */
package com.huawei.cv81.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import com.huawei.cv81.R;
import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.bean.http.ErrorResult;
import com.huawei.cv81.bean.local.PrintRecordFileEntity;
import com.huawei.cv81.bean.privacy.SignInfo;
import com.huawei.cv81.content.DeviceContents;
import com.huawei.cv81.http.JavaContact;
import com.huawei.cv81.manager.HostRemoteListener;
import com.huawei.cv81.manager.HostRemoteManager;
import com.huawei.cv81.manager.PrivacyStatementManager;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SQLiteUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.utils.encryption.DES_3Utils;
import com.huawei.cv81.view.CustomDialog;
import com.qihoo360.replugin.RePlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WebViewActivity extends BaseActivity {
    @Bind(R.id.wb_main)
    WebView webView;
    @Bind(R.id.layout_left)
    LinearLayout layoutLeft;
    @Bind(R.id.web_loading)
    ImageView ivWebLoading;
    @Bind(R.id.layout_web_loading)
    RelativeLayout layoutWebLoading;
    @Bind(R.id.tv_stop_privacy)
    TextView tvStopPrivacy;
    /**
     * The locale strings are read in initView and rewritten by loadUrl into the values placed in
     * query strings.
     */
    private String localeCountry, localeLanguage, testLanguage;
    private String codeStr;
    /**
     * Read from the "H5_type" extra in loadUrl. Each value selects one branch there.
     */
    private int H5_TYPE = 100; // 页面类型，100为直接加载传入的webUrl
    private boolean isCN = true;
    private AnimationDrawable animationDrawable;
    /**
     * isPrivacyPage and isCloudPage are set by loadUrl. stopPrivacy uses them to pick which sign
     * records it sends and which preference it writes on success.
     */
    private boolean isPrivacyPage = false;//区分隐私声明，用于撤回时区分
    private boolean isCloudPage = false;
    PrivacyStatementManager privacyStatementManager;
    private String userOpenID;
    private HostRemoteManager hostRemoteManager;
    /**
     * needBeans holds the records chosen for deletion, and beans holds every record read back from
     * SQLite. Both are used only by delFileAndRecord.
     */
    private List<PrintRecordFileEntity> needBeans = new ArrayList<PrintRecordFileEntity>();
    private List<PrintRecordFileEntity> beans = new ArrayList<PrintRecordFileEntity>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The list is filled before super.onCreate runs. loadUrl also rebuilds it if it is still
        // null.
        initErrorCodes();
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(mContext);
    }

    /**
     * The list holds boxed Integers, and contains(H5_TYPE) autoboxes the int so the lookup matches
     * by value.
     */
    private List errorCodes;

    private void initErrorCodes() {
        // Returning early makes repeated calls harmless and keeps the list from filling twice.
        if (errorCodes != null) {
            return;
        }
        errorCodes = new ArrayList<>();
        errorCodes.add(301);
        errorCodes.add(302);
        errorCodes.add(303);
        errorCodes.add(304);
        errorCodes.add(306);
        errorCodes.add(307);
        errorCodes.add(308);
        errorCodes.add(309);
        errorCodes.add(310);
        errorCodes.add(311);
        errorCodes.add(312);
        errorCodes.add(313);
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        localeCountry = BaseUtil.getCountryCode(mContext);
        localeLanguage = BaseUtil.getLocaleLanguage(mContext);
        testLanguage = BaseUtil.getTestLanguage(mContext);
        initWebview();
        // The loading ImageView's background must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) ivWebLoading.getBackground();
        animationDrawable.start();
        loadUrl();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView handle the load itself.
                if (url == null) return false;
                try {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                        return true;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) { // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideWebLoading();
            }
        });
    }

    private void loadUrl() {
        H5_TYPE = getIntent().getIntExtra("H5_type", 100);
        // Any language other than "zh_CN" becomes "en_CN". For example, "fr_FR" becomes "en_CN"
        // and isCN is set to false.
        if (!localeLanguage.equalsIgnoreCase("zh_CN")) {
            localeLanguage = "en_CN";
            isCN = false;
        }
        // codeStr starts as "?code=CN". It becomes the device country only if that country is in
        // openedCountryCode. Otherwise testLanguage falls back to "en_CN" unless it is "zh-CN".
        codeStr = "?code=CN";
        if (DeviceContents.openedCountryCode.contains(localeCountry)) {
            codeStr = "?code=" + localeCountry;
        } else {
            if (!testLanguage.equalsIgnoreCase("zh-CN")) {
                testLanguage = "en_CN";
            }
        }
        if (H5_TYPE == 201) {
            String url = JavaContact.getBaseProtocolUrl();
            webView.loadUrl(url + "terms.htm?code=" + localeCountry + "&language=" + localeLanguage);
        }
        if (H5_TYPE == 202) {
            String url = JavaContact.getBaseProtocolUrl();
            webView.loadUrl(url + "privacy-statement.htm?code=" + localeCountry + "&language=" + localeLanguage);
        }
        if (H5_TYPE == 210) {
            // Hosted pages are built from base URL, page name, codeStr and language. For example,
            // type 205 in dark mode with an unlisted country builds base +
            // "privacy-statement.htm?code=CN&language=en_CN&bgmode=black".
            String url = JavaContact.getHwcloudUrl() + "change.htm" + codeStr + "&language=" + testLanguage;
            String bgMode = Util.isDark(mContext) ? "&bgmode=black" : "";
            LogUtils.info("cxx", "detail of change url:" + url + bgMode);
            webView.loadUrl(url + bgMode);
        }
        if (H5_TYPE == 204) {
            String url = JavaContact.getHwcloudUrl() + "terms.htm" + codeStr + "&language=" + testLanguage;
            String bgMode = Util.isDark(mContext) ? "&bgmode=black" : "";
            LogUtils.info("cxx", "user url:" + url + bgMode);
            // Types 204, 205 and 212 mark the page as a privacy page. Types 208 and 209 mark it as
            // a cloud page.
            isPrivacyPage = true;
            webView.loadUrl(url + bgMode);
        }
        if (H5_TYPE == 205) {
            String url = JavaContact.getHwcloudUrl() + "privacy-statement.htm" + codeStr + "&language=" + testLanguage;
            String bgMode = Util.isDark(mContext) ? "&bgmode=black" : "";
            LogUtils.info("cxx", "statement url:" + url + bgMode);
            isPrivacyPage = true;
            webView.loadUrl(url + bgMode);
        }
        if (H5_TYPE == 208) {
            // Cloud space pages always use the raw device country as the code. They never use
            // codeStr and never add a bgmode parameter.
            String url = JavaContact.getCloudSpaceUrl() + "terms.htm?code=" + localeCountry + "&language=" + testLanguage;
            LogUtils.info("cxx", "statement url:" + url);
            isCloudPage = true;
            webView.loadUrl(url);
        }
        if (H5_TYPE == 209) {
            String url = JavaContact.getCloudSpaceUrl() + "privacy-statement.htm?code=" + localeCountry + "&language=" + testLanguage;
            LogUtils.info("cxx", "statement url:" + url);
            isCloudPage = true;
            webView.loadUrl(url);
        }
        if (H5_TYPE == 206) {
            // The file name gets "-dark" in dark mode, giving "opensource-dark.html". The
            // directory is the host app's files directory when RePlugin returns a host context,
            // and this activity's own files directory otherwise.
            String filePath = "";
            String darkMode = Util.isDark(mContext) ? "-dark" : "";
            String htmlName = "opensource" + darkMode + ".html";
            Context hostAppContext = RePlugin.getHostContext();//获取宿主的Context来获取文件路径
            if (hostAppContext != null) {
                filePath = hostAppContext.getFilesDir().getAbsolutePath() + File.separator + htmlName;
            } else {
                filePath = mContext.getFilesDir().getAbsolutePath() + File.separator + htmlName;
            }
            webView.loadUrl("file://" + filePath);
        }
        if (H5_TYPE == 207) {
            String filePath = "";
            String darkMode = Util.isDark(mContext) ? "-dark" : "";
            String htmlName = "";
            // A country code of "cn" in any case picks the "opensource-fw" file. Every other
            // country picks "opensource-overseas-fw".
            if (BaseUtil.getCountryCode(mContext).equalsIgnoreCase("cn")) {
                htmlName = "opensource-fw" + darkMode + ".html";
            } else {
                htmlName = "opensource-overseas-fw" + darkMode + ".html";
            }
            Context hostAppContext = RePlugin.getHostContext();//获取宿主的Context来获取文件路径
            if (hostAppContext != null) {
                filePath = hostAppContext.getFilesDir().getAbsolutePath() + File.separator + htmlName;
            } else {
                filePath = mContext.getFilesDir().getAbsolutePath() + File.separator + htmlName;
            }
            webView.loadUrl("file://" + filePath);
        }
        if (H5_TYPE == 211) {
            String filePath = "";
            Util.isDark(mContext);
            String htmlName = "uxp" + "" + ".html";
            Context hostAppContext = RePlugin.getHostContext();//获取宿主的Context来获取文件路径
            if (hostAppContext != null) {
                filePath = hostAppContext.getFilesDir().getAbsolutePath() + File.separator + htmlName;
            } else {
                filePath = mContext.getFilesDir().getAbsolutePath() + File.separator + htmlName;
            }
            webView.loadUrl("file://" + filePath);
        }
        if (H5_TYPE == 212) {
            String url = JavaContact.getHwcloudUrl() + "privacy-statement.htm" + codeStr + "&language=" + testLanguage + "&contenttag=di";
            String bgMode = Util.isDark(mContext) ? "&bgmode=black" : "";
            LogUtils.info("cxx", "statement url:" + url + bgMode);
            isPrivacyPage = true;
            webView.loadUrl(url + bgMode);
        }
        if (H5_TYPE == 203) {
            String url = JavaContact.getBaseProtocolUrl();
            webView.loadUrl(url + "");
        }

        if (errorCodes == null) {
            initErrorCodes();
        }
        // Any type in errorCodes loads the page from getErrorCodeUrlByType. The language is
        // derived from the stored "local_language" and "region" values after getDe3DesString, and
        // defaults to "en".
        if (errorCodes.contains(H5_TYPE)) {
            String language = DES_3Utils.getDe3DesString(SharedPreferencesUtils.getString(mContext, "local_language"));
            String h5Language = "en";
            // Spanish becomes "es-us" when the upper-cased region is in supportLaCountryCode, and
            // "es-es" otherwise. Portuguese becomes "pt-br" only for region "br".
            if ("es".equals(language)) {
                String region = DES_3Utils.getDe3DesString(SharedPreferencesUtils.getString(mContext, "region"));
                if (DeviceContents.supportLaCountryCode.contains(region.toUpperCase())) {
                    h5Language = "es-us";
                } else {
                    h5Language = "es-es";
                }
            } else if ("pt".equals(language)) {
                String region = DES_3Utils.getDe3DesString(SharedPreferencesUtils.getString(mContext, "region"));
                if ("br".equals(region.toLowerCase())) {
                    h5Language = "pt-br";
                } else {
                    h5Language = "pt-pt";
                }
            } else if ("zh".equals(language) && "cn".equals(DES_3Utils.getDe3DesString(SharedPreferencesUtils.getString(mContext, "region")).toLowerCase())) {
                h5Language = "cn";
            } else {
                // Any other language is used as is only when it is a key of errorCodeCountryCode.
                // Otherwise "en" stays.
                if (DeviceContents.errorCodeCountryCode.containsKey(language)) {
                    h5Language = language;
                }
            }
            String url = JavaContact.getErrorCodeUrlByType(h5Language.toLowerCase(), H5_TYPE);
            webView.loadUrl(url);
        }
        // Type 100 is also the default when the extra is absent. A missing or non-http(s) "webUrl"
        // loads nothing and only hides the loading view, since onPageFinished would never fire.
        if (H5_TYPE == 100) {
            String s = getIntent().getStringExtra("webUrl");
            if (isWebUrl(s)) {
                webView.loadUrl(s);
            } else {
                hideWebLoading();
            }
        }
    }

    private boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void initWebview() {
        // The transparent background lets the layout behind show through while the page is
        // loading.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        //初始化WebSettings配置选项
        WebSettings webSettings = webView.getSettings();
        //文字缩放固定为100%
        webSettings.setTextZoom(100);
        //允许执行JS脚本
        webSettings.setJavaScriptEnabled(true);
        //支持viewport
        webSettings.setUseWideViewPort(true);
        //内容缩放至屏幕宽度
        webSettings.setLoadWithOverviewMode(true);
        //禁用在WebView中通过contentProvider访问内容数据的功能
        webSettings.setAllowContentAccess(false);
        //禁用WebView的地理定位功能
        webSettings.setGeolocationEnabled(false);
        //禁用WebView访问文件数据功能
        webSettings.setAllowFileAccess(false);
        //禁止 WebView 从 File URLs 访问其他源的内容
        webSettings.setAllowFileAccessFromFileURLs(false);
        // File URLs can read neither other file URLs nor content of other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Every page receives this fixed desktop browser user-agent string instead of the WebView
        // default.
        webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:54.0) Gecko/20100101 Firefox/54.0");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, HTTP subresources are never loaded on an HTTPS page.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 如果是调试版本，则开启webview调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page contents is turned on only when the app's debuggable flag
            // is set.
            if ((0 !=
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        //开启DOM Storage
        webSettings.setDomStorageEnabled(true);
        // Application Caches are gone since API 33; pages are cached by the HTTP cache (LOAD_DEFAULT)
        webSettings.setAllowFileAccess(true);
    }

    @Override
    public void initData() {
        // The managers and open id are fetched here for later use by the stop-privacy flow.
        privacyStatementManager = PrivacyStatementManager.getInstance(WebViewActivity.this);
        userOpenID = SharedPreferencesUtils.getString(mContext, "open_id");
        hostRemoteManager = HostRemoteManager.getInstance(mContext);
        boolean isAgree = getIntent().getBooleanExtra("isAgreePrivacy", false);
        // The stop button stays in its layout default state unless the caller passed
        // "isAgreePrivacy" as true. showWebView never passes it.
        if (isAgree) {
            tvStopPrivacy.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_stop_privacy, R.id.layout_left})
    public void onViewClicked(View view) {
        // Both ids are wired to this method by the view binder.
        switch (view.getId()) {
            case R.id.layout_left:
                goBack();
                break;
            case R.id.tv_stop_privacy:
                showStopPrivacyDialog();
                break;
        }
    }

    private void showStopPrivacyDialog() {
        CustomDialog customDialog = new CustomDialog(mContext);
        customDialog.setTitle(getString(R.string.stop_privacy_title));
        customDialog.setMessageText(getString(R.string.stop_privacy_message));
        customDialog.setSureText(getString(R.string.stop_privacy_stop));
        customDialog.showMessage();
        customDialog.setWholeBackground();
        // On confirm, the app withdraws consent and stops guest mode. It also stores true under
        // "remotePrintEnable" plus the stored "deviceId" right away, without waiting for either
        // result.
        customDialog.setOnExitListener(view -> {
            stopPrivacy();
            stopGuestMode();
            SharedPreferencesUtils.putBoolean(mContext, "remotePrintEnable" + SharedPreferencesUtils.getString(mContext, "deviceId"), true);
            customDialog.dismiss();
        });
        customDialog.setOnCancelListener((View.OnClickListener) view -> customDialog.dismiss());
        customDialog.show();
    }

    private void stopGuestMode() {
        // Both callbacks only log, so a failure leaves no mark in the UI.
        hostRemoteManager.setGuestStrategy("sn", 0, 15, new HostRemoteListener() {
            @Override
            public void onSuccess() {
                LogUtils.info("TCL##", "stopGuestMode : Success");
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                LogUtils.info("TCL##", "stopGuestMode : Failure");
            }
        });
    }

    private void stopPrivacy() {
        List<SignInfo> signInfos = new ArrayList<>();
        // Two sign records are sent with false for a privacy page, and two others for a cloud
        // page. If neither flag is set, the list sent is empty.
        if (isPrivacyPage) {
            signInfos.add(new SignInfo(516, false));
            signInfos.add(new SignInfo(10270, false));
        } else if (isCloudPage) {
            signInfos.add(new SignInfo(125, false));
            signInfos.add(new SignInfo(10013, false));
        }
        // A result of 1 means the withdrawal failed. The toast is posted through runOnUiThread so
        // it is shown on the UI thread whatever thread calls back.
        privacyStatementManager.stopPrivacy(i -> {
            if (i == 1) {      //隐私撤回失败
                runOnUiThread(() -> ToastUtils.showShortToast(mContext, getString(R.string.toast_sign_failed)));
            } else {
                if (isPrivacyPage) {
                    // For a privacy page, "1" is stored under the open id plus "_popup". For a
                    // cloud page, the remote-print flag is set again. Both paths then delete local
                    // records.
                    SharedPreferencesUtils.putString(mContext, SharedPreferencesUtils.getString(mContext, "open_id") + "_popup", "1");
                } else if (isCloudPage) {
                    SharedPreferencesUtils.putBoolean(mContext, "remotePrintEnable" + SharedPreferencesUtils.getString(mContext, "deviceId"), true);
                }
                delFileAndRecord();
            }
        }, signInfos);
    }

    private void hideWebLoading() {
        // animationDrawable stays null if hiding happens before initView has set it, so stop is
        // guarded while the layout is still hidden.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        layoutWebLoading.setVisibility(View.GONE);
    }

    private void goBack() {
        // The back button and back key first step back through WebView history. The activity
        // closes only when no earlier page is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            goBack();
            // Returning true consumes the back key so the default finish does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        privacyStatementManager = null;
        // The cache, history and form data are cleared before destroy. The WebView must not be
        // used after destroy.
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * 启动Web
     *
     * @param activity 发起启动的Activity
     */
    public static void showWebView(Activity activity, int h5_type) {
        // Only "H5_type" is set. The "webUrl" and "isAgreePrivacy" extras are absent, so type 100
        // shows nothing and the stop button is never made visible.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("H5_type", h5_type);
        activity.startActivity(intent);
    }

    private void delFileAndRecord() {
        needBeans.clear();
        beans = SQLiteUtils.getInstance().selectAllUser();
        Collections.reverse(beans);
        // Records are selected only when an open id is stored. Those chosen have an empty owner id
        // or this user's id. With no open id, nothing is deleted, but the agreement preferences
        // are still cleared.
        if (!TextUtils.isEmpty(userOpenID) && beans != null && beans.size() > 0) { //账号登录时，删除该用户及无归属账号的本地记录和文件
            for (int i = 0; i < beans.size(); i++) {
                if (TextUtils.isEmpty(beans.get(i).getOpenId()) || userOpenID.equals(beans.get(i).getOpenId())) {
                    needBeans.add(beans.get(i));
                }
            }
        }
        for (PrintRecordFileEntity file : needBeans) {
            File f = new File(file.getPaths());
            // A file that is already gone is logged and skipped. Its record is still removed by
            // deleteSomeRecord.
            if (!f.exists()) {
                Log.e(TAG, "file null or file not exist");
                continue;
            }
            f.delete();
        }
        SQLiteUtils.getInstance().deleteSomeRecord(needBeans);
        // Clearing agreeTime and agreeVersion removes the stored agreement values after
        // withdrawal.
        SharedPreferencesUtils.putString(mContext, "agreeTime", "");
        SharedPreferencesUtils.putString(mContext, "agreeVersion", "");
        hideLoading();
        MyApplication.finishActivity();
    }

}
