/*
 * Holds scan settings as three strings and passes them as a Parcelable. writeToParcel and the
 * Parcel constructor share one layout in the order color, quality, paperSize. Changing one side
 * without the other shifts values into the wrong fields, while a null value survives the round
 * trip as null.
 */
package com.huawei.cv81.bean.local;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanningSettingEntity implements Parcelable {
    private String color; // 扫描颜色
    private String quality; //扫描质量
    private String paperSize; //扫描文件纸张尺寸

    /**
     * An explicit no-arg constructor is needed because the Parcel constructor exists. All fields
     * stay null.
     */
    public ScanningSettingEntity() {
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(String paperSize) {
        this.paperSize = paperSize;
    }

    @Override
    public String toString() {
        return "ScanningSettingEntity{" +
                "color='" + color + '\'' +
                ", quality='" + quality + '\'' +
                ", paperSize='" + paperSize + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.color);
        dest.writeString(this.quality);
        dest.writeString(this.paperSize);
    }

    /**
     * Reads the strings in the same order writeToParcel wrote them.
     */
    protected ScanningSettingEntity(Parcel in) {
        this.color = in.readString();
        this.quality = in.readString();
        this.paperSize = in.readString();
    }

    /**
     * Entry point the platform uses to rebuild this entity from a Parcel.
     */
    public static final Creator<ScanningSettingEntity> CREATOR = new Creator<ScanningSettingEntity>() {
        @Override
        public ScanningSettingEntity createFromParcel(Parcel source) {
            return new ScanningSettingEntity(source);
        }

        @Override
        public ScanningSettingEntity[] newArray(int size) {
            return new ScanningSettingEntity[size];
        }
    };
}
