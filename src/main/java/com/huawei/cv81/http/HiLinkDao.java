/*
 * Declares the asynchronous HTTP operations of the print service: OAuth and token calls,
 * print-task creation, file upload including large-file creation and resumption, conversion,
 * metadata lookup and print execution. Every method returns void and takes an OnResultListener, so
 * results arrive only through that listener.
 */
package com.huawei.cv81.http;

import com.huawei.cv81.bean.http.HttpConvertEntity;
import com.huawei.cv81.bean.http.HttpExecuteRequest;

public interface HiLinkDao {

    void getAccessToken(OnResultListener listener);

    void createPrintTask(OnResultListener listener);

    void uploadFile(String filePath, OnResultListener listener);

    void convertFile(HttpConvertEntity httpConvertEntity, OnResultListener listener);

    void getMetadata(String file_id, OnResultListener listener);

    void executePrint(HttpExecuteRequest httpExecuteRequest, OnResultListener listener);

    /**
     * 创建本地大文件的上传任务
     * @param filePath 文件路径
     * @param listener
     */
    void createUploadBigFile(String filePath, OnResultListener listener);

    /**
     * 继续进行大文件上传
     * @param filePath 文件存放路径
     * @param file_id 文件ID
     * @param resume_Upload_Url 续传URL
     */
    void resumeUpload(String filePath, String file_id, String resume_Upload_Url, OnResultListener listener);

    void getHmsToken(OnResultListener listener);

    void hiLinkRefreshToken(OnResultListener listener);

    void getUserTag(OnResultListener listener);

    void refreshToken(OnResultListener listener);

}
