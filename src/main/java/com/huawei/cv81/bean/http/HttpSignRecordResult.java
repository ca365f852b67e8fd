package com.huawei.cv81.bean.http;

import com.huawei.cv81.bean.privacy.UserSignatureStatus;

import java.util.List;

/**
 * Answer to the agreement-record query (as.user.query): errorCode 0 is success, and signInfo holds
 * one status per agreement asked for.
 */
public class HttpSignRecordResult {
    private int errorCode;
    private List<UserSignatureStatus> signInfo;

    public int getErrorCode() {
        return errorCode;
    }

    public List<UserSignatureStatus> getSignInfo() {
        return signInfo;
    }
}
