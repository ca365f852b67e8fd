package com.huawei.cv81.bean.http;

/**
 * Token info of the signed-in account; its open_id marks the account's print records.
 */
public class UserInfo {
    private String open_id;

    public String getOpen_id() {
        return open_id;
    }
}
