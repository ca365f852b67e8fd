/*
 * Nested data holder in which WriteInfo wraps one DataConfigrationBean. That bean groups a
 * ChengguoInfoBean, with two times and a user ID, and a ReqeustInfoBean, with printer identity, a
 * request count and several timestamps. Every leaf value, including the count and the times, is
 * kept as a String with no parsing or validation, so any conversion is left to the code that reads
 * it. Nothing is created eagerly: each level stays null until its setter is called, so every step
 * down the chain needs a null check.
 */
package com.huawei.cv81.bean.local;

public class WriteInfo {

    /**
     * Stays null until set. getDataConfigration().getReqeustInfo() throws NullPointerException if
     * this level was never assigned.
     */
    private DataConfigrationBean dataConfigration;

    public DataConfigrationBean getDataConfigration() {
        return dataConfigration;
    }

    public void setDataConfigration(DataConfigrationBean dataConfigration) {
        this.dataConfigration = dataConfigration;
    }

    /**
     * Groups the two sections, both of which start null.
     */
    public static class DataConfigrationBean {

        private ChengguoInfoBean chengguoInfo;
        private ReqeustInfoBean reqeustInfo;


        public ChengguoInfoBean getChengguoInfo() {
            return chengguoInfo;
        }

        public void setChengguoInfo(ChengguoInfoBean chengguoInfo) {
            this.chengguoInfo = chengguoInfo;
        }

        public ReqeustInfoBean getReqeustInfo() {
            return reqeustInfo;
        }

        public void setReqeustInfo(ReqeustInfoBean reqeustInfo) {
            this.reqeustInfo = reqeustInfo;
        }

        /**
         * Per-request printer record. requestedTimes is a count held as text, such as "3", and
         * must be parsed before any arithmetic.
         */
        public static class ReqeustInfoBean {

            private String confirmedTime;
            private String createTime;
            private String printerModel;
            private String printerSN;
            private String requestedTimes;
            private String updateTime;

            public String getConfirmedTime() {
                return confirmedTime;
            }

            public void setConfirmedTime(String confirmedTime) {
                this.confirmedTime = confirmedTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getPrinterModel() {
                return printerModel;
            }

            public void setPrinterModel(String printerModel) {
                this.printerModel = printerModel;
            }

            public String getPrinterSN() {
                return printerSN;
            }

            public void setPrinterSN(String printerSN) {
                this.printerSN = printerSN;
            }

            public String getRequestedTimes() {
                return requestedTimes;
            }

            public void setRequestedTimes(String requestedTimes) {
                this.requestedTimes = requestedTimes;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }

        /**
         * Holds the registration and response times and a user identifier, all as raw strings.
         */
        public static class ChengguoInfoBean {

            private String registeredTime;
            private String responsedTime;
            private String userID;

            public String getRegisteredTime() {
                return registeredTime;
            }

            public void setRegisteredTime(String registeredTime) {
                this.registeredTime = registeredTime;
            }

            public String getResponsedTime() {
                return responsedTime;
            }

            public void setResponsedTime(String responsedTime) {
                this.responsedTime = responsedTime;
            }

            public String getUserID() {
                return userID;
            }

            public void setUserID(String userID) {
                this.userID = userID;
            }
        }
    }
}
