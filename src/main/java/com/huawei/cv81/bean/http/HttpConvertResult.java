/*
 * Models the response returned once a conversion task is created. A single TaskBean holds the
 * task's id and owner, a numeric state and type, timestamps kept as strings, the ConvertParamsBean
 * settings the task was created with, and the ids of its imported files. Every type is a mutable
 * holder with getters and setters and no logic, so nothing checks that fields are present or
 * consistent. Unlike the request beans, none of these types implements Serializable or overrides
 * toString.
 */
package com.huawei.cv81.bean.http;

import java.util.List;

/**
 * ClassName: HttpConvertResult
 * FileDescription: 任务创建成功返回结果
 */
public class HttpConvertResult{

    /**
     * The only top-level field, and it stays null until setTask runs. A chained getTask().getId()
     * on an unfilled result throws NullPointerException.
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
        /**
         * createTime and updateTime stay as raw strings, and no parsing or date comparison is done
         * here.
         */
        private String createTime;
        private String updateTime;
        private String id;
        /**
         * state and type are bare ints with no constants defined in this class. Unset, they read
         * 0, which cannot be told apart from a real 0.
         */
        private int state;
        private int type;
        private String userId;
        /**
         * Holds only input file ids, unlike the file lists in the request beans, which also carry
         * parent folders. The setter stores the caller's list reference.
         */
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

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public List<ImportFilesListBean> getImportFilesList() {
            return importFilesList;
        }

        public void setImportFilesList(List<ImportFilesListBean> importFilesList) {
            this.importFilesList = importFilesList;
        }

        /**
         * Has the conversion settings of HttpExecuteRequest.ConvertInfoBean except colorMode, so
         * there is no slot here for that value.
         */
        public static class ConvertParamsBean {
            private int imageDpi;
            private int sheetIndex;
            private String exportType;
            private int fitToHeight;
            private int fitToWidth;
            private String range;
            private int scale;
            /**
             * The boolean field keeps its "is" prefix, so its accessor pair is isIsHorizontal and
             * setIsHorizontal. HttpExecuteRequest instead uses isHorizontal and setHorizontal for
             * the same setting.
             */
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
         * Wraps a single id. It is a separate class from the request's FilesListBean and carries
         * no parent folder.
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
