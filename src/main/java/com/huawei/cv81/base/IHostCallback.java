/*
 * Callback receiving string data on success, or an error code and message.
 */
package com.huawei.cv81.base;

public interface IHostCallback {
    void onSuccess(String data);

    void onError(int code, String msg);
}
