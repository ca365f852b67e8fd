/*
 * Represents one option in a QuestionBean's list, read from JSON by fastjson and also
 * Java-serializable so it can travel inside a serialized QuestionBean. name, remark, nextId and
 * feedback_flag come from annotated keys. isChecked and feedback have no annotation and use keys
 * that fastjson derives from the accessor names.
 */
package com.huawei.cv81.nps.beans;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class OptionBean implements Serializable {
    /**
     * Fixed so serialized instances stay readable after compatible field changes; changing it
     * breaks reading of previously written streams.
     */
    private static final long serialVersionUID = -1800618784122779973L;

    private String mName;

    private String mFeedback;

    private String mRemark;

    private String mNextId;

    /**
     * Starts false and stays false unless setIsChecked is called or the JSON carries the derived
     * isChecked key.
     */
    private boolean mIsChecked = false;

    private boolean mIsFeedbackFlag = false;

    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        this.mName = name;
    }

    @JSONField(name = "remark")
    public String getRemark() {
        return mRemark;
    }

    @JSONField(name = "remark")
    public void setRemark(String remark) {
        this.mRemark = remark;
    }

    public String getFeedback() {
        return mFeedback;
    }

    public void setFeedback(String feedback) {
        this.mFeedback = feedback;
    }

    public String getNextId() {
        return mNextId;
    }

    @JSONField(name = "nextId")
    public void setNextId(String nextId) {
        this.mNextId = nextId;
    }

    public boolean getIsChecked() {
        return mIsChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.mIsChecked = isChecked;
    }

    /**
     * "feedback_flag" is declared on both the getter and the setter.
     */
    @JSONField(name = "feedback_flag")
    public boolean getIsFeedbackFlag() {
        return mIsFeedbackFlag;
    }

    @JSONField(name = "feedback_flag")
    public void setIsFeedbackFlag(boolean isRequired) {
        this.mIsFeedbackFlag = isRequired;
    }
}
