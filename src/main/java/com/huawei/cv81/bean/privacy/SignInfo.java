/*
 * Carries an agreement code and an optional agree flag; both are boxed types, so either may be
 * null.
 */
package com.huawei.cv81.bean.privacy;

public class SignInfo {
    /**
     * 协议标识码
     */
    private Integer agreementCode;

    private Boolean isAgree;

    /**
     * Leaves isAgree null, so getAgree returns null and unboxing that result into a boolean throws
     * NullPointerException.
     */
    public SignInfo(Integer agreementCode) {
        this.agreementCode = agreementCode;
    }

    public SignInfo(Integer agreementCode, Boolean isAgree) {
        this.agreementCode = agreementCode;
        this.isAgree = isAgree;
    }

    public Integer getAgreementCode() {
        return agreementCode;
    }

    public void setAgreementCode(Integer agreementCode) {
        this.agreementCode = agreementCode;
    }

    public Boolean getAgree() {
        return isAgree;
    }

    public void setAgree(Boolean agree) {
        isAgree = agree;
    }
}
