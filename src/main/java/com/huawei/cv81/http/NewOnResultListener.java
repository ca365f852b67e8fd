package com.huawei.cv81.http;

/**
 * New Listen New interface requests and returns responses successfully.
 * onSuccess(String data)  The first mode is to return data string.
 * onOtherError(String error)  The second mode is return error string.
 */
public interface NewOnResultListener {
    /**
     * Service completed.
     *
     * @param data data to return
     */
    void onSuccess(String data);

    /**
     * Gets an error message from the return.
     *
     * @param errorMessage an error message returned
     */
    void onOtherError(String errorMessage);

}
