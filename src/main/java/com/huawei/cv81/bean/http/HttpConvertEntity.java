/*
 * Holds the parameters of a document-conversion request. A ConvertInfoBean carries the export
 * settings, and a list of FilesListBean entries names each source file by id and parent folder
 * path. Values are stored and returned with no checks. toString nests the nested beans' own
 * toString output into one line. Only the two nested types implement Serializable, so the outer
 * object cannot itself be written with Java serialization.
 */
package com.huawei.cv81.bean.http;

import java.io.Serializable;
import java.util.List;

public class HttpConvertEntity {

    /**
     * Stays null until setConvertInfo runs, and toString then prints convertInfo=null.
     */
    private ConvertInfoBean convertInfo;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * this bean.
     */
    private List<FilesListBean> filesList;

    public ConvertInfoBean getConvertInfo() {
        return convertInfo;
    }

    public void setConvertInfo(ConvertInfoBean convertInfo) {
        this.convertInfo = convertInfo;
    }

    public List<FilesListBean> getFilesList() {
        return filesList;
    }

    public void setFilesList(List<FilesListBean> filesList) {
        this.filesList = filesList;
    }


    @Override
    public String toString() {
        // The label is ConvertBean rather than the class name, so search logs for that string.
        return "ConvertBean{" +
                "convertInfo=" + convertInfo +
                ", filesList=" + filesList +
                '}';
    }

    public static class ConvertInfoBean implements Serializable {

        private String exportType;
        /**
         * imageDpi and sheetIndex are ints, so an unset value reads as 0 rather than as absent.
         */
        private int imageDpi;
        private int sheetIndex;
        private String range;
        private String colorMode;

        public String getColorMode() {
            return colorMode;
        }

        public void setColorMode(String colorMode) {
            this.colorMode = colorMode;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public String getExportType() {
            return exportType;
        }

        public void setExportType(String exportType) {
            this.exportType = exportType;
        }

        public int getImageDpi() {
            return imageDpi;
        }

        public void setImageDpi(int imageDpi) {
            this.imageDpi = imageDpi;
        }

        public int getSheetIndex() {
            return sheetIndex;
        }

        public void setSheetIndex(int sheetIndex) {
            this.sheetIndex = sheetIndex;
        }

        @Override
        public String toString() {
            // Only exportType is wrapped in single quotes, so a null exportType prints as
            // exportType='null' while a null range prints as range=null.
            return "ConvertInfoBean{" +
                    "exportType='" + exportType + '\'' +
                    ", imageDpi=" + imageDpi +
                    ", sheetIndex=" + sheetIndex +
                    ", range=" + range +
                    ", colorMode=" + colorMode +
                    '}';
        }
    }

    public static class FilesListBean implements Serializable{

        private String id;
        /**
         * As with filesList, the setter stores the caller's list itself rather than a copy.
         */
        private List<String> parentFolder;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<String> getParentFolder() {
            return parentFolder;
        }

        public void setParentFolder(List<String> parentFolder) {
            this.parentFolder = parentFolder;
        }

        @Override
        public String toString() {
            return "FilesListBean{" +
                    "id='" + id + '\'' +
                    ", parentFolder=" + parentFolder +
                    '}';
        }
    }
}
