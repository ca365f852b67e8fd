/*
 * Sends asynchronous HTTP calls through one shared OkHttp client and delivers their results back
 * on the main thread. The public static methods each fetch the lazily created singleton and
 * delegate to a private method, which builds a request (usually adding the stored bearer token and
 * other headers read from shared preferences) and hands it to one of four delivery methods. Those
 * methods read the response, decide success or failure from the status code, and route through
 * sendSuccessCallBack or sendFailCallback; both post to a main-looper Handler, so ResultCallback
 * methods run on the UI thread. Download progress reaches OnDownloadListener directly from the
 * OkHttp callback thread, not through the Handler. Resumable upload takes two calls: the create
 * call reports the response's Location header, then each put sends a file with a Content-Range,
 * and a 308 reply comes back as error text prefixed "resumen:".
 */
package com.huawei.cv81.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.$Gson$Types;
import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.bean.http.HttpExecuteRequest;
import com.huawei.cv81.content.DeviceContents;
import com.huawei.cv81.http.JavaContact;
import com.huawei.cv81.utils.encryption.Base64Utils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class OkHttpUtils {
    private static final String TAG = "OkHttpUtils";
    //单例
    private static OkHttpUtils mInstance;
    //okHttpClient实例
    private OkHttpClient mOkHttpClient;
    //Handler
    private Handler mDelivery;

    /**
     * 主机名校验,用于https
     */
    private final HostnameVerifier hostnameVerifier = (host, session) -> {
        // An exact match against either configured domain name is accepted without looking at the
        // session.
        if (JavaContact.getDomainName1Url().equals(host) || JavaContact.getDomainName2Url().equals(host)) {
            return true;
        }
        // For any other host, the platform verifier checks the session's certificate against the
        // two configured domain names rather than against the host that was actually connected to.
        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
        return hv.verify(JavaContact.getDomainName1Url(), session) || hv.verify(JavaContact.getDomainName2Url(), session);
    };

    //私有构造方法
    private OkHttpUtils() {
        // The timeouts are 5 s to connect, 10 s per write and 20 s per read. Because the cookie
        // manager lives on this one client, cookies set by a server are held in memory and reused
        // by every later call made through the singleton.
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(5, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(10, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(20, TimeUnit.SECONDS);
        mOkHttpClient.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        // Binding the Handler to the main looper is what makes every ResultCallback method run on
        // the UI thread, whichever thread started the request.
        mDelivery = new Handler(Looper.getMainLooper());

    }

    /**
     * 单例模式获取OkHttpUtils实例
     *
     * @return
     */
    private synchronized static OkHttpUtils getmInstance() {
        // The method is synchronized, so two threads making their first call at the same moment
        // still share one client, its cookie store and its dispatcher.
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    // -------------- 暴露给外部调用的方法 -------------------------
    public static void cancelTag(Object tag) {
        // This cancels queued or running calls whose request tag equals the given object; among
        // the builders here, only buildPostRequest(url, params, object) sets a tag.
        getmInstance().cancelTags(tag);
    }

    /**
     * This is a plain GET whose body text reaches onSuccess when the status is exactly 200.
     */
    public static void get(String url, ResultCallback resultCallback) {
        getmInstance().getRequest(url, resultCallback);
    }

    /**
     * For this download variant, callback only hears about transport failures such as a refused
     * connection; HTTP errors, write errors, progress and completion all go to listener.
     */
    public static void get(String url, ResultCallback resultCallback, String savePath, String fileName, OnDownloadListener listener) {
        getmInstance().getRequest(url, resultCallback, savePath, fileName, listener);
    }

    public static void post(String url, ResultCallback resultCallback, List<Param> params) {
        getmInstance().postRequest(url, resultCallback, params);
    }

    /**
     * The tag object is attached to the request so that cancelTag(tag) can stop this call later.
     */
    public static void post(String url, ResultCallback resultCallback, List<Param> params, Object tag) {
        getmInstance().postRequest(url, resultCallback, params, tag);
    }

    /**
     * The file and its metadata are uploaded in a single multipart request.
     */
    public static void post(String url, String path, ResultCallback resultCallback) {
        //uploadFileByType
        getmInstance().postUploadRequest(url, path, resultCallback);
    }

    /**
     * The boolean only selects this overload; its value is never read. This step opens a resumable
     * upload session and reports the Location header of the reply.
     */
    public static void post(String url, String path, boolean isSlice, ResultCallback resultCallback) {
        //uploadFile
        getmInstance().postCreateResumeUploadRequest(url, path, resultCallback);
    }

    /**
     * Each call sends one slice to the session URL returned by the create step.
     */
    public static void put(String url, String path, String contentRange, ResultCallback resultCallback) {
        //put
        getmInstance().putResumeUploadRequest(url, path, contentRange, resultCallback);
    }

    /**
     * The object is serialized with Gson and sent as the body, together with the token, auth code
     * and device id headers.
     */
    public static void post(String url, ResultCallback resultCallback, Object object) {
        getmInstance().postRequest(url, resultCallback, object);
    }

    /**
     * The fields are sent form-encoded, with no token or other custom headers.
     */
    public static void postFormUrlEncoded(String url, List<Param> param, ResultCallback resultCallback) {
        getmInstance().postFromUrlEncodedRequest(url, param, resultCallback);
    }

    /**
     * The body is String.valueOf(object), so a ready-made JSON string passes through unchanged,
     * while any other object contributes its toString().
     */
    public static void postBase(String url, ResultCallback resultCallback, Object object) {
        getmInstance().postBaseRequest(url, resultCallback, object);
    }

    // ---------------------- 辅助方法 -------------------------------
    private void cancelTags(Object tag) {
        if (null != mOkHttpClient) {
            mOkHttpClient.cancel(tag);
        }
    }

    /**
     * 发送异步的Get请求
     *
     * @param url
     * @param callback:请求成功的回调函数
     */
    private void getRequest(String url, ResultCallback callback) {
        final Request.Builder requestBuilder = new Request.Builder();
        // The token header is added whenever the stored value is not null. The auth code and
        // refresh token headers need a non-empty value, because TextUtils.isEmpty treats null and
        // "" alike.
        if (null != SharedPreferencesUtils.getString(MyApplication.context, "accessToken")) {
            requestBuilder.addHeader("authorization", "Bearer " + SharedPreferencesUtils.getString(MyApplication.context, "accessToken"));
        }
        requestBuilder.addHeader("content-type", "application/json");
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(MyApplication.context, "authCode"))) {
            requestBuilder.addHeader("x-hw-authCode", SharedPreferencesUtils.getString(MyApplication.context, "authCode"));
        }
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(MyApplication.context, "refreshToken"))) {
            requestBuilder.addHeader("x-hw-refreshToken", SharedPreferencesUtils.getString(MyApplication.context, "refreshToken"));
        }
        requestBuilder.addHeader("x-hw-app-id", "YOUR_APP_ID");
        Request request = requestBuilder.url(url).build();
        deliveryResult(callback, request);
    }

    /**
     * 发送异步Get请求下载文件
     *
     * @param url
     * @param callback 请求结果回调
     * @param savePath 保存文件的文件夹路径
     * @param fileName 保存文件名称
     * @param listener 下载进度与结果回调
     */
    private void getRequest(final String url, final ResultCallback callback, final String savePath, final String fileName, final OnDownloadListener listener) {
        // A download request carries only the token and content-type headers.
        final Request.Builder requestBuilder = new Request.Builder();
        if (null != SharedPreferencesUtils.getString(MyApplication.context, "accessToken")) {
            requestBuilder.addHeader("authorization", "Bearer " + SharedPreferencesUtils.getString(MyApplication.context, "accessToken"));
        }
        requestBuilder.addHeader("content-type", "application/json");
        Request request = requestBuilder.url(url).build();
        downloadResult(callback, request, savePath, fileName, listener);
    }

    /**
     * 创建断点续传上传请求
     *
     * @param url
     * @param filePath
     * @param callback
     */
    private void postCreateResumeUploadRequest(String url, String filePath, final ResultCallback callback) {
        // The reply to this create call is read for its Location header, which names where the
        // slices are then sent with put.
        Request request = buildResumeUploadPostRequest(url, filePath);
        deliveryUploadResult(callback, request);
    }

    /**
     * put 上传文件分片
     *
     * @param url
     * @param filePath
     * @param contentRange
     * @param callback
     */
    private void putResumeUploadRequest(String url, String filePath, String contentRange, final ResultCallback callback) {
        // The status code is interpreted by putUploadResult, which treats 308 separately from
        // other errors.
        Request request = putRequest(url, filePath, contentRange);
        putUploadResult(callback, request);
    }

    /**
     * post 上传文件
     *
     * @param url
     * @param filePath
     * @param callback
     */
    private void postUploadRequest(String url, String filePath, final ResultCallback callback) {
        Request request = buildUploadPostRequest(url, filePath);
        // When buildUploadPostRequest cannot read the file it returns null. That case is reported
        // with an exception and no error text, so it reaches onFailure unless the path itself
        // contains one of the network keywords tested in sendFailCallback.
        if (request == null) {
            sendFailCallback(callback, new IOException("Failed to read upload file: " + filePath), null);
            return;
        }
        deliveryResult(callback, request);
    }

    /**
     * 发送异步的Post请求
     *
     * @param url
     * @param callback: 请求成功的回调函数
     * @param object:   POST请求的参数
     */
    private void postRequest(String url, final ResultCallback callback, Object object) {
        Request request = buildPostRequest(url, object);
        deliveryResult(callback, request);
    }

    /**
     * 发送异步Post请求
     *
     * @param url
     * @param callback 请求结果回调
     * @param params   post请求参数集合
     */
    private void postRequest(String url, final ResultCallback callback, List<Param> params) {
        Request request = buildPostRequest(url, params);
        deliveryResult(callback, request);
    }

    /**
     * 发送异步Post请求
     *
     * @param url
     * @param callback 请求结果回调
     * @param params   post请求参数集合
     */
    private void postRequest(String url, final ResultCallback callback, List<Param> params, Object object) {
        Request request = buildPostRequest(url, params, object);
        deliveryResult(callback, request);
    }

    /**
     * 发送表单请求
     *
     * @param url
     * @param param
     * @param resultCallback
     */
    private void postFromUrlEncodedRequest(String url, List<Param> param, final ResultCallback resultCallback) {
        Request request = buildFromUrlEncodedPostRequest(url, param);
        deliveryResult(resultCallback, request);
    }

    /**
     * 统一处理upload请求回调
     *
     * @param callback 请求结果回调
     * @param request  请求
     */
    private void deliveryUploadResult(final ResultCallback callback, Request request) {
        // This method differs from deliveryResult only in what reaches onSuccess: the Location
        // header instead of the body, which is null if the server sent no such header.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendFailCallback(callback, e, null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    // The body is read before the status is checked because string() consumes it
                    // and can be called only once, and the same text is needed as the error
                    // message on non-200 replies.
                    String str = response.body().string();
                    int code = response.code();
                    LogUtils.info("onResponse", str + "   ");
                    LogUtils.info("onResponse.code", response.code() + "   ");
                    LogUtils.info("onResponse.msg", response.message() + "   ");

                    // Only exactly 200 counts as success here. A 201, for example, goes to
                    // OtherErrorFailure with the body text.
                    if (response.code() == 200) {
                        String location = response.header("Location");
                        sendSuccessCallBack(callback, location);
                    } else {
                        sendFailCallback(callback, null, str);
                    }
                } catch (Exception e) {
                    sendFailCallback(callback, e, null);
                }
            }

        });
    }

    /**
     * 统一处理put请求回调
     *
     * @param callback 请求结果回调
     * @param request  请求
     */
    private void putUploadResult(final ResultCallback callback, Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendFailCallback(callback, e, null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    String str = response.body().string();
                    int code = response.code();
                    LogUtils.info("onResponse", str + "   ");
                    LogUtils.info("onResponse.code", response.code() + "   ");
                    LogUtils.info("onResponse.msg", response.message() + "   ");

                    // A 200 means the slice completed the upload, and the body text is returned.
                    if (response.code() == 200) {
                        sendSuccessCallBack(callback, str);
                    } else if (response.code() == 308) {
                        sendFailCallback(callback, null, "resumen:" + str);
                    } else {
                        sendFailCallback(callback, null, str);
                    }
                } catch (Exception e) {
                    sendFailCallback(callback, e, null);
                }
            }

        });
    }

    /**
     * 统一处理请求回调
     *
     * @param callback 请求结果回调
     * @param request  请求
     */
    private void deliveryResult(final ResultCallback callback, Request request) {
        // This is the shared path for GET and POST calls. Transport failures arrive in onFailure,
        // and any exception while reading the reply is caught and reported rather than thrown back
        // into OkHttp.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendFailCallback(callback, e, null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    String str = response.body().string();
                    int code = response.code();
                    LogUtils.info("onResponse", str + "   ");
                    LogUtils.info("onResponse.code", response.code() + "   ");
                    LogUtils.info("onResponse.msg", response.message() + "   ");

                    // Any status other than 200 is a failure even when it is 2xx. A 204 with an
                    // empty body, for example, becomes sendFailCallback(null, "") and so reaches
                    // OtherErrorFailure("").
                    if (response.code() == 200) {
                        sendSuccessCallBack(callback, str);
                    } else {
                        sendFailCallback(callback, null, str);
                    }
                } catch (Exception e) {
                    sendFailCallback(callback, e, null);
                }
            }

        });
    }

    /**
     * 统一处理下载请求回调
     *
     * @param callback 请求结果回调
     * @param request  请求
     */
    private void downloadResult(final ResultCallback callback, Request request, final String savePath, final String fileName,
                                final OnDownloadListener listener) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendFailCallback(callback, e, null);

            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The 2048-byte buffer is reused for every read, and each chunk is written to the
                // file before the next read.
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                String savePath1 = isExistDir(savePath);
                try {
                    is = response.body().byteStream();
                    // A non-2xx reply is reported through the listener only. The early return
                    // still passes through finally, so the stream opened just above is closed.
                    if (!response.isSuccessful()) {
                        listener.onDownloadFailed();
                        return;
                    }
                    // total is the length the server declared, and progress is a percentage of it.
                    long total = response.body().contentLength();
                    File file = new File(savePath1, fileName);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // For example, with total = 10000 and sum = 2048 after the first read,
                        // 2048 / 10000 * 100 = 20.48, which is truncated to 20.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        listener.onDownloading(progress);
                    }
                    // The file is flushed before onDownloadSuccess, so the listener sees a fully
                    // written file.
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess();
                } catch (Exception e) {
                    // Any failure while opening or writing the file is reported as
                    // onDownloadFailed, not through callback.
                    listener.onDownloadFailed();
                } finally {
                    // Each stream is closed in its own try, so an error closing one still lets the
                    // other be closed.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }

        });
    }

    /**
     * 统一错误回调处理
     *
     * @param callback
     * @param e
     */
    private void sendFailCallback(final ResultCallback callback, final Exception e, final String str) {
        // Errors are classified in this order. Non-empty text, or no exception at all, goes to
        // OtherErrorFailure. Otherwise, when e.toString() (which starts with the class name)
        // contains one of the listed names, the error goes to onNetworkFailure; for example,
        // java.net.SocketTimeoutException matches "TimeoutException". Everything else, such as
        // java.net.UnknownHostException, goes to onFailure.
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed, and the result is then dropped.
                if (callback != null) {
                    if (!TextUtils.isEmpty(str) || e == null) {
                        callback.OtherErrorFailure(str);
                    } else if (e.toString().contains("ConnectException") || e.toString().contains("TimeoutException")
                            || e.toString().contains("EOFException") || e.toString().contains("SocketException")
                            || e.toString().contains("NetworkException")) {
                        callback.onNetworkFailure(e);
                    } else {
                        callback.onFailure(e);
                    }
                }
            }
        });
    }

    /**
     * 统一接口回调处理
     *
     * @param callback
     * @param obj
     */
    private void sendSuccessCallBack(final ResultCallback callback, final Object obj) {
        // The value is handed over as it is, either the response text or the Location header; Gson
        // never converts it to the callback's type argument.
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(obj);
                }
            }
        });
    }

    /**
     * 构造post 请求的参数
     *
     * @param url
     * @param object
     * @return
     */
    private Request buildPostRequest(String url, Object object) {
        // The object becomes JSON through Gson, while the request itself declares text/plain.
        MediaType mediaType = MediaType.parse("Content-Type: text/plain");
        String json = new Gson().toJson(object);
        LogUtils.info("cxx", "buildPostRequest: " + json);
        RequestBody requestBody = RequestBody.create(mediaType, json);
        final Request.Builder requestBuilder = new Request.Builder();
        if (null != SharedPreferencesUtils.getString(MyApplication.context, "accessToken")) {
            requestBuilder.addHeader("Authorization", "Bearer " + SharedPreferencesUtils.getString(MyApplication.context, "accessToken"));
        }
        requestBuilder.addHeader("Content-Type", "text/plain");
        // Unlike the GET builder, this header is added without first checking whether an auth code
        // is stored.
        requestBuilder.addHeader("x-hw-authCode", SharedPreferencesUtils.getString(MyApplication.context, "authCode"));
        requestBuilder.addHeader("x-hw-redirectUri", DeviceContents.getExampleUrl());
        // The stored "sn" value is Base64-decoded to form the device id header. When the decoded
        // text is empty, a fixed id is sent instead, together with a trace id made of
        // "gdpc_execute_" and the current time in milliseconds.
        if (!TextUtils.isEmpty(new String(Base64Utils.decode(SharedPreferencesUtils.getString(MyApplication.context, "sn"))))) {
            requestBuilder.addHeader("x-hw-print-device-id", new String(Base64Utils.decode(SharedPreferencesUtils.getString(MyApplication.context, "sn"))));
        } else {
            requestBuilder.addHeader("x-hw-print-device-id", "cxcxcx");
            requestBuilder.addHeader("x-hw-trace-id", "gdpc_execute_" + System.currentTimeMillis());
        }

        Request request = requestBuilder.url(url).post(requestBody).build();
        return request;
    }

    /**
     * 构造post 请求的参数
     *
     * @param url
     * @param
     * @return
     */
    private Request buildExecutePostRequest(String url, HttpExecuteRequest httpExecuteRequest) {
        // This builder serializes an HttpExecuteRequest with Gson and adds only the token and
        // content-type headers.
        MediaType mediaType = MediaType.parse("Content-Type: text/plain");
        String json = new Gson().toJson(httpExecuteRequest);
        RequestBody requestBody = RequestBody.create(mediaType, json);
        final Request.Builder requestBuilder = new Request.Builder();
        if (null != SharedPreferencesUtils.getString(MyApplication.context, "accessToken")) {
            requestBuilder.addHeader("Authorization", "Bearer " + SharedPreferencesUtils.getString(MyApplication.context, "accessToken"));
        }
        requestBuilder.addHeader("Content-Type", "text/plain");
        Request request = requestBuilder.url(url).post(requestBody).build();
        return request;
    }

    private Request buildUploadPostRequest(String url, String filePath) {
        MediaType mediaType = MediaType.parse("Content-Type: text/plain; charset=utf-8");

        // The stored name is the current time in milliseconds followed by the source file's suffix
        // as FileUtils.suffixName returns it, so it does not depend on the local file name.
        String fileName = System.currentTimeMillis()+ FileUtils.suffixName(new File(filePath));
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("fileName", fileName);
        jsonObj.addProperty("parentFolder", SharedPreferencesUtils.getString(MyApplication.context, "parentFloder"));

        File fileObj = new File(filePath);

        // The body has two parts: JSON metadata with the generated name and the "parentFloder"
        // preference, then the raw file bytes. Both parts are opened with the delimiter string
        // that the Content-Type header below declares as the boundary, so the two must stay
        // identical.
        String startContent = "--" + "OP8XTaXZ0UZs-Sjlefcj2OWskqXWwVQO" + "\n"
                + "Content-Type: application/json" + "\n"
                + "\n"
                + jsonObj.toString()
                + "\n" + "\n"
                + "--" + "OP8XTaXZ0UZs-Sjlefcj2OWskqXWwVQO" + "\n"
                + "Content-Type: application/octet-stream; charset=utf-8" + "\n"
                + "\n";
        byte[] byteRequest = {};
        //将字符串转为byte数组
        ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
        try {
            baoStream.write(
                    startContent.toString().getBytes(StandardCharsets.UTF_8));
            // The whole file is loaded into memory, so the body size is the file size plus this
            // framing text.
            baoStream.write(org.apache.commons.io.FileUtils.readFileToByteArray(fileObj));
            // The closing delimiter ends with "--", which marks the end of the multipart body.
            baoStream.write("\n--OP8XTaXZ0UZs-Sjlefcj2OWskqXWwVQO--".getBytes());
            byteRequest = baoStream.toByteArray();
            baoStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Returning null is how a read failure reaches postUploadRequest, which then reports
            // it instead of sending anything.
            return null;
        }

        RequestBody requestBody = RequestBody.create(mediaType, byteRequest);
        final Request.Builder requestBuilder = new Request.Builder();
        if (null != SharedPreferencesUtils.getString(MyApplication.context, "accessToken")) {
            requestBuilder.addHeader("Authorization", "Bearer " + SharedPreferencesUtils.getString(MyApplication.context, "accessToken"));
        }
        // This header names the boundary used by the delimiters written into the body above.
        requestBuilder.addHeader("Content-Type", "multipart/related; boundary=" + "" + "OP8XTaXZ0UZs-Sjlefcj2OWskqXWwVQO" + "");

        Request request = requestBuilder.url(url).post(requestBody).build();
        return request;
    }

    private Request buildResumeUploadPostRequest(String url, String filePath) {
        // Only the metadata JSON is sent here; the file bytes follow later in put requests.
        MediaType mediaType = MediaType.parse("Content-Type: application/json; charset=utf-8");

        String fileName = System.currentTimeMillis() + FileUtils.suffixName(new File(filePath));
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("fileName", fileName);
        jsonObj.addProperty("parentFolder", SharedPreferencesUtils.getString(MyApplication.context, "parentFloder"));

        RequestBody requestBody = RequestBody.create(mediaType, jsonObj.toString());
        final Request.Builder requestBuilder = new Request.Builder();
        if (null != SharedPreferencesUtils.getString(MyApplication.context, "accessToken")) {
            requestBuilder.addHeader("Authorization", "Bearer " + SharedPreferencesUtils.getString(MyApplication.context, "accessToken"));
        }
        requestBuilder.addHeader("Content-Type", "application/json;charset=UTF-8");
        requestBuilder.addHeader("Accept","application/json");
        // The full file size is announced in advance. File.length() returns 0 for a file that does
        // not exist.
        requestBuilder.addHeader("X-Upload-Content-Length",""+ new File(filePath).length());
        Request request = requestBuilder.url(url).post(requestBody).build();
        return request;
    }

    /**
     * Each Param becomes one form field in list order, and a duplicate key is sent twice. A null
     * list throws in the for-each before any request is built.
     */
    private Request buildPostRequest(String url, List<Param> params) {
        FormEncodingBuilder formdata = new FormEncodingBuilder();
        for (Param param : params) {
            formdata.add(param.key, param.value);
        }
        RequestBody requestBody = formdata.build();
        final Request.Builder requestBuilder = new Request.Builder();
        if (null != SharedPreferencesUtils.getString(MyApplication.context, "accessToken")) {
            requestBuilder.addHeader("Authorization", "Bearer " + SharedPreferencesUtils.getString(MyApplication.context, "accessToken"));
        }
        requestBuilder.addHeader("content-type", "application/json");
        Request request = requestBuilder.url(url).post(requestBody).build();
        return request;
    }


    /**
     * 构造post 请求的参数
     *
     * @param url
     * @param params
     * @return
     */
    private Request buildPostRequest(String url, List<Param> params, Object object) {
        FormEncodingBuilder formdata = new FormEncodingBuilder();
        for (Param param : params) {
            formdata.add(param.key, param.value);
        }
        RequestBody requestBody = formdata.build();
        final Request.Builder requestBuilder = new Request.Builder();
        if (null != SharedPreferencesUtils.getString(MyApplication.context, "accessToken")) {
            // Here the stored token is sent as it is, without the "Bearer " prefix that the other
            // builders add.
            requestBuilder.addHeader("authorization", SharedPreferencesUtils.getString(MyApplication.context, "accessToken"));
        }
        requestBuilder.addHeader("content-type", "application/json");
        // The tag is set only when object is non-null, and it is the value that cancelTag later
        // matches.
        Request request = object == null ? requestBuilder.url(url).post(requestBody).build() :
                requestBuilder.url(url).post(requestBody).tag(object).build();
        return request;
    }

    /**
     * The entire file at path becomes the body, so the range given by the caller has to describe
     * exactly that file's bytes.
     */
    private Request putRequest(String url, String path, String range) {
        MediaType mediaType = MediaType.parse("Content-Type: application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, new File(path));
        final Request.Builder requestBuilder = new Request.Builder();
        if (null != SharedPreferencesUtils.getString(MyApplication.context, "accessToken")) {
            requestBuilder.addHeader("Authorization", "Bearer " + SharedPreferencesUtils.getString(MyApplication.context, "accessToken"));
        }
        requestBuilder.addHeader("Content-Type", "application/json;charset=UTF-8");
        requestBuilder.addHeader("Content-Range", range);
        Request request = requestBuilder.url(url).put(requestBody).build();
        return request;
    }

    /**
     * 表单请求参数
     *
     * @param url
     * @param params
     * @return
     */
    private Request buildFromUrlEncodedPostRequest(String url, List<Param> params) {
        // No token, auth code or device header is added to this form request.
        FormEncodingBuilder formdata = new FormEncodingBuilder();
        for (Param param : params) {
            formdata.add(param.key, param.value);
        }
        RequestBody requestBody = formdata.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        return request;
    }


    private Request buildPostBaseRequest(String url, Object object) {
        // String.valueOf turns a null object into the text "null" rather than throwing.
        RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type: application/json; charset=utf-8"), String.valueOf(object));
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("Content-Type", "application/json;charset=UTF-8");
        Request request = requestBuilder.url(url).post(requestBody).build();
        return request;
    }


    private void postBaseRequest(String url, final ResultCallback callback, Object object) {
        Request request = buildPostBaseRequest(url, object);
        deliveryResult(callback, request);
    }

    /**
     * http请求回调类,回调方法在UI线程中执行
     *
     */
    public static abstract class ResultCallback<T> {
        /**
         * This holds the canonicalized type argument of the concrete subclass, captured once in
         * the constructor.
         */
        Type mType;

        public ResultCallback() {
            // The type is read from the runtime class, so the callback must be created as a
            // subclass that supplies the argument, for example new ResultCallback<String>() { ...
            // }.
            mType = getSuperclassTypeParameter(getClass());
        }

        /**
         * Only the direct superclass is examined. If the subclass extends a raw ResultCallback,
         * getGenericSuperclass returns a plain Class and construction fails with "Missing type
         * parameter.".
         */
        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // The first type argument is canonicalized by Gson, so List<String> in the subclass
            // declaration becomes an equivalent Gson-owned ParameterizedType.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }

        /**
         * 请求成功回调
         *
         * @param response
         */
        public abstract void onSuccess(T response);

        /**
         * 请求失败回调
         *
         * @param e
         */
        public abstract void onFailure(Exception e);

        /**
         * 网络异常回调
         *
         * @param e
         */
        public abstract void onNetworkFailure(Exception e);

        /**
         * This receives the server's error body, the "resumen:"-prefixed text of a 308, or null or
         * empty text when a failure came with no exception.
         */
        public abstract void OtherErrorFailure(String e);

    }

    /**
     * post请求参数类
     *
     */
    public static class Param {
        /**
         * The no-argument constructor leaves key and value null. The request builders read both
         * fields directly and pass them to FormEncodingBuilder.add.
         */
        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        String key;
        String value;
    }

    /**
     * 下载回调监听
     *
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }


    /**
     * Initializing the factory with a null KeyStore loads the platform's default trust store, and
     * the resulting trust managers, together with the default hostname verifier, replace the
     * client's TLS settings.
     */
    private void setSSL(OkHttpClient client) throws Exception {
        //获取sc对象.指定协议SSL
        SSLContext sc = SSLContext.getInstance("SSL");
        //使用系统默认信任库校验证书.TrustManager:信任管理器.用于管理证书
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] x509Managers = trustManagerFactory.getTrustManagers();
        //初始化.KeyManager:秘钥.跟具体应用相关
        sc.init(null, x509Managers, new SecureRandom());
        client.setSslSocketFactory(sc.getSocketFactory());
        //使用系统默认主机名校验
        client.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
    }

    /**
     * 使用系统默认信任库校验服务端证书
     ***/
    public class MyTrustManager implements X509TrustManager {
        /**
         * Client certificates are not checked; only the server chain is validated below.
         */
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Every trust manager from a freshly initialized default factory checks the chain, so
            // a rejection by any of them throws CertificateException into the handshake.
            TrustManager[] trustManagers;
            try {
                TrustManagerFactory trustManagerfactory = TrustManagerFactory.getInstance("X509");
                trustManagerfactory.init((KeyStore) null);
                trustManagers = trustManagerfactory.getTrustManagers();
                // The cast assumes that the "X509" factory returns X509TrustManager instances.
                for (TrustManager trustManager : trustManagers) {
                    ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
                }
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                e.printStackTrace();
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // An empty array is returned, so no accepted issuers are advertised.
            return new X509Certificate[0];
        }
    }

    /**
     * Unlike setSSL, this installs MyTrustManager and the hostnameVerifier field, which accepts
     * the two configured domain names.
     */
    private void setConfigSSL(OkHttpClient client) throws Exception {
        //获取sc对象.指定协议SSL
        SSLContext sc = SSLContext.getInstance("SSL");
        //使用系统默认信任库校验证书的信任管理器
        TrustManager[] x509Managers = {new MyTrustManager()};
        //初始化.KeyManager:秘钥.跟具体应用相关
        sc.init(null, x509Managers, new SecureRandom());
        client.setSslSocketFactory(sc.getSocketFactory());
        client.setHostnameVerifier(hostnameVerifier);
    }

    /**
     * 创建下载目录并返回其绝对路径
     **/
    private String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(saveDir);
        // mkdirs returns false both when the directory already exists and when it cannot be
        // created. The createNewFile that follows returns false without throwing when the path
        // already exists, so an existing directory passes through unchanged.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        // The absolute path is what downloadResult uses as the parent directory of the saved file.
        String savePath = downloadFile.getAbsolutePath();
        return savePath;
    }
}
