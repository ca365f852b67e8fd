/*
 * Carries six request values through Android's Parcel mechanism. Callers fill the values through
 * setters after the no-arg constructor. writeToParcel flattens them in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The two methods
 * must therefore change together.
 */
package com.huawei.cv81.bean.hms;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsAtParam implements Parcelable {
  private String functionName;
  private String accessId;
  private int subAppId;
  private boolean forceFlag;
  private String pluginHmsScope;
  private int targetValue;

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

  public int getSubAppId() {
    return subAppId;
  }

  public void setSubAppId(int subAppId) {
    this.subAppId = subAppId;
  }

  public boolean isForceFlag() {
    return forceFlag;
  }

  public void setForceFlag(boolean forceFlag) {
    this.forceFlag = forceFlag;
  }

  public String getPluginHmsScope() {
    return pluginHmsScope;
  }

  public void setPluginHmsScope(String pluginHmsScope) {
    this.pluginHmsScope = pluginHmsScope;
  }

  public int getTargetValue() {
    return targetValue;
  }

  public void setTargetValue(int targetValue) {
    this.targetValue = targetValue;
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
    dest.writeInt(this.subAppId);
    // The flag travels as a single byte, 1 for true and 0 for false; the reader treats any nonzero
    // byte as true.
    dest.writeByte(this.forceFlag ? (byte) 1 : (byte) 0);
    dest.writeString(this.pluginHmsScope);
    dest.writeInt(this.targetValue);
  }

  public HmsAtParam() {
  }

  /**
   * Reads strictly in write order. For example, swapping the subAppId and targetValue reads would
   * silently exchange the two ints rather than fail.
   */
  protected HmsAtParam(Parcel in) {
    this.functionName = in.readString();
    this.accessId = in.readString();
    this.subAppId = in.readInt();
    this.forceFlag = in.readByte() != 0;
    this.pluginHmsScope = in.readString();
    this.targetValue = in.readInt();
  }

  /**
   * Android calls this CREATOR to rebuild instances, and arrays of them, from a Parcel; without it
   * the class cannot be unparcelled.
   */
  public static final Creator<HmsAtParam> CREATOR = new Creator<HmsAtParam>() {
    @Override
    public HmsAtParam createFromParcel(Parcel source) {
      return new HmsAtParam(source);
    }

    @Override
    public HmsAtParam[] newArray(int size) {
      return new HmsAtParam[size];
    }
  };
}
