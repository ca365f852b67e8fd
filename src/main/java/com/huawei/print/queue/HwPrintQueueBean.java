/*
 * Describes one print job and the device it targets as a Parcelable, so that
 * IHwPrintRequestQueue.addPrintQueue can send it to another process. The Parcel constructor and
 * writeToParcel form a pair: each field is read back in exactly the order it was written, and any
 * change to one side must be mirrored on the other. The public constructor does not set
 * requestData, so that field keeps its empty default unless it is restored from a parcel.
 */
package com.huawei.print.queue;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * HwPrintQueueBean.
 *
 */
public class HwPrintQueueBean implements Parcelable {
    /**
     * Parcelable generator.
     */
    public static final Parcelable.Creator<HwPrintQueueBean> CREATOR =
            new Parcelable.Creator<HwPrintQueueBean>() {
                @Override
                public HwPrintQueueBean createFromParcel(Parcel in) {
                    // Delegates to the protected Parcel constructor, which consumes the fields in
                    // writeToParcel order.
                    return new HwPrintQueueBean(in);
                }

                @Override
                public HwPrintQueueBean[] newArray(int size) {
                    // Returns an array of nulls that is sized for unparcelling arrays of beans.
                    return new HwPrintQueueBean[size];
                }
            };

    /**
     * Not assigned by the public constructor, so such beans write an empty string; a bean read
     * from a parcel takes whatever the sender wrote, including null.
     */
    private String requestData = ""; // request data
    private String jobId;       // Printing job ID
    private String fileName;    // File name
    /**
     * Crosses the parcel as a single byte: 1 for true and 0 for false.
     */
    private boolean isAllImg;   // isAllImage
    private int fileCount;      // File count
    private String from;

    private int deviceType;     // Device type
    private String productId;   // Product ID
    private String localId;     // Machine ID
    private String deviceIp;    // IP address
    private String deviceName;  // Device Name
    private String printerMac;  // Printer mac
    private boolean isCloud;
    /**
     * May be null; writeTypedObject records a null marker, so readTypedObject on the other side
     * yields null.
     */
    private PluginPrintData pluginPrintData; // Plugin print data

    /**
     * Mirrors writeToParcel field by field. requestData comes after isCloud here, not where it is
     * declared, and reading it earlier would shift every later field.
     */
    protected HwPrintQueueBean(Parcel in) {
        jobId = in.readString();
        fileName = in.readString();
        // Any nonzero byte decodes as true, matching the 1 or 0 that writeToParcel writes.
        isAllImg = in.readByte() != 0;
        fileCount = in.readInt();
        from = in.readString();
        deviceType = in.readInt();
        productId = in.readString();
        localId = in.readString();
        deviceIp = in.readString();
        deviceName = in.readString();
        printerMac = in.readString();
        isCloud = in.readByte() != 0;
        requestData = in.readString();
        pluginPrintData = in.readTypedObject(PluginPrintData.CREATOR);
    }

    /**
     * Takes every field except requestData, which stays at its empty-string default.
     */
    public HwPrintQueueBean(String jobId, String fileName, boolean isAllImg, int fileCount, String from,
            int deviceType, String productId, String localId, String deviceIp, String deviceName,
            String printerMac, boolean isCloud, PluginPrintData pluginPrintData) {
        this.jobId = jobId;
        this.fileName = fileName;
        this.isAllImg = isAllImg;
        this.fileCount = fileCount;
        this.from = from;
        this.deviceType = deviceType;
        this.productId = productId;
        this.localId = localId;
        this.deviceIp = deviceIp;
        this.deviceName = deviceName;
        this.printerMac = printerMac;
        this.isCloud = isCloud;
        this.pluginPrintData = pluginPrintData;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special contents, such as file descriptors, are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format; the Parcel constructor must read in the same
        // sequence.
        dest.writeString(jobId);
        dest.writeString(fileName);
        dest.writeByte((byte) (isAllImg ? 1 : 0));
        dest.writeInt(fileCount);
        dest.writeString(from);
        dest.writeInt(deviceType);
        dest.writeString(productId);
        dest.writeString(localId);
        dest.writeString(deviceIp);
        dest.writeString(deviceName);
        dest.writeString(printerMac);
        dest.writeByte((byte) (isCloud ? 1 : 0));
        // Written after isCloud and before pluginPrintData so that it lines up with the read order
        // in the Parcel constructor.
        dest.writeString(requestData);
        // The typed write stores a presence marker before the object, so a null pluginPrintData
        // survives the round trip.
        dest.writeTypedObject(pluginPrintData, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    /**
     * get Product ID.
     *
     * @return Product ID
     */
    public String getProductId() {
        return productId;
    }

    /**
     * get Job id.
     *
     * @return Job id
     */
    public String getJobId() {
        return jobId;
    }

    /**
     * get FileName.
     *
     * @return file name
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * get device ip.
     *
     * @return device ip
     */
    public String getDeviceIp() {
        return deviceIp;
    }

    /**
     * get from.
     *
     * @return from
     */
    public String getFrom() {
        return from;
    }

    /**
     * get isCloud.
     *
     * @return isCloud
     */
    public boolean isCloud() {
        return isCloud;
    }

    /**
     * get Plugin Print Data.
     *
     * @return PluginPrintData
     */
    public PluginPrintData getPluginPrintData() {
        return pluginPrintData;
    }

    /**
     * The cut starts at length / 2, so an odd length keeps the longer half: "abcdefg" (7) becomes
     * substring(3), which is "defg". A null field prints as "null" instead of throwing.
     */
    @Override
    public String toString() {
        // localId, deviceIp and printerMac only show their second half
        return "HwPrintQueueBean{" +
                "jobId='" + jobId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", isAllImg=" + isAllImg +
                ", fileCount=" + fileCount +
                ", from='" + from + '\'' +
                ", deviceType=" + deviceType +
                ", productId='" + productId + '\'' +
                ", localId='" + (localId == null ? "null" : localId.substring(localId.length() / 2)) + '\'' +
                ", deviceIp='" + (deviceIp == null ? "null" : deviceIp.substring(deviceIp.length() / 2)) + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", printerMac='" + (printerMac == null ? "null" : printerMac.substring(printerMac.length() / 2)) + '\'' +
                ", isCloud='" + isCloud + '\'' +
                ", pluginPrintData='" + pluginPrintData + '\'' +
                '}';
    }
}
