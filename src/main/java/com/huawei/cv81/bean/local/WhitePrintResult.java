package com.huawei.cv81.bean.local;

import java.util.List;

/**
 * Print request that a guide page hands over through its JS bridge, for example
 * {"filesList":[{"pdfUrl":"https://..."}]}. Only the first file's PDF is downloaded and printed.
 */
public class WhitePrintResult {
    private List<FilesListBean> filesList;

    public List<FilesListBean> getFilesList() {
        return filesList;
    }

    public static class FilesListBean {
        private String pdfUrl;

        public String getPdfUrl() {
            return pdfUrl;
        }
    }
}
