/*
 * Plain bean for a guest strategy reply. It holds the current strategy and allowUseTime, a list of
 * allowed time values, and a list of Guest entries. Every field is a boxed value or a reference,
 * so each reads null until set, and the lists are kept as the very references passed in.
 */
package com.huawei.cv81.bean.hms;

import java.util.List;

public class HmsGuestStrategyResult {


    private Integer strategy;
    private Integer allowUseTime;
    private List<Guest> guests;
    /**
     * Null until set; a caller must check before iterating, as with guests.
     */
    private List<Integer> allowTimeList;

    public List<Integer> getAllowTimeList() {
        return allowTimeList;
    }

    public void setAllowTimeList(List<Integer> allowTimeList) {
        this.allowTimeList = allowTimeList;
    }

    public Integer getStrategy() {
        return strategy;
    }

    public void setStrategy(Integer strategy) {
        this.strategy = strategy;
    }

    public Integer getAllowUseTime() {
        return allowUseTime;
    }

    public void setAllowUseTime(Integer allowUseTime) {
        this.allowUseTime = allowUseTime;
    }

    public List<Guest> getGuests() {
        return guests;
    }

    public void setGuests(List<Guest> guests) {
        this.guests = guests;
    }

    @Override
    public String toString() {
        // guests prints through Object.toString for each Guest, since Guest does not override it,
        // so entries show a class name and hash.
        return "HmsGuestStrategyResult{" +
                "strategy=" + strategy +
                ", allowUseTime=" + allowUseTime +
                ", guests=" + guests +
                ", allowTimeList=" + allowTimeList +
                '}';
    }

    /**
     * One guest entry. expireTime is boxed, so an entry without one reads null rather than 0.
     */
    public static class Guest {

        private String guestNickName;
        private Integer expireTime;
        private String shareId;

        public String getGuestNickName() {
            return guestNickName;
        }

        public void setGuestNickName(String guestNickName) {
            this.guestNickName = guestNickName;
        }

        public Integer getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(Integer expireTime) {
            this.expireTime = expireTime;
        }

        public String getShareId() {
            return shareId;
        }

        public void setShareId(String shareId) {
            this.shareId = shareId;
        }

    }
}
