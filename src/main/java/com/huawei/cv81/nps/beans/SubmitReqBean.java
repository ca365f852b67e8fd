/*
 * Carries a submission for fastjson to write as one JSON object. It uses most of the same keys as
 * SearchReqBean, without firmware, plus id and answers. Keys come from each accessor's @JSONField,
 * so accessor names and keys can differ; for example, mVersion goes out as "cVer". The nested
 * AnswersBean maps one entry with questionId, answer and feedback_and_suggestions, but no field of
 * the outer class has that type.
 */
package com.huawei.cv81.nps.beans;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class SubmitReqBean {
    private String mChannelCode;

    private String mVersion;

    private String mSn;

    private String mNpsId;

    private String mSiteCode;

    private String mId;

    /**
     * answers is a plain String, so fastjson writes it as one JSON string value, not as a nested
     * array; any structured answers must already be turned into text before setAnswers.
     */
    private String mAnswers;

    /**
     * An int, so it is always written, as 0 when never set, while unset String fields are skipped
     * by fastjson's default output.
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
     * getVer and setVersion pair only through the shared "cVer" annotation, as in SearchReqBean.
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

    @JSONField(name = "id")
    public String getId() {
        return mId;
    }

    @JSONField(name = "id")
    public void setId(String id) {
        this.mId = id;
    }

    @JSONField(name = "answers")
    public String getAnswers() {
        return mAnswers;
    }

    @JSONField(name = "answers")
    public void setAnswers(String answers) {
        this.mAnswers = answers;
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
     * The key is "language" here, not "langCode" as in SearchReqBean, even though the accessors
     * share a name; copy values between the two classes by accessor, not by key.
     */
    @JSONField(name = "language")
    public String getLangCode() {
        return mLanguage;
    }

    @JSONField(name = "language")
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

    @JSONField(name = "imeiEnc")
    public void setImeiEnc(String imeiEnc) {
        this.mImeiEnc = imeiEnc;
    }

    @JSONField(name = "deviceType")
    public String getDeviceType() {
        return mDeviceType;
    }

    @JSONField(name = "deviceType")
    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    @Keep
    public static class AnswersBean {
        private String mFeedbackSuggestion;

        private String mAnswer;

        private String mQuestionId;

        @JSONField(name = "questionId")
        public String getQuestionId() {
            return mQuestionId;
        }

        @JSONField(name = "questionId")
        public void setQuestionId(String questionId) {
            this.mQuestionId = questionId;
        }

        @JSONField(name = "answer")
        public String getAnswer() {
            return mAnswer;
        }

        @JSONField(name = "answer")
        public void setAnswer(String answer) {
            this.mAnswer = answer;
        }

        /**
         * This key uses snake case, unlike the camel-case keys around it; a misspelt key is
         * ignored on reading and leaves the value null.
         */
        @JSONField(name = "feedback_and_suggestions")
        public String getFeedbackSuggestion() {
            return mFeedbackSuggestion;
        }

        @JSONField(name = "feedback_and_suggestions")
        public void setFeedbackSuggestion(String feedbackSuggestion) {
            this.mFeedbackSuggestion = feedbackSuggestion;
        }
    }
}
