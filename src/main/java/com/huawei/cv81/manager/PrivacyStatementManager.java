/*
 * Queries the sign status of a set of agreements and signs them over HTTP, turning each server
 * reply into one TYPE_* code passed to the caller's OnPrivacyStatementCallBack. checkSignInfo and
 * the two sign methods each build form parameters with a private builder. The builders use the
 * stored access token and the lowercased country code. They hand the parameters to one shared
 * PrivacyStatementImpl and parse the JSON reply with Gson inside an asynchronous OnResultListener.
 * A successful query also records hashed version and sign-time strings, in fields and in shared
 * preferences, which getVer and getTime return afterwards.
 */
package com.huawei.cv81.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cv81.bean.http.HttpPrivacySignRequest;
import com.huawei.cv81.bean.http.HttpPrivacySignResult;
import com.huawei.cv81.bean.http.HttpSignRecordRequest;
import com.huawei.cv81.bean.http.HttpSignRecordResult;
import com.huawei.cv81.bean.privacy.AgrInfo;
import com.huawei.cv81.bean.privacy.SignInfo;
import com.huawei.cv81.bean.privacy.UserSignatureStatus;
import com.huawei.cv81.http.OnResultListener;
import com.huawei.cv81.http.PrivacyStatementImpl;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.OkHttpUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Privacy statement manager [singleton mode], queries and signs the privacy statement and user agreement.
 * Results are reported through {@link OnPrivacyStatementCallBack} with one of the TYPE_* values.
 * CODE_COUNTRY_NOT_VERSIONED (1010) is the query error code reported as TYPE_SHOW_TIPS_DIALOG.
 */
public class PrivacyStatementManager {

    /**
     * Sign requests in this class report only TYPE_OK or TYPE_FAILED; the other codes come from
     * the checkSignInfo query.
     */
    public static final int TYPE_OK = 0;
    public static final int TYPE_FAILED = 1;
    public static final int TYPE_SHOW_DIALOG = 2;
    public static final int TYPE_FIRST_SHOW_DIALOG = 3;
    public static final int TYPE_SHOW_FLOAT = 4;
    public static final int TYPE_AGAIN_SHOW_DIALOG = 5;
    public static final int TYPE_SHOW_TIPS_DIALOG = 6;
    public static final int TYPE_SHOW_PRIVACY_UPDATE_DIALOG = 7;
    public static final int TYPE_SHOW_USER_STATEMENT_UPDATE_DIALOG = 8;
    public static final int TYPE_SHOW_PRIVACY_USER_STATEMENT_UPDATE_DIALOG = 9;
    private static int CODE_COUNTRY_NOT_VERSIONED = 1010;
    @SuppressLint("StaticFieldLeak")
    private static PrivacyStatementManager instance;

    private Context mContext;
    private PrivacyStatementImpl privacyStatement;
    private String mVersion;
    private String mTime;
    /**
     * Instance fields, not locals, so they hold the outcome of the last checkSignInfo loop until
     * the next non-empty query result resets them.
     */
    private boolean isPrivacyUpdated = false;
    private boolean isUserStatementUpdated = false;

    private PrivacyStatementManager(Context context) {
        this.mContext = context;
        // One request object serves both the query and the sign calls for the lifetime of the
        // singleton.
        privacyStatement = new PrivacyStatementImpl();
    }

    /**
     * Only the Context given on the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static PrivacyStatementManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrivacyStatementManager(context);
        }
        return instance;
    }

    /**
     * Sends an "as.user.query" request for the given agreements. It reports exactly one code for
     * an empty body, unparseable JSON, a non-zero error code or any listener error path, and
     * otherwise decides by walking the returned sign entries.
     */
    public void checkSignInfo(final OnPrivacyStatementCallBack onPrivacyStatementCallBack, final List<SignInfo> signInfos) {
        // Computed before the request so the callback can decide between the overseas and the cn
        // handling of outdated entries.
        String mcc = BaseUtil.getCountryCode(mContext).toLowerCase();
        List<OkHttpUtils.Param> params = createStatementRecordParams(mContext, signInfos);
        privacyStatement.inquireStatementRecord(params, new OnResultListener() {
            @Override
            public void onSuccess(String value) {
                LogUtils.info("cxx", "query onSuccess response" + value);
                if (!TextUtils.isEmpty(value)) {
                    HttpSignRecordResult result = null;
                    // There will be a json format check here.
                    try {
                        // Malformed JSON is caught here and leaves result null, which is then
                        // reported as TYPE_FAILED.
                        result = new Gson().fromJson(value, HttpSignRecordResult.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (result != null) {
                        int errorCode = result.getErrorCode();
                        if (errorCode == 0) {
                            List<UserSignatureStatus> signatureStatus = result.getSignInfo();
                            // A zero error code with a null or empty list falls to the else branch
                            // and is treated as never signed (TYPE_FIRST_SHOW_DIALOG).
                            if (signatureStatus != null && signatureStatus.size() > 0) {
                                // Get hashes of the latest version number and sign time and store them locally
                                mVersion = Integer.valueOf(signatureStatus.get(0).getLatestVersion()).toString().hashCode() + "";
                                mTime = signatureStatus.get(0).getSignTime().hashCode() + "";
                                SharedPreferencesUtils.putString(mContext, "agreeVersion", mVersion);
                                SharedPreferencesUtils.putString(mContext, "agreeTime", mTime);
                                // Reset the flags left from a previous query.
                                isUserStatementUpdated = false;
                                isPrivacyUpdated = false;
                                boolean isAllCurrent = true;
                                // Each entry is either skipped as current, or ends the loop with a
                                // callback (unsigned, or outdated outside cn), or sets one of the
                                // two update flags (outdated in cn).
                                for (UserSignatureStatus signature : signatureStatus) {
                                    // TYPE_FIRST_SHOW_DIALOG Have not agreed
                                    if (!signature.isAgree()) {
                                        isAllCurrent = false;
                                        onPrivacyStatementCallBack.callBack(TYPE_FIRST_SHOW_DIALOG);
                                        break;
                                    }

                                    // An entry counts as current only when the server asks for no
                                    // new signature and the latest version is not above the signed
                                    // one.
                                    boolean isNeedSign = signature.isNeedSign();
                                    int oldVersion = signature.getVersion();
                                    int newVersion = signature.getLatestVersion();
                                    // Have already agreed, and statement has not updated
                                    if (!isNeedSign && newVersion <= oldVersion) {
                                        continue;
                                    }
                                    isAllCurrent = false;

                                    // Overseas
                                    if (!mcc.equalsIgnoreCase("cn")) {
                                        // Outside cn the loop stops at the first outdated entry,
                                        // before any update flag can be set, so none of the checks
                                        // after the loop fires.
                                        onPrivacyStatementCallBack.callBack(TYPE_SHOW_DIALOG);
                                        break;
                                    }

                                    // Version update, need to show dialog
                                    // User statement agrType : 516
                                    if (signature.getAgrType() == 516) {
                                        isUserStatementUpdated = true;
                                        // The continue skips the privacy check below for this
                                        // entry.
                                        continue;
                                    }
                                    // Privacy statement agrType : 10270
                                    if (signature.getAgrType() == 10270) {
                                        isPrivacyUpdated = true;
                                    }
                                }
                                // Reached with isAllCurrent still true only when every entry was
                                // signed and current.
                                if (isAllCurrent) {
                                    onPrivacyStatementCallBack.callBack(TYPE_AGAIN_SHOW_DIALOG);
                                    return;
                                }
                                // The combined case is tested first. For example, in cn an
                                // outdated 516 entry and an outdated 10270 entry yield
                                // TYPE_SHOW_PRIVACY_USER_STATEMENT_UPDATE_DIALOG, while only the
                                // 516 entry outdated yields
                                // TYPE_SHOW_USER_STATEMENT_UPDATE_DIALOG.
                                if (isUserStatementUpdated && isPrivacyUpdated) {
                                    onPrivacyStatementCallBack.callBack(TYPE_SHOW_PRIVACY_USER_STATEMENT_UPDATE_DIALOG);
                                    return;
                                }

                                if (isUserStatementUpdated) {
                                    onPrivacyStatementCallBack.callBack(TYPE_SHOW_USER_STATEMENT_UPDATE_DIALOG);
                                    return;
                                }

                                if (isPrivacyUpdated) {
                                    onPrivacyStatementCallBack.callBack(TYPE_SHOW_PRIVACY_UPDATE_DIALOG);
                                }
                            } else {
                                onPrivacyStatementCallBack.callBack(TYPE_FIRST_SHOW_DIALOG);
                            }
                        } else if (errorCode == CODE_COUNTRY_NOT_VERSIONED) {
                            onPrivacyStatementCallBack.callBack(TYPE_SHOW_TIPS_DIALOG);
                        } else {
                            onPrivacyStatementCallBack.callBack(TYPE_FAILED);
                        }
                    } else {
                        onPrivacyStatementCallBack.callBack(TYPE_FAILED);
                    }
                } else {
                    onPrivacyStatementCallBack.callBack(TYPE_FAILED);
                }
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.info("cxx", "onFailure response" + e);
                onPrivacyStatementCallBack.callBack(TYPE_FAILED);
            }

            @Override
            public void onNetException(Exception e) {
                LogUtils.info("cxx", "onNetException:" + e.toString());
                onPrivacyStatementCallBack.callBack(TYPE_FAILED);
            }

            @Override
            public void onOtherError(String value) {
                LogUtils.info("cxx", "onOtherError:" + value);
                onPrivacyStatementCallBack.callBack(TYPE_FAILED);
            }
        });
    }

    /**
     * Null until a query has returned a non-empty sign list; afterwards it holds the hashed sign
     * time of the first entry.
     */
    public String getTime() {
        return mTime;
    }

    /**
     * Null until a query has returned a non-empty sign list; afterwards it holds the hashed latest
     * version of the first entry.
     */
    public String getVer() {
        return mVersion;
    }

    /**
     * Builds the same "as.user.sign" request as stopPrivacy; whether it signs or withdraws depends
     * only on the agree values inside the given SignInfo list.
     */
    public void signPrinterStatement(OnPrivacyStatementCallBack onPrivacyStatementCallBack, List<SignInfo> signInfos) {
        List<OkHttpUtils.Param> params = createPrivacySignParams(mContext, signInfos);
        signStatement(onPrivacyStatementCallBack, params);
    }

    public void stopPrivacy(OnPrivacyStatementCallBack onPrivacyStatementCallBack, List<SignInfo> signInfos) {
        List<OkHttpUtils.Param> params = createPrivacySignParams(mContext, signInfos);
        signStatement(onPrivacyStatementCallBack, params);
    }

    /**
     * Sends the prepared sign parameters and reports TYPE_OK only for a parsed reply with error
     * code 0; every other outcome, including network errors, is reported as TYPE_FAILED.
     */
    private void signStatement(final OnPrivacyStatementCallBack onPrivacyStatementCallBack, List<OkHttpUtils.Param> params) {
        privacyStatement.signStatement(params, new OnResultListener() {
            @Override
            public void onSuccess(String value) {
                LogUtils.info("cxx", "sign onSuccess privacyStatement:" + value);
                // An empty body is reported as TYPE_FAILED.
                if (!TextUtils.isEmpty(value)) {
                    HttpPrivacySignResult result = null;
                    // There will be a json format check here.
                    try {
                        result = new Gson().fromJson(value, HttpPrivacySignResult.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (result != null) {
                        int errorCode = result.getErrorCode();
                        if (errorCode != 0) {
                            onPrivacyStatementCallBack.callBack(TYPE_FAILED);
                        } else {
                            onPrivacyStatementCallBack.callBack(TYPE_OK);
                        }
                    } else {
                        onPrivacyStatementCallBack.callBack(TYPE_FAILED);
                    }
                } else {
                    onPrivacyStatementCallBack.callBack(TYPE_FAILED);
                }
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.info("cxx", "onFailure:" + e);
                onPrivacyStatementCallBack.callBack(TYPE_FAILED);
            }

            @Override
            public void onNetException(Exception e) {
                onPrivacyStatementCallBack.callBack(TYPE_FAILED);
            }

            @Override
            public void onOtherError(String value) {
                onPrivacyStatementCallBack.callBack(TYPE_FAILED);
            }
        });
    }

    /**
     * Wraps one AgrInfo per SignInfo, each with its agreement code and the lowercase country code,
     * into a JSON request. It returns three form parameters in the order nsp_svc, access_token,
     * request.
     */
    private List<OkHttpUtils.Param> createStatementRecordParams(Context context, List<SignInfo> signInfos) {
        String accessToken = SharedPreferencesUtils.getString(context, "accessToken");
        String mcc = BaseUtil.getCountryCode(context).toLowerCase();

        List<OkHttpUtils.Param> params = new ArrayList<>();
        HttpSignRecordRequest signRecordRequest = new HttpSignRecordRequest();
        List<AgrInfo> agrInfoList = new ArrayList<>();
        for (SignInfo signInfo : signInfos) {
            AgrInfo agrInfo = new AgrInfo();
            agrInfo.setAgrType(signInfo.getAgreementCode());
            agrInfo.setCountry(mcc);
            agrInfoList.add(agrInfo);
        }
        signRecordRequest.setAgrInfo(agrInfoList);
        // The query asks for version data to be included; checkSignInfo relies on getVersion and
        // getLatestVersion in the reply.
        signRecordRequest.setObtainVersion(true);
        Gson gson = new Gson();
        String json = gson.toJson(signRecordRequest);
        // Only the nsp_svc value and the request JSON differ from the sign parameters built below.
        OkHttpUtils.Param content1 = new OkHttpUtils.Param("nsp_svc", "as.user.query");
        OkHttpUtils.Param content2 = new OkHttpUtils.Param("access_token", accessToken);
        OkHttpUtils.Param content3 = new OkHttpUtils.Param("request", json);
        params.add(content1);
        params.add(content2);
        params.add(content3);
        return params;
    }

    /**
     * Builds the "as.user.sign" parameters: one SignatureInfo per SignInfo carrying code, country,
     * language and agree flag, serialized as the request field.
     */
    private List<OkHttpUtils.Param> createPrivacySignParams(Context context, List<SignInfo> signInfos) {
        String accessToken = SharedPreferencesUtils.getString(context, "accessToken");
        String language = BaseUtil.getLocaleLanguage(context).toLowerCase();
        // The language is lowercased before the comparison, so a "zh_CN" locale is sent as "zh_cn"
        // and any other locale, for example "en_US", is sent as "en_CN".
        if (!language.equalsIgnoreCase("zh_CN")) {
            language = "en_CN";
        }
        String mcc = BaseUtil.getCountryCode(context).toLowerCase();
        List<OkHttpUtils.Param> params = new ArrayList<>();
        HttpPrivacySignRequest privacySignRequest = new HttpPrivacySignRequest();
        List<HttpPrivacySignRequest.SignatureInfo> signatureInfoList = new ArrayList<>();
        for (SignInfo signInfo : signInfos) {
            signatureInfoList.add(new HttpPrivacySignRequest.SignatureInfo(signInfo.getAgreementCode(), mcc, language, signInfo.getAgree()));
        }
        privacySignRequest.setSignInfo(signatureInfoList);

        String json = new Gson().toJson(privacySignRequest);
        OkHttpUtils.Param content1 = new OkHttpUtils.Param("nsp_svc", "as.user.sign");
        OkHttpUtils.Param content2 = new OkHttpUtils.Param("access_token", accessToken);
        OkHttpUtils.Param content3 = new OkHttpUtils.Param("request", json);
        params.add(content1);
        params.add(content2);
        params.add(content3);
        return params;
    }

    /**
     * Receives one of the TYPE_* constants; the calls come from the OnResultListener methods.
     */
    public interface OnPrivacyStatementCallBack {
        void callBack(int type);
    }

}
