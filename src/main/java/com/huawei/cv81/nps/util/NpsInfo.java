/*
 * Maps the NPS JSON response for fastjson. Each @JSONField pairs a JSON name such as "privacy"
 * with its getter and setter. The setters store raw values. getInterval and getCheckPrivacy return
 * defaults in place of null or empty fields, so serializing through the getters writes those
 * defaults.
 */
package com.huawei.cv81.nps.util;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.cv81.nps.constant.NpsConstants;

/**
 * 接口返回json
 *
 */
public class NpsInfo {
    /**
     * These fields stay null when the JSON lacks the matching key. Only interval and privacy fall
     * back to defaults.
     */
    private String mOfferingName;
    private String mNpsId;
    private String mProductId;
    private String mCheckPrivacy;
    private String mInterval;
    private String mDeviceType;

    /* Device type */
    @JSONField(name = "deviceType")
    public String getDeviceType() {
        return mDeviceType;
    }

    /* Device type */
    @JSONField(name = "deviceType")
    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    /* Display NPS again time interval */
    @JSONField(name = "interval")
    public String getInterval() {
        // TextUtils.isEmpty is true for both null and "". In either case the interval comes back
        // as "14".
        if (TextUtils.isEmpty(mInterval)) {
            return NpsConstants.DEVICE_SSID_VERSION_ONE;
        }
        return mInterval;
    }

    @JSONField(name = "interval")
    public void setInterval(String interval) {
        mInterval = interval;
    }

    /*是否隐私协议*/
    @JSONField(name = "privacy")
    public String getCheckPrivacy() {
        // A null or "" privacy value reads as "false". Any other string, such as "TRUE", is
        // returned unchanged.
        if (TextUtils.isEmpty(mCheckPrivacy)) {
            return NpsConstants.FALSE;
        }
        return mCheckPrivacy;
    }

    @JSONField(name = "privacy")
    public void setCheckPrivacy(String checkPrivacy) {
        mCheckPrivacy = checkPrivacy;
    }

    /*productId*/
    @JSONField(name = "productId")
    public String getProductId() {
        return mProductId;
    }

    @JSONField(name = "productId")
    public void setProductId(String productId) {
        mProductId = productId;
    }

    @JSONField(name = "npsId")
    public String getNpsId() {
        return mNpsId;
    }

    @JSONField(name = "npsId")
    public void setNpsId(String npsId) {
        mNpsId = npsId;
    }

    /*name*/
    @JSONField(name = "offeringName")
    public String getOfferingName() {
        return mOfferingName;
    }

    @JSONField(name = "offeringName")
    public void setOfferingName(String offeringName) {
        mOfferingName = offeringName;
    }
}
