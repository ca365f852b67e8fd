/*
 * Describes one question as decoded by fastjson: its id, text, subtitle, type string, picture URL,
 * required flag, next id and an ordered list of OptionBean choices. It is Serializable along with
 * OptionBean, so a question and its options can be written through Java serialization as long as
 * the list instance is serializable too.
 */
package com.huawei.cv81.nps.beans;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

@Keep
public class QuestionBean implements Serializable {
    private static final long serialVersionUID = 480753225868541121L;

    private String mSubTitle;

    private String mQuestion;

    private String mType;

    private String mNextId;

    private String mId;

    private String mPictureUrl;

    /**
     * Read and written under the key "required"; a missing key leaves false.
     */
    private boolean mIsRequired;

    private List<OptionBean> mOptions;

    private String mFeedback;

    public String getFeedback() {
        return mFeedback;
    }

    public void setFeedback(String feedback) {
        this.mFeedback = feedback;
    }

    @JSONField(name = "subTitle")
    public String getSubTitle() {
        return mSubTitle;
    }

    @JSONField(name = "subTitle")
    public void setSubTitle(String subTitle) {
        this.mSubTitle = subTitle;
    }

    @JSONField(name = "question")
    public String getQuestion() {
        return mQuestion;
    }

    @JSONField(name = "question")
    public void setQuestion(String question) {
        this.mQuestion = question;
    }

    @JSONField(name = "pictureUrl")
    public String getPictureUrl() {
        return mPictureUrl;
    }

    @JSONField(name = "pictureUrl")
    public void setPictureUrl(String pictureUrl) {
        this.mPictureUrl = pictureUrl;
    }

    @JSONField(name = "id")
    public String getId() {
        return mId;
    }

    @JSONField(name = "id")
    public void setId(String id) {
        this.mId = id;
    }

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        this.mType = type;
    }

    @JSONField(name = "required")
    public boolean getRequired() {
        return mIsRequired;
    }

    @JSONField(name = "required")
    public void setRequired(boolean isRequired) {
        this.mIsRequired = isRequired;
    }

    /**
     * The JSON key here is "qNextId", while OptionBean uses "nextId" for its own next id; renaming
     * either key breaks decoding of that value.
     */
    @JSONField(name = "qNextId")
    public String getNextId() {
        return mNextId;
    }

    @JSONField(name = "qNextId")
    public void setNextId(String nextId) {
        this.mNextId = nextId;
    }

    /**
     * Returns the stored list itself in JSON array order, so changes made through it change this
     * bean. It is null when options is absent.
     */
    @JSONField(name = "options")
    public List<OptionBean> getOptions() {
        return mOptions;
    }

    @JSONField(name = "options")
    public void setOptions(List<OptionBean> options) {
        this.mOptions = options;
    }
}
