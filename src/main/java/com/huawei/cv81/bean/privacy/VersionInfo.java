/*
 * Mutable bean naming an agreement type, country and branch together with the newest version
 * number for that combination, all filled through setters after default construction.
 */
package com.huawei.cv81.bean.privacy;

public class VersionInfo {
    /**
     * 条约类型
     */
    private int agrType;

    /**
     * 最新签署版本号
     */
    private int latestVersion;

    private String country;

    /**
     * 分支标识
     */
    private int branchId;

    public VersionInfo() {
    }

    public int getAgrType() {
        return agrType;
    }

    public void setAgrType(int agrType) {
        this.agrType = agrType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    /**
     * Returns 0 when setLatestVersion was never called, since the field is a primitive int.
     */
    public int getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(int latestVersion) {
        this.latestVersion = latestVersion;
    }
}
