/*
 * Models a print-conversion task together with its outcome in one TaskBean. It holds the id and
 * owner, a numeric state and type, string timestamps, the ConvertParamsBean settings, a
 * ConvertResultBean of page counts, the export files produced and the import files used. It has
 * the fields of HttpConvertResult's task plus convertResult and exportFilesList, but its nested
 * types are distinct classes, so values move between the two only by copying field by field.
 * Reaching a download link takes getTask(), getExportFilesList(), an element and
 * getContentDownloadLink(), and any of these may be null.
 */
package com.huawei.cv81.bean.http;

import java.util.List;

/**
 * ClassName: HttpPrintTaskEntity
 */
public class HttpPrintTaskEntity{

    /**
     * Null until setTask runs, and every chain through this entity starts here.
     */
    private TaskBean task;

    public TaskBean getTask() {
        return task;
    }

    public void setTask(TaskBean task) {
        this.task = task;
    }

    public static class TaskBean {

        private ConvertParamsBean convertParams;
        private String createTime;
        private String updateTime;
        private String id;
        /**
         * state and type are bare ints with no constants defined in this class. Unset, they read
         * 0, which cannot be told apart from a real 0.
         */
        private int state;
        private int type;
        /**
         * Null until filled, which is different from a result that reports zero pages.
         */
        private ConvertResultBean convertResult;
        private String userId;
        /**
         * exportFilesList holds produced files with download links and page and sheet indexes,
         * while importFilesList holds only input ids. Both lists are stored by reference and may
         * be null.
         */
        private List<ExportFilesListBean> exportFilesList;
        private List<ImportFilesListBean> importFilesList;

        public ConvertParamsBean getConvertParams() {
            return convertParams;
        }

        public void setConvertParams(ConvertParamsBean convertParams) {
            this.convertParams = convertParams;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public ConvertResultBean getConvertResult() {
            return convertResult;
        }

        public void setConvertResult(ConvertResultBean convertResult) {
            this.convertResult = convertResult;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public List<ExportFilesListBean> getExportFilesList() {
            return exportFilesList;
        }

        public void setExportFilesList(List<ExportFilesListBean> exportFilesList) {
            this.exportFilesList = exportFilesList;
        }

        public List<ImportFilesListBean> getImportFilesList() {
            return importFilesList;
        }

        public void setImportFilesList(List<ImportFilesListBean> importFilesList) {
            this.importFilesList = importFilesList;
        }

        /**
         * Matches HttpConvertResult.TaskBean.ConvertParamsBean field for field, including the
         * isIsHorizontal accessor naming, but it is a separate type.
         */
        public static class ConvertParamsBean {
            private int imageDpi;
            private int sheetIndex;
            private String exportType;
            private int fitToHeight;
            private int fitToWidth;
            private String range;
            private int scale;
            private boolean isHorizontal;
            private int paperSize;
            private boolean showComments;
            private int quality;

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

            public boolean isIsHorizontal() {
                return isHorizontal;
            }

            public void setIsHorizontal(boolean isHorizontal) {
                this.isHorizontal = isHorizontal;
            }

            public int getPaperSize() {
                return paperSize;
            }

            public void setPaperSize(int paperSize) {
                this.paperSize = paperSize;
            }

            public boolean isShowComments() {
                return showComments;
            }

            public void setShowComments(boolean showComments) {
                this.showComments = showComments;
            }

            public int getQuality() {
                return quality;
            }

            public void setQuality(int quality) {
                this.quality = quality;
            }
        }

        /**
         * The two counts are independent ints, and nothing here keeps successPageCount at or below
         * totalPageCount. A caller turning them into a ratio, for example 8 of 10, must handle a
         * total of 0 before dividing.
         */
        public static class ConvertResultBean {

            private int totalPageCount;
            private int successPageCount;

            public int getTotalPageCount() {
                return totalPageCount;
            }

            public void setTotalPageCount(int totalPageCount) {
                this.totalPageCount = totalPageCount;
            }

            public int getSuccessPageCount() {
                return successPageCount;
            }

            public void setSuccessPageCount(int successPageCount) {
                this.successPageCount = successPageCount;
            }
        }

        /**
         * One entry per exported file. pageIndex and sheetIndex are ints, so an unset index reads
         * 0 and cannot be told apart from a real 0.
         */
        public static class ExportFilesListBean {
            /**
             * A plain string with no URL check, and null when unset.
             */
            private String contentDownloadLink;
            /**
             * fileName, editedTime and createdTime are also raw strings, with no parsing or format
             * check here.
             */
            private String fileName;
            private String editedTime;
            private int pageIndex;
            private String createdTime;

            private String id;
            private int sheetIndex;


            public String getContentDownloadLink() {
                return contentDownloadLink;
            }

            public void setContentDownloadLink(String contentDownloadLink) {
                this.contentDownloadLink = contentDownloadLink;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public String getEditedTime() {
                return editedTime;
            }

            public void setEditedTime(String editedTime) {
                this.editedTime = editedTime;
            }

            public int getPageIndex() {
                return pageIndex;
            }

            public void setPageIndex(int pageIndex) {
                this.pageIndex = pageIndex;
            }

            public String getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(String createdTime) {
                this.createdTime = createdTime;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getSheetIndex() {
                return sheetIndex;
            }

            public void setSheetIndex(int sheetIndex) {
                this.sheetIndex = sheetIndex;
            }

            @Override
            public String toString() {
                // Includes contentDownloadLink in full, so logging an entry writes the link as is.
                return "ExportFilesListBean{" +
                        "contentDownloadLink='" + contentDownloadLink + '\'' +
                        ", fileName='" + fileName + '\'' +
                        ", editedTime='" + editedTime + '\'' +
                        ", pageIndex=" + pageIndex +
                        ", createdTime='" + createdTime + '\'' +
                        ", id='" + id + '\'' +
                        ", sheetIndex=" + sheetIndex +
                        '}';
            }
        }

        /**
         * Only an id. It has the same shape as HttpConvertResult's ImportFilesListBean but is a
         * separate class.
         */
        public static class ImportFilesListBean {

            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
