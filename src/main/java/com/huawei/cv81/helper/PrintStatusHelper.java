/*
 * Turns raw printer codes into a PrintStatus result that holds an error flag, a numeric code, a
 * localized message from the Android resources of the given Context, and an activity category from
 * PrinterStatusUtils. There are two entry points. getPrintHiLinkStatus reads a status and an error
 * code from a DeviceNewState and branches on both. getLocationErrorState reads a single value from
 * a Status and sets only the message and the code. Each call builds a new PrintStatus, and the
 * helper keeps no state between calls. A code that no branch handles leaves fields at their Java
 * defaults: false, 0, null and null.
 */
package com.huawei.cv81.helper;

import android.content.Context;

import com.huawei.cv81.R;
import com.huawei.cv81.huawei.util.PrinterStatusUtils;
import com.huawei.cv81.manager.HostRemoteManager;
import com.cyratra.lesdk.Status;

/**
 * Static-only mapper. The two methods share the integer constants below and the nested PrintStatus
 * holder, but they do not call each other.
 */
public class PrintStatusHelper {

    /**
     * Codes 0 to 21 are the values the mapping methods store in PrintStatus.errorCode. Each value
     * is distinct, but 0 is also the default of an unset errorCode field, so a result with code 0
     * is only TONER_FINISH when a message was set as well.
     */
    public static final int TONER_FINISH = 0;
    public static final int OPC_FINISH = 1;
    public static final int JAM_PAPER = 2;
    public static final int NO_PAPER = 3;
    public static final int COVER_OPEN = 4;
    public static final int NO_TONER = 5;
    public static final int FAN_FAILURE = 6;
    public static final int TONER_EMPTY = 7;
    // OPC即将到期
    public static final int OPC_WILL_FINISH = 8;
    public static final int DEVICE_HOT = 9;
    public static final int ERROR_SOFT = 10;
    // 触摸屏失灵
    public static final int TOUCH_SCREEN_FAILURE = 11;
    // 扫描未找到初始化
    public static final int SCAN_NOTFOUND_INIT = 12;
    // 扫描内存不足分配
    public static final int SCAN_INSUFFICIENT_MEMORY_ALLOCATION = 13;
    // 内部错误
    public static final int INTERNAL_ERROR = 14;

    /**
     * All four fixing-unit codes resolve to the same message string, so only errorCode lets a
     * caller tell them apart.
     */
    public static final int FIXING_UNIT_ERROR_D6 = 15;
    public static final int FIXING_UNIT_ERROR_D7 = 16;
    public static final int FIXING_UNIT_ERROR_DA = 17;
    public static final int FIXING_UNIT_ERROR_DB = 18;

    // 网络异常
    public static final int NET_ERROR = 19;

    // 打印机升级
    public static final int FIRMWARE_UPDATE_TIPS = 20;

    // 设备离线
    public static final int DEVICE_OFFLINE = 21;

    /**
     * 根据设备状态和状态码生成打印机状态信息
     *
     * @param context
     * @param data
     */
    public static PrintStatus getPrintHiLinkStatus(Context context, HostRemoteManager.DeviceNewState data) {
        // The result object starts with isErrorCode false, errorCode 0, content null and
        // printerStatus null. Branches that assign nothing, such as codes 0xc5, 0xe4 and 0xea,
        // return it in exactly that state.
        PrintStatus printStatus = new PrintStatus();
        // Both values are read once and then only compared. Neither is changed or range-checked,
        // so a negative code falls through like any other unlisted value.
        int deviceStatus = data.getStatus();
        int deviceErrorCode = data.getErrorCode();
        // Status 2 splits codes at 0x70: codes above it go to the error table, and codes at or
        // below it go to the activity table. Any other status tries the activity codes first and
        // sends everything left to the error table.
        if (deviceStatus == 2) {
            // The error table for status 2 has no case for 0x96, so that code ends in
            // INTERNAL_ERROR here. Under any other status it becomes FIRMWARE_UPDATE_TIPS.
            if (deviceErrorCode > 0x70) {
                if (deviceErrorCode == 0x7f) {
                    // Every error case sets the boolean flag before the int code. The two
                    // setErrorCode overloads write different fields, so neither call replaces the
                    // other.
                    printStatus.setErrorCode(true);
                    printStatus.setErrorCode(TONER_FINISH);
                    printStatus.setMsg(context.getResources().getString(R.string.device_toner_finish));
                } else if (deviceErrorCode == 0xcc) {
                    //  状态码：204，OPC卡硒鼓到限告警
                    printStatus.setErrorCode(true);
                    printStatus.setErrorCode(OPC_FINISH);
                    printStatus.setMsg(context.getResources().getString(R.string.print_status_opc_finish));
                } else if ((deviceErrorCode >= 0xba && deviceErrorCode <= 0xbc) ||
                        (deviceErrorCode >= 0xbe && deviceErrorCode <= 0xc0)) {
                    //  状态码：卡纸
                    printStatus.setErrorCode(true);
                    // The two ranges cover 0xba, 0xbb, 0xbc, 0xbe, 0xbf and 0xc0. They skip 0xbd
                    // because the next branch maps that code to NO_PAPER together with 0xc3.
                    printStatus.setErrorCode(JAM_PAPER);
                    printStatus.setMsg(context.getResources().getString(R.string.printer_state_jam_paper));
                } else if (deviceErrorCode == 0xbd || deviceErrorCode == 0xc3) {
                    //  状态码：无纸
                    printStatus.setErrorCode(true);
                    printStatus.setErrorCode(NO_PAPER);
                    printStatus.setMsg(context.getResources().getString(R.string.printer_state_no_paper));
                } else if (deviceErrorCode == 0xc1) {
                    //  状态码：盖门打开
                    printStatus.setErrorCode(true);
                    printStatus.setErrorCode(COVER_OPEN);
                    printStatus.setMsg(context.getResources().getString(R.string.print_status_cover_open));
                } else if (deviceErrorCode == 0xc5) {
                    //  状态码：197 不处理
                } else if (deviceErrorCode == 0x81) {
                    //  状态码：129 碳粉剩余量不足
                    printStatus.setErrorCode(true);
                    printStatus.setErrorCode(TONER_EMPTY);
                    printStatus.setMsg(context.getResources().getString(R.string.printer_state_toner_empty));
                } else if (deviceErrorCode == 0x86) {
                    //  状态码：134 OPC即将到期
                    printStatus.setErrorCode(true);
                    printStatus.setErrorCode(OPC_WILL_FINISH);
                    printStatus.setMsg(context.getResources().getString(R.string.print_status_opc_will_finish));
                } else if (deviceErrorCode == 0xc8) {
                    // 状态码：温度过高
                    printStatus.setErrorCode(true);
                    printStatus.setErrorCode(DEVICE_HOT);
                    printStatus.setMsg(context.getResources().getString(R.string.device_overheating));
                } else if (deviceErrorCode == 0xd6) {
                    //  状态码：定影单元错误
                    printStatus.setErrorCode(true);
                    printStatus.setErrorCode(FIXING_UNIT_ERROR_D6);
                    printStatus.setMsg(context.getResources().getString(R.string.device_fixing_unit_error));
                } else if (deviceErrorCode == 0xd7) {
                    // 状态码：定影单元错误
                    printStatus.setErrorCode(true);
                    printStatus.setErrorCode(FIXING_UNIT_ERROR_D7);
                    printStatus.setMsg(context.getResources().getString(R.string.device_fixing_unit_error));
                } else if (deviceErrorCode == 0xda) {
                    // 状态码：定影单元错误
                    printStatus.setErrorCode(true);
                    printStatus.setErrorCode(FIXING_UNIT_ERROR_DA);
                    printStatus.setMsg(context.getResources().getString(R.string.device_fixing_unit_error));
                } else if (deviceErrorCode == 0xdb) {
                    // 状态码：定影单元错误
                    printStatus.setErrorCode(true);
                    printStatus.setErrorCode(FIXING_UNIT_ERROR_DB);
                    printStatus.setMsg(context.getResources().getString(R.string.device_fixing_unit_error));
                } else if (deviceErrorCode == 0xea || deviceErrorCode == 0xe4) {
                    // 状态码：234、228 不处理
                } else {
                    // Fallback for any code above 0x70 that no branch above names. For example,
                    // 0xd0 ends here as INTERNAL_ERROR with the flag true. The skipped codes 0xc5,
                    // 0xe4 and 0xea never reach this point.
                    printStatus.setErrorCode(true);
                    printStatus.setErrorCode(INTERNAL_ERROR);
                    printStatus.setMsg(context.getResources().getString(R.string.print_status_internal_error));
                }
            } else {
                // Code 0x00 shows the online message, but its activity category is sleeping, the
                // same as code 0x02, so the two differ only in content.
                if (deviceErrorCode == 0x00) {
                    printStatus.setErrorCode(false);
                    printStatus.setMsg(context.getResources().getString(R.string.printer_state_online));
                    printStatus.setPrinterStatus(PrinterStatusUtils.PrinterStatus.sleeping);
                } else if (deviceErrorCode == 0x02 && deviceStatus == 2) {
                    printStatus.setErrorCode(false);
                    printStatus.setMsg(context.getResources().getString(R.string.print_state_sleep));
                    printStatus.setPrinterStatus(PrinterStatusUtils.PrinterStatus.sleeping);
                } else {
                    // Codes at or below 0x70 that match none of the cases below, such as 0x05,
                    // 0x66 or 0x70, leave the result untouched. They return with content null and
                    // printerStatus null.
                    if (deviceErrorCode == 0x01 || deviceErrorCode == 0x03) {
                        printStatus.setErrorCode(false);
                        printStatus.setMsg(context.getResources().getString(R.string.printer_state_printing));
                        printStatus.setPrinterStatus(PrinterStatusUtils.PrinterStatus.print);
                    } else if (deviceErrorCode == 0x04 || deviceErrorCode == 0x07) {
                        printStatus.setErrorCode(false);
                        printStatus.setMsg(context.getResources().getString(R.string.printer_state_printing));
                        printStatus.setPrinterStatus(PrinterStatusUtils.PrinterStatus.print);
                    } else if ((deviceErrorCode >= 0x60) && (deviceErrorCode <= 0x65)) {
                        printStatus.setErrorCode(false);
                        // Copy states store the raw device code instead of a class constant. For
                        // example, 0x62 gives errorCode 98, which lies outside the 0 to 21 range
                        // of the constants. The flag stays false, so callers must not read the
                        // value as an error.
                        printStatus.setErrorCode(deviceErrorCode);
                        printStatus.setMsg(context.getResources().getString(R.string.printer_state_copying));
                        printStatus.setPrinterStatus(PrinterStatusUtils.PrinterStatus.copy);
                    } else if ((deviceErrorCode >= 0x6A) && (deviceErrorCode <= 0x6D)) {
                        printStatus.setErrorCode(false);
                        printStatus.setMsg(context.getResources().getString(R.string.printer_state_scanning));
                        printStatus.setPrinterStatus(PrinterStatusUtils.PrinterStatus.scan);
                    }
                }
            }
        } else {
            // For any status other than 2, codes 0x00 and 0x02 mean idle, exactly as in the status
            // 2 path.
            if (deviceErrorCode == 0x00) {
                printStatus.setErrorCode(false);
                printStatus.setMsg(context.getResources().getString(R.string.printer_state_online));
                printStatus.setPrinterStatus(PrinterStatusUtils.PrinterStatus.sleeping);
            } else if (deviceErrorCode == 0x02) {
                printStatus.setErrorCode(false);
                printStatus.setMsg(context.getResources().getString(R.string.print_state_sleep));
                printStatus.setPrinterStatus(PrinterStatusUtils.PrinterStatus.sleeping);
            } else {
                // Four distinct codes map to the printing category here: 0x01, 0x03, 0x04 and
                // 0x07. The two branches set identical fields.
                if (deviceErrorCode == 0x01 || deviceErrorCode == 0x03) {
                    printStatus.setErrorCode(false);
                    printStatus.setMsg(context.getResources().getString(R.string.printer_state_printing));
                    printStatus.setPrinterStatus(PrinterStatusUtils.PrinterStatus.print);
                } else if (deviceErrorCode == 0x04 || deviceErrorCode == 0x07) {
                    printStatus.setErrorCode(false);
                    printStatus.setMsg(context.getResources().getString(R.string.printer_state_printing));
                    printStatus.setPrinterStatus(PrinterStatusUtils.PrinterStatus.print);
                } else if ((deviceErrorCode >= 0x60) && (deviceErrorCode <= 0x65)) {
                    // Same as the status 2 copy case: the raw code from 0x60 to 0x65 is stored,
                    // for example 0x65 becomes 101.
                    printStatus.setErrorCode(false);
                    printStatus.setErrorCode(deviceErrorCode);
                    printStatus.setMsg(context.getResources().getString(R.string.printer_state_copying));
                    printStatus.setPrinterStatus(PrinterStatusUtils.PrinterStatus.copy);
                } else if ((deviceErrorCode >= 0x6A) && (deviceErrorCode <= 0x6D)) {
                    printStatus.setErrorCode(false);
                    printStatus.setMsg(context.getResources().getString(R.string.printer_state_scanning));
                    printStatus.setPrinterStatus(PrinterStatusUtils.PrinterStatus.scan);
                } else {
                    // Everything that is not an activity code lands in this table, including low
                    // values. For example, code 0x05 under status 1 skips every case and ends as
                    // INTERNAL_ERROR, whereas under status 2 it would be left blank.
                    if (deviceErrorCode == 0x7f) {
                        printStatus.setErrorCode(true);
                        printStatus.setErrorCode(TONER_FINISH);
                        printStatus.setMsg(context.getResources().getString(R.string.device_toner_finish));
                    } else if (deviceErrorCode == 0xcc) {
                        //  状态码：204，OPC卡硒鼓到限告警
                        printStatus.setErrorCode(true);
                        printStatus.setErrorCode(OPC_FINISH);
                        printStatus.setMsg(context.getResources().getString(R.string.print_status_opc_finish));
                    } else if ((deviceErrorCode >= 0xba && deviceErrorCode <= 0xbc) ||
                            (deviceErrorCode >= 0xbe && deviceErrorCode <= 0xc0)) {
                        //  状态码：卡纸
                        printStatus.setErrorCode(true);
                        printStatus.setErrorCode(JAM_PAPER);
                        printStatus.setMsg(context.getResources().getString(R.string.printer_state_jam_paper));
                    } else if (deviceErrorCode == 0xbd || deviceErrorCode == 0xc3) {
                        //  状态码：无纸
                        printStatus.setErrorCode(true);
                        printStatus.setErrorCode(NO_PAPER);
                        printStatus.setMsg(context.getResources().getString(R.string.printer_state_no_paper));
                    } else if (deviceErrorCode == 0xc1) {
                        //  状态码：盖门打开
                        printStatus.setErrorCode(true);
                        printStatus.setErrorCode(COVER_OPEN);
                        printStatus.setMsg(context.getResources().getString(R.string.print_status_cover_open));
                    } else if (deviceErrorCode == 0xc5) {
                        //  状态码：197 不处理
                    } else if (deviceErrorCode == 0x81) {
                        //  状态码：129 碳粉剩余量不足
                        printStatus.setErrorCode(true);
                        printStatus.setErrorCode(TONER_EMPTY);
                        printStatus.setMsg(context.getResources().getString(R.string.printer_state_toner_empty));
                    } else if (deviceErrorCode == 0x86) {
                        //  状态码：134 OPC即将到期
                        printStatus.setErrorCode(true);
                        printStatus.setErrorCode(OPC_WILL_FINISH);
                        printStatus.setMsg(context.getResources().getString(R.string.print_status_opc_will_finish));
                    } else if (deviceErrorCode == 0xc8) {
                        // 状态码：温度过高
                        printStatus.setErrorCode(true);
                        printStatus.setErrorCode(DEVICE_HOT);
                        printStatus.setMsg(context.getResources().getString(R.string.device_overheating));
                    } else if (deviceErrorCode == 0xd6) {
                        //  状态码：定影单元错误
                        printStatus.setErrorCode(true);
                        printStatus.setErrorCode(FIXING_UNIT_ERROR_D6);
                        printStatus.setMsg(context.getResources().getString(R.string.device_fixing_unit_error));
                    } else if (deviceErrorCode == 0xd7) {
                        // 状态码：定影单元错误
                        printStatus.setErrorCode(true);
                        printStatus.setErrorCode(FIXING_UNIT_ERROR_D7);
                        printStatus.setMsg(context.getResources().getString(R.string.device_fixing_unit_error));
                    } else if (deviceErrorCode == 0xda) {
                        // 状态码：定影单元错误
                        printStatus.setErrorCode(true);
                        printStatus.setErrorCode(FIXING_UNIT_ERROR_DA);
                        printStatus.setMsg(context.getResources().getString(R.string.device_fixing_unit_error));
                    } else if (deviceErrorCode == 0xdb) {
                        // 状态码：定影单元错误
                        printStatus.setErrorCode(true);
                        printStatus.setErrorCode(FIXING_UNIT_ERROR_DB);
                        printStatus.setMsg(context.getResources().getString(R.string.device_fixing_unit_error));
                    } else if (deviceErrorCode == 0xea || deviceErrorCode == 0xe4) {
                        // 状态码：234、228 不处理
                    } else if (deviceErrorCode == 0x96) {
                        // 0x96 is the one case in this table that sets errorCode while keeping the
                        // flag false. It carries a firmware update message rather than an error,
                        // and this branch exists only for statuses other than 2.
                        printStatus.setErrorCode(false);
                        printStatus.setErrorCode(FIRMWARE_UPDATE_TIPS);
                        printStatus.setMsg(context.getResources().getString(R.string.device_firmware_update));
                    } else {
                        // Catch-all for this path. Any value not named above, even an unexpected
                        // one such as 0x08, is reported as an internal error with the flag true.
                        printStatus.setErrorCode(true);
                        printStatus.setErrorCode(INTERNAL_ERROR);
                        printStatus.setMsg(context.getResources().getString(R.string.print_status_internal_error));
                    }
                }
            }
        }
        // The same object is returned whether or not any branch filled it, so callers must handle
        // null content and a null printerStatus.
        return printStatus;
    }

    /**
     * Maps a single Status value onto the shared constants. It never calls setErrorCode(boolean)
     * or setPrinterStatus, so isErrorCode is false and printerStatus is null in every result.
     * Callers can only use errorCode and content.
     */
    public static PrintStatus getLocationErrorState(Context context, Status data) {
        PrintStatus printStatus = new PrintStatus();
        // Checks run top to bottom and the first match wins, so each value resolves to exactly one
        // case.
        if (data.getValue() == 0x81) {
            printStatus.setMsg(context.getResources().getString(R.string.printer_state_toner_empty));
            printStatus.setErrorCode(TONER_EMPTY);
        } else if (data.getValue() == 0x7f || data.getValue() == 0x80) {
            printStatus.setMsg(context.getResources().getString(R.string.device_toner_finish));
            printStatus.setErrorCode(TONER_FINISH);
        } else {
            // This is the same six-code jam set that getPrintHiLinkStatus tests with ranges,
            // written here as individual comparisons.
            if (data.getValue() == 0xba || data.getValue() == 0xc0 || data.getValue() == 0xbf
                    || data.getValue() == 0xbe || data.getValue() == 0xbc || data.getValue() == 0xbb) {
                printStatus.setMsg(context.getResources().getString(R.string.printer_state_jam_paper));
                printStatus.setErrorCode(JAM_PAPER);
            } else if (data.getValue() == 0xbd || data.getValue() == 0xc3) {
                printStatus.setMsg(context.getResources().getString(R.string.printer_state_no_paper));
                printStatus.setErrorCode(NO_PAPER);
            } else if (data.getValue() == 0xc1) {
                //  状态码：盖门打开
                printStatus.setMsg(context.getResources().getString(R.string.print_status_cover_open));
                // Cover open uses the same code and message as in getPrintHiLinkStatus. Only the
                // flag differs, because it is never set here.
                printStatus.setErrorCode(COVER_OPEN);
            } else if (data.getValue() == 0xcc) {
                //  状态码：204，OPC卡硒鼓到限告警
                printStatus.setMsg(context.getResources().getString(R.string.print_status_opc_finish));
                printStatus.setErrorCode(OPC_FINISH);
            } else if (data.getValue() == 0x86) {
                //  状态码：134 OPC即将到期
                printStatus.setMsg(context.getResources().getString(R.string.print_status_opc_will_finish));
                printStatus.setErrorCode(OPC_WILL_FINISH);
            } else if (data.getValue() == 0xc5) {
                //  状态码：197 不处理
            } else if (data.getValue() == 0xdd || data.getValue() == 0xc8) {
                //  状态码：温度过高
                printStatus.setMsg(context.getResources().getString(R.string.device_overheating));
                // Besides 0xc8, this method also sends 0xdd to DEVICE_HOT, while
                // getPrintHiLinkStatus reports 0xdd as an internal error.
                printStatus.setErrorCode(DEVICE_HOT);
            } else if (data.getValue() == 0xd6) {
                //  状态码：定影单元错误
                printStatus.setMsg(context.getResources().getString(R.string.device_fixing_unit_error));
                // Each fixing-unit value gets its own constant even though all four share one
                // message. The mapping matches the other method.
                printStatus.setErrorCode(FIXING_UNIT_ERROR_D6);
            } else if (data.getValue() == 0xd7) {
                // 状态码：定影单元错误
                printStatus.setMsg(context.getResources().getString(R.string.device_fixing_unit_error));
                printStatus.setErrorCode(FIXING_UNIT_ERROR_D7);
            } else if (data.getValue() == 0xda) {
                // 状态码：定影单元错误
                printStatus.setMsg(context.getResources().getString(R.string.device_fixing_unit_error));
                printStatus.setErrorCode(FIXING_UNIT_ERROR_DA);
            } else if (data.getValue() == 0xdb) {
                // 状态码：定影单元错误
                printStatus.setMsg(context.getResources().getString(R.string.device_fixing_unit_error));
                printStatus.setErrorCode(FIXING_UNIT_ERROR_DB);
            } else if (data.getValue() == 0xe4) {
                // 状态码：228 不处理
            } else if (data.getValue() == 0x96) {
                // Unlike getPrintHiLinkStatus, 0x96 maps to FIRMWARE_UPDATE_TIPS here with no
                // dependence on any status value.
                printStatus.setMsg(context.getResources().getString(R.string.device_firmware_update));
                printStatus.setErrorCode(FIRMWARE_UPDATE_TIPS);
            } else if (data.getValue() == 0xf1) {
                printStatus.setMsg(context.getResources().getString(R.string.device_offline));
                // DEVICE_OFFLINE is assigned only here. In getPrintHiLinkStatus, 0xf1 falls into
                // the INTERNAL_ERROR fallback.
                printStatus.setErrorCode(DEVICE_OFFLINE);
            } else {
                // Fallback for unlisted values. This includes 0xea, which getPrintHiLinkStatus
                // skips, so the same value can be blank from one method and an internal error from
                // the other.
                printStatus.setMsg(context.getResources().getString(R.string.print_status_internal_error));
                printStatus.setErrorCode(INTERNAL_ERROR);
            }
        }
        // When the value is 0xc5 or 0xe4, the result has content null and errorCode 0. That
        // matches the TONER_FINISH constant, so content is the field that tells the two apart.
        return printStatus;
    }

    /**
     * Mutable result holder filled through setters by the two mapping methods. It does no
     * validation, and the fields are independent, so any combination can be set.
     */
    public static class PrintStatus {

        /**
         * True only when a getPrintHiLinkStatus branch marked the state as an error. Activity
         * states, skipped codes and every getLocationErrorState result leave it false.
         */
        private boolean isErrorCode;
        /**
         * Holds a class constant from 0 to 21, or a raw copy code from 0x60 to 0x65.
         */
        private int errorCode;
        /**
         * Localized text resolved from string resources at mapping time. It is null when no branch
         * matched.
         */
        private String content;
        /**
         * Activity category. Only getPrintHiLinkStatus sets it, and only for idle, printing,
         * copying and scanning codes.
         */
        private PrinterStatusUtils.PrinterStatus printerStatus;

        public boolean isErrorCode() {
            return isErrorCode;
        }

        /**
         * Overload on boolean that writes isErrorCode, not errorCode. Overload resolution picks
         * this version for literal true and false arguments.
         */
        public void setErrorCode(boolean errorCode) {
            isErrorCode = errorCode;
        }

        public String getContent() {
            return content;
        }

        /**
         * Writes the field that getContent returns.
         */
        public void setMsg(String content) {
            this.content = content;
        }

        public int getErrorCode() {
            return errorCode;
        }

        /**
         * Overload on int that writes errorCode, kept separate from the boolean flag.
         */
        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public PrinterStatusUtils.PrinterStatus getPrinterStatus() {
            return printerStatus;
        }

        /**
         * Accepts null, which is also the value left when no activity category applies.
         */
        public void setPrinterStatus(PrinterStatusUtils.PrinterStatus printerStatus) {
            this.printerStatus = printerStatus;
        }
    }
}
