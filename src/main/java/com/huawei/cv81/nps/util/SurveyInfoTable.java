/*
 * Holds plain mutable values for a survey row: a survey id, an int named times, an info string and
 * an int id. No value is checked when it is set.
 */
package com.huawei.cv81.nps.util;

/**
 * db surveyInfoTable
 *
 */
public class SurveyInfoTable {
    private String mSurveyId;
    /**
     * Both int fields are 0 until their setters are called.
     */
    private int mTimes;
    private String mInfo;
    /**
     * This id is separate from mSurveyId. One is an int and the other a string.
     */
    private int mId;

    public String getSurveyId() {
        return mSurveyId;
    }

    public void setSurveyId(String surveyId) {
        mSurveyId = surveyId;
    }

    public int getTimes() {
        return mTimes;
    }

    public void setTimes(int times) {
        mTimes = times;
    }

    public String getInfo() {
        return mInfo;
    }

    public void setInfo(String info) {
        mInfo = info;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }
}
