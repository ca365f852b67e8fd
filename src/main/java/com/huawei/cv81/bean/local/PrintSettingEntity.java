/*
 * Plain holder for the settings of a print job: copy count, duplex mode, quality, ink saving and
 * the paper settings. Unlike the copy and scan settings, it is not Parcelable and cannot be put
 * into a Parcel as it is. Each field starts at 0, false or null until its setter runs, and no
 * value is checked against a range.
 */
package com.huawei.cv81.bean.local;

public class PrintSettingEntity {

    // 打印纸设置
    private int number;     //份数
    private String doubleType;       //单双面
    private String printQuality; //打印质量
    private boolean isSaveInk; // 是否节省墨水

    private String paperSize; //画布尺寸
    private String paperType; //纸类型
    private String paperDirection; // 打印方向

    public int getNumber() {
        return number;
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

    public String getPrintQuality() {
        return printQuality;
    }

    public void setPrintQuality(String printQuality) {
        this.printQuality = printQuality;
    }

    public boolean isSaveInk() {
        return isSaveInk;
    }

    /**
     * The setter drops the "is" prefix, giving the accessor pair isSaveInk() and
     * setSaveInk(boolean).
     */
    public void setSaveInk(boolean saveInk) {
        isSaveInk = saveInk;
    }

    public String getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(String paperSize) {
        this.paperSize = paperSize;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public String getPaperDirection() {
        return paperDirection;
    }

    public void setPaperDirection(String paperDirection) {
        this.paperDirection = paperDirection;
    }

    /**
     * Builds a one-line dump for logging the chosen settings. Unset strings print as null.
     */
    @Override
    public String toString() {
        return "PrintSettingBean{" +
                "number=" + number +
                ", doubleType=" + doubleType +
                ", printQuality='" + printQuality + '\'' +
                ", isSaveInk=" + isSaveInk +
                ", paperSize='" + paperSize + '\'' +
                ", paperType='" + paperType + '\'' +
                ", paperDirection='" + paperDirection + '\'' +
                '}';
    }
}
