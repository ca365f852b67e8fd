/*
 * Shared static holder for file storage paths and related strings. Each path is FileRootPath or
 * FileRootPath2 plus a fixed suffix. The initializers run at class load, when both roots are still
 * empty, so callers must set the roots and then call init to rebuild every derived path.
 */
package com.huawei.cv81.helper;

public class CacheKey {

    /**
     * Message texts of the standard out-of-space and missing-file errors, available for comparison
     * with exception messages.
     */
    public static final String EXCEPTION_NO_SPACE ="No space left on device";
    public static final String EXCEPTION_NO_FILE ="No such file or directory";
    /**
     * Root of most paths; PDFPath and HwPrint_phone_scan_finaly_path use FileRootPath2 instead.
     */
    public static String FileRootPath = "";
    public static String FileRootPath2 = "";
    /**
     * 投放端token
     */
    public static String TOKEN = "YOUR_TOKEN";

    /**
     * 预览前路径
     */
    public static String HwPrint_preview_front_path = FileRootPath + "/hw_preview";
    /**
     * 预览画笔路径
     */
    public static String HwPrint_preview_copy_path = FileRootPath + "/preview1";
    /**
     * 办公文档预览前路径
     */
    public static String HwPrint_preview_office_front_path = FileRootPath + "/cache_office";
    /**
     * 预览画笔路径
     */
    public static String HwPrint_preview_office_copy_path = FileRootPath + "/cache_office1";
    /**
     * 打印正常路径
     */
    public static String Hw_print = FileRootPath + "/xiaoxindayin/";
    /**
     * 扫描路径
     */
    public static String HwPrint_scan_path = FileRootPath + "/dolphincamera1/";
    /**
     * 扫描阅卷正常路径
     */
    public static String HwPrint_print_scan_path = FileRootPath + "/hw_scan/";
    /**
     * 扫描阅卷灰色二值路径
     */
    public static String HwPrint_print_gray_path = FileRootPath + "/hw_gray/";
    /**
     *  试卷打印测试页
     */
    public static String Hw__print_testpage = FileRootPath + "/testpage/";
    /**
     * 最终摄像头路径
     */
    public static String HwPrint_scan_update_path = FileRootPath + "/dolphincamera2/";

    /**
     * Like the others, this holds a value from the empty root until init rebuilds it.
     */
    public static String galleryPath = FileRootPath + "/dolphincamera/";

    /**
     * 扫描阅剪裁页
     */
    public static String HwPrint_print_caijian_path = FileRootPath + "/hw_caijian/";

    /**
     * 阅卷精简页
     */
    public static String HwPrint_abridge = FileRootPath + "/camera_abridge/";

    /**
     * 阅卷精简页二值变换后页面
     */
    public static String HwPrint_print_abridge_gray_path = FileRootPath + "/hw_abridge_gray/";

    /**
     * 投放阶段扫描路径
     */
    public static String HwPrint_phone_scan_finaly_path = FileRootPath2 + "/image";

    /**
     * 投放阶段预览路径
     */
    public static String HwPrint_preview_office_finaly_path = FileRootPath + "/cache_office_preview";

    /**
     * 投放阶段预览路径 去掉排版的预览
     */
    public static String HwPrint_preview_image_finaly_path = FileRootPath + "/preview";

    /**
     * PDF 文件存储
     */
    public static String PDFPath = FileRootPath2 + "/pdf/";

    /**
     * 身份证版本存储路径
     */
    public static String HwPrint_scan_idcard_path = FileRootPath + "/hw_idcard/";

    /**
     * 根据当前根路径重新计算存放路径
     */
    public static void init(){
        // Each of the 19 derived fields is reassigned here. Changing either root later leaves
        // these values stale until init is called again. For example, root "/data" gives
        // "/data/hw_preview".
        HwPrint_preview_front_path = FileRootPath + "/hw_preview";
        HwPrint_preview_copy_path = FileRootPath + "/preview1";
        HwPrint_preview_office_front_path = FileRootPath + "/cache_office";
        HwPrint_preview_office_copy_path = FileRootPath + "/cache_office1";
        Hw_print = FileRootPath + "/xiaoxindayin/";
        HwPrint_scan_path = FileRootPath + "/dolphincamera1/";
        HwPrint_phone_scan_finaly_path = FileRootPath2 + "/image";
        HwPrint_preview_office_finaly_path = FileRootPath + "/cache_office_preview";
        HwPrint_preview_image_finaly_path = FileRootPath + "/preview";
        HwPrint_print_scan_path = FileRootPath + "/hw_scan/";
        HwPrint_print_gray_path = FileRootPath + "/hw_gray/";
        Hw__print_testpage = FileRootPath + "/testpage/";
        HwPrint_scan_update_path = FileRootPath + "/dolphincamera2/";
        galleryPath = FileRootPath + "/dolphincamera/";
        HwPrint_print_caijian_path = FileRootPath + "/hw_caijian/";
        PDFPath = FileRootPath2 + "/pdf/";
        HwPrint_abridge = FileRootPath + "/camera_abridge/";
        HwPrint_print_abridge_gray_path = FileRootPath + "/hw_abridge_gray/";
        HwPrint_scan_idcard_path = FileRootPath + "/hw_idcard/";
    }
}
