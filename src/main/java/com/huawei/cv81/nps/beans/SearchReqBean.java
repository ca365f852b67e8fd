/*
 * Collects the values sent with a search request and lets fastjson write them as one flat JSON
 * object. Each accessor's @JSONField name sets the key, so accessor names and keys can differ:
 * mVersion goes out as "cVer" and mLanguage as "langCode". Fields start null, and times starts at
 * 0, until they are set.
 */
package com.huawei.cv81.nps.beans;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class SearchReqBean {
    private String mChannelCode;

    private String mVersion;

    private String mSn;

    private String mNpsId;

    private String mSiteCode;

    private String mFirmWare;

    /**
     * fastjson leaves unset String fields out of its output by default, but this int is always
     * written, as 0 when unset.
     */
    private int mTimes;

    private String mLanguage;

    private String mCountryCode;

    private String mModel;

    private String mImeiEnc;

    private String mDeviceType;

    @JSONField(name = "channelCode")
    public String getChannelCode() {
        return mChannelCode;
    }

    @JSONField(name = "channelCode")
    public void setChannelCode(String channelCode) {
        this.mChannelCode = channelCode;
    }

    /**
     * getVer and setVersion do not share a property name, but both carry the "cVer" annotation, so
     * fastjson still pairs them under one key. If either annotation is dropped, they split into
     * two keys, "ver" and "version".
     */
    @JSONField(name = "cVer")
    public String getVer() {
        return mVersion;
    }

    @JSONField(name = "cVer")
    public void setVersion(String version) {
        this.mVersion = version;
    }

    @JSONField(name = "sn")
    public String getSn() {
        return mSn;
    }

    @JSONField(name = "sn")
    public void setSn(String sn) {
        this.mSn = sn;
    }

    @JSONField(name = "npsId")
    public String getNpsId() {
        return mNpsId;
    }

    @JSONField(name = "npsId")
    public void setNpsId(String npsId) {
        this.mNpsId = npsId;
    }

    @JSONField(name = "siteCode")
    public String getSiteCode() {
        return mSiteCode;
    }

    @JSONField(name = "siteCode")
    public void setSiteCode(String siteCode) {
        this.mSiteCode = siteCode;
    }

    @JSONField(name = "firmware")
    public String getFirmWare() {
        return mFirmWare;
    }

    @JSONField(name = "firmware")
    public void setFirmWare(String firmWare) {
        this.mFirmWare = firmWare;
    }

    @JSONField(name = "times")
    public int getTimes() {
        return mTimes;
    }

    @JSONField(name = "times")
    public void setTimes(int times) {
        this.mTimes = times;
    }

    /**
     * The key is "langCode" here, while SubmitReqBean maps its getLangCode to "language"; the two
     * request types do not share that key.
     */
    @JSONField(name = "langCode")
    public String getLangCode() {
        return mLanguage;
    }

    @JSONField(name = "langCode")
    public void setLangCode(String langCode) {
        this.mLanguage = langCode;
    }

    @JSONField(name = "countryCode")
    public String getCountryCode() {
        return mCountryCode;
    }

    @JSONField(name = "countryCode")
    public void setCountryCode(String countryCode) {
        this.mCountryCode = countryCode;
    }

    @JSONField(name = "model")
    public String getModel() {
        return mModel;
    }

    @JSONField(name = "model")
    public void setModel(String model) {
        this.mModel = model;
    }

    @JSONField(name = "imeiEnc")
    public String getImeiEnc() {
        return mImeiEnc;
    }

    /**
     * The parameter is named imei, but the value is stored and sent under imeiEnc unchanged;
     * nothing here transforms it.
     */
    @JSONField(name = "imeiEnc")
    public void setImeiEnc(String imei) {
        this.mImeiEnc = imei;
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
