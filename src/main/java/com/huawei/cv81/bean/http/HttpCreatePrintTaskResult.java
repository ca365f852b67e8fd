/*
 * Models the reply to a print-task request as a list of FilesListBean entries. Each entry
 * describes one file by name, id, MIME type, integer version, parent folder path and created and
 * edited times as strings, plus a CapabilitiesBean of permission flags. All types are mutable
 * holders whose getters return exactly what the setters stored, with no defaults beyond Java's 0,
 * false and null. Callers walk getFilesList() and then each file's getCapabilities(), and must
 * null-check each step because nothing here fills them in.
 */
package com.huawei.cv81.bean.http;

import java.util.List;

/**
 * ClassName: HttpCreatePrintTaskResult
 * FileDescription: 请求打印任务结果
 */
public class HttpCreatePrintTaskResult {

    /**
     * Null until set, and the setter keeps the caller's list itself. A caller iterating
     * getFilesList() must therefore guard against null as well as an empty list.
     */
    private List<FilesListBean> filesList;

    public List<FilesListBean> getFilesList() {
        return filesList;
    }

    public void setFilesList(List<FilesListBean> filesList) {
        this.filesList = filesList;
    }

    /**
     * Shares its name with the FilesListBean nested in HttpConvertEntity and HttpExecuteRequest,
     * but it is a different type with many more fields. Imports must therefore pick the right
     * outer class.
     */
    public static class FilesListBean {

        private String fileName;
        /**
         * Can be null on its own while the file's other fields are set. Reading a flag through it
         * without a check throws NullPointerException.
         */
        private CapabilitiesBean capabilities;
        /**
         * editedTime and createdTime are raw strings, so ordering files by time needs parsing;
         * comparing them as strings only orders them if their format happens to sort that way.
         */
        private String editedTime;
        private String createdTime;
        private String mimeType;
        private String id;
        /**
         * version is an int, so an unset value reads 0 rather than missing.
         */
        private int version;
        /**
         * Stored by reference, like filesList above.
         */
        private List<String> parentFolder;


        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public CapabilitiesBean getCapabilities() {
            return capabilities;
        }

        public void setCapabilities(CapabilitiesBean capabilities) {
            this.capabilities = capabilities;
        }

        public String getEditedTime() {
            return editedTime;
        }

        public void setEditedTime(String editedTime) {
            this.editedTime = editedTime;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getMimeType() {
            return mimeType;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public List<String> getParentFolder() {
            return parentFolder;
        }

        public void setParentFolder(List<String> parentFolder) {
            this.parentFolder = parentFolder;
        }

        /**
         * Fifteen independent boolean flags, one per operation, and each is false until set. An
         * unset flag therefore reads the same as a denied permission. No flag implies another, so
         * editPermission being true says nothing about editContentPermission.
         */
        public static class CapabilitiesBean {

            /**
             * The accessors below follow a different order from these declarations, so find them
             * by name rather than by position.
             */
            private boolean downloadPermission;
            private boolean renameFilePermission;
            private boolean deletePermission;
            private boolean readHistoryVersionPermission;
            private boolean writerHasChangeCopyPermission;
            private boolean commentPermission;
            private boolean recyclePermission;
            /**
             * recyclePermission and unrecyclePermission are separate fields, so setting one leaves
             * the other unchanged.
             */
            private boolean unrecyclePermission;
            private boolean copyPermission;
            private boolean editContentPermission;
            /**
             * The add, remove and list child-node flags are likewise independent. A file can allow
             * listing children while refusing to add or remove them.
             */
            private boolean addChildNodePermission;
            private boolean removeChildNodePermission;
            private boolean listChildNodePermission;
            private boolean editPermission;
            private boolean shareFilePermission;

            public boolean isDownloadPermission() {
                return downloadPermission;
            }

            public void setDownloadPermission(boolean downloadPermission) {
                this.downloadPermission = downloadPermission;
            }

            public boolean isRenameFilePermission() {
                return renameFilePermission;
            }

            public void setRenameFilePermission(boolean renameFilePermission) {
                this.renameFilePermission = renameFilePermission;
            }

            public boolean isCommentPermission() {
                return commentPermission;
            }

            public void setCommentPermission(boolean commentPermission) {
                this.commentPermission = commentPermission;
            }

            public boolean isDeletePermission() {
                return deletePermission;
            }

            public void setDeletePermission(boolean deletePermission) {
                this.deletePermission = deletePermission;
            }

            public boolean isReadHistoryVersionPermission() {
                return readHistoryVersionPermission;
            }

            public void setReadHistoryVersionPermission(boolean readHistoryVersionPermission) {
                this.readHistoryVersionPermission = readHistoryVersionPermission;
            }

            public boolean isRecyclePermission() {
                return recyclePermission;
            }

            public void setRecyclePermission(boolean recyclePermission) {
                this.recyclePermission = recyclePermission;
            }

            public boolean isAddChildNodePermission() {
                return addChildNodePermission;
            }

            public void setAddChildNodePermission(boolean addChildNodePermission) {
                this.addChildNodePermission = addChildNodePermission;
            }

            public boolean isUnrecyclePermission() {
                return unrecyclePermission;
            }

            public void setUnrecyclePermission(boolean unrecyclePermission) {
                this.unrecyclePermission = unrecyclePermission;
            }

            public boolean isWriterHasChangeCopyPermission() {
                return writerHasChangeCopyPermission;
            }

            public void setWriterHasChangeCopyPermission(boolean writerHasChangeCopyPermission) {
                this.writerHasChangeCopyPermission = writerHasChangeCopyPermission;
            }

            public boolean isCopyPermission() {
                return copyPermission;
            }

            public void setCopyPermission(boolean copyPermission) {
                this.copyPermission = copyPermission;
            }

            public boolean isEditContentPermission() {
                return editContentPermission;
            }

            public void setEditContentPermission(boolean editContentPermission) {
                this.editContentPermission = editContentPermission;
            }

            public boolean isRemoveChildNodePermission() {
                return removeChildNodePermission;
            }

            public void setRemoveChildNodePermission(boolean removeChildNodePermission) {
                this.removeChildNodePermission = removeChildNodePermission;
            }

            public boolean isEditPermission() {
                return editPermission;
            }

            public void setEditPermission(boolean editPermission) {
                this.editPermission = editPermission;
            }

            public boolean isListChildNodePermission() {
                return listChildNodePermission;
            }

            public void setListChildNodePermission(boolean listChildNodePermission) {
                this.listChildNodePermission = listChildNodePermission;
            }

            public boolean isShareFilePermission() {
                return shareFilePermission;
            }

            public void setShareFilePermission(boolean shareFilePermission) {
                this.shareFilePermission = shareFilePermission;
            }
        }
    }
}
