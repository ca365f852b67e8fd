package com.huawei.cv81.base;

/**
 * 数据返回回调
 */
public interface IBaseCallback {

    /**
     * 返回回调成功数据
     */
    void onSuccess(IBaseResponse response);

    /**
     * 返回回调错误数据
     */
    void onError(int errCode, String errorMsg);
}
