/*
 * Queries the GRS client for service base URLs, using the device country code from BaseUtil for
 * all three country fields of the request. Each public query builds its own GrsBaseInfo and
 * GrsClient from the stored context. If the client constructor throws NullPointerException, the
 * method gives up: startGetBaseUrl returns an empty map and the other methods return nothing.
 * startGetBaseUrl hands the URL map for ROOT_SERVICE_NAME back to its caller. The other four
 * methods only log results, two of them directly and two through callbacks that report either
 * success or an error code.
 */
package com.huawei.cv81.helper;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.framework.network.grs.IQueryUrlCallBack;
import com.huawei.hms.framework.network.grs.IQueryUrlsCallBack;

import java.util.HashMap;
import java.util.Map;

public class GrsHelper {

    /**
     * tag
     */
    private static final String TAG = " grs ";

    /**
     * Service root used in every query; it is package-private, so other classes in this package
     * can read it.
     */
    static final String ROOT_SERVICE_NAME = "com.huawei.cv81";

    /**
     * 请求的服务名称
     */
    private static final String REQUEST_BASE_PRINTER_SERVICE_NAME = "BASEPRINTER";

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * grshelper
     *
     * @param mContext 上下文
     */
    public GrsHelper(Context mContext) {
        // Kept and reused by every query; no client is cached, so each call builds a fresh
        // GrsClient from this context.
        this.mContext = mContext;
    }

    /**
     * 获取国家码
     *
     * @return 国家码
     */
    public String getCountryCode() {
        // Looked up on every call rather than cached, so each request uses the country code
        // current at that moment.
        String countryCode = BaseUtil.getCountryCode(mContext);
        LogUtils.info(TAG, "get country code from grs sdk: " + countryCode);
        return countryCode;
    }

    /**
     * 同步获取Grs的URL集合
     *
     * @return 返回获取的结果集合
     */
    public Map<String, String> startGetBaseUrl() {
        // 配置请求参数，设置请求地址国家码
        GrsBaseInfo info = new GrsBaseInfo();
        // 此appName为华为开发者联盟上用户创建的应用的appName，此项必填
        info.setAppName("hwPixlab");

        // 此处设置的是请求地址所在国家码
        String countryCode = getCountryCode();
        // One code fills the serving, registration and issue country fields, so all three always
        // agree.
        info.setSerCountry(countryCode);

        // 此处设置的是用户SIM卡网络所在国家码
        info.setRegCountry(countryCode);

        // 此处设置的是用户设备所在国家码
        info.setIssueCountry(countryCode);
        LogUtils.info(" grs", "context: " + mContext + " info: " + info);
        // Created before the client so the failure path below can return an empty map instead of
        // null; on success the client's own result is returned as is.
        Map<String, String> grsCgID = new HashMap<String, String>();

        GrsClient client;
        // Only a NullPointerException from the constructor is caught; any other exception reaches
        // the caller.
        try {
            client = new GrsClient(mContext, info);
        } catch (NullPointerException e) {
            // context 为空会引起Grs初始化错误
            Log.e(" grs", "return null: ");
            return grsCgID;
        }

        // 同步请求方式传入请求的服务名称，获取GRS缓存的通用版应用配置信息
        return client.synGetGrsUrls(ROOT_SERVICE_NAME);
    }

    /**
     * 同步获取Grs的URL方法
     *
     * @param view 点击按钮
     */
    public void startSynGetGrsUrl(View view) {

        // Builds the same request as startGetBaseUrl but asks for a single URL, the BASEPRINTER
        // service under the root, and only logs it.
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        // 此appName为华为开发者联盟上用户创建的应用的appName，此项必填
        // 配置请求参数，设置请求地址国家码
        grsBaseInfo.setAppName("hwPixlab");
        String countryCode = getCountryCode();
        grsBaseInfo.setSerCountry(countryCode);
        grsBaseInfo.setRegCountry(countryCode);
        grsBaseInfo.setIssueCountry(countryCode);

        GrsClient client;
        try {
            client = new GrsClient(mContext, grsBaseInfo);
        } catch (NullPointerException e) {
            // Returns silently without logging, unlike startGetBaseUrl.
            return;
        }
        // 同步请求方式根据传入的应用的服务名称，获取对应服务的访问地址
        String url = client.synGetGrsUrl(ROOT_SERVICE_NAME, REQUEST_BASE_PRINTER_SERVICE_NAME);
        // The URL goes only to the log; the caller gets nothing back.
        LogUtils.info(TAG, System.lineSeparator() + "startSynGetGrsUrl get url: " + url);
    }

    /**
     * 同步获取GrsUrl的URL方法
     *
     * @param view 点击按钮
     */
    public void startSynGetGrsUrls(View view) {
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        // 此appName为华为开发者联盟上用户创建的应用的appName，此项必填
        // 配置请求参数，设置请求地址国家码
        grsBaseInfo.setAppName("hwPixlab");
        String countryCode = getCountryCode();
        grsBaseInfo.setSerCountry(countryCode);
        grsBaseInfo.setRegCountry(countryCode);
        grsBaseInfo.setIssueCountry(countryCode);

        GrsClient client;
        try {
            client = new GrsClient(mContext, grsBaseInfo);
        } catch (NullPointerException e) {
            return;
        }
        // 同步请求方式传入请求的服务名称，获取GRS缓存的通用版应用配置信息
        Map<String, String> grsCgID = client.synGetGrsUrls(ROOT_SERVICE_NAME);
        // The log text starts with a header line, followed by one "key: value" line for each entry
        // of the returned map.
        StringBuilder builder = new StringBuilder();
        builder.append("startSynGetGrsUrl get urls: ").append(System.lineSeparator());
        // Both branches log the same text, so a null or empty map logs just the header line.
        if (grsCgID != null && !grsCgID.isEmpty()) {
            for (String key : grsCgID.keySet()) {
                builder.append(key).append(": ").append(grsCgID.get(key)).append(System.lineSeparator());
            }
            LogUtils.info("grs ", System.lineSeparator() + builder.toString());
        } else {
            LogUtils.info("grs ", System.lineSeparator() + builder.toString());
        }
    }

    /**
     * 异步获取GrsUrl的URL方法
     *
     * @param view 点击按钮
     */
    public void startAsynGetGrsUrl(View view) {
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        // 此appName为华为开发者联盟上用户创建的应用的appName，此项必填
        // 配置请求参数，设置请求地址国家码
        grsBaseInfo.setAppName("hwPixlab");
        String countryCode = getCountryCode();
        grsBaseInfo.setSerCountry(countryCode);
        grsBaseInfo.setRegCountry(countryCode);
        grsBaseInfo.setIssueCountry(countryCode);

        GrsClient client;
        try {
            client = new GrsClient(mContext, grsBaseInfo);
        } catch (NullPointerException e) {
            return;
        }
        // 异步请求方式需要创建回调函数接收结果
        // 传入请求的服务名称
        client.ayncGetGrsUrl(ROOT_SERVICE_NAME, REQUEST_BASE_PRINTER_SERVICE_NAME, new IQueryUrlCallBack() {
            // The single BASEPRINTER URL arrives in this callback instead of being returned, and
            // it is only logged, under the MainActivity tag.
            @Override
            public void onCallBackSuccess(String url) {
                LogUtils.info("MainActivity", System.lineSeparator() + "startAsynGetGrsUrl get url: " + url);
            }

            @Override
            public void onCallBackFail(int errorCode) {
                // Failure reports only an integer error code, which is logged at info level.
                LogUtils.info("MainActivity", System.lineSeparator() + "startAsynGetGrsUrl get ERROR code: " + errorCode);
            }
        });
    }

    /**
     * 异步获取Grs的URL方法
     *
     * @param view 点击按钮
     */
    public void startAsynGetGrsUrls(View view) {
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        // 此appName为华为开发者联盟上用户创建的应用的appName，此项必填
        // 配置请求参数，设置请求地址国家码
        grsBaseInfo.setAppName("hwPixlab");
        String countryCode = getCountryCode();
        grsBaseInfo.setSerCountry(countryCode);
        grsBaseInfo.setRegCountry(countryCode);
        grsBaseInfo.setIssueCountry(countryCode);

        GrsClient client;
        try {
            client = new GrsClient(mContext, grsBaseInfo);
        } catch (NullPointerException e) {
            return;
        }
        // 异步请求方式需要创建回调函数接收结果
        // 传入请求的服务名称

        client.ayncGetGrsUrls(ROOT_SERVICE_NAME, new IQueryUrlsCallBack() {
            // Formats the map the same way as startSynGetGrsUrls, header text included, and logs
            // only the header when the map is null or empty.
            @Override
            public void onCallBackSuccess(Map<String, String> grsCgID) {
                StringBuilder builder = new StringBuilder();
                builder.append("startSynGetGrsUrl get urls: ").append(System.lineSeparator());
                if (grsCgID != null && !grsCgID.isEmpty()) {
                    for (String key : grsCgID.keySet()) {
                        builder.append(key).append(": ").append(grsCgID.get(key)).append(System.lineSeparator());
                    }
                    LogUtils.info("grs ", System.lineSeparator() + builder.toString());
                } else {
                    LogUtils.info("grs ", System.lineSeparator() + builder.toString());
                }
            }

            @Override
            public void onCallBackFail(int errorCode) {
                // Unlike the single-URL callback, failures here are logged at error level through
                // android.util.Log.
                Log.e("grs ", System.lineSeparator() + "startAsynGetGrsUrls get ERROR code: " + errorCode);
            }
        });
    }
}
