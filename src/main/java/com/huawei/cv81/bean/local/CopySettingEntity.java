/*
 * Holds the settings of a copy job and lets them travel between components as a Parcelable.
 * writeToParcel and the Parcel constructor share one layout, three ints followed by five strings,
 * read back in the same order. CREATOR is how the platform rebuilds an instance from that layout.
 * Each field keeps its Java default until its setter runs.
 */
package com.huawei.cv81.bean.local;

import android.os.Parcel;
import android.os.Parcelable;

public class CopySettingEntity implements Parcelable {
    /**
     * Int settings default to 0 when never set. String settings default to null, and
     * Parcel.writeString and readString carry a null through as null.
     */
    private int number; //份数
    private int eachPage; //每面开份数
    private int copyDensity; //浓度
    private String doubleType; //单双面
    private String copyQuality; //质量
    private String paperSize; //画布尺寸
    private String paperType; //纸类型
    private String manuscriptSize; // 稿件大小

    public int getNumber() {
        return number;
    }

    public String getManuscriptSize() {
        return manuscriptSize;
    }

    public void setManuscriptSize(String manuscriptSize) {
        this.manuscriptSize = manuscriptSize;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getDoubleType() {
        return doubleType;
    }

    public void setDoubleType(String doubleType) {
        this.doubleType = doubleType;
    }

    public String getCopyQuality() {
        return copyQuality;
    }

    public void setCopyQuality(String copyQuality) {
        this.copyQuality = copyQuality;
    }

    public int getCopyDensity() {
        return copyDensity;
    }

    public void setCopyDensity(int copyDensity) {
        this.copyDensity = copyDensity;
    }

    public String getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(String paperSize) {
        this.paperSize = paperSize;
    }

    public int getEachPage() {
        return eachPage;
    }

    public void setEachPage(int eachPage) {
        this.eachPage = eachPage;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    @Override
    public String toString() {
        return "CopySettingBean{"
                +
                "number=" + number
                +
                ", eachPage=" + eachPage
                +
                ", copyDensity=" + copyDensity +
                ", doubleType=" + doubleType +
                ", copyQuality='" + copyQuality + '\''
                +
                ", paperSize='" + paperSize + '\''
                +
                ", paperType='" + paperType + '\''
                +
                ", manuscriptSize='" + manuscriptSize + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.number);
        dest.writeInt(this.eachPage);
        dest.writeInt(this.copyDensity);
        dest.writeString(this.doubleType);
        dest.writeString(this.copyQuality);
        dest.writeString(this.paperSize);
        dest.writeString(this.paperType);
        dest.writeString(this.manuscriptSize);
    }

    public CopySettingEntity() {
    }

    protected CopySettingEntity(Parcel in) {
        this.number = in.readInt();
        this.eachPage = in.readInt();
        this.copyDensity = in.readInt();
        this.doubleType = in.readString();
        this.copyQuality = in.readString();
        this.paperSize = in.readString();
        this.paperType = in.readString();
        this.manuscriptSize = in.readString();
    }

    /**
     * Parcelable requires this static field. newArray lets the platform build typed arrays when it
     * unparcels collections of this entity.
     */
    public static final Creator<CopySettingEntity> CREATOR = new Creator<CopySettingEntity>() {
        @Override
        public CopySettingEntity createFromParcel(Parcel source) {
            return new CopySettingEntity(source);
        }

        @Override
        public CopySettingEntity[] newArray(int size) {
            return new CopySettingEntity[size];
        }
    };
}
