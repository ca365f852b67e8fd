package com.huawei.cv81.listener.netlistener;

/**
 * Kind of the active network; toString gives its name, e.g. "WiFi", "4G" or "5G".
 */
public enum NetworkType {
    NETWORK_WIFI("WiFi"),
    NETWORK_5G("5G"),
    NETWORK_4G("4G"),
    NETWORK_MOBILE("Mobile"),
    NETWORK_NO("None");

    private final String desc;

    NetworkType(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return desc;
    }
}
