/*
 * Holds one survey's id, title, start and end text and its ordered QuestionBean list, decoded by
 * fastjson from the npsContent object of SearchRespBean. It is Serializable along with
 * QuestionBean and OptionBean, so the whole question tree can be written by Java serialization if
 * each list instance supports it.
 */
package com.huawei.cv81.nps.beans;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

@Keep
public class SurveyContentBean implements Serializable {
    private static final long serialVersionUID = 9067782604326989678L;

    private String mSurveyId;

    private String mEndDesc;

    private String mStartDesc;

    private String mTitle;

    private List<QuestionBean> mQuestions;

    /**
     * The key is "surveyID" with a capital ID, while SearchRespBean reads its own id under "id";
     * the two values are mapped separately.
     */
    @JSONField(name = "surveyID")
    public String getSurveyId() {
        return mSurveyId;
    }

    @JSONField(name = "surveyID")
    public void setSurveyId(String surveyId) {
        this.mSurveyId = surveyId;
    }

    @JSONField(name = "endDesc")
    public String getEndDesc() {
        return mEndDesc;
    }

    @JSONField(name = "endDesc")
    public void setEndDesc(String endDesc) {
        this.mEndDesc = endDesc;
    }

    @JSONField(name = "title")
    public String getTitle() {
        return mTitle;
    }

    @JSONField(name = "title")
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @JSONField(name = "startDesc")
    public String getStartDesc() {
        return mStartDesc;
    }

    @JSONField(name = "startDesc")
    public void setStartDesc(String startDesc) {
        this.mStartDesc = startDesc;
    }

    @JSONField(name = "questions")
    public List<QuestionBean> getQuestions() {
        // Returns the stored list itself, not a copy.
        return mQuestions;
    }

    @JSONField(name = "questions")
    public void setQuestions(List<QuestionBean> questions) {
        this.mQuestions = questions;
    }
}
