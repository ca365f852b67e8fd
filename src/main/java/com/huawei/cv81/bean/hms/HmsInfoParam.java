/*
 * Packs four string values for a request, functionName, accessId, deviceId and serviceId, into a
 * Parcelable. writeToParcel and the Parcel constructor use the same positional order, so the two
 * must be edited together. Null strings pass through the round trip as null.
 */
package com.huawei.cv81.bean.hms;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsInfoParam implements Parcelable {
    private String functionName;
    private String accessId;
    private String deviceId;
    private String serviceId;

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public String toString() {
        // Quotes each value for logging; a null field prints as null inside the quotes.
        return "HmsInfoParam{" +
                "functionName='" + functionName + '\'' +
                ", accessId='" + accessId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", serviceId='" + serviceId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format and must mirror the reads in the Parcel constructor.
        dest.writeString(this.functionName);
        dest.writeString(this.accessId);
        dest.writeString(this.deviceId);
        dest.writeString(this.serviceId);
    }

    public HmsInfoParam() {
    }

    /**
     * Protected, so outside its package and subclasses it is reached only through CREATOR.
     */
    protected HmsInfoParam(Parcel in) {
        this.functionName = in.readString();
        this.accessId = in.readString();
        this.deviceId = in.readString();
        this.serviceId = in.readString();
    }

    /**
     * Android calls this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<HmsInfoParam> CREATOR = new Creator<HmsInfoParam>() {
        @Override
        public HmsInfoParam createFromParcel(Parcel source) {
            return new HmsInfoParam(source);
        }

        @Override
        public HmsInfoParam[] newArray(int size) {
            return new HmsInfoParam[size];
        }
    };
}
