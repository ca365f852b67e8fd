package com.huawei.hms.framework.network.grs;

/**
 * Stand-in for the routing service client's callback for one URL (outside SDK, see GrsClient).
 */
public interface IQueryUrlCallBack {
    void onCallBackSuccess(String url);

    void onCallBackFail(int errorCode);
}
