/*
 * Holds the result of a search: a survey id, an optional SurveyContentBean under npsContent, a
 * reason string, a query count, a response code and a first-time timestamp. firstTime is copied on
 * the way in and on the way out, so no caller shares the Date object held inside.
 */
package com.huawei.cv81.nps.beans;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

@Keep
public class SearchRespBean {
    private Date mFirstTime;

    private String mReason;

    private String mSurveyId;

    private SurveyContentBean mSurveyContent;

    private int mQueryTimes;

    private int mResCode;

    /**
     * fastjson parses and writes firstTime with this pattern, so the JSON gives a four-digit year,
     * month and day, then a 24-hour time to the second. The getter returns a fresh clone on each
     * call, or null when the value is unset.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss", name = "firstTime")
    public Date getFirstTime() {
        if (mFirstTime != null) {
            Object tempTime = mFirstTime.clone();
            if (tempTime instanceof Date) {
                return (Date) tempTime;
            }
        }
        return null;
    }

    @JSONField(format = "yyyy-MM-dd HH:mm:ss", name = "firstTime")
    public void setFirstTime(Date firstTime) {
        if (firstTime != null) {
            // Date.clone() is typed Object, hence the instanceof check. If the copy is not a Date,
            // the field falls back to null, the same as for a null argument.
            Object tempTime = firstTime.clone();
            if (tempTime instanceof Date) {
                this.mFirstTime = (Date) tempTime;
                return;
            }
        }
        this.mFirstTime = null;
    }

    @JSONField(name = "reason")
    public String getReason() {
        return mReason;
    }

    @JSONField(name = "reason")
    public void setReason(String reason) {
        this.mReason = reason;
    }

    @JSONField(name = "id")
    public String getSurveyId() {
        return mSurveyId;
    }

    @JSONField(name = "id")
    public void setSurveyId(String surveyId) {
        this.mSurveyId = surveyId;
    }

    @JSONField(name = "npsContent")
    public SurveyContentBean getSurveyContent() {
        return mSurveyContent;
    }

    @JSONField(name = "npsContent")
    public void setSurveyContent(SurveyContentBean surveyContent) {
        this.mSurveyContent = surveyContent;
    }

    @JSONField(name = "queryTimes")
    public int getQueryTimes() {
        return mQueryTimes;
    }

    @JSONField(name = "queryTimes")
    public void setQueryTimes(int queryTimes) {
        this.mQueryTimes = queryTimes;
    }

    @JSONField(name = "responseCode")
    public int getResCode() {
        return mResCode;
    }

    @JSONField(name = "responseCode")
    public void setResCode(int resCode) {
        this.mResCode = resCode;
    }
}
