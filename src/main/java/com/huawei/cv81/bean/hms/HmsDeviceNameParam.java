/*
 * Packs four string values for a request into a Parcelable so they can go wherever Android expects
 * one. writeToParcel writes functionName, accessId, deviceId and deviceName in that order, and the
 * Parcel constructor reads them back in the same order. Reordering only one side shifts each value
 * into the wrong field.
 */
package com.huawei.cv81.bean.hms;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsDeviceNameParam implements Parcelable {
  private String functionName;
  private String accessId;
  private String deviceId;
  private String deviceName;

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

  public String getDeviceName() {
    return deviceName;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  @Override
  public String toString() {
    // Quotes each value for logging; a null field prints as null inside the quotes.
    return "HmsDeviceNameParam{" +
        "functionName='" + functionName + '\'' +
        ", accessId='" + accessId + '\'' +
        ", deviceId='" + deviceId + '\'' +
        ", deviceName='" + deviceName + '\'' +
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
    dest.writeString(this.deviceName);
  }

  public HmsDeviceNameParam() {
  }

  /**
   * Protected, so outside its package and subclasses it is reached only through CREATOR.
   */
  protected HmsDeviceNameParam(Parcel in) {
    this.functionName = in.readString();
    this.accessId = in.readString();
    this.deviceId = in.readString();
    this.deviceName = in.readString();
  }

  /**
   * Android calls this CREATOR to rebuild instances and arrays from a Parcel.
   */
  public static final Creator<HmsDeviceNameParam> CREATOR = new Creator<HmsDeviceNameParam>() {
    @Override
    public HmsDeviceNameParam createFromParcel(Parcel source) {
      return new HmsDeviceNameParam(source);
    }

    @Override
    public HmsDeviceNameParam[] newArray(int size) {
      return new HmsDeviceNameParam[size];
    }
  };
}
