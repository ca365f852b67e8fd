/*
 * Holds the reply to a submission: a response code and the responseDesc text, stored as mReason.
 */
package com.huawei.cv81.nps.beans;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class SubmitRespBean implements Serializable {
    private static final long serialVersionUID = -7673528217815107502L;
    private static final int DEFAULT_VALUE = -1;

    /**
     * Starts at -1 rather than 0, so a reply without responseCode reads as -1 and is not mistaken
     * for a code of 0.
     */
    private int mResCode = DEFAULT_VALUE;
    private String mReason;

    @JSONField(name = "responseCode")
    public int getResCode() {
        return mResCode;
    }

    @JSONField(name = "responseCode")
    public void setResCode(int resCode) {
        this.mResCode = resCode;
    }

    @JSONField(name = "responseDesc")
    public String getReason() {
        return mReason;
    }

    @JSONField(name = "responseDesc")
    public void setReason(String reason) {
        this.mReason = reason;
    }
}
