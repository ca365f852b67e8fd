/*
 * Maps a JSON reply of the form {responseCode, responseDesc, responseData} onto typed fields, with
 * the nested IntervalResponseDataBean holding the data object. fastjson builds the outer bean,
 * then the inner one through setResponseData. It matches keys through the @JSONField names rather
 * than the field names.
 */
package com.huawei.cv81.nps.beans;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class IntervalRespBean {
    private String mResponseDesc;
    private IntervalResponseDataBean mResponseData;
    /**
     * A primitive int, so a reply that omits responseCode leaves 0 here, which cannot be told
     * apart from a real code of 0.
     */
    private int mResponseCode;

    @JSONField(name = "responseDesc")
    public String getResponseDesc() {
        return mResponseDesc;
    }

    @JSONField(name = "responseDesc")
    public void setResponseDesc(String responseDesc) {
        this.mResponseDesc = responseDesc;
    }

    @JSONField(name = "responseData")
    public IntervalResponseDataBean getResponseData() {
        return mResponseData;
    }

    @JSONField(name = "responseData")
    public void setResponseData(IntervalResponseDataBean responseData) {
        this.mResponseData = responseData;
    }

    @JSONField(name = "responseCode")
    public int getResponseCode() {
        return mResponseCode;
    }

    @JSONField(name = "responseCode")
    public void setResponseCode(int responseCode) {
        this.mResponseCode = responseCode;
    }

    /**
     * Static nested, so fastjson can create it with its no-argument constructor and no enclosing
     * instance. When responseData is absent or null, getResponseData() returns null.
     */
    public static class IntervalResponseDataBean {

        /**
         * intervals is kept exactly as sent, as a raw string; nothing here parses it.
         */
        private String mIntervals;
        /**
         * Stored as mQuantity but read and written under the key "qty" through getQty/setQty; an
         * absent key leaves 0.
         */
        private int mQuantity;
        private String mBatch;

        private String mNpsId;
        private String mNpsTitle;

        @JSONField(name = "intervals")
        public String getIntervals() {
            return mIntervals;
        }

        @JSONField(name = "intervals")
        public void setIntervals(String intervals) {
            this.mIntervals = intervals;
        }

        @JSONField(name = "qty")
        public int getQty() {
            return mQuantity;
        }

        @JSONField(name = "qty")
        public void setQty(int qty) {
            this.mQuantity = qty;
        }

        @JSONField(name = "batch")
        public String getBatch() {
            return mBatch;
        }

        @JSONField(name = "batch")
        public void setBatch(String batch) {
            this.mBatch = batch;
        }

        @JSONField(name = "npsId")
        public String getNpsId() {
            return mNpsId;
        }

        @JSONField(name = "npsId")
        public void setNpsId(String npsId) {
            this.mNpsId = npsId;
        }

        @JSONField(name = "npsTitle")
        public String getNpsTitle() {
            return mNpsTitle;
        }

        @JSONField(name = "npsTitle")
        public void setNpsTitle(String npsTitle) {
            this.mNpsTitle = npsTitle;
        }
    }
}
