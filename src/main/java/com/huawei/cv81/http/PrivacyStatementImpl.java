package com.huawei.cv81.http;

import com.huawei.cv81.utils.OkHttpUtils;

import java.util.List;

/**
 * Privacy statement / user agreement service. The query and sign calls are form posts of
 * nsp_svc, access_token and request to the agreement service, which answers with the JSON that
 * PrivacyStatementManager parses. The four-way result is handed on to the caller's listener.
 */
public class PrivacyStatementImpl implements PrivacyStatementDao {

    @Override
    public void inquireStatementRecord(List<OkHttpUtils.Param> parameter, OnResultListener listener) {
        OkHttpUtils.postFormUrlEncoded(JavaContact.getPrivacyStatementUrl(), parameter, createCallback(listener));
    }

    @Override
    public void getOauth2V3Token(List<OkHttpUtils.Param> parameter, OnResultListener listener) {
        OkHttpUtils.postFormUrlEncoded(JavaContact.getOauthTokenUrl(), parameter, createCallback(listener));
    }

    /**
     * No caller; the interface gives this call no listener to hand a version to.
     */
    @Override
    public void getVersionInfo() {
    }

    @Override
    public void signStatement(List<OkHttpUtils.Param> parameter, OnResultListener listener) {
        OkHttpUtils.postFormUrlEncoded(JavaContact.getPrivacyStatementUrl(), parameter, createCallback(listener));
    }

    /**
     * No caller; the interface gives this call no listener to hand a version to.
     */
    @Override
    public void inquireStatementVersion() {
    }

    private OkHttpUtils.ResultCallback<String> createCallback(final OnResultListener listener) {
        return new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure(e);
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
    }
}
