/*
 * Three int constants, 0 to 2, naming print content kinds.
 */
package com.huawei.cv81.helper;

public class TypeConfig {

    public static final int PRINT_INVALID = 0;
    public static final int PRINT_IMAGE = 1;
    public static final int PRINT_FILE = 2;
}
