/*
 * Builds usage-report records for print, copy, scan and education-module actions and passes them
 * to HaInterfaceReport. Each public report method fills a new LinkedHashMap of string keys and
 * values from its arguments. Setting values are turned into report strings through the
 * SettingHelper singleton. The map then goes to the private onReport, which checks a stored
 * experience-plan flag and the country code. Only when both allow it does onReport start a thread
 * that records the map under a fixed event id and then calls HaInterfaceReport's onReport. The
 * only shared state is the single instance and the Context kept from the first getInstance call.
 */
package com.huawei.cv81.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.huawei.cv81.bean.local.CopySettingEntity;
import com.huawei.cv81.bean.local.PrintSettingEntity;
import com.huawei.cv81.bean.local.ScanningSettingEntity;
import com.huawei.cv81.helper.SettingHelper;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;

import java.util.LinkedHashMap;

public class HaInterReportManager {

    @SuppressLint("StaticFieldLeak")
    private static HaInterReportManager instance;
    /**
     * Context from the first getInstance call, used for preferences, the country lookup,
     * SettingHelper and HaInterfaceReport.
     */
    private Context mContext;

    /**
     * Creates the instance on the first call only; the context given then is the one kept, and
     * contexts passed on later calls are ignored.
     */
    public static HaInterReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new HaInterReportManager(context);
        }
        return instance;
    }

    private HaInterReportManager(Context context) {
        this.mContext = context;
    }

    /**
     * Sends one report map if allowed and returns at once, because the sending runs on its own
     * thread.
     */
    private void onReport(LinkedHashMap<String, String> map) {
        // Both the experience-plan flag and a country code of cn in any letter case must hold;
        // otherwise the map is dropped without being sent or logged.
        boolean isJoinUserExperiencePlan = SharedPreferencesUtils.getBoolean(mContext, "joinUserExperiencePlan");
        // 仅在中国区且用户加入体验计划时上报
        if (BaseUtil.getCountryCode(mContext).equalsIgnoreCase("cn") && isJoinUserExperiencePlan) {
            // A new thread is started for each report, so the caller never waits on
            // HaInterfaceReport; if that singleton is first created here, its setup also runs on
            // this thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The map is recorded under the fixed event id before onReport is called on
                    // the same object, and it is logged only after both calls return.
                    HaInterfaceReport
                            .getInstance(mContext)
                            .onEvent("800002000", map);
                    HaInterfaceReport
                            .getInstance(mContext)
                            .onReport();
                    LogUtils.info("HaReport","data:" + map.toString());
                }
            });
            thread.start();
        }
    }

    /**
     * 图片打印
     *
     * @param printEntity
     * @param result
     * @param packageName
     */
    public void onReportImagePrint(PrintSettingEntity printEntity, int result, String packageName) {
        // LinkedHashMap keeps keys in the order they are put, so the reported fields follow this
        // sequence; a fresh map for each call means the reporting thread has it to itself.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Function is 0 for every print, copy and scan report here; only onReportEducationModule
        // sends 1.
        map.put("Function", "0");
        // PrintType values in this class: 0 for image and file print, 1 for the three copy
        // reports, 2 for onReportScan and onReportCopyScan, 3 for ID-card scan and ID-card copy.
        map.put("PrintType", "0");
        // A copy count of zero or below is reported as 1; for example getNumber() 3 gives "3", and
        // 0 gives "1".
        map.put("NumberOfCopies", printEntity.getNumber() > 0 ? "" + printEntity.getNumber() : "1"); //打印份数
        // SettingHelper turns the entity's stored setting values into the strings the report
        // expects; its getInstance is called again for each field with the same context.
        map.put("SingleTwoSided", SettingHelper.getInstance(mContext).getReportDoubleType(printEntity.getDoubleType())); //单双面
        map.put("PaperSize", SettingHelper.getInstance(mContext).getReportPaperSizeName(printEntity.getPaperSize())); //纸张尺寸
        map.put("InkSavingMode", printEntity.isSaveInk() ? "1" : "0"); //省墨模式：0 - 关闭， 1 - 开启
        map.put("PaperType", SettingHelper.getInstance(mContext).getReportPaperType(printEntity.getPaperType())); //纸张类型
        map.put("Result", Integer.toString(result)); //结果
        map.put("PackageNamePrintFrom", packageName); //应用包名
        // Version is a literal repeated in each method that sends it, so changing it means editing
        // every occurrence.
        map.put("Version", "1.0.390.580"); //版本号

        onReport(map);
    }

    /**
     * 文件打印
     *
     * @param printEntity
     * @param numberPerPage
     * @param scope
     * @param pagesOrAll
     * @param result
     * @param packageName
     */
    public void onReportFilePrint(PrintSettingEntity printEntity, String numberPerPage, String scope, boolean pagesOrAll, int result, String packageName) {
        // Same keys as the image print, plus NumberPerPage after SingleTwoSided and Scope after
        // PaperType.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("Function", "0");
        map.put("PrintType", "0");
        map.put("NumberOfCopies", printEntity.getNumber() > 0 ? "" + printEntity.getNumber() : "1"); //打印份数
        map.put("SingleTwoSided", SettingHelper.getInstance(mContext).getReportDoubleType(printEntity.getDoubleType())); //单双面
        // numberPerPage arrives here as a string and is mapped by SettingHelper; onReportNCopy
        // builds the same kind of string from an int.
        map.put("NumberPerPage", SettingHelper.getInstance(mContext).getReportNumberPerPage(numberPerPage)); //打印版面
        map.put("PaperSize", SettingHelper.getInstance(mContext).getReportPaperSizeName(printEntity.getPaperSize())); //纸张尺寸
        map.put("InkSavingMode", printEntity.isSaveInk() ? "1" : "0"); //省墨模式：0 - 关闭， 1 - 开启
        map.put("PaperType", SettingHelper.getInstance(mContext).getReportPaperType(printEntity.getPaperType())); //纸张类型
        // Scope is "AllPages" when pagesOrAll is true, and scope is then ignored; otherwise the
        // range text is appended, so scope "1-3" gives "CustomizingPage 1-3".
        map.put("Scope", pagesOrAll ? "AllPages" : "CustomizingPage " + scope); //打印范围
        map.put("Result", Integer.toString(result));  //结果
        map.put("PackageNamePrintFrom", packageName);  //应用包名
        map.put("Version", "1.0.390.580");  //版本号

        onReport(map);
    }

    /**
     * Copy report; it shares its key list with onReportNCopy and onReportDCopy, which differ only
     * in how NumberPerPage or SingleTwoSided are filled.
     */
    public void onReportCopy(CopySettingEntity copyEntity, int result) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("Function", "0");
        map.put("PrintType", "1");
        map.put("NumberOfCopies", copyEntity.getNumber() > 0 ? "" + copyEntity.getNumber() : "1");
        // SingleTwoSided here, and NumberPerPage below, are the literal "0" rather than values
        // read from copyEntity.
        map.put("SingleTwoSided", "0");
        map.put("CopyDensity", SettingHelper.getInstance(mContext).getReportCopyDensity(copyEntity.getCopyDensity()));
        map.put("Quality", SettingHelper.getInstance(mContext).getReportDpi(copyEntity.getCopyQuality()));
        // OriginalSize comes from the entity's manuscript size, while PaperSize below comes from
        // its paper size.
        map.put("OriginalSize", SettingHelper.getInstance(mContext).getReportOriginalSize(copyEntity.getManuscriptSize()));
        map.put("PaperSize", SettingHelper.getInstance(mContext).getReportPaperSizeName(copyEntity.getPaperSize()));
        map.put("PaperType", SettingHelper.getInstance(mContext).getReportPaperType(copyEntity.getPaperType()));
        map.put("NumberPerPage", "0");
        map.put("Result", Integer.toString(result));
        map.put("Version", "1.0.390.580");
        onReport(map);
    }

    /**
     * 扫描
     *
     * @param scanSetting
     * @param result
     */
    public void onReportScan(ScanningSettingEntity scanSetting, int result) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("Function", "0");
        // Scan reports carry quality, original size and color, but no copy count, paper type or
        // package name.
        map.put("PrintType", "2");
        map.put("Quality", SettingHelper.getInstance(mContext).getReportDpi(scanSetting.getQuality()));
        map.put("OriginalSize", SettingHelper.getInstance(mContext).getReportOriginalSize(scanSetting.getPaperSize()));
        map.put("ScanColor", SettingHelper.getInstance(mContext).getReportColor(scanSetting.getColor()));
        map.put("Result", Integer.toString(result));
        map.put("Version", "1.0.390.580");
        onReport(map);
    }

    /**
     * 证件扫描
     *
     * @param scanSetting
     * @param result
     */
    public void onReportIdCardScan(ScanningSettingEntity scanSetting, int result) {
        // Same keys and sources as onReportScan; only PrintType differs, 3 instead of 2.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("Function", "0");
        map.put("PrintType", "3");
        map.put("Quality", SettingHelper.getInstance(mContext).getReportDpi(scanSetting.getQuality()));
        map.put("OriginalSize", SettingHelper.getInstance(mContext).getReportOriginalSize(scanSetting.getPaperSize()));
        map.put("ScanColor", SettingHelper.getInstance(mContext).getReportColor(scanSetting.getColor()));
        map.put("Result", Integer.toString(result));
        map.put("Version", "1.0.390.580");
        onReport(map);
    }

    /**
     * 证件复印
     *
     * @param printEntity
     * @param result
     */
    public void onReportIdCardCopy(PrintSettingEntity printEntity, int result) {
        // Takes a PrintSettingEntity, so its fields match the print reports without PaperType and
        // PackageNamePrintFrom.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("Function", "0");
        map.put("PrintType", "3");
        map.put("NumberOfCopies", printEntity.getNumber() > 0 ? "" + printEntity.getNumber() : "1"); //打印份数
        map.put("SingleTwoSided", SettingHelper.getInstance(mContext).getReportDoubleType(printEntity.getDoubleType())); //单双面
        map.put("PaperSize", SettingHelper.getInstance(mContext).getReportPaperSizeName(printEntity.getPaperSize())); //纸张尺寸
        map.put("InkSavingMode", printEntity.isSaveInk() ? "1" : "0"); //省墨模式：0 - 关闭， 1 - 开启
        map.put("Result", Integer.toString(result)); //结果
        map.put("Version", "1.0.390.580");  //版本号

        onReport(map);
    }

    /**
     * N 合一
     *
     * @param copyEntity
     * @param result
     */
    public void onReportNCopy(CopySettingEntity copyEntity, int result) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("Function", "0");
        map.put("PrintType", "1");
        map.put("NumberOfCopies", copyEntity.getNumber() > 0 ? "" + copyEntity.getNumber() : "1");
        map.put("SingleTwoSided", "0");
        map.put("CopyDensity", SettingHelper.getInstance(mContext).getReportCopyDensity(copyEntity.getCopyDensity()));
        map.put("Quality", SettingHelper.getInstance(mContext).getReportDpi(copyEntity.getCopyQuality()));
        map.put("OriginalSize", SettingHelper.getInstance(mContext).getReportOriginalSize(copyEntity.getManuscriptSize()));
        map.put("PaperSize", SettingHelper.getInstance(mContext).getReportPaperSizeName(copyEntity.getPaperSize()));
        map.put("PaperType", SettingHelper.getInstance(mContext).getReportPaperType(copyEntity.getPaperType()));
        // The int pages-per-sheet value becomes a string, so 4 becomes "4", before SettingHelper
        // maps it; this is the only copy report that reads it.
        map.put("NumberPerPage", SettingHelper.getInstance(mContext).getReportNumberPerPage("" + copyEntity.getEachPage()));
        map.put("Result", Integer.toString(result));
        map.put("Version", "1.0.390.580");
        onReport(map);
    }

    /**
     * 双面复印
     *
     * @param copyEntity
     * @param result
     */
    public void onReportDCopy(CopySettingEntity copyEntity, int result) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("Function", "0");
        map.put("PrintType", "1");
        map.put("NumberOfCopies", copyEntity.getNumber() > 0 ? "" + copyEntity.getNumber() : "1");
        // The double-sided copy reads SingleTwoSided from the entity, while onReportCopy and
        // onReportNCopy send "0".
        map.put("SingleTwoSided", SettingHelper.getInstance(mContext).getReportDoubleType(copyEntity.getDoubleType()));
        map.put("CopyDensity", SettingHelper.getInstance(mContext).getReportCopyDensity(copyEntity.getCopyDensity()));
        map.put("Quality", SettingHelper.getInstance(mContext).getReportDpi(copyEntity.getCopyQuality()));
        map.put("OriginalSize", SettingHelper.getInstance(mContext).getReportOriginalSize(copyEntity.getManuscriptSize()));
        map.put("PaperSize", SettingHelper.getInstance(mContext).getReportPaperSizeName(copyEntity.getPaperSize()));
        map.put("PaperType", SettingHelper.getInstance(mContext).getReportPaperType(copyEntity.getPaperType()));
        map.put("NumberPerPage", "0");
        map.put("Result", Integer.toString(result));
        map.put("Version", "1.0.390.580");
        onReport(map);
    }

    /**
     * Takes no result argument, so the map holds only Function, PrintType, Quality, OriginalSize
     * and ScanColor, with ScanColor fixed at "2".
     */
    public void onReportCopyScan(CopySettingEntity copyEntity) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("Function", "0");
        map.put("PrintType", "2");
        map.put("Quality", SettingHelper.getInstance(mContext).getReportDpi(copyEntity.getCopyQuality()));
        map.put("OriginalSize", SettingHelper.getInstance(mContext).getReportOriginalSize(copyEntity.getManuscriptSize()));
        map.put("ScanColor", "2");
        onReport(map);
    }

    /**
     * Function 1 report; type is sent as given, and PackageNamePrintFrom is this app's own package
     * name as a literal.
     */
    public void onReportEducationModule(String type) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("Function", "1");
        map.put("EducationModule", type);
        map.put("Version", "1.0.390.580");
        map.put("PackageNamePrintFrom", "com.huawei.cv81");
        onReport(map);
    }
}
