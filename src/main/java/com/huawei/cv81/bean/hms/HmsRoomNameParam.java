/*
 * Packs four string values for a request, functionName, accessId, deviceId and roomName, into a
 * Parcelable. writeToParcel and the Parcel constructor share one positional order, so a change to
 * one must be made in the other. Null strings survive the round trip as null.
 */
package com.huawei.cv81.bean.hms;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsRoomNameParam implements Parcelable {
    private String functionName;
    private String accessId;
    private String deviceId;
    private String roomName;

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

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @Override
    public String toString() {
        // Quotes each value for logging; a null field prints as null inside the quotes.
        return "HmsRoomNameParam{" +
                "functionName='" + functionName + '\'' +
                ", accessId='" + accessId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", roomName='" + roomName + '\'' +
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
        dest.writeString(this.roomName);
    }

    public HmsRoomNameParam() {
    }

    /**
     * Protected, so outside its package and subclasses it is reached only through CREATOR.
     */
    protected HmsRoomNameParam(Parcel in) {
        this.functionName = in.readString();
        this.accessId = in.readString();
        this.deviceId = in.readString();
        this.roomName = in.readString();
    }

    /**
     * Android calls this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<HmsRoomNameParam> CREATOR = new Creator<HmsRoomNameParam>() {
        @Override
        public HmsRoomNameParam createFromParcel(Parcel source) {
            return new HmsRoomNameParam(source);
        }

        @Override
        public HmsRoomNameParam[] newArray(int size) {
            return new HmsRoomNameParam[size];
        }
    };
}
