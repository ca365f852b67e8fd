/*
 * Result codes for cloud print calls, each pairing a number with a message. 10xxx codes are
 * SDK-level results and 11xxx codes the print flow's own failures. Code and message live in enum
 * constants but have setters, so a call to setCode or setMsg changes that constant for every user
 * in the process.
 */
package com.huawei.cv81.huawei.enums;

/**
 * 华为云打印回调
 */
public enum ApiCallbackEnums {
    //SDK错误码 10xxx
    SUCCESS(10000, "print success"),
    ERROR_WRONG_ARGS(10001, "参数不合法"),
    ERROR_NETWORK_ERROR(10003, "network error"),
    ERROR_PRINT_FAILED(10047, "print job failed from sdk"),


    //HW ERROR INFO
    ERROR_CLOUD_JSON_RESPONSE_INVALID(11001, "cloud print job failed because of invalid response"),
    ERROR_AWAIT_TIMEOUT(11003, "await timeout"),
    ERROR_INTERRUPTION(11005, "interruption exception"),
    ERROR_FILE_ENCRYPTED(11006, "pdf file has been encrypted"),
    ERROR_CLOUD_AUTH_DENIED(11007, "cloud auth has been denied"),
    ERROR_PDF_CONVERTED_FAILED(11008, "pdf converted failed"),
    ERROR_PDF_RENDER_FAILED(11009, "pdf render failed"),
    ERROR_PRIVACY_NOT_SIGNED(11011,"privacy is not signed"),
    ERROR_REMOTE_PERMISSION_BANNED(11013,"remote print permission is not permitted"),
    ERROR_PRINTER_BUSY(11015,"printer is busy, wait for idle status");

    private int code;
    private String msg;

    private ApiCallbackEnums(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * Mutates the shared enum constant, so every later getCode on it returns the new value.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


}
