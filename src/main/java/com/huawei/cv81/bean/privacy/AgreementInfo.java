/*
 * Mutable bean holding an agreement type, a country and a branch id, filled through setters after
 * the no-argument constructor.
 */
package com.huawei.cv81.bean.privacy;

public class AgreementInfo {
    private int agrType;
    private String country;
    /**
     * Primitive int, so a branch id that was never set reads as 0 rather than null.
     */
    private int branchId;

    public AgreementInfo() {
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
}
