/*
 * Holds one device record as a plain mutable bean. Top-level fields cover identity, placement and
 * status, alongside a nested DevInfoBean and a list of ServicesBean entries, each of which may
 * carry a DataMapBean. Nothing here parses or validates, and every field keeps its Java default
 * (null, 0 or false) until a setter fills it. Setters store, and getters return, the very objects
 * passed in, so a caller that changes a returned list or nested bean changes this record too.
 * toString joins every top-level field into one string for logging.
 */
package com.huawei.cv81.bean.hms;

import java.util.List;

public class HmsDeviceInfoResult {

    /**
     * Both devId and deviceId are kept; no code here copies one into the other or checks that they
     * match.
     */
    private String devId;
    private DevInfoBean devInfo;
    private String devName;
    private String deviceId;
    /**
     * A plain int, so a record whose value was never set reads 0 and cannot be told apart from one
     * set to 0.
     */
    private int deviceaddstatus;
    private String from;
    private String gatewayId;
    private String homeId;
    /**
     * The three boolean getters are named isIsDeleted, isIsLocalDevice and isIsTitleOrNot,
     * prefixing the whole field name. Callers and any name-based mapping must use those exact
     * names.
     */
    private boolean isDeleted;
    private boolean isLocalDevice;
    private boolean isTitleOrNot;
    private String nodeType;
    /**
     * prodId also exists inside DevInfoBean; the two are independent fields and nothing keeps them
     * equal.
     */
    private String prodId;
    private String role;
    /**
     * Unlike the string identifiers, the room id is a long and reads 0 when unset.
     */
    private long roomId;
    private String roomName;
    private String status;
    private boolean supportShare;
    /**
     * Both lists are null until set, so callers must check before iterating or reading their size.
     */
    private List<String> operations;
    private List<ServicesBean> services;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public DevInfoBean getDevInfo() {
        return devInfo;
    }

    /**
     * Stores the reference itself, so later changes to the passed DevInfoBean show through this
     * record.
     */
    public void setDevInfo(DevInfoBean devInfo) {
        this.devInfo = devInfo;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceaddstatus() {
        return deviceaddstatus;
    }

    public void setDeviceaddstatus(int deviceaddstatus) {
        this.deviceaddstatus = deviceaddstatus;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public boolean isIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean isIsLocalDevice() {
        return isLocalDevice;
    }

    public void setIsLocalDevice(boolean isLocalDevice) {
        this.isLocalDevice = isLocalDevice;
    }

    public boolean isIsTitleOrNot() {
        return isTitleOrNot;
    }

    public void setIsTitleOrNot(boolean isTitleOrNot) {
        this.isTitleOrNot = isTitleOrNot;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSupportShare() {
        return supportShare;
    }

    public void setSupportShare(boolean supportShare) {
        this.supportShare = supportShare;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it alters this record.
     */
    public List<String> getOperations() {
        return operations;
    }

    public void setOperations(List<String> operations) {
        this.operations = operations;
    }

    public List<ServicesBean> getServices() {
        return services;
    }

    /**
     * Keeps the caller's list reference. Passing null leaves getServices returning null, not an
     * empty list.
     */
    public void setServices(List<ServicesBean> services) {
        this.services = services;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, and null ones print as null. devInfo and the
        // service entries print through Object.toString, because the nested classes do not
        // override it, so they show a class name and hash rather than their contents.
        return "HilinkDeviceBean{" +
                "devId='" + devId + '\'' +
                ", devInfo=" + devInfo +
                ", devName='" + devName + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceaddstatus=" + deviceaddstatus +
                ", from='" + from + '\'' +
                ", gatewayId='" + gatewayId + '\'' +
                ", homeId='" + homeId + '\'' +
                ", isDeleted=" + isDeleted +
                ", isLocalDevice=" + isLocalDevice +
                ", isTitleOrNot=" + isTitleOrNot +
                ", nodeType='" + nodeType + '\'' +
                ", prodId='" + prodId + '\'' +
                ", role='" + role + '\'' +
                ", roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                ", status='" + status + '\'' +
                ", supportShare=" + supportShare +
                ", operations=" + operations +
                ", services=" + services +
                '}';
    }

    /**
     * Groups eleven string attributes describing the device. All start null, and none is checked
     * or derived from another.
     */
    public static class DevInfoBean {

        private String devType;
        private String fwv;
        private String hiv;
        private String hwv;
        private String mac;
        private String manu;
        private String model;
        private String prodId;
        private String protType;
        private String sn;
        private String swv;

        public String getDevType() {
            return devType;
        }

        public void setDevType(String devType) {
            this.devType = devType;
        }

        public String getFwv() {
            return fwv;
        }

        public void setFwv(String fwv) {
            this.fwv = fwv;
        }

        public String getHiv() {
            return hiv;
        }

        public void setHiv(String hiv) {
            this.hiv = hiv;
        }

        public String getHwv() {
            return hwv;
        }

        public void setHwv(String hwv) {
            this.hwv = hwv;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getManu() {
            return manu;
        }

        public void setManu(String manu) {
            this.manu = manu;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getProdId() {
            return prodId;
        }

        public void setProdId(String prodId) {
            this.prodId = prodId;
        }

        public String getProtType() {
            return protType;
        }

        public void setProtType(String protType) {
            this.protType = protType;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getSwv() {
            return swv;
        }

        public void setSwv(String swv) {
            this.swv = swv;
        }
    }

    /**
     * One service entry. The raw data string is kept alongside dataMap, and no code here keeps the
     * two in sync.
     */
    public static class ServicesBean {

        private String data;
        private DataMapBean dataMap;
        private String reportId;
        private String sid;
        private String st;
        private String ts;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public DataMapBean getDataMap() {
            return dataMap;
        }

        public void setDataMap(DataMapBean dataMap) {
            this.dataMap = dataMap;
        }

        public String getReportId() {
            return reportId;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getSt() {
            return st;
        }

        public void setSt(String st) {
            this.st = st;
        }

        public String getTs() {
            return ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        /**
         * Holds a single int, on, which reads 0 both when set to 0 and when never set.
         */
        public static class DataMapBean {

            private int on;

            public int getOn() {
                return on;
            }

            public void setOn(int on) {
                this.on = on;
            }
        }
    }
}
