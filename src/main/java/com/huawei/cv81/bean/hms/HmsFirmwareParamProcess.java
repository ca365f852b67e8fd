/*
 * Carries five string values for a request in a Parcelable form; it has the same field set as
 * HmsOpenHostViewParam. writeToParcel emits the strings in declaration order, and the Parcel
 * constructor consumes them in that same order. Each writeString accepts null, and the matching
 * readString returns null, so unset fields survive the round trip.
 */
package com.huawei.cv81.bean.hms;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsFirmwareParamProcess implements Parcelable {
    private String functionName;
    private String accessId;
    private String targetView;
    private String data;
    private String pageIdentifier;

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

    public String getTargetView() {
        return targetView;
    }

    public void setTargetView(String targetView) {
        this.targetView = targetView;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPageIdentifier() {
        return pageIdentifier;
    }

    public void setPageIdentifier(String pageIdentifier) {
        this.pageIdentifier = pageIdentifier;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below is the wire format: it must match the reads in the Parcel constructor
        // one for one.
        dest.writeString(this.functionName);
        dest.writeString(this.accessId);
        dest.writeString(this.targetView);
        dest.writeString(this.data);
        dest.writeString(this.pageIdentifier);
    }

    public HmsFirmwareParamProcess() {
    }

    /**
     * Reads fields positionally. Adding a field means appending it at the same position in both
     * this constructor and writeToParcel.
     */
    protected HmsFirmwareParamProcess(Parcel in) {
        this.functionName = in.readString();
        this.accessId = in.readString();
        this.targetView = in.readString();
        this.data = in.readString();
        this.pageIdentifier = in.readString();
    }

    /**
     * Android calls this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<HmsFirmwareParamProcess> CREATOR = new Creator<HmsFirmwareParamProcess>() {
        @Override
        public HmsFirmwareParamProcess createFromParcel(Parcel source) {
            return new HmsFirmwareParamProcess(source);
        }

        @Override
        public HmsFirmwareParamProcess[] newArray(int size) {
            return new HmsFirmwareParamProcess[size];
        }
    };
}
