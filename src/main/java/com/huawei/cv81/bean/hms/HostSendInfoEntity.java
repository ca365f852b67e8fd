package com.huawei.cv81.bean.hms;

import com.huawei.cv81.bean.local.FileEntity;

import java.util.List;

/**
 * Print request that the host hands over as JSON (extra "extendData") for an NFC or queue print:
 * the files to print and, for requests from Huawei Print, its print settings.
 */
public class HostSendInfoEntity {
    /**
     * true when the request comes from Huawei Print, which then receives the job back.
     */
    private boolean isHwPrint;
    /**
     * true when only the print queue service is to be started.
     */
    private boolean isFromQueue;
    private String serverAppName;
    private int copies;
    private int colorMode;
    private int duplexMode;
    private String printPages;
    private String mediaSize;
    private int mediaType;
    /**
     * 0 for documents.
     */
    private int fileType;
    private List<File> fileList;

    public boolean isHwPrint() {
        return isHwPrint;
    }

    public boolean isFromQueue() {
        return isFromQueue;
    }

    public String getServerAppName() {
        return serverAppName;
    }

    public int getCopies() {
        return copies;
    }

    public int getColorMode() {
        return colorMode;
    }

    public int getDuplexMode() {
        return duplexMode;
    }

    public String getPrintPages() {
        return printPages;
    }

    public String getMediaSize() {
        return mediaSize;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getFileType() {
        return fileType;
    }

    public List<File> getFileList() {
        return fileList;
    }

    /**
     * One file of the request (fileName, fileId, fileUri, type; type 1 is an image). It is the
     * FileEntity that HwPrintActivity reads back from the "fileList" extra.
     */
    public static class File extends FileEntity {
    }
}
