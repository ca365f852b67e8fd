package com.huawei.cv81.nps.manager;

import androidx.annotation.Nullable;

/**
 * Common call back
 */
public interface CommonCallback {
    /**
     * On result.
     *
     * @param status response code
     * @param body   request body
     * @param extra  additional Object, may be null
     */
    void onResult(int status, String body, @Nullable Object extra);
}
