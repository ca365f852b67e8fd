package com.huawei.cv81.http;

/**
 * Network request
 */
public interface OnResultListener {
    /**
     * Service completed.
     *
     * @param data data to return
     */
    void onSuccess(String data);

    /**
     * Unsuccessful service operations
     *
     * @param data exception of the failure
     */
    void onFailure(Exception data);

    /**
     * Gets an error message from the return.
     *
     * @param e error message returned
     */
    void onOtherError(String e);

    /**
     * Abnormal network error
     *
     * @param e exception of the network error
     */
    void onNetException(Exception e);

}
