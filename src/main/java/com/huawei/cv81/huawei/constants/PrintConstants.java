/*
 * Shared constants for the print flow: a product id, N-in-1 copy stage names, the action and
 * package names of the queue service that reports job status, and the keys, defaults and
 * paper-type names of the print parameters. Two fields are mutable statics, DEVICE_TYPE and
 * processingNInOneCv81, so any class can change them at run time.
 * PrinterStatusUtils.covertGetStatusResult clears the N-in-1 flag on most status changes it sees.
 */
package com.huawei.cv81.huawei.constants;

/**
 * 常量类
 */
public class PrintConstants {

    /**
     * 设备类型
     */
    public static int DEVICE_TYPE;

    /**
     * 产品ID
     */
    public static final String DEVICE_PRODUCT_ID = "D000";

    /**
     * nin1打印缩放
     */
    public static final String COPY_N_INIT = "copy_n_init";
    public static final String COPY_N_COPYING = "copy_n_copying";
    public static final String COPY_N_COPYING_NEXT = "copy_n_copying_next";
    /**
     * covertGetStatusResult sets this false for power saving, for errors, and for idle states
     * other than duplex-copy and ID-card mode. In those two modes the value is left as it was.
     */
    public static boolean processingNInOneCv81; //N in one 处理的状态

    /**
     * HW打印JOB回调
     */
    public static final String HW_JOB_STATUS_ACTION_NAME = "com.huawei.hyperprint.hyperprint_queue_service";
    /**
     * Alternative action name for the overseas variant of the queue service.
     */
    public static final String HW_JOB_STATUS_ACTION_OVERSEA_NAME =  "com.huawei.hyperprint.hyperprint_queue_overseas_service";
    public static final String HW_JOB_STATUS_PACKAGE_NAME = "com.huawei.printservice";

    public static final String FROM = "AI_LIFE_PLUGIN_PRINT";

    /**
     * hwos 扩展字段
     */
    public static final String HW_OS_VERSION_KEY = "hw_os_version";

    /**
     * 打印参数-key
     */
    public static final String PRINT_DATA_PRINT_PAGES_KEY = "printPages";
    /**
     * Keys of the print-parameter map. Where a default exists below it shares the key's suffix,
     * e.g. a missing copies value stands for PRINT_DATA_COPIES_DEFAULT, 1.
     */
    public static final String PRINT_DATA_COPIES_KEY = "copies";
    public static final String PRINT_DATA_PAPER_TYPE_KEY = "paperType";
    public static final String PRINT_DATA_PAPER_SIZE_KEY = "paperSize";
    public static final String PRINT_DATA_DUPLEX_MODE_KEY = "duplexMode";
    public static final String PRINT_DATA_COLOR_MODE_KEY = "colorMode";
    public static final String PRINT_DATA_SAVE_INK_KEY = "saveInk";
    public static final String PRINT_DATA_PRINT_TYPE_KEY = "type";
    public static final String PRINT_DATA_FILE_NAME_KEY = "fileName";

    /**
     * 打印参数-默认值
     */
    public static final int PRINT_DATA_COPIES_DEFAULT = 1;
    /**
     * Defaults take the type of their parameter: saveInk is a boolean, while copies, colour mode,
     * duplex mode and paper type are ints.
     */
    public static final boolean PRINT_DATA_SAVE_INK_DEFAULT = false;
    public static final int PRINT_DATA_COLOR_MODE_DEFAULT = 1;
    public static final int PRINT_DATA_DUPLEX_MODE_DEFAULT = 1;
    public static final int PRINT_DATA_PAPER_TYPE_DEFAULT = 0;

    /**
     * 打印参数-纸张类型
     */
    public static final String PRINT_PAPER_TYPE_PLAIN = "plain";
    public static final String PRINT_PAPER_TYPE_RECYCLED = "recycled";
    public static final String PRINT_PAPER_TYPE_THICK = "thick";
}
