/*
 * Holds six string values that fastjson writes as a flat JSON object, each under the camel-case
 * key named in its accessors' @JSONField. Every field starts null and nothing here checks or fills
 * it, so the caller sets each value before serializing.
 */
package com.huawei.cv81.nps.beans;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class IntervalReqBean {
    private String mNpsId;
    private String mSn;
    private String mSiteCode;
    private String mLangCode;
    private String mChannelCode;
    private String mDeviceType;

    @JSONField(name = "npsId")
    public String getNpsId() {
        return mNpsId;
    }

    @JSONField(name = "npsId")
    public void setNpsId(String npsId) {
        this.mNpsId = npsId;
    }

    @JSONField(name = "sn")
    public String getSn() {
        return mSn;
    }

    @JSONField(name = "sn")
    public void setSn(String sn) {
        this.mSn = sn;
    }

    @JSONField(name = "siteCode")
    public String getSiteCode() {
        return mSiteCode;
    }

    @JSONField(name = "siteCode")
    public void setSiteCode(String siteCode) {
        this.mSiteCode = siteCode;
    }

    @JSONField(name = "langCode")
    public String getLangCode() {
        return mLangCode;
    }

    @JSONField(name = "langCode")
    public void setLangCode(String langCode) {
        this.mLangCode = langCode;
    }

    @JSONField(name = "channelCode")
    public String getChannelCode() {
        return mChannelCode;
    }

    @JSONField(name = "channelCode")
    public void setChannelCode(String channelCode) {
        this.mChannelCode = channelCode;
    }

    @JSONField(name = "deviceType")
    public String getDeviceType() {
        return mDeviceType;
    }

    @JSONField(name = "deviceType")
    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }
}
