/*
 * Holds one public static, non-final String, HMS_RT, which any code can reassign.
 */
package com.huawei.cv81.helper;

public class NewConst {
    public static String HMS_RT = "HMS_RT_PLACEHOLDER";
}
