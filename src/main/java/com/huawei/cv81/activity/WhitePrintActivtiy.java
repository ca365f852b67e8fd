/*
 * Shows a web page in a WebView and turns a print request from that page's script into a PDF
 * download followed by a preview. initView reads the page address from the intent, configures the
 * WebView and loads the page. The page calls toPrint with JSON. toPrint checks for a saved printer
 * and network access, then toPreview takes the first file's PDF URL and fileDownload saves it to
 * the external cache and opens it. webUrl links setup to file naming, because getPrintType reads
 * it to label the download. The back button and the header's back button both step through WebView
 * history before closing the screen.
 */
package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cv81.R;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.bean.local.PrintBean;
import com.huawei.cv81.bean.local.WhitePrintResult;
import com.huawei.cv81.content.DeviceContents;
import com.huawei.cv81.http.HiLinkImpl;
import com.huawei.cv81.http.OnResultListener;
import com.huawei.cv81.manager.PathManage;
import com.huawei.cv81.utils.IntentUtil;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.NetUtil;
import com.huawei.cv81.utils.OkHttpUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.SystemUtil;
import com.huawei.cv81.utils.ToastUtils;
import com.cyratra.lesdk.LePrinter;

import java.util.List;

/**
 * @Description: 白板打印
 */
public class WhitePrintActivtiy extends BaseActivity {

    /**
     * These three views are assigned by WhitePrintActivtiy$$ViewBinder and set back to null by its
     * unbind.
     */
    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.layout_left)
    LinearLayout layoutLeft;
    @Bind(R.id.tv_device_name)
    TextView tvTitle;
    /**
     * Set once in initView from the "WhitePrint" extra and read later by getPrintType to choose
     * the file label.
     */
    private String webUrl;
    LePrinter lePrinter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initView() {
        webUrl = getIntent().getStringExtra("WhitePrint");
        // When the extra is missing, setup stops before any WebView setting or loadUrl, so the
        // page stays blank and no print request can arrive.
        if (webUrl == null) {
            ToastUtils.showShortToast(mContext, "加载地址为空");
            return;
        }
        WebSettings settings = webview.getSettings();
        settings.setAllowFileAccess(true);                  //是否启用文件访问，在软件内部有一个WebView组件，加载HTML或JS代码，设置为true，启用WebView在应用程序数据库中访问文件
        settings.setAllowContentAccess(false);              //设置此WebView是否支持内容 URL 访问
        settings.setJavaScriptEnabled(true);                //启用Javascript功能
        settings.setDomStorageEnabled(true);                //设置启用本地DOM储存API
        settings.setGeolocationEnabled(false);              //设置此WebView是否支持地理位置的API
        // Exposes mContext to page scripts under the name hwPrint; the platform lets scripts call
        // only methods marked @JavascriptInterface, such as toPrint.
        webview.addJavascriptInterface(mContext, "hwPrint");//Java和JavaScript的相互调用第一步，添加Js调用的别名，此类需要继承Object
        // Downloads started by the page are not fetched here; the URL is handed to another app
        // through downloadByBrowser.
        webview.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            downloadByBrowser(url);
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are skipped, so the header keeps its previous text.
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) return false;
                try {
                    // 非http(s)链接交给系统处理
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        // Schemes other than http and https, for example tel: or mailto:, go to
                        // whichever app handles them, and returning true stops the WebView from
                        // trying to load them itself.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);

                        return true;
                    }
                } catch (Exception e) {
                    // startActivity throws when no app accepts the link. The link is still
                    // reported as handled, so the WebView does not navigate to it.
                    return true;
                }
                // http(s) links load in this same WebView, so they join the history that
                // onViewClicked and onBackPressed step back through.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        webview.loadUrl(webUrl);
    }

    /**
     * 浏览器方式下载
     *
     * @param url
     */
    private void downloadByBrowser(String url) {
        // ACTION_VIEW leaves the transfer to whichever app claims the URL. startActivity throws if
        // no app does.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


    /**
     * 系统下载功能实现文件下载
     */
    private void downloadBySystem(String url, String contentDisposition, String mimeType) {
        // 指定下载地址
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        // 设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 不允许在计费流量下下载
        request.setAllowedOverMetered(false);
        // 该记录在下载管理界面不可见
        request.setVisibleInDownloadsUi(false);
        // 允许漫游时下载
        request.setAllowedOverRoaming(true);
        // 允许下载的网路类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // 设置下载文件保存的路径和文件名
        String filename = URLUtil.guessFileName(url, contentDisposition, getMIMEType(url));
        LogUtils.info("cwl", "downloadBySystem: fileName " + filename);

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        // 添加一个下载任务
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        long downloadId = downloadManager.enqueue(request);
        LogUtils.info("cwl", "downloadBySystem: downloadId " + downloadId);
    }

    /**
     * 根据url获取文件的MIME类型
     *
     * @param url
     * @return
     */
    private String getMIMEType(String url) {
        String mime = "";
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        LogUtils.info("cwl", "downloadBySystem: extension " + extension);
        if (extension != null) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            mime = mimeTypeMap.getMimeTypeFromExtension(extension);
        }
        return mime;
    }


    //供js调用
    @JavascriptInterface
    public void toPrint(String json) {
        LogUtils.info("cxx", "toPrint: " + json);
        // A printer must have been saved under the "print" preference as PrintBean JSON. Empty
        // text, unparsable JSON and a blank device IP all show the same toast_print_ip message and
        // stop the request.
        String savedata = SharedPreferencesUtils.getString(mContext, "print");
        if (TextUtils.isEmpty(savedata)) {
            ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_print_ip));
            return;
        }
        PrintBean printBean = null;
        try {
            Gson gson = new Gson();
            printBean = gson.fromJson(savedata, PrintBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (printBean == null) {
            ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_print_ip));
            return;
        } else {
            if (TextUtils.isEmpty(printBean.getDeviceIp())) {
                ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_print_ip));
                return;
            }
        }

        // The network check comes after the printer check, so a user with no printer saved sees
        // the printer message even when offline.
        if (!NetUtil.isNetworkAvailable(mContext)) {
            ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.net_request_fail));
            return;
        }

        toPreview(json);
    }


    /**
     * 打印操作
     *
     * @param json
     */
    private void toPreview(String json) {
        // Only the first entry of filesList is used; a result with three entries downloads just
        // the first one's pdfUrl. A null result, an empty list or a blank URL ends here with no
        // message, while malformed JSON shows toast_data_parse_failed.
        try {
            LogUtils.info("cxx", "toPrint: " + json);
            if (!TextUtils.isEmpty(json)) {
                WhitePrintResult whitePrintResult = new Gson().fromJson(json, WhitePrintResult.class);
                if (whitePrintResult != null) {
                    List<WhitePrintResult.FilesListBean> filesList = whitePrintResult.getFilesList();
                    if (filesList != null && filesList.size() > 0) {
                        String pdfUrl = filesList.get(0).getPdfUrl();
                        // The network is checked again here. If the connection dropped since
                        // toPrint, the request ends silently.
                        if (!TextUtils.isEmpty(pdfUrl) && NetUtil.isNetworkAvailable(mContext)) {
                            fileDownload(pdfUrl);
                        }
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            ToastUtils.showShortToast(mContext, getString(R.string.toast_data_parse_failed));
            e.printStackTrace();
        }
    }


    /**
     * 下载文件到本地
     *
     * @param url
     */
    private void fileDownload(String url) {
        // The name is the module label from getPrintType, then the text from
        // SystemUtil.getNowDate(), then ".pdf". onDownloadSuccess reuses this same string to
        // rebuild the full path.
        String fileName = getPrintType() + SystemUtil.getNowDate() + ".pdf";
        LogUtils.info("cxx", "fileDownload: " + fileName);

        // The directory comes from PathManage.getExternalCache, and the success callback below
        // also captures it.
        String filePath = PathManage.getExternalCache(mContext);
        OnResultListener resultListener = new OnResultListener() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onNetException(Exception e) {

            }

            @Override
            public void onOtherError(String error) {

            }
        };

        HiLinkImpl hiLink = new HiLinkImpl();
        hiLink.downloadFile(url, filePath, fileName, resultListener, new OkHttpUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // Joins the same directory and name that were passed to downloadFile, so the
                // preview opens exactly the file that was saved.
                String path = filePath + "/" + fileName;
                IntentUtil.start2FilePriview(mContext, path);

            }

            @Override
            public void onDownloadFailed() {
                ToastUtils.showShortToast(mContext, getString(R.string.file_download_fail));

            }

            @Override
            public void onDownloading(int progress) {

            }
        });

    }


    @OnClick({R.id.layout_left})
    public void onViewClicked(View view) {

        // The binder attaches this handler only to layout_left, so in practice only the first case
        // runs.
        switch (view.getId()) {
            case R.id.layout_left://左侧返回
                // Goes back one page in the WebView history while there is one and closes the
                // screen only from the first page, the same as onBackPressed.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key behaves like the header's back button: it steps back through
        // WebView history first and finishes only when no history is left.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return false;
    }

    /**
     * Compares webUrl exactly, and in order, against the three known page URLs. Any other address,
     * including one that differs only in its query string, gets the education_module_4 label.
     * webUrl is non-null here because a null extra stops initView before any page can load.
     */
    private String getPrintType() {
        if (webUrl.equals(DeviceContents.getWhitePrintCopybookExercisesUrl())) {
            return getString(R.string.education_module_1);
        }

        if (webUrl.equals(DeviceContents.getWhitePrintArithmeticExercisesUrl())) {
            return getString(R.string.education_module_2);
        }

        if (webUrl.equals(DeviceContents.getWhitePrintDictationExercisesUrl())) {
            return getString(R.string.education_module_3);
        }

        return getString(R.string.education_module_4);


    }

    @Override
    public void initData() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_white_print;
    }

}
