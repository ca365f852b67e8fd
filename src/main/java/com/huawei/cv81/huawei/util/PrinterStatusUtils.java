/*
 * Turns printer state from three sources into one PrinterInfo of status, job type, error code and
 * error flag: lesdk Status/StatusClass pairs, HiLink integer codes, and PrintStatusHelper results.
 * Raw SDK error values are translated through ERR_MAP into a small set of app error codes, with
 * INTERNAL_ERROR for unmapped ones. The status field's scale depends on the converter.
 * covertHiLinkErrorInfo stores PrinterStatus ordinals, while covertGetStatusResult and
 * convertHelperStatusToPrinterInfo store HwPrinterStatus codes, where offline is -1.
 * covertGetStatusResult also writes the shared N-in-1 flag in PrintConstants.
 */
package com.huawei.cv81.huawei.util;

import com.huawei.cv81.base.IBaseResponse;
import com.huawei.cv81.helper.PrintStatusHelper;
import com.huawei.cv81.huawei.constants.PrintConstants;
import com.cyratra.lesdk.Status;
import com.cyratra.lesdk.StatusClass;

import java.util.HashMap;
import java.util.Map;

public class PrinterStatusUtils {

    private static final String TAG = "PrinterStatusUtils-";

    /**
     * Result object whose fields start at 0 and false, which on the HwPrinterStatus and JobType
     * scales reads as idle, noJob and no error.
     */
    public static class PrinterInfo implements IBaseResponse {
        private int status = 0;
        private int jobType = 0;
        private int errorCode = 0;
        private boolean isError = false;

        /**
         * Copy constructor: a null argument leaves every field at its default instead of failing.
         */
        public PrinterInfo(PrinterInfo printerInfo) {
            super();
            if (printerInfo == null) {
                return;
            }
            this.status = printerInfo.getStatus();
            this.jobType = printerInfo.getJobType();
            this.errorCode = printerInfo.getErrorCode();
            this.isError = printerInfo.isError();
        }

        public PrinterInfo() {
            super();
        }


        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getJobType() {
            return jobType;
        }

        public void setJobType(int jobType) {
            this.jobType = jobType;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public boolean isError() {
            return isError;
        }

        public void setError(boolean error) {
            isError = error;
        }
    }

    /**
     * App-side status scale whose codes equal the ordinals (idle 0 up to error 7), so ordinal()
     * and getCode() give the same number unless setCode changes a code.
     */
    public enum PrinterStatus {
        idle(0),
        print(1),
        copy(2),
        scan(3),
        sleeping(4),
        upgrading(5),
        offline(6),
        error(7);

        private int code;

        PrinterStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * Status scale written by covertGetStatusResult and convertHelperStatusToPrinterInfo. Because
     * offline is -1, codes differ from ordinals, e.g. idle has code 0 but ordinal 1.
     */
    public enum HwPrinterStatus {
        offline(-1),
        idle(0),
        initializing(1),
        busy(2),
        canceling(3),
        upgrading(4),
        sleeping(5);

        private int code;

        HwPrinterStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * unknown is -1, so getCode, not ordinal, yields these values.
     */
    public enum JobType {
        unknown(-1),
        noJob(0), // No job
        print(1),   // Print
        scan(2), // Scan
        copy(3), // Copy
        clean(4),  // Clean
        alignment(5),   // Alignment
        ;
        private final int code;

        JobType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * App error codes stored in PrinterInfo.errorCode. TONER_FINISH is 0, the same as the default
     * error code, so errorCode alone cannot tell it apart from no error. Several codes, such as
     * FAN_FAILURE and NET_ERROR, are not values in ERR_MAP and never come out of it.
     */
    public static final int OPC_FINISH = 1;
    public static final int JAM_PAPER = 2;
    public static final int NO_PAPER = 3;
    public static final int COVER_OPEN = 4;
    public static final int TONER_FINISH = 0;
    public static final int NO_TONER = 5;
    public static final int FAN_FAILURE = 6;
    public static final int TONER_EMPTY = 7;
    public static final int OPC_WILL_FINISH = 8;
    public static final int DEVICE_HOT = 9;
    public static final int ERROR_SOFT = 10;
    public static final int TOUCH_SCREEN_FAILURE = 11;
    public static final int SCAN_NOTFOUND_INIT = 12;
    public static final int SCAN_INSUFFICIENT_MEMORY_ALLOCATION = 13;
    public static final int INTERNAL_ERROR = 14;
    public static final int FIXING_UNIT_ERROR_D6 = 15;
    public static final int FIXING_UNIT_ERROR_D7 = 16;
    public static final int FIXING_UNIT_ERROR_DA = 17;
    public static final int FIXING_UNIT_ERROR_DB = 18;
    public static final int NET_ERROR = 19;
    public static final int FIRMWARE_UPDATE_TIPS = 20;

    /**
     * Keys are raw Status.getValue() numbers and values are the app codes above. Many keys
     * collapse onto one code: seven paper-related values all give JAM_PAPER (2), and both 0x7F and
     * 0x80 give TONER_FINISH (0). It is filled once, through double-brace initialisation, when the
     * class loads.
     */
    private static final Map<Integer, Integer> ERR_MAP = new HashMap<Integer, Integer>() {{
        put(0x81, TONER_EMPTY); //SDK_DEV_NODRM
        put(0x7F, TONER_FINISH); //SDK_DEV_LOWDRM
        put(0x80, TONER_FINISH); //SDK_DEV_DRMEND

        put(0xba, JAM_PAPER); //SDK_DEV_PAPEROUT,
        put(0xc0, JAM_PAPER); //SDK_DEV_PAPERJAM
        put(0xbf, JAM_PAPER); //SDK_DEV_PAPERDOUBLEFEED,
        put(0xbe, JAM_PAPER); //SDK_DEV_PAPERDUPLEXJAM
        put(0xbc, JAM_PAPER); //SDK_DEV_PAPERINDUPLEX,
        put(0xbb, JAM_PAPER); //SDK_DEV_PAPERSIZEERROR
        put(0xbd, JAM_PAPER); //SDK_DEV_PAPERTHICK

        put(0xc3, NO_PAPER); //SDK_DEV_PAPERRANROUT
        put(0xc1, COVER_OPEN); //SDK_DEV_COVEROPEN

        put(0xcc, OPC_FINISH);//SDK_DEV_OPCLISTEND

        put(0x86, OPC_WILL_FINISH);//SDK_DEV_OPCLOWLIST
        put(0xdd, DEVICE_HOT); //SDK_DEV_HARDWARE_HOT
        put(0xc8, DEVICE_HOT); //SDK_DEV_HEATHOT

        // Each fixing-unit fault keeps its own app code (15 to 18) rather than sharing one.
        put(0xd6, FIXING_UNIT_ERROR_D6);
        put(0xd7, FIXING_UNIT_ERROR_D7);
        put(0xda, FIXING_UNIT_ERROR_DA);
        put(0xdb, FIXING_UNIT_ERROR_DB);

        put(0x96, FIRMWARE_UPDATE_TIPS); //SDK_FIRMWARE_UPDATE_TIPS
    }};

    /**
     * 针对移动互联所返回的错误码进行转换
     */
    public static PrinterInfo getLocationErrorState(Status errStatus) {
        // Only errorCode is set, so status, job type and isError keep their defaults. An unmapped
        // value, e.g. 0x50, yields INTERNAL_ERROR (14). errStatus must be non-null because
        // getValue is called on it.
        PrinterInfo errorInfo = new PrinterInfo();
        if (ERR_MAP.containsKey(errStatus.getValue())) {
            errorInfo.setErrorCode(ERR_MAP.get(errStatus.getValue()));
        } else {
            errorInfo.setErrorCode(INTERNAL_ERROR);
        }
        return errorInfo;
    }

    /**
     * 华云错误异常类枚举 转成 设备给的枚举
     */
    public static PrinterInfo covertHiLinkErrorInfo(int errorStatus) {
        // Status here is a PrinterStatus ordinal, unlike the HwPrinterStatus codes of the other
        // converters. Every matched case leaves errorCode at 0.
        PrinterInfo pri = new PrinterInfo();

        if (errorStatus == 0) {
            pri.setStatus(PrinterStatus.idle.ordinal());
            pri.setJobType(JobType.noJob.getCode());
        } else if (errorStatus == 2) {
            pri.setStatus(PrinterStatus.sleeping.ordinal());
            pri.setJobType(JobType.noJob.getCode());
        } else if (errorStatus == 1
                || errorStatus == 3
                || errorStatus == 4
                || errorStatus == 7) {
            pri.setStatus(PrinterStatus.print.ordinal());
            pri.setJobType(JobType.print.getCode());
        } else if (errorStatus >= 96
                && errorStatus <= 101) {
            pri.setStatus(PrinterStatus.copy.ordinal());
            pri.setJobType(JobType.copy.getCode());
        } else if (errorStatus >= 106
                && errorStatus <= 109) {
            pri.setStatus(PrinterStatus.scan.ordinal());
            pri.setJobType(JobType.scan.getCode());
        } else {
            // Any other value, e.g. 50, becomes the error code unchanged. Status and job type stay
            // 0 and isError stays false.
            pri.setErrorCode(errorStatus);
        }
        return pri;
    }

    public static PrinterInfo covertGetStatusResult(StatusClass sc, Status st) {
        // Starts from idle, noJob and no error, and only the Error class turns on error-code
        // lookup.
        HwPrinterStatus hwPrinterStatus = HwPrinterStatus.idle;
        JobType jobType = JobType.noJob;
        boolean isError = false;
        switch (sc) {
            case Idle:
                // Power saving reports sleeping (5). All other idle states report idle (0) and
                // differ only in what they do to the N-in-1 flag.
                if (st == Status.PowerSaving) {
                    hwPrinterStatus = HwPrinterStatus.sleeping;
                    PrintConstants.processingNInOneCv81 = false;
                } else if (st == Status.DuplexCopyMode || st == Status.IDCardMode) {
                    // N in one 处理的状态保持不变
                } else {
                    PrintConstants.processingNInOneCv81 = false;
                }
                break;
            case Busy:
                // Raw value 199 is checked by number before the named statuses and gets noJob. The
                // device status below is chosen for it like for any other busy value.
                if (st.getValue() == 199) {
                    jobType = JobType.noJob;
                } else if (st == Status.Printing) {
                    jobType = JobType.print;
                } else if (st == Status.ScanScanning || st == Status.ScanSending || st == Status.ScanCanceling) {
                    jobType = JobType.scan;
                } else if (st == Status.CopyPrinting || st == Status.CopyScanning || st == Status.CopyCanceling
                        || st == Status.DuplexCopyMode || st == Status.IDCardMode) {
                    jobType = JobType.copy;
                } else {
                    // Any busy status not matched above is reported as a scan job.
                    jobType = JobType.scan;
                }
                // Device status is chosen apart from job type. ScanCanceling gives scan with
                // canceling (3), WarmingUp gives idle (0) with whatever job type came out above,
                // and everything else gives busy (2).
                if (st == Status.PrintCanceling || st == Status.ScanCanceling || st == Status.CopyCanceling) {
                    hwPrinterStatus = HwPrinterStatus.canceling;
                } else if (st == Status.WarmingUp) {
                    hwPrinterStatus = HwPrinterStatus.idle;
                } else {
                    hwPrinterStatus = HwPrinterStatus.busy;
                }
                break;
            case Error:
                // Errors report canceling (3) with unknown job type (-1). This is the only class
                // that sets isError, and so the only one whose error code is looked up.
                hwPrinterStatus = HwPrinterStatus.canceling;
                PrintConstants.processingNInOneCv81 = false;
                isError = true;
                jobType = JobType.unknown;
                break;
            default:
                // Any other status class reports offline (-1) with unknown job type and leaves the
                // N-in-1 flag untouched.
                hwPrinterStatus = HwPrinterStatus.offline;
                jobType = JobType.unknown;
                break;
        }

        PrinterInfo printerInfo = new PrinterInfo();
        printerInfo.setStatus(hwPrinterStatus.getCode());
        printerInfo.setJobType(jobType.getCode());

        // For non-error classes setErrorCode does nothing and errorCode stays 0.
        setErrorCode(st, isError, printerInfo);
        printerInfo.setError(isError);
        return printerInfo;
    }

    /**
     * Looks up the raw status value in ERR_MAP only when isError is true, with INTERNAL_ERROR (14)
     * for values it does not hold.
     */
    private static void setErrorCode(Status stFinal, boolean isError, PrinterInfo pri) {
        if (isError) {
            if (ERR_MAP.containsKey(stFinal.getValue())) {
                pri.setErrorCode(ERR_MAP.get(stFinal.getValue()));
            } else {
                pri.setErrorCode(INTERNAL_ERROR);
            }
        }
    }

    /**
     * convert to PrinterInfo from PrintStatus
     */
    public static PrinterInfo convertHelperStatusToPrinterInfo(PrintStatusHelper.PrintStatus ps) {
        PrinterInfo pri = new PrinterInfo();
        // Error code and flag are copied straight from the helper status. Status and job type are
        // then derived separately from the same PrinterStatus.
        pri.setErrorCode(ps.getErrorCode());
        pri.setError(ps.isErrorCode());

        PrinterStatus ps0 = ps.getPrinterStatus();
        // Provisional value on the PrinterStatus scale; every branch below replaces it with an
        // HwPrinterStatus code.
        pri.setStatus((ps0 == null) ? PrinterStatus.error.getCode() : ps0.getCode());

        HwPrinterStatus hps = HwPrinterStatus.idle;
        JobType jt = JobType.noJob;

        // With no status, only the error code decides: an ignorable code counts as idle (0),
        // anything else as busy (2).
        if (null == ps0) {
            if (isIgnoreErrorCode(ps)) {
                hps = HwPrinterStatus.idle;
                pri.setStatus(hps.getCode());
            } else {
                hps = HwPrinterStatus.busy;
                pri.setStatus(hps.getCode());
            }
        } else {
            switch (ps0) {
                case print: {
                    hps = HwPrinterStatus.busy;
                    pri.setStatus(hps.getCode());
                }
                break;

                case copy:
                case scan:
                    hps = HwPrinterStatus.busy;
                    pri.setStatus(hps.getCode());
                    break;

                // The same rule applies to an explicit error state: e.g. code 20 reports idle (0),
                // while code 2 reports busy (2).
                case error: {
                    if (isIgnoreErrorCode(ps)) {
                        hps = HwPrinterStatus.idle;
                        pri.setStatus(hps.getCode());
                    } else {
                        hps = HwPrinterStatus.busy;
                        pri.setStatus(hps.getCode());
                    }
                }
                break;

                case upgrading:
                    hps = HwPrinterStatus.upgrading;
                    pri.setStatus(hps.getCode());
                    break;

                case sleeping:
                    hps = HwPrinterStatus.sleeping;
                    pri.setStatus(hps.getCode());
                    break;

                case idle:
                    hps = HwPrinterStatus.idle;
                    pri.setStatus(hps.getCode());
                    break;

                case offline:
                // offline and any unlisted value report offline (-1).
                default:
                    hps = HwPrinterStatus.offline;
                    pri.setStatus(hps.getCode());
                    break;
            }
        }

        //Job type
        if (null == ps0) {
            jt = JobType.noJob;
            pri.setJobType(jt.getCode());
        } else {
            switch (ps0) {
                case print:
                    jt = JobType.print;
                    pri.setJobType(jt.getCode());
                    break;

                case copy:
                    jt = JobType.copy;
                    pri.setJobType(jt.getCode());
                    break;

                case scan:
                    jt = JobType.scan;
                    pri.setJobType(jt.getCode());
                    break;

                case sleeping:
                case upgrading:
                case idle:
                case error:
                case offline:
                default:
                    jt = JobType.noJob;
                    pri.setJobType(jt.getCode());
                    break;
            }
        }

        return pri;
    }

    // Error codes that still leave the printer usable
    private static boolean isIgnoreErrorCode(PrintStatusHelper.PrintStatus ps) {
        // The literals equal TONER_EMPTY (7), OPC_WILL_FINISH (8), DEVICE_HOT (9),
        // TOUCH_SCREEN_FAILURE (11) and FIRMWARE_UPDATE_TIPS (20) above. Any other code, including
        // 0, returns false.
        if (7 == ps.getErrorCode() ||
                8 == ps.getErrorCode() ||
                9 == ps.getErrorCode() ||
                11 == ps.getErrorCode() ||
                20 == ps.getErrorCode()) {
            return true;
        }
        return false;
    }
}
