/*
 * Shows a whiteboard-education web page in a WebView and turns print requests from that page into
 * a downloaded PDF preview. initView configures the WebView and loads the URL passed in the intent
 * extra. The page then calls toPrint, which checks the saved printer settings and the network,
 * keeps the payload and asks for storage permission under request code 103. Once that is granted,
 * toPreview clears old bitmaps, parses the payload, downloads the first file's PDF into the
 * external cache and opens it in a file preview, naming it after the module matched from the page
 * URL.
 */
package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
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

import androidx.annotation.NonNull;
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
import com.huawei.cv81.manager.HwPrintJobManager;
import com.huawei.cv81.manager.PathManage;
import com.huawei.cv81.utils.Consumer;
import com.huawei.cv81.utils.FileUtils;
import com.huawei.cv81.utils.IntentUtil;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.NetUtil;
import com.huawei.cv81.utils.OkHttpUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.SystemUtil;
import com.huawei.cv81.utils.ToastUtils;
import com.cyratra.lesdk.LePrinter;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Also receives the EasyPermissions callbacks, which route the 103 grant back into the preview
 * flow.
 */
public class WhitePrintActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{


    @Bind(R.id.webview)
    WebView webview;
    LePrinter lePrinter;
    @Bind(R.id.layout_left)
    LinearLayout layoutLeft;
    @Bind(R.id.tv_device_name)
    TextView tvTitle;
    /**
     * URL from the WhitePrint extra; getPrintType compares it to choose the file name prefix.
     */
    private String webUrl;
    /**
     * Payload last accepted by toPrint, held until the permission result lets toPreview use it.
     */
    private String playload;
    /**
     * Callback handed to requestWriteRead; only result 103, the code toPrint requests with, starts
     * the preview.
     */
    private Consumer<Integer> consumer = integer -> {
        if (integer == 103) {
            toPreview();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_white_print;
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return false;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void initView() {
        // Without a URL a toast is shown and nothing is configured or loaded.
        webUrl = getIntent().getStringExtra("WhitePrint");
        if (webUrl == null) {
            ToastUtils.showShortToast(mContext, "加载地址为空");
            return;
        }
        //获取WebView设置的对象
        WebSettings webSetting = webview.getSettings();
        //允许加载本地文件html  file协议, 这按默认设置的是true
        webSetting.setAllowFileAccess(true);
        //禁止访问 content:// 内容
        webSetting.setAllowContentAccess(false);
        //设置是否允许 JavaScript 执行
        //默认值 false
        webSetting.setJavaScriptEnabled(true);
        //开启 DOM storage API 功能
        webSetting.setDomStorageEnabled(true);
        //关闭定位
        webSetting.setGeolocationEnabled(false);
        //是否允许通过 file url 加载的 Javascript 读取本地文件，默认值 false
        //当加载html本地文件，防止XSS攻击，建议关闭
        webSetting.setAllowFileAccessFromFileURLs(false);
        //是否允许通过 file url 加载的 Javascript 读取全部资源(包括文件,http,https)，
        // 默认值 false 当加载html本地文件，防止XSS攻击，建议关闭
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        // Exposes mContext to page scripts as the object hwPrint; only its methods annotated
        // @JavascriptInterface can be called from the page.
        webview.addJavascriptInterface(mContext, "hwPrint");
        // Downloads started by the page are handed to an external app through ACTION_VIEW rather
        // than fetched here; the user agent, disposition, MIME type and length are ignored.
        webview.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
             downloadByBrowser(url);
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // An empty title keeps the previous header text.
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                try {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
                // Web links load in this same WebView, which builds the history that the back
                // button and onBackPressed step through.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String message, String failUrl) {
                super.onReceivedError(view, errorCode, message, failUrl);
            }
        });
        webview.loadUrl(webUrl);
    }

    /**
     * Opens the download URL in whatever app handles ACTION_VIEW, which then performs the
     * download.
     */
    private void downloadByBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Queues the URL with the system DownloadManager into the public Downloads directory, with a
     * notification during and after the download; the file name is guessed from the URL, the user
     * agent and the extension-derived MIME type.
     */
    private void downloadBySystem(String url, String userAgent, String contentDisposition) {
        // 指定下载地址
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        // 下载中及完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // Metered networks are refused and the file is hidden from the Downloads UI; the
        // Wi-Fi-only setting below narrows the network further.
        request.setAllowedOverMetered(false);
        request.setVisibleInDownloadsUi(false);
        request.setAllowedOverRoaming(true);

        // 只允许使用wifi下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        String mimeType = getMIMEType(url);
        String fileName = URLUtil.guessFileName(url, userAgent, mimeType);
        LogUtils.info("cwl", "downloadBySystem: fileName " + fileName);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // 获取DownloadManager
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // 加入下载队列
        long downloadId = downloadManager.enqueue(request);
        LogUtils.info("cwl", "downloadBySystem: downloadId " + downloadId);
    }

    /**
     * 根据下载文件链接获取文件类型
     */
    private String getMIMEType(String url) {
        String type = "";
        // For a link ending in sheet.pdf the extension is pdf and the lookup gives
        // application/pdf; an extension with no known mapping makes the lookup return null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        LogUtils.info("cwl", "downloadBySystem: extension " + extension);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * 白板教育打印
     *
     * @param playload 网页传入的打印数据
     */
    @JavascriptInterface
    public void toPrint(String playload) {
        LogUtils.info("cxx", "toPrint: " + playload);
        // Printing needs a saved printer setup: the "print" preference must hold PrintBean JSON
        // with a non-empty device IP, and the network must be up. A missing or unparseable entry
        // gives the same IP toast as an empty IP.
        String printDatas = SharedPreferencesUtils.getString(mContext, "print");
        if (!TextUtils.isEmpty(printDatas)) {
            PrintBean printBean = null;
            try {
                printBean = new Gson().fromJson(printDatas, PrintBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();

            }
            if (printBean == null || TextUtils.isEmpty(printBean.getDeviceIp())) {
                ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_print_ip));
                return;
            }
            if (!NetUtil.isNetworkAvailable(mContext)) {
                ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.net_request_fail));
                return;
            }
        } else {
            ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.toast_print_ip));
            return;
        }
        // Stored before the permission request because the preview is started later from a
        // permission result, which carries no payload.
        this.playload = playload;
        requestWriteRead(103, consumer);

    }

    private void toPreview() {
        HwPrintJobManager hwPrintJobManager = HwPrintJobManager.getInstance(getApplicationContext());
        // Old bitmap files are cleared before each preview; the flag tells FileUtils whether the
        // print job manager has a request callback set.
        FileUtils.clearBmpFile(mContext, hwPrintJobManager.getMHwRequestCallback() != null);
        toPreview(playload);
    }

    private void toPreview(String printData) {
        try {
            LogUtils.info("cxx", "toPrint: " + printData);
            if (!TextUtils.isEmpty(printData)) {
                // Expects JSON with a filesList, and only the first entry's pdfUrl is downloaded.
                // An empty payload, null result, empty list, empty URL or missing network ends
                // without a message; only malformed JSON shows a toast.
                WhitePrintResult whitePrintResult = new Gson().fromJson(printData, WhitePrintResult.class);
                if (whitePrintResult != null) {
                    List<WhitePrintResult.FilesListBean> filesList = whitePrintResult.getFilesList();
                    if (filesList != null && filesList.size() > 0) {
                        String pdfUrl = filesList.get(0).getPdfUrl();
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

    private void fileDownload(String url) {
        // The name is the module label from getPrintType, then SystemUtil.getNowDate(), then .pdf,
        // and the file is saved under the external cache path.
        String fileName = getPrintType() + SystemUtil.getNowDate() + ".pdf";
        LogUtils.info("cxx", "fileDownload: " + fileName);
        String path = PathManage.getExternalCache(mContext);
        OnResultListener baseInfoResultListener = new OnResultListener() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onOtherError(String errorMsg) {

            }

            @Override
            public void onNetException(Exception e) {

            }
        };
        new HiLinkImpl().downloadFile(url, path, fileName, baseInfoResultListener, new OkHttpUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // The full path, cache directory plus "/" plus the file name, is opened in the
                // file preview.
                IntentUtil.start2FilePriview(mContext, path + "/" + fileName);
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                ToastUtils.showShortToast(mContext, getString(R.string.file_download_fail));
            }
        });
    }


    @Override
    public void initData() {

    }


    @OnClick({R.id.layout_left})
    public void onViewClicked(View view) {
        // The back button first steps back through the page history and closes the activity only
        // when there is none, the same as onBackPressed.
        if (view.getId() == R.id.layout_left) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    private String getPrintType() {
        // An exact string match of the loaded URL against the copybook, arithmetic and dictation
        // URLs picks module labels 1 to 3. Any other URL, even one that differs only in its query
        // string, falls back to module 4.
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.debug("cxx", "onRequestPermissionsResult requestCode:" + requestCode);
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        LogUtils.debug("cxx", "onPermissionsGranted requestCode:" + requestCode);
        dismissTopPermissionDialog();
        // Only code 103, the one toPrint uses, continues to the preview; other codes just close
        // the dialog.
        if (requestCode == 103) {
            toPreview();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        // A denial drops the print request; the stored payload stays until the next toPrint
        // overwrites it.
        dismissTopPermissionDialog();
        LogUtils.debug("cxx", "onPermissionsDenied requestCode:" + requestCode);
    }
}
