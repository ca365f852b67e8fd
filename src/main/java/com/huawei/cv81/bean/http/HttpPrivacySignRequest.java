/*
 * Request body for signing privacy agreements, holding one SignatureInfo entry per agreement with
 * its type, country, language and whether the user agreed. Both classes are plain mutable holders
 * with no validation, so the caller fills signInfo before the request is sent.
 */
package com.huawei.cv81.bean.http;

import java.util.List;

/**
 * 签署隐私协议 请求实体类
 */
public class HttpPrivacySignRequest {
    /**
     * Stays null until setSignInfo is called. toString then prints null, and each entry prints in
     * the default Object form because SignatureInfo does not override toString.
     */
    private List<SignatureInfo> signInfo;

    public List<SignatureInfo> getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(List<SignatureInfo> signInfo) {
        this.signInfo = signInfo;
    }

    @Override
    public String toString() {
        return "HttpPrivacySignRequest{" +
                "signInfo=" + signInfo +
                '}';
    }

    /**
     * 签署协议的信息
     */
    public static class SignatureInfo {
        private int agrType;
        private String country;
        private String language;
        private boolean isAgree;

        public SignatureInfo() {
        }

        public SignatureInfo(int agrType, String country, String language, boolean isAgree) {
            this.agrType = agrType;
            this.country = country;
            this.language = language;
            this.isAgree = isAgree;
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

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public boolean isAgree() {
            return isAgree;
        }

        /**
         * The setter drops the "is" prefix, so the accessor pair is isAgree() and
         * setAgree(boolean).
         */
        public void setAgree(boolean agree) {
            isAgree = agree;
        }
    }
}
