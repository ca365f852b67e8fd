package com.huawei.cv81.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class DeviceHomeActivity$8$1 implements Function1<Boolean, Unit> {
    final DeviceHomeActivity$8 touchListener;

    DeviceHomeActivity$8$1(DeviceHomeActivity$8 touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public Unit invoke(Boolean success) {
        this.touchListener.activity.isRebooting = false;
        return null;
    }
}
