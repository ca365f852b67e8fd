package com.huawei.cv81.bean.http;

/**
 * OAuth token answer to the host's authorization code: both tokens are kept in the preferences.
 */
public class HiLinkTokenResult {
    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
