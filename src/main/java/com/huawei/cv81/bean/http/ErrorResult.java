package com.huawei.cv81.bean.http;

/**
 * A failed host or cloud call: the code and message of the failure and the raw response, if any.
 * Listeners receive it in onFailure, and Event carries it on to the screens.
 */
public class ErrorResult {
    private int errCode;
    private String errMsg;
    private String response;

    public ErrorResult(int errCode, String errMsg, String response) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.response = response;
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public String toString() {
        return "ErrorResult{" +
                "errCode=" + errCode +
                ", errMsg='" + errMsg + '\'' +
                ", response='" + response + '\'' +
                '}';
    }
}
