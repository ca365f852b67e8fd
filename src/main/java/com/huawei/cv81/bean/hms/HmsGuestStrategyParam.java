/*
 * Carries a guest strategy request as five strings plus two optional Integers, strategy and
 * allowUseTime. The Integers are boxed so an unset value stays null, distinct from zero. They are
 * parcelled with writeValue and readValue, which record a type tag ahead of each value.
 * writeToParcel and the Parcel constructor must keep the same order, type then strategy then
 * allowUseTime, even though the getters and setters are declared in a different order.
 */
package com.huawei.cv81.bean.hms;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsGuestStrategyParam implements Parcelable {
    private String functionName;
    private String accessId;
    /**
     * deviceId and devid are separate fields; nothing here links or compares them.
     */
    private String deviceId;
    private String devid;
    /**
     * Null until set; unboxing it into an int while null throws NullPointerException.
     */
    private Integer strategy;
    private String type;
    private Integer allowUseTime;

    public HmsGuestStrategyParam() {
    }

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

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getStrategy() {
        return strategy;
    }

    public void setStrategy(Integer strategy) {
        this.strategy = strategy;
    }

    public Integer getAllowUseTime() {
        return allowUseTime;
    }

    public void setAllowUseTime(Integer allowUseTime) {
        this.allowUseTime = allowUseTime;
    }

    @Override
    public String toString() {
        // Joins all seven fields into one string for logging; null values print as null.
        return "HmsGuestStrategyParam{" +
                "functionName='" + functionName +
                "\\,accessId='" + accessId +
                "\\,deviceId='" + deviceId +
                "\\,devid='" + devid +
                "\\,type='" + type +
                "\\,strategy=" + strategy +
                ",allowUseTime=" + allowUseTime +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.functionName);
        dest.writeString(this.accessId);
        dest.writeString(this.deviceId);
        dest.writeString(this.devid);
        // type is written here, before the two Integers, matching the read order in the Parcel
        // constructor.
        dest.writeString(this.type);
        // Written as values, so a request that never set strategy or allowUseTime parcels them as null.
        dest.writeValue(this.strategy);
        dest.writeValue(this.allowUseTime);
    }

    protected HmsGuestStrategyParam(Parcel in) {
        this.functionName = in.readString();
        this.accessId = in.readString();
        this.deviceId = in.readString();
        this.devid = in.readString();
        this.type = in.readString();
        // Either Integer comes back null when it was null when written.
        this.strategy = (Integer) in.readValue(Integer.class.getClassLoader());
        this.allowUseTime = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android calls this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<HmsGuestStrategyParam> CREATOR = new Creator<HmsGuestStrategyParam>() {
        @Override
        public HmsGuestStrategyParam createFromParcel(Parcel source) {
            return new HmsGuestStrategyParam(source);
        }

        @Override
        public HmsGuestStrategyParam[] newArray(int size) {
            return new HmsGuestStrategyParam[size];
        }
    };
}
