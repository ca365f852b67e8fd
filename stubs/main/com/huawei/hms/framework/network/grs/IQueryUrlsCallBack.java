package com.huawei.hms.framework.network.grs;

import java.util.Map;

/**
 * Stand-in for the routing service client's callback for all URLs of a service (outside SDK, see
 * GrsClient).
 */
public interface IQueryUrlsCallBack {
    void onCallBackSuccess(Map<String, String> urls);

    void onCallBackFail(int errorCode);
}
