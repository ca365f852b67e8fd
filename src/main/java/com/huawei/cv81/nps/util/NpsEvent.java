/*
 * Represents an event with an int type, such as NPS_SUBMIT_FINISH (1). It carries a Bundle that is
 * created on the first getBundle call, so every caller adds extras to the same Bundle.
 */
package com.huawei.cv81.nps.util;

import android.os.Bundle;

/**
 * 事件实体类
 */
public class NpsEvent {
    /**
     * nps 提交成功
     */
    public static final int NPS_SUBMIT_FINISH = 1;
    /**
     * 事件类型
     */
    private int evenType;
    /**
     * Stays null until getBundle is first called, so an event without extras never allocates a
     * Bundle.
     */
    private Bundle mBundle = null;

    public NpsEvent(int evenType) {
        this.evenType = evenType;
    }

    public Bundle getBundle() {
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        return mBundle;
    }

    public int getEvenType() {
        return evenType;
    }
}
