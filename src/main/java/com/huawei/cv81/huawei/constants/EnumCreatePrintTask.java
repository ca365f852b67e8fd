/*
 * Two-state marker telling whether creating a print task is still under way or completed.
 */
package com.huawei.cv81.huawei.constants;

public enum EnumCreatePrintTask {
    CREATEING,
    COMPLETED;
}
