package com.huawei.cv81.bean.http;

/**
 * Answer to signing or revoking agreements (as.user.sign): errorCode 0 is success.
 */
public class HttpPrivacySignResult {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
