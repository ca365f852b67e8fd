/*
 * Describes a file chosen for an operation, with its name, numeric id, URI string and source type,
 * and passes it as a Parcelable. Unlike the other parcelled entities here, it writes both ints as
 * strings. writeToParcel and the Parcel constructor must therefore keep the same four-string
 * order.
 */
package com.huawei.cv81.bean.local;

import android.os.Parcel;
import android.os.Parcelable;

public class FileEntity implements Parcelable {
    private String fileName;
    private int fileId;
    private String fileUri;
    // 0 云打印, 1 相册三选一, 2 扫描文件
    private int type;

    public FileEntity(String fileName, int fileId, String fileUri, int type) {
        this.fileName = fileName;
        this.fileId = fileId;
        this.fileUri = fileUri;
        this.type = type;
    }

    public FileEntity() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Static accessor that returns the same CREATOR instance.
     */
    public static Parcelable.Creator<FileEntity> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        // fileId goes out as its decimal text, so 42 becomes "42". String.valueOf never yields
        // null here.
        dest.writeString(String.valueOf(this.fileId));
        dest.writeString(this.fileUri);
        dest.writeString(String.valueOf(this.type));
    }

    protected FileEntity(Parcel in) {
        // read back in the order written by writeToParcel; ids are stored as strings
        this.fileName = in.readString();
        String id = in.readString();
        // Integer.parseInt turns "42" back into 42. A null slot maps to 0 instead of being parsed.
        this.fileId = id == null ? 0 : Integer.parseInt(id);
        this.fileUri = in.readString();
        String fileType = in.readString();
        // type uses the same string round trip. A null slot also falls back to 0, which is the
        // cloud-print value listed on the field.
        this.type = fileType == null ? 0 : Integer.parseInt(fileType);
    }

    public static final Creator<FileEntity> CREATOR = new Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel source) {
            return new FileEntity(source);
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };
}
