/*
 * Carries one print job's settings (job id, device address, file and page paths, paper, color,
 * quality, copies, duplex and pages per sheet) between processes as an Android Parcelable.
 * writeToParcel writes every field in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in exactly that order. The nested CustomPaperSize is written inside the
 * outer parcel as a typed object. Getters and setters store and return the same references, so
 * lists and maps are shared with the caller rather than copied.
 */
package com.huawei.print.queue;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PluginPrintData implements Parcelable {

    /**
     * String fields start as empty strings, so a freshly built object returns "" from its getters;
     * after unparceling they can be null if the sender had set null.
     */
    private String jobId = "";

    private String deviceIp = "";

    private String fileName = "";

    private String pdfPath = "";

    /**
     * Has no default, so getPaths returns null until setPaths is called; writeStringList of null
     * comes back as null from createStringArrayList.
     */
    private List<String> paths;

    /**
     * Raw map written with writeMap, so its keys and values must be types a Parcel can write, or
     * writeToParcel fails at runtime.
     */
    private HashMap originalData;

    private int printDirection;

    private List<Integer> printPages = new ArrayList<>();

    private String paperType = "";

    private String paperSize = "";

    /**
     * Starts as a zero-width, zero-height object; if set to null, writeTypedObject writes a null
     * marker and readTypedObject returns null on the other side.
     */
    private CustomPaperSize customPaperSize = new CustomPaperSize();

    private String printColor = "";

    private boolean printWhole;

    private String printQuality = "";

    private boolean isBorderless;

    private int copies;

    private int pagesInPaper;

    private int duplexMode;

    public PluginPrintData() {

    }

    /**
     * Precondition: the parcel is positioned at data written by writeToParcel. Each read must
     * match the write at the same position, so a new field must be added at the same place in both
     * methods or every later field is misread.
     */
    protected PluginPrintData(Parcel in) {
        jobId = in.readString();
        deviceIp = in.readString();
        fileName = in.readString();
        pdfPath = in.readString();
        paths = in.createStringArrayList();
        // The class loader is used to resolve any Parcelable values stored in the map.
        originalData = in.readHashMap(HashMap.class.getClassLoader());
        printDirection = in.readInt();
        // readArrayList returns an untyped list; its elements are the Integers that writeList
        // stored.
        printPages = in.readArrayList(Integer.class.getClassLoader());
        paperType = in.readString();
        paperSize = in.readString();
        // Pairs with writeTypedObject below, which writes a presence marker before the width and
        // height.
        customPaperSize = in.readTypedObject(CustomPaperSize.CREATOR);
        printColor = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads as true.
        printWhole = in.readByte() != 0;
        printQuality = in.readString();
        isBorderless = in.readByte() != 0;
        copies = in.readInt();
        pagesInPaper = in.readInt();
        duplexMode = in.readInt();
    }

    public String getJobId() {
        return jobId;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public List<String> getPaths() {
        return paths;
    }

    public int getPrintDirection() {
        return printDirection;
    }

    public List<Integer> getPrintPages() {
        return printPages;
    }

    public String getPaperType() {
        return paperType;
    }

    public String getPaperSize() {
        return paperSize;
    }

    public String getPrintColor() {
        return printColor;
    }

    public String getPrintQuality() {
        return printQuality;
    }

    public int getCopies() {
        return copies;
    }

    public int getPagesInPaper() {
        return pagesInPaper;
    }

    /**
     * Reports whether the whole document is to be printed, as set by setPrintWhole.
     */
    public boolean getPrintWhole() {
        return printWhole;
    }

    public boolean getIsBorderless() {
        return isBorderless;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public void setPrintDirection(int printDirection) {
        this.printDirection = printDirection;
    }

    public void setPrintPages(List<Integer> printPages) {
        this.printPages = printPages;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public void setPaperSize(String paperSize) {
        this.paperSize = paperSize;
    }

    public void setCustomPaperSize(CustomPaperSize mCustomPaperSize) {
        this.customPaperSize = mCustomPaperSize;
    }

    public void setPrintColor(String printColor) {
        this.printColor = printColor;
    }

    public void setPrintWhole(boolean printWhole) {
        this.printWhole = printWhole;
    }

    public void setPrintQuality(String printQuality) {
        this.printQuality = printQuality;
    }

    /**
     * Stores into isBorderless, which getIsBorderless returns.
     */
    public void setBorderless(boolean borderless) {
        this.isBorderless = borderless;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public int getDuplexMode() {
        return duplexMode;
    }

    public void setDuplexMode(int duplexMode) {
        this.duplexMode = duplexMode;
    }

    public void setPagesInPaper(int pagesInPaper) {
        this.pagesInPaper = pagesInPaper;
    }

    public void setOriginalData(HashMap map) {
        this.originalData = map;
    }

    public HashMap getOriginalData() {
        return originalData;
    }

    /**
     * The Parcelable framework finds this static field by name to rebuild instances from a parcel.
     */
    public static final Creator<PluginPrintData> CREATOR = new Creator<PluginPrintData>() {
        @Override
        public PluginPrintData createFromParcel(Parcel in) {
            return new PluginPrintData(in);
        }

        @Override
        public PluginPrintData[] newArray(int size) {
            return new PluginPrintData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.jobId);
        dest.writeString(this.deviceIp);
        dest.writeString(this.fileName);
        dest.writeString(this.pdfPath);
        dest.writeStringList(this.paths);
        dest.writeMap(this.originalData);
        dest.writeInt(this.printDirection);
        dest.writeList(this.printPages);
        dest.writeString(this.paperType);
        dest.writeString(this.paperSize);
        // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, passed on to CustomPaperSize.writeToParcel,
        // which ignores flags.
        dest.writeTypedObject(this.customPaperSize, 1);
        dest.writeString(this.printColor);
        dest.writeByte((byte) (this.printWhole ? 1 : 0));
        dest.writeString(this.printQuality);
        dest.writeByte((byte) (this.isBorderless ? 1 : 0));
        dest.writeInt(this.copies);
        dest.writeInt(this.pagesInPaper);
        dest.writeInt(this.duplexMode);
    }

    /**
     * Integer division picks where the address is cut: a 10-character value keeps its last 5
     * characters, an 11-character value keeps its last 6, and a null address prints as empty.
     */
    @Override
    public String toString() {
        // only the second half of the device address is shown
        return "PluginPrintData{" + "jobId='" + jobId + '\'' + ", deviceIp='" + (deviceIp == null
            ? "" : deviceIp.substring(deviceIp.length() / 2)) + '\'' + ", pdfPath='" + pdfPath + '\'' + ", paths=" + paths
            + ", originalData=" + originalData + ", printDirection=" + printDirection + ", printPages="
            + printPages + ", paperType='" + paperType + '\'' + ", paperSize='" + paperSize + '\'' + ", printColor='"
            + printColor + '\'' + ", printWhole=" + printWhole + ", printQuality='" + printQuality + '\''
            + ", isBorderless=" + isBorderless + ", copies=" + copies + ", pagesInPaper=" + pagesInPaper + '\''
            + ", duplexMode=" + duplexMode + '}';
    }

    /**
     * Width and height of a custom paper size, sent as two ints; the code does not check their
     * range.
     */
    public static class CustomPaperSize implements Parcelable {
        private int width;

        private int height;

        public CustomPaperSize() {
        }

        /**
         * Reads width then height, the same order writeToParcel writes them.
         */
        protected CustomPaperSize(Parcel in) {
            width = in.readInt();
            height = in.readInt();
        }

        public static final Creator<CustomPaperSize> CREATOR = new Creator<CustomPaperSize>() {
            @Override
            public CustomPaperSize createFromParcel(Parcel in) {
                return new CustomPaperSize(in);
            }

            @Override
            public CustomPaperSize[] newArray(int size) {
                return new CustomPaperSize[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.width);
            dest.writeInt(this.height);
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        @Override
        public String toString() {
            return "CustomPaperSize{" + "width=" + width + ", height=" + height + '}';
        }
    }
}
