/*
 * Builds the body of a print-and-convert request from three parts. ConvertInfoBean carries the
 * full set of conversion settings, PrintInfoBean carries four strings for the printing side, and a
 * list of FilesListBean entries names the source files by id and parent folder path. A caller
 * fills the three parts through setters, and nothing here validates them or supplies defaults.
 * toString chains the nested toString methods into one line.
 */
package com.huawei.cv81.bean.http;

import java.io.Serializable;
import java.util.List;

/**
 * ClassName: HttpExecuteRequest
 * FileDescription: 打印转换请求实体
 */
public class HttpExecuteRequest {

    private ConvertInfoBean convertInfo;
    /**
     * The field is named printInfo, but its accessors are getPrintInfoBean and setPrintInfoBean,
     * and toString labels it printInfoBean. Code that reads fields by name sees printInfo, while
     * bean-style accessor lookup sees the property printInfoBean.
     */
    private PrintInfoBean printInfo;
    /**
     * The setter stores the caller's list reference, so later edits to that list change this
     * request.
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

    public PrintInfoBean getPrintInfoBean() {
        return printInfo;
    }

    public void setPrintInfoBean(PrintInfoBean printInfoBean) {
        this.printInfo = printInfoBean;
    }

    @Override
    public String toString() {
        // Prints the label ExecuteRequestBean rather than the class name, and lists filesList
        // before the print info, which differs from the field order.
        return "ExecuteRequestBean{" +
                "convertInfo=" + convertInfo +
                ", filesList=" + filesList +
                ", printInfoBean=" + printInfo +
                '}';
    }

    /**
     * A superset of HttpConvertEntity.ConvertInfoBean. To the export type, DPI, sheet, range and
     * colour mode found there, it adds fit-to-height and fit-to-width, orientation, paper size,
     * quality, scale and comment settings.
     */
    public static class ConvertInfoBean implements Serializable{

        private String exportType;
        private int fitToHeight;
        private int fitToWidth;
        private int imageDpi;
        /**
         * The accessors here are isHorizontal and setHorizontal, so a setIsHorizontal call copied
         * from the response beans does not compile against this class.
         */
        private boolean isHorizontal;
        private int paperSize;
        private int quality;
        private String range;
        /**
         * scale, quality, paperSize and the fit fields are ints with no range checks, and each
         * reads 0 until set.
         */
        private int scale;
        private int sheetIndex;
        private boolean showComments;
        private String colorMode;

        public String getExportType() {
            return exportType;
        }

        public void setExportType(String exportType) {
            this.exportType = exportType;
        }

        public int getFitToHeight() {
            return fitToHeight;
        }

        public void setFitToHeight(int fitToHeight) {
            this.fitToHeight = fitToHeight;
        }

        public int getFitToWidth() {
            return fitToWidth;
        }

        public void setFitToWidth(int fitToWidth) {
            this.fitToWidth = fitToWidth;
        }

        public int getImageDpi() {
            return imageDpi;
        }

        public void setImageDpi(int imageDpi) {
            this.imageDpi = imageDpi;
        }

        public boolean isHorizontal() {
            return isHorizontal;
        }

        public void setHorizontal(boolean horizontal) {
            isHorizontal = horizontal;
        }

        public int getPaperSize() {
            return paperSize;
        }

        public void setPaperSize(int paperSize) {
            this.paperSize = paperSize;
        }

        public int getQuality() {
            return quality;
        }

        public void setQuality(int quality) {
            this.quality = quality;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public int getScale() {
            return scale;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }

        public int getSheetIndex() {
            return sheetIndex;
        }

        public void setSheetIndex(int sheetIndex) {
            this.sheetIndex = sheetIndex;
        }

        public boolean isShowComments() {
            return showComments;
        }

        public void setShowComments(boolean showComments) {
            this.showComments = showComments;
        }

        public String getColorMode() {
            return colorMode;
        }

        public void setColorMode(String colorMode) {
            this.colorMode = colorMode;
        }

        @Override
        public String toString() {
            // exportType and range appear in single quotes while colorMode does not. A null range
            // therefore prints as range='null', and an empty one prints as range=''.
            return "ConvertInfoBean{" +
                    "exportType='" + exportType + '\'' +
                    ", fitToHeight=" + fitToHeight +
                    ", fitToWidth=" + fitToWidth +
                    ", imageDpi=" + imageDpi +
                    ", isHorizontal=" + isHorizontal +
                    ", paperSize=" + paperSize +
                    ", quality=" + quality +
                    ", range='" + range + '\'' +
                    ", scale=" + scale +
                    ", sheetIndex=" + sheetIndex +
                    ", showComments=" + showComments +
                    ", colorMode=" + colorMode+
                    '}';
        }
    }

    /**
     * Four strings with no format enforced. toString prints every one of them, including data, so
     * logging this bean writes their full contents.
     */
    public static class PrintInfoBean implements Serializable{

        private String sn;
        private String sid;
        private String prodId;
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getProdId() {
            return prodId;
        }

        public void setProdId(String prodId) {
            this.prodId = prodId;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        @Override
        public String toString() {
            return "PrintInfoBean{" +
                    "data='" + data + '\'' +
                    ", prodId='" + prodId + '\'' +
                    ", sid='" + sid + '\'' +
                    ", sn='" + sn + '\'' +
                    '}';
        }
    }

    /**
     * Has the same shape as HttpConvertEntity.FilesListBean but is a separate class. A list of one
     * cannot be assigned to a field of the other without copying each entry.
     */
    public static class FilesListBean implements Serializable{

        private String id;
        /**
         * The setter keeps the caller's list reference rather than a copy.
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
