/*
 * Device settings holder whose only value is the placement room, which is null until set.
 */
package com.huawei.cv81.bean.local;

/**
 * @Describe 设备设置实体类
 */
public class DeviceSetEntity {
    private String deviceRoom;  // 设备摆放位置

    public String getDeviceRoom() {
        return deviceRoom;
    }

    public void setDeviceRoom(String deviceRoom) {
        this.deviceRoom = deviceRoom;
    }
}
