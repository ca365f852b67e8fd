/*
 * Implements the service calls. For each request it builds an OkHttpUtils.ResultCallback that
 * relays success, failure, network failure and server error codes to the caller's
 * OnResultListener, then sends a GET, POST or PUT to a URL supplied by JavaContact. The class
 * keeps no fields. The token requests read their inputs from SharedPreferences under the keys
 * refreshToken, authCode and accessToken, and take the client secret from WhiteBoxEncrypt.decrypt,
 * so those stored values must exist before the matching call. downloadFile is an extra public
 * method beyond the interface.
 */
package com.huawei.cv81.http;

import android.util.Log;

import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.bean.http.HttpConvertEntity;
import com.huawei.cv81.bean.http.HttpExecuteRequest;
import com.huawei.cv81.cipher.WhiteBoxEncrypt;
import com.huawei.cv81.utils.OkHttpUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class HiLinkImpl implements HiLinkDao {


    @Override
    public void refreshToken(final OnResultListener listener) {
        // Form fields for an OAuth refresh_token grant, added in the order grant_type, client_id,
        // refresh_token, client_secret.
        List<OkHttpUtils.Param> body = new ArrayList<>();
        OkHttpUtils.Param paramsCuZhiGrantType = new OkHttpUtils.Param("grant_type", "refresh_token");
        OkHttpUtils.Param paramsCuZhiCdientId = new OkHttpUtils.Param("client_id", String.valueOf(104065733));
        OkHttpUtils.Param paramsCuZhiRefreshToken = new OkHttpUtils.Param("refresh_token", SharedPreferencesUtils.getString(MyApplication.context, "refreshToken"));
        String secret = "";
        // If decryption throws, the error is only logged and the request is still sent with secret
        // at its initial value.
        try {
            secret = WhiteBoxEncrypt.decrypt();
        } catch (Exception e) {
            Log.e("cxx", "getAccessToken: AES解密异常了");
        }

        OkHttpUtils.Param paramsCuZhiClientSecret = new OkHttpUtils.Param("client_secret", secret);
        body.add(paramsCuZhiGrantType);
        body.add(paramsCuZhiCdientId);
        body.add(paramsCuZhiRefreshToken);
        body.add(paramsCuZhiClientSecret);
        // Relays each OkHttpUtils outcome to the listener. Only the onFailure relay is wrapped in
        // try/catch, so an exception thrown by the listener's onFailure is printed and swallowed.
        // Exceptions from the other three listener methods propagate to whatever invoked the
        // callback. Every other request in this class repeats this relay.
        OkHttpUtils.ResultCallback<String> stringResultCallback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Exception e) {
                try {
                    listener.onFailure(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                listener.onNetException(e);
            }

            // Only an error code string arrives here, so the listener gets no exception object for
            // this case.
            @Override
            public void OtherErrorFailure(String errorCode) {
                listener.onOtherError(errorCode);
            }
        };
        // Same endpoint as getAccessToken; under OAuth, the grant_type field tells the two
        // requests apart.
        OkHttpUtils.post(JavaContact.getNewAccessTokenUrl(), stringResultCallback, body);
    }

    @Override
    public void createPrintTask(final OnResultListener listener) {
        List<OkHttpUtils.Param> body = new ArrayList<>();
        OkHttpUtils.ResultCallback<String> stringResultCallback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Exception e) {
                try {
                    listener.onFailure(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                listener.onNetException(e);
            }

            @Override
            public void OtherErrorFailure(String errorCode) {
                listener.onOtherError(errorCode);
            }
        };
        // Passes an empty parameter list, so this class adds no form fields to the request.
        OkHttpUtils.post(JavaContact.getUrlPrintCreate(), stringResultCallback, body);
    }

    @Override
    public void uploadFile(String filePath, final OnResultListener listener) {
        List<OkHttpUtils.Param> body = new ArrayList<>();
        OkHttpUtils.ResultCallback<String> stringResultCallback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Exception e) {
                try {
                    listener.onFailure(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                listener.onNetException(e);
            }

            @Override
            public void OtherErrorFailure(String errorCode) {
                listener.onOtherError(errorCode);
            }
        };
        // Uses the post overload that takes the local file path in place of a parameter list.
        OkHttpUtils.post(JavaContact.getUrlUploadFile(), filePath, stringResultCallback);
    }

    @Override
    public void convertFile(HttpConvertEntity httpConvertEntity, final OnResultListener listener) {
        List<OkHttpUtils.Param> body = new ArrayList<>();
        OkHttpUtils.ResultCallback<String> stringResultCallback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Exception e) {
                try {
                    listener.onFailure(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                listener.onNetException(e);
            }

            @Override
            public void OtherErrorFailure(String errorCode) {
                listener.onOtherError(errorCode);
            }

        };
        // The entity object goes to a separate post overload; how it is encoded is decided inside
        // OkHttpUtils.
        OkHttpUtils.post(JavaContact.getUrlConvertFile(), stringResultCallback, httpConvertEntity);
    }

    @Override
    public void getMetadata(String file_id, final OnResultListener listener) {
        OkHttpUtils.ResultCallback<String> stringResultCallback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Exception e) {
                try {
                    listener.onFailure(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                listener.onNetException(e);
            }

            @Override
            public void OtherErrorFailure(String errorCode) {
                listener.onOtherError(errorCode);
            }
        };
        // file_id is concatenated directly onto the base URL with no separator added, so the base
        // from JavaContact must already end where the id belongs. A null id would append the text
        // null.
        OkHttpUtils.get(JavaContact.getUrlMetaDataFile() + file_id, stringResultCallback);
    }

    @Override
    public void executePrint(HttpExecuteRequest httpExecuteRequest, final OnResultListener listener) {
        List<OkHttpUtils.Param> body = new ArrayList<>();
        OkHttpUtils.ResultCallback<String> stringResultCallback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Exception e) {
                try {
                    listener.onFailure(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                listener.onNetException(e);
            }

            @Override
            public void OtherErrorFailure(String errorCode) {
                listener.onOtherError(errorCode);
            }
        };
        // Same pattern as convertFile, posting the execute-request object to the print-execution
        // URL.
        OkHttpUtils.post(JavaContact.getUrlExecutePrint(), stringResultCallback, httpExecuteRequest);
    }

    @Override
    public void createUploadBigFile(String filePath, final OnResultListener listener) {
        List<OkHttpUtils.Param> body = new ArrayList<>();
        OkHttpUtils.ResultCallback<String> stringResultCallback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Exception e) {
                try {
                    listener.onFailure(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                listener.onNetException(e);
            }

            @Override
            public void OtherErrorFailure(String errorCode) {
                listener.onOtherError(errorCode);
            }
        };
        // Takes a file path like uploadFile, but calls an overload with an extra true argument and
        // targets the large-file creation URL.
        OkHttpUtils.post(JavaContact.getUrlUploadBigFile(), filePath, true, stringResultCallback);
    }

    /**
     * Arguments are forwarded by position: the second parameter becomes put's first argument,
     * filePath its second, and the third parameter its third. The names here differ from the
     * interface, where the second is file_id and the third resume_Upload_Url. The callback is
     * created inline but relays exactly like the others.
     */
    @Override
    public void resumeUpload(String filePath, String path, String file_id, final OnResultListener listener) {
        OkHttpUtils.put(path, filePath, file_id, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Exception e) {
                try {
                    listener.onFailure(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                listener.onNetException(e);
            }

            @Override
            public void OtherErrorFailure(String errorCode) {
                listener.onOtherError(errorCode);
            }
        });
    }

    @Override
    public void getHmsToken(final OnResultListener listener) {
        // A GET with no parameters added by this class; the response string goes to the listener
        // unparsed.
        OkHttpUtils.ResultCallback<String> stringResultCallback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Exception e) {
                try {
                    listener.onFailure(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                listener.onNetException(e);
            }

            @Override
            public void OtherErrorFailure(String errorCode) {
                listener.onOtherError(errorCode);
            }
        };
        OkHttpUtils.get(JavaContact.getUrlGetAt(), stringResultCallback);
    }

    /**
     * hilink刷新Token
     * @param listener
     */
    @Override
    public void hiLinkRefreshToken(final OnResultListener listener) {
        // Like getHmsToken, this is a parameterless GET. Unlike refreshToken, it sends no stored
        // token or client secret from this class.
        OkHttpUtils.ResultCallback<String> stringResultCallback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Exception e) {
                try {
                    listener.onFailure(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                listener.onNetException(e);
            }

            @Override
            public void OtherErrorFailure(String errorCode) {
                listener.onOtherError(errorCode);
            }
        };
        OkHttpUtils.get(JavaContact.getUrlHilinkRefreshToken(), stringResultCallback);
    }

    /**
     * 使用已保存的Access Token获取用户标签
     * @param listener
     */
    @Override
    public void getUserTag(final OnResultListener listener) {
        // Posts the access token stored under accessToken, together with a fixed open_id literal.
        // This class never saves getAccessToken's response, so whatever stores that token must run
        // before this call.
        List<OkHttpUtils.Param> body = new ArrayList<>();
        OkHttpUtils.Param paramsAccessToken = new OkHttpUtils.Param("access_token", SharedPreferencesUtils.getString(MyApplication.context, "accessToken"));
        OkHttpUtils.Param paramsOpenId = new OkHttpUtils.Param("open_id", "OPENID");
        body.add(paramsAccessToken);
        body.add(paramsOpenId);
        OkHttpUtils.ResultCallback<String> stringResultCallback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Exception e) {
                try {
                    listener.onFailure(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                listener.onNetException(e);
            }

            @Override
            public void OtherErrorFailure(String errorCode) {
                listener.onOtherError(errorCode);
            }
        };
        OkHttpUtils.post(JavaContact.getUrlUserTag(), stringResultCallback, body);
    }

    /**
     * Authorization-code exchange: posts client_id, grant_type, the decrypted client_secret
     * (errors only logged, as in refreshToken), the code stored under authCode and a fixed
     * redirect_uri. For this OAuth grant, the redirect_uri must match the one used when the code
     * was issued.
     */
    @Override
    public void getAccessToken(final OnResultListener listener) {
        List<OkHttpUtils.Param> body = new ArrayList<>();
        OkHttpUtils.Param paramsClientId = new OkHttpUtils.Param("client_id", String.valueOf(104065733));
        OkHttpUtils.Param paramsGrantType = new OkHttpUtils.Param("grant_type", "authorization_code");
        String secret = "";
        try {
            secret = WhiteBoxEncrypt.decrypt();
        } catch (Exception e) {
            Log.e("cxx", "getAccessToken: AES解密异常了");
        }

        OkHttpUtils.Param paramsSecret = new OkHttpUtils.Param("client_secret", secret);
        OkHttpUtils.Param paramsCode = new OkHttpUtils.Param("code", SharedPreferencesUtils.getString(MyApplication.context, "authCode"));
        OkHttpUtils.Param paramsRedirectUri = new OkHttpUtils.Param("redirect_uri", "hms://redirect_uri");
        body.add(paramsClientId);
        body.add(paramsGrantType);
        body.add(paramsSecret);
        body.add(paramsCode);
        body.add(paramsRedirectUri);
        OkHttpUtils.ResultCallback<String> stringResultCallback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Exception e) {
                try {
                    listener.onFailure(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                listener.onNetException(e);
            }

            @Override
            public void OtherErrorFailure(String errorCode) {
                listener.onOtherError(errorCode);
            }
        };
        OkHttpUtils.post(JavaContact.getNewAccessTokenUrl(), stringResultCallback, body);
    }


    /**
     * 文件下载
     */
    public void downloadFile(final String path, final String filedir, final String filename, final OnResultListener listener, OkHttpUtils.OnDownloadListener listener1) {
        // Not declared in HiLinkDao, so callers need a HiLinkImpl reference. It uses the get
        // overload that also takes the target folder, the file name and an OnDownloadListener.
        // listener receives the same four relayed outcomes as the other methods, while listener1
        // is handed to OkHttpUtils unchanged.
        OkHttpUtils.get(path, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Exception e) {
                try {
                    listener.onFailure(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                listener.onNetException(e);
            }

            @Override
            public void OtherErrorFailure(String errorCode) {
                listener.onOtherError(errorCode);
            }
        }, filedir, filename, listener1);

    }

}
