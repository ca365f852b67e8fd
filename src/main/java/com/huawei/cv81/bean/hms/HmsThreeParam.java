/*
 * Carries three strings across Android process or component boundaries as a Parcelable: a function
 * name, an access id and a device id. writeToParcel flattens them in a fixed order, and the
 * protected Parcel constructor reads them back in that same order. CREATOR reaches that
 * constructor, and senders fill the object through the no-argument constructor and setters.
 */
package com.huawei.cv81.bean.hms;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ClassName: HmsThreeParam
 */
public class HmsThreeParam implements Parcelable {
    private String functionName;
    private String accessId;
    private String deviceId;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.functionName);
        dest.writeString((this.accessId));
        dest.writeString((this.deviceId));
    }

    public HmsThreeParam(){}

    protected HmsThreeParam(Parcel in){
        this.functionName = in.readString();
        this.accessId = in.readString();
        this.deviceId = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<HmsThreeParam> CREATOR = new Creator<HmsThreeParam>() {
        @Override
        public HmsThreeParam createFromParcel(Parcel source) {
            return new HmsThreeParam(source);
        }

        @Override
        public HmsThreeParam[] newArray(int size) {
            return new HmsThreeParam[size];
        }
    };
}
