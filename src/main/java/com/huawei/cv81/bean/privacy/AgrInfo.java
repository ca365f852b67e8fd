/*
 * Mutable bean pairing an agreement type code with a country string, read and written through
 * plain getters and setters.
 */
package com.huawei.cv81.bean.privacy;

public class AgrInfo {
    private int agrType;

    private String country;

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
}
