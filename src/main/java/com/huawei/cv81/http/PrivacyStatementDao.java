package com.huawei.cv81.http;

import com.huawei.cv81.utils.OkHttpUtils;

import java.util.List;

/**
 * Interface for Getting Protocol Authentication Operation
 */
public interface PrivacyStatementDao {
    /**
     * inquire statement record
     *
     * @param parameter parameters of get Statement Record request
     * @param listener network service listener
     */
    void inquireStatementRecord(List<OkHttpUtils.Param> parameter, OnResultListener listener);


    /**
     * get Oauth2 V3 Token
     *
     * @param parameter parameters of get accessToken request
     * @param listener network service listener
     */
    void getOauth2V3Token(List<OkHttpUtils.Param> parameter, OnResultListener listener);

    /**
     * get versionInfo
     */
    void getVersionInfo();

    /**
     * sign Statement
     *
     * @param parameter parameters of sign Statement request
     * @param listener network service listener
     */
    void signStatement(List<OkHttpUtils.Param> parameter, OnResultListener listener);

    /**
     * inquire statement Version
     */
    void inquireStatementVersion();
}
