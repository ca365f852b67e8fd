/*
 * Holds a reply envelope: responseCode, responseDesc and a responseData object that fastjson
 * decodes into a SearchRespBean.
 */
package com.huawei.cv81.nps.beans;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class PreSearchReqBean {
    private String mResponseDesc;

    /**
     * An int, so a missing responseCode reads as 0. SearchRespBean keeps its own responseCode
     * inside responseData, separate from this one.
     */
    private int mResponseCode;

    /**
     * Null when responseData is absent or null in the JSON.
     */
    private SearchRespBean mResponseData;

    @JSONField(name = "responseDesc")
    public String getResponseDesc() {
        return mResponseDesc;
    }

    @JSONField(name = "responseDesc")
    public void setResponseDesc(String responseDesc) {
        this.mResponseDesc = responseDesc;
    }

    @JSONField(name = "responseCode")
    public int getResponseCode() {
        return mResponseCode;
    }

    @JSONField(name = "responseCode")
    public void setResponseCode(int responseCode) {
        this.mResponseCode = responseCode;
    }

    @JSONField(name = "responseData")
    public SearchRespBean getResponseData() {
        return mResponseData;
    }

    @JSONField(name = "responseData")
    public void setResponseData(SearchRespBean responseData) {
        this.mResponseData = responseData;
    }
}
