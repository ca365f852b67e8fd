package com.huawei.hms.framework.network.grs;

/**
 * Stand-in for the routing service client's request info (outside SDK, see GrsClient): the app
 * name and the countries a route is asked for.
 */
public class GrsBaseInfo {
    private String appName;
    private String serCountry;
    private String regCountry;
    private String issueCountry;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setRegCountry(String regCountry) {
        this.regCountry = regCountry;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }

    @Override
    public String toString() {
        return "GrsBaseInfo{appName=" + appName + ", serCountry=" + serCountry + ", regCountry="
                + regCountry + ", issueCountry=" + issueCountry + "}";
    }
}
