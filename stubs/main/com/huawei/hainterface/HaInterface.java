package com.huawei.hainterface;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * Stand-in for the host's analytics interface (an outside SDK, not part of this project). It
 * reports nothing: every call is accepted and dropped.
 */
public class HaInterface {

    /** Binds the context; named like the class, as the callers call it. */
    public void HaInterface(Context context) {
    }

    public void init(String uuid, String url) {
    }

    public void setCommonProp() {
    }

    public void onEvent(String eventId, LinkedHashMap<String, String> map) {
    }

    public void onReport() {
    }
}
