/*
 * Query parameters for looking up agreement signing records: which agreements to check and whether
 * the result should carry version numbers. Until the setters run, the list is null and the flag is
 * false.
 */
package com.huawei.cv81.bean.http;

import com.huawei.cv81.bean.privacy.AgrInfo;

import java.util.List;

/**
 * @Describe 查询签署记录的参数
 */
public class HttpSignRecordRequest {

    /**
     * 需要查询的协议信息
     */
    private List<AgrInfo> agrInfo;

    /**
     * 是否获取协议版本号
     */
    private boolean obtainVersion;

    public List<AgrInfo> getAgrInfo() {
        return agrInfo;
    }

    public void setAgrInfo(List<AgrInfo> agrInfo) {
        this.agrInfo = agrInfo;
    }

    public boolean isObtainVersion() {
        return obtainVersion;
    }

    public void setObtainVersion(boolean obtainVersion) {
        this.obtainVersion = obtainVersion;
    }

    @Override
    public String toString() {
        return "HttpSignRecordRequest{" +
                "agrInfo=" + agrInfo +
                ", obtainVersion=" + obtainVersion +
                '}';
    }
}
