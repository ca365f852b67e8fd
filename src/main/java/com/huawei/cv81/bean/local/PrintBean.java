/*
 * Carries the IP address and serial number of the target printing device as a Parcelable. deviceIp
 * is written before deviceSn, and PrintBean(Parcel) must read them in that order or the two values
 * swap. Either value may be null.
 */
package com.huawei.cv81.bean.local;

import android.os.Parcel;
import android.os.Parcelable;

public class PrintBean implements Parcelable {
    private String deviceIp;
    private String deviceSn; // 打印设备Sn

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceIp);
        dest.writeString(this.deviceSn);
    }

    public PrintBean() {
    }

    protected PrintBean(Parcel in) {
        this.deviceIp = in.readString();
        this.deviceSn = in.readString();
    }

    /**
     * The platform uses this to rebuild a PrintBean from a Parcel.
     */
    public static final Creator<PrintBean> CREATOR = new Creator<PrintBean>() {
        @Override
        public PrintBean createFromParcel(Parcel source) {
            return new PrintBean(source);
        }

        @Override
        public PrintBean[] newArray(int size) {
            return new PrintBean[size];
        }
    };
}
