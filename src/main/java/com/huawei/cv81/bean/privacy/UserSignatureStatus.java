/*
 * Mutable bean describing a user's signing state for one agreement: agreement type, country,
 * branch and language, the signed version and time, whether they agreed, the latest version and
 * whether signing is needed. Each field is set on its own; nothing here derives needSign from
 * version and latestVersion, so whoever fills the bean must set it explicitly.
 */
package com.huawei.cv81.bean.privacy;

public class UserSignatureStatus {
    /**
     * 协议类型
     */
    private int agrType;
    private String country;

    /**
     * 分支标识
     */
    private int branchId;

    private String language;

    /**
     * 用户签署的协议版本号
     */
    private int version;

    /**
     * Stored exactly as set; no time format is parsed or checked here.
     */
    private String signTime;

    /**
     * 是否同意
     */
    private boolean isAgree;

    /**
     * Like version, a primitive int that defaults to 0 when never set, so 0 cannot be told apart
     * from an absent value.
     */
    private int latestVersion;

    private boolean needSign;

    public UserSignatureStatus() {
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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public boolean isAgree() {
        return isAgree;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(int latestVersion) {
        this.latestVersion = latestVersion;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }
}
