package com.huawei.cv81.bean.http;

/**
 * Answer to a file upload to the cloud print service: the id of the uploaded file.
 */
public class HttpUploadResult {
    private String id;

    public String getId() {
        return id;
    }
}
