/*
 * Plain bean with the same five string fields as HmsFirmwareParamProcess. It does not implement
 * Parcelable, so it cannot be written to a Parcel directly, and each field reads null until set.
 */
package com.huawei.cv81.bean.hms;

public class HmsOpenHostViewParam {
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
}
