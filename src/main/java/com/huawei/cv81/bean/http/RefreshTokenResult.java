package com.huawei.cv81.bean.http;

/**
 * Answer to a refresh-token request: the new access token.
 */
public class RefreshTokenResult {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
