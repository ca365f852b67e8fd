/*
 * Translates the setting labels shown in the UI into the option enums of the print, copy and scan
 * SDK classes, and into short numeric strings for reports. The labels come from string resources
 * and StringArraysHelper lists. Most lookups test String.contains in a fixed order, so the first
 * matching label wins and unmatched input falls to a default. A lazily created singleton holds the
 * Context used for every resource lookup, and its default-setting builders produce entities whose
 * labels these same mappers understand. The static methods need no instance: trans2HwPaperSize
 * caches a label-to-code map once, and getPrintPaperSize turns those codes back into SDK paper
 * sizes.
 */
package com.huawei.cv81.helper;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.cv81.R;
import com.huawei.cv81.bean.local.CopySettingEntity;
import com.huawei.cv81.bean.local.PrintSettingEntity;
import com.huawei.cv81.bean.local.ScanningSettingEntity;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.StringArraysHelper;
import com.cyratra.lesdk.copy.LeCopyOptions;
import com.cyratra.lesdk.print.LePrintOptions;
import com.cyratra.lesdk.scan.LeScanOptions;

import java.util.HashMap;
import java.util.Map;

public class SettingHelper {

    /**
     * Job kinds, each carrying an int code from 1 to 4 in declaration order.
     */
    public static enum Function {
        PRINT(1),
        COPY(2),
        SCAN(3),
        DEVICE(4);
        int function;

        Function(int typeDevice) {
            this.function = typeDevice;
        }
    }

    /**
     * Setting categories, each carrying an int code from 1 to 9 in declaration order.
     */
    public static enum SelectType {
        QUALITY(1),
        PAPER_SIZE(2),
        PAPER_TYPE(3),
        PAPER_DIRECTION(4),
        MANUSCRIPT_SIZE(5),
        DOUBLE_TYPE(6),
        EACH_PAGE(7),
        COlOR(8),
        DEVICE_ROOM(9);
        int type;

        SelectType(int typeDevice) {
            this.type = typeDevice;
        }
    }

    /**
     * Context from the first getInstance call; every resource and StringArraysHelper lookup in the
     * instance methods goes through it.
     */
    private Context mContext;

    /**
     * Creates the instance on the first call only, so the Context passed on later calls is ignored
     * and the first one stays in use.
     */
    public static SettingHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SettingHelper(context);
        }

        return instance;
    }


    private SettingHelper(Context context) {
        this.mContext = context;
    }

    private static SettingHelper instance;

    /**
     * Matches the whole label with equals, not contains: the color label gives Color, the
     * black-and-white label Mono, the gray label Gray, and any other label falls back to Color.
     */
    public LeScanOptions.ColorMode getColor(String color) {
        if (color.equals(mContext.getResources().getString(R.string.colors))) {
            return LeScanOptions.ColorMode.Color;
        } else if (color.equals(mContext.getResources().getString(R.string.black_and_white))) {
            return LeScanOptions.ColorMode.Mono;
        } else if (color.equals(mContext.getResources().getString(R.string.copy_density_gray))) {
            return LeScanOptions.ColorMode.Gray;
        }
        return LeScanOptions.ColorMode.Color;
    }

    /**
     * Each branch assigns the same resource string it just compared against, so a matching label
     * comes back equal to its input, and empty or unmatched input is returned unchanged.
     */
    public String getQualityName(String quality_index) {
        if (!TextUtils.isEmpty(quality_index)) {
            if (quality_index.equals(mContext.getResources().getString(R.string.normal))) {
                quality_index = mContext.getResources().getString(R.string.normal);
            } else if (quality_index.equals(mContext.getResources().getString(R.string.copy_quality_bad))) {
                quality_index = mContext.getResources().getString(R.string.copy_quality_bad);
            } else if (quality_index.equals(mContext.getResources().getString(R.string.copy_quality_perfect))) {
                quality_index = mContext.getResources().getString(R.string.copy_quality_perfect);
            }
        }
        return quality_index;
    }

    /**
     * The perfect label is tested first, then normal, then bad, giving 1200, 600 and 300 dpi; a
     * label containing none of them also gets 1200.
     */
    public LeScanOptions.DPI getScanningDpi(String quality) {
        if (quality.contains(mContext.getResources().getString(R.string.copy_quality_perfect))) {
            return LeScanOptions.DPI.dpi1200;
        } else if (quality.contains(mContext.getResources().getString(R.string.normal))) {
            return LeScanOptions.DPI.dpi600;
        } else if (quality.contains(mContext.getResources().getString(R.string.copy_quality_bad))) {
            return LeScanOptions.DPI.dpi300;
        }
        return LeScanOptions.DPI.dpi1200;
    }

    /**
     * Same labels as getScanningDpi but one step lower: perfect gives 600, normal 300, and
     * anything else, including the bad label, gets 600.
     */
    public LeScanOptions.DPI getNScanningDpi(String quality) {
        if (quality.contains(mContext.getResources().getString(R.string.copy_quality_perfect))) {
            return LeScanOptions.DPI.dpi600;
        } else if (quality.contains(mContext.getResources().getString(R.string.normal))) {
            return LeScanOptions.DPI.dpi300;
        }

        return LeScanOptions.DPI.dpi600;

    }

    /**
     * Only two print resolutions come out: 1200 for a label containing the perfect text, 600 for
     * every other label.
     */
    public LePrintOptions.DPI getPrinterDpi(String quality) {
        if (quality.contains(mContext.getResources().getString(R.string.copy_quality_perfect))) {
            return LePrintOptions.DPI.dpi1200;
        } else if (quality.contains(mContext.getResources().getString(R.string.normal))) {
            return LePrintOptions.DPI.dpi600;
        }
        return LePrintOptions.DPI.dpi600;

    }

    /**
     * Normal is tested before perfect here, giving 300 and 600; unmatched labels get 300, the same
     * as normal.
     */
    public com.cyratra.lesdk.copy.LeCopyOptions.DPI getCopyDpi(String quality) {
        if (quality.contains(mContext.getResources().getString(R.string.normal))) {
            return com.cyratra.lesdk.copy.LeCopyOptions.DPI.dpi300;
        } else if (quality.contains(mContext.getResources().getString(R.string.copy_quality_perfect))) {
            return com.cyratra.lesdk.copy.LeCopyOptions.DPI.dpi600;
        }
        return com.cyratra.lesdk.copy.LeCopyOptions.DPI.dpi300;

    }

    /**
     * Common, thick and recycled labels map to Plain, Thick and Recycled; a label containing none
     * of them gets Plain.
     */
    public LePrintOptions.PaperType getPrinterPaperType(String paperType) {
        if (paperType.contains(mContext.getResources().getString(R.string.paper_quality_common))) {
            return LePrintOptions.PaperType.Plain;
        } else if (paperType.contains(mContext.getResources().getString(R.string.paper_quality_thick))) {
            return LePrintOptions.PaperType.Thick;
        } else if (paperType.contains(mContext.getResources().getString(R.string.paper_quality_recycled))) {
            return LePrintOptions.PaperType.Recycled;
        }
        return LePrintOptions.PaperType.Plain;

    }

    /**
     * The common label and unmatched labels both map to Plain.
     */
    public com.cyratra.lesdk.copy.LeCopyOptions.PaperType getCopyPaperType(String paperType) {
        if (paperType.contains(mContext.getResources().getString(R.string.paper_quality_common))) {
            return com.cyratra.lesdk.copy.LeCopyOptions.PaperType.Plain;
        } else if (paperType.contains(mContext.getResources().getString(R.string.paper_quality_thick))) {
            return com.cyratra.lesdk.copy.LeCopyOptions.PaperType.Thick;
        } else if (paperType.contains(mContext.getResources().getString(R.string.paper_quality_recycled))) {
            return com.cyratra.lesdk.copy.LeCopyOptions.PaperType.Recycled;
        }
        return com.cyratra.lesdk.copy.LeCopyOptions.PaperType.Plain;

    }

    /**
     * A true flag means two-sided printing along the long edge; false means one-sided.
     */
    public LePrintOptions.Duplex getPrinterDuplex(boolean printType) {
        if (printType) {
            return LePrintOptions.Duplex.LongEdge;
        } else {
            return LePrintOptions.Duplex.None;
        }
    }

    /**
     * Takes the stored double-type code: "1" is long edge, "2" short edge, and every other value,
     * such as the default "0", prints one-sided.
     */
    public LePrintOptions.Duplex getPrinterDuplex(String quality) {
        if (quality.equals("1")) {
            return LePrintOptions.Duplex.LongEdge;
        } else if (quality.equals("2")) {
            return LePrintOptions.Duplex.ShortEdge;
        } else {
            return LePrintOptions.Duplex.None;
        }
    }


    /**
     * Compares against the eight entries of the getPaperSize2 list in order and swaps a match for
     * a display name: entries 1 and 2 come back as the list entry itself, 3 to 5 become fixed
     * literals, and 0, 6 and 7 become resource strings. Empty or unmatched input is returned
     * unchanged.
     */
    public String getPaperSizeName2(String port) {
        if (!TextUtils.isEmpty(port)) {
            if (port.equals(StringArraysHelper.getPaperSize2(mContext).get(0))) {
                port = mContext.getResources().getString(R.string.paper_size_A4_ss);
            } else if (port.equals(StringArraysHelper.getPaperSize2(mContext).get(1))) {
                port = (String) StringArraysHelper.getPaperSize2(mContext).get(1);
            } else if (port.equals(StringArraysHelper.getPaperSize2(mContext).get(2))) {
                port = (String) StringArraysHelper.getPaperSize2(mContext).get(2);
            } else if (port.equals(StringArraysHelper.getPaperSize2(mContext).get(3))) {
                port = "A6";
            } else if (port.equals(StringArraysHelper.getPaperSize2(mContext).get(4))) {
                port = "B5";
            } else if (port.equals(StringArraysHelper.getPaperSize2(mContext).get(5))) {
                port = "B6";
            } else if (port.equals(StringArraysHelper.getPaperSize2(mContext).get(6))) {
                port = mContext.getResources().getString(R.string.paper_size_xz_ss);
            } else if (port.equals(StringArraysHelper.getPaperSize2(mContext).get(7))) {
                port = mContext.getResources().getString(R.string.paper_size_16k_small);
            }
        }
        return port;
    }

    /**
     * Same idea as getPaperSizeName2 over the seven-entry getPaperSize list, where every entry
     * from 1 to 4 becomes a fixed literal such as "A5".
     */
    public String getPaperSizeName(String port) {
        if (!TextUtils.isEmpty(port)) {
            if (port.equals(StringArraysHelper.getPaperSize(mContext).get(0))) {
                port = mContext.getResources().getString(R.string.paper_size_A4_ss);
            } else if (port.equals(StringArraysHelper.getPaperSize(mContext).get(1))) {
                port = "A5";
            } else if (port.equals(StringArraysHelper.getPaperSize(mContext).get(2))) {
                port = "A6";
            } else if (port.equals(StringArraysHelper.getPaperSize(mContext).get(3))) {
                port = "B5";
            } else if (port.equals(StringArraysHelper.getPaperSize(mContext).get(4))) {
                port = "B6";
            } else if (port.equals(StringArraysHelper.getPaperSize(mContext).get(5))) {
                port = mContext.getResources().getString(R.string.paper_size_xz_ss);
            } else if (port.equals(StringArraysHelper.getPaperSize(mContext).get(6))) {
                port = mContext.getResources().getString(R.string.paper_size_16k_small);
            }
        }
        return port;
    }

    /**
     * The scan options cover only A4, A5, B5 and Letter; A6, B6 or 16K labels match none of them
     * and fall back to A4.
     */
    public LeScanOptions.PaperSize getScanningPaperSize(String port) {
        if (port.contains("A4")) {
            return LeScanOptions.PaperSize.A4;
        } else if (port.contains("A5")) {
            return LeScanOptions.PaperSize.A5;
        } else if (port.contains("B5")) {
            return LeScanOptions.PaperSize.B5;
        } else if (port.contains(StringArraysHelper.getLetterString(mContext))) {
            return LeScanOptions.PaperSize.Letter;
        }
        return LeScanOptions.PaperSize.A4;
    }

    /**
     * A5 labels are matched by equality, with the landscape label tested before the plain and
     * portrait labels so it maps to A5LEF. An A5 label equal to none of those three falls through
     * to the later checks.
     */
    public LePrintOptions.PaperSize getPrinterPaperSize(String port) {
        if (port.contains("A4")) {
            return LePrintOptions.PaperSize.A4;
        } else if (port.equals(StringArraysHelper.getA5Landscape(mContext))) {
            return LePrintOptions.PaperSize.A5LEF;
        } else if (port.equals(StringArraysHelper.getA5(mContext)) || port.equals(StringArraysHelper.getA5Portrait(mContext))) {
            return LePrintOptions.PaperSize.A5;
        } else if (port.contains("A6")) {
            return LePrintOptions.PaperSize.A6;
        } else if (port.contains("B5")) {
            return LePrintOptions.PaperSize.B5;
        } else if (port.contains("B6")) {
            return LePrintOptions.PaperSize.B6;
        } else if (port.contains(StringArraysHelper.getLetterString(mContext))) {
            return LePrintOptions.PaperSize.Letter;
        } else if (port.contains(StringArraysHelper.getsixteen(mContext))) {
            return LePrintOptions.PaperSize.K16;
        }
        return LePrintOptions.PaperSize.A4;
    }

    /**
     * Unlike the print mapper, any label containing "A5" maps to plain A5 with no landscape
     * variant; unmatched labels get A4.
     */
    public com.cyratra.lesdk.copy.LeCopyOptions.PaperSize getCopyPaperSize(String port) {
        if (port.contains("A4")) {
            return com.cyratra.lesdk.copy.LeCopyOptions.PaperSize.A4;
        } else if (port.contains("A5")) {
            return com.cyratra.lesdk.copy.LeCopyOptions.PaperSize.A5;
        } else if (port.contains("A6")) {
            return com.cyratra.lesdk.copy.LeCopyOptions.PaperSize.A6;
        } else if (port.contains("B5")) {
            return com.cyratra.lesdk.copy.LeCopyOptions.PaperSize.B5;
        } else if (port.contains("B6")) {
            return com.cyratra.lesdk.copy.LeCopyOptions.PaperSize.B6;
        } else if (port.contains(StringArraysHelper.getLetterString(mContext))) {
            return com.cyratra.lesdk.copy.LeCopyOptions.PaperSize.Letter;
        } else if (port.contains(StringArraysHelper.getsixteen(mContext))) {
            return com.cyratra.lesdk.copy.LeCopyOptions.PaperSize.K16;
        }
        return com.cyratra.lesdk.copy.LeCopyOptions.PaperSize.A4;
    }

    /**
     * Maps the three literal density labels to 1, 3 and 5; null or any other value gives 3, which
     * matches the default density in getCopySettingBean.
     */
    public int getCopyDensity(String density) {
        if ("浅灰".equals(density)) {
            return 1;
        } else if ("标准".equals(density)) {
            return 3;
        } else if ("深黑".equals(density)) {
            return 5;
        }
        return 3;
    }

    /**
     * Only 1, 2, 4 and 9 pages per sheet are supported; any other count, such as 3 or 0, gives one
     * page per sheet.
     */
    public LeCopyOptions.nUp getNUP(int nUp) {
        if (nUp == 1) {
            return LeCopyOptions.nUp.up1;
        } else if (nUp == 2) {
            return LeCopyOptions.nUp.up2;
        } else if (nUp == 4) {
            return LeCopyOptions.nUp.up4;
        } else if (nUp == 9) {
            return LeCopyOptions.nUp.up9;
        }
        return LeCopyOptions.nUp.up1;
    }

    /**
     * Report color codes: black-and-white is "1", gray "2", and the color label or anything
     * unmatched is "0".
     */
    public String getReportColor(String color) {
        if (color.equals(mContext.getResources().getString(R.string.black_and_white))) {
            return "1";
        } else if (color.equals(mContext.getResources().getString(R.string.copy_density_gray))) {
            return "2";
        }
        return "0";
    }

    /**
     * Report order differs from the SDK resolution order: normal is "1", bad "2", perfect "0", and
     * unmatched labels report "1" like normal.
     */
    public String getReportDpi(String quality_index) {
        if (quality_index.contains(mContext.getResources().getString(R.string.normal))) {
            return "1";
        } else if (quality_index.contains(mContext.getResources().getString(R.string.copy_quality_bad))) {
            return "2";
        } else if (quality_index.contains(mContext.getResources().getString(R.string.copy_quality_perfect))) {
            return "0";
        }

        return "1";
    }

    /**
     * Converts a pages-per-sheet count to its report index, so "4" becomes "2"; a null argument
     * throws NullPointerException because a String switch dereferences it.
     */
    public String getReportNumberPerPage(String page) {
        switch (page) {
            case "1":
                return "0";
            case "2":
                return "1";
            case "4":
                return "2";
            case "9":
                return "3";
            default:
                return "0";
        }
    }

    /**
     * The three literal orientation labels map to "0", "1" and "2" in that test order; unmatched
     * labels report "0".
     */
    public String getReportPaperOrientation(String orientations) {
        if (orientations.contains("自适应")) {
            return "0";
        } else if (orientations.contains("横向")) {
            return "1";
        } else if (orientations.contains("竖向")) {
            return "2";
        }
        return "0";
    }

    /**
     * Uses the same numbering as decodePaperType, so plain is 0, recycled 1 and thick 2.
     */
    public String getReportPaperType(String quality) {
        if (quality.contains(mContext.getResources().getString(R.string.paper_quality_common))) {
            return "0";
        } else if (quality.contains(mContext.getResources().getString(R.string.paper_quality_thick))) {
            return "2";
        } else if (quality.contains(mContext.getResources().getString(R.string.paper_quality_recycled))) {
            return "1";
        }
        return "0";
    }

    /**
     * Empty input and labels containing "A4" report "0", and the other sizes get codes 1 to 5 and
     * 7. A non-empty label that matches nothing is returned as it came in, not as a code.
     */
    public String getReportPaperSizeName(String size) {
        if (!TextUtils.isEmpty(size)) {
            if (!size.contains("A4")) {
                if (size.contains("A5")) {
                    size = "1";
                } else if (size.contains("A6")) {
                    size = "2";
                } else if (size.contains("B5")) {
                    size = "3";
                } else if (size.contains("B6")) {
                    size = "4";
                } else if (size.contains(StringArraysHelper.getLetterString(mContext))) {
                    size = "5";
                } else if (size.contains(StringArraysHelper.getsixteen(mContext))) {
                    size = "7";
                }
            } else {
                size = "0";
            }

        } else {
            size = "0";
        }
        return size;
    }

    /**
     * Covers only the four scannable sizes, 0 to 3. Empty input reports "0", while a non-empty
     * unmatched label falls through to the final return unchanged.
     */
    public String getReportOriginalSize(String size) {
        if (!TextUtils.isEmpty(size)) {
            if (size.contains("A4")) {
                return "0";
            } else if (size.contains("A5")) {
                return "1";
            } else if (size.contains("B5")) {
                return "2";
            } else if (size.contains(StringArraysHelper.getLetterString(mContext))) {
                return "3";
            }

        } else {
            return "0";
        }
        return size;
    }

    /**
     * Re-numbers the stored double-type code for reports: "1" (long edge) becomes "2", "2" (short
     * edge) becomes "3", and anything else "0".
     */
    public String getReportDoubleType(String type) {
        switch (type) {
            case "1":
                return "2";
            case "2":
                return "3";
            default:
                return "0";
        }
    }

    /**
     * Picks entry 1 to 7 of the getPaperSize2 list from the matching digit string; any other
     * value, including "0", takes entry 0. For example, "3" selects entry 3.
     */
    private String getPaperSize(String paperSize) {
        String string = "";
        switch (paperSize) {
            case "1":
                string = (String) StringArraysHelper.getPaperSize2(mContext).get(1);
                break;
            case "2":
                string = (String) StringArraysHelper.getPaperSize2(mContext).get(2);
                break;
            case "3":
                string = (String) StringArraysHelper.getPaperSize2(mContext).get(3);
                break;
            case "4":
                string = (String) StringArraysHelper.getPaperSize2(mContext).get(4);
                break;
            case "5":
                string = (String) StringArraysHelper.getPaperSize2(mContext).get(5);
                break;
            case "6":
                string = (String) StringArraysHelper.getPaperSize2(mContext).get(6);
                break;
            case "7":
                string = (String) StringArraysHelper.getPaperSize2(mContext).get(7);
                break;
            default:
                string = (String) StringArraysHelper.getPaperSize2(mContext).get(0);
                break;

        }
        return string;
    }

    /**
     * Builds the print defaults: one copy and double type "0", which getPrinterDuplex(String)
     * reads as one-sided. Quality and paper type use the normal and common labels, which resolve
     * to 600 dpi and Plain. The size is picked from Size through getPaperSize.
     */
    public PrintSettingEntity getPrintSettingBean(String Size) {
        PrintSettingEntity printSettingEntity = new PrintSettingEntity();
        printSettingEntity.setNumber(1);
        printSettingEntity.setDoubleType("0");
        printSettingEntity.setSaveInk(false);
        printSettingEntity.setPrintQuality(mContext.getResources().getString(R.string.normal));
        printSettingEntity.setPaperSize(getPaperSize(Size));
        printSettingEntity.setPaperType(mContext.getResources().getString(R.string.paper_quality_common));
        printSettingEntity.setPaperDirection(mContext.getResources().getString(R.string.suit));
        return printSettingEntity;
    }

    /**
     * Copy defaults use A4 for both original and output, with eachPage 1 and density 3, the values
     * that getNUP and getCopyDensity use as their fallbacks.
     */
    public CopySettingEntity getCopySettingBean() {
        CopySettingEntity copySettingEntity = new CopySettingEntity();
        copySettingEntity.setNumber(1);
        copySettingEntity.setDoubleType("0");
        copySettingEntity.setCopyQuality(mContext.getResources().getString(R.string.normal));
        copySettingEntity.setManuscriptSize(StringArraysHelper.getA4(mContext));
        copySettingEntity.setPaperSize(StringArraysHelper.getA4(mContext));
        copySettingEntity.setPaperType(mContext.getResources().getString(R.string.paper_quality_common));
        copySettingEntity.setEachPage(1);
        copySettingEntity.setCopyDensity(3);
        return copySettingEntity;
    }


    /**
     * The default scan quality is the bad label, which getScanningDpi resolves to 300 dpi unless
     * that label also contains the perfect or normal text tested before it.
     */
    public ScanningSettingEntity getScanningSettingBean() {
        ScanningSettingEntity scanningSettingEntity = new ScanningSettingEntity();
        scanningSettingEntity.setColor(mContext.getResources().getString(R.string.colors));
        scanningSettingEntity.setQuality(mContext.getResources().getString(R.string.copy_quality_bad));
        scanningSettingEntity.setPaperSize(StringArraysHelper.getA4(mContext));
        return scanningSettingEntity;
    }

    /**
     * Inverse of decodePaperType: 1 gives Recycled, 2 gives Thick, and any other id gives Plain.
     */
    public static LePrintOptions.PaperType getPrintPaperType(int paperTypeId) {
        LogUtils.info(TAG, "getPrintPaperSize mediaType:" + paperTypeId);
        if (paperTypeId == 1) {
            return LePrintOptions.PaperType.Recycled;
        } else if (paperTypeId == 2) {
            return LePrintOptions.PaperType.Thick;
        }
        return LePrintOptions.PaperType.Plain;
    }


    /**
     * Log tag shared by the static helpers, set to the fully qualified class name.
     */
    private static final String TAG = SettingHelper.class.getName();

    /**
     * Maps the lowercase names "plain", "recycled" and "thick" to 0, 1 and 2; any other name keeps
     * the initial 0, so it is treated as plain.
     */
    public static int decodePaperType(String paperTypeString) {
        int paperType = 0;

        switch (paperTypeString) {
            case "plain":
                paperType = 0;
                break;
            case "recycled":
                paperType = 1;
                break;
            case "thick":
                paperType = 2;
                break;
            default:
                break;
        }
        LogUtils.info(TAG, " decodePaperType: type: , paperType: " + paperType);
        return paperType;
    }


    /**
     * Reads the codes produced by trans2HwPaperSize. "A5L" must be tested before "A5" because it
     * contains "A5", while "A5P" reaches the plain A5 branch. Unmatched codes give A4.
     */
    public static LePrintOptions.PaperSize getPrintPaperSize(String mediaSize) {
        LogUtils.info(TAG, "getPrintPaperSize mediaSize:" + mediaSize);

        if (mediaSize.contains("A4")) {
            return LePrintOptions.PaperSize.A4;
        } else if (mediaSize.contains("A5L")) {
            return LePrintOptions.PaperSize.A5LEF;
        } else if (mediaSize.contains("A5")) {
            return LePrintOptions.PaperSize.A5;
        } else if (mediaSize.contains("A6")) {
            return LePrintOptions.PaperSize.A6;
        } else if (mediaSize.contains("B5")) {
            return LePrintOptions.PaperSize.B5;
        } else if (mediaSize.contains("B6")) {
            return LePrintOptions.PaperSize.B6;
        } else if (mediaSize.contains("LETTER")) {
            return LePrintOptions.PaperSize.Letter;
        } else if (mediaSize.contains("16")) {
            return LePrintOptions.PaperSize.K16;
        }
        return LePrintOptions.PaperSize.A4;
    }


    /**
     * Volatile, so a thread that sees a non-null map also sees all the entries that were put in
     * before it was published.
     */
    private static volatile Map<String, String> paperSizeMap;

    /**
     * 转化成hw的可以认识的纸张大小的字符串信息
     */
    public static String trans2HwPaperSize(Context context, String paperSize) {
        // Builds the map once under a lock with a second null check, filling a local map first so
        // no thread ever reads a partly filled one. The labels come from the Context of the first
        // call. Both the A5 and A5 portrait labels map to "A5P".
        String mediaSize = paperSize;
        if (paperSizeMap == null) {
            synchronized (lock) {
                if (paperSizeMap == null) {
                    Map<String, String> map = new HashMap<>(10);
                    map.put(StringArraysHelper.getA4(context), "A4");
                    map.put(StringArraysHelper.getA5(context), "A5P");
                    map.put(StringArraysHelper.getA5Landscape(context), "A5L");
                    map.put(StringArraysHelper.getA5Portrait(context), "A5P");
                    map.put(StringArraysHelper.getB5(context), "B5");
                    map.put(StringArraysHelper.getA6(context), "A6");
                    map.put(StringArraysHelper.getB6(context), "B6");
                    map.put(StringArraysHelper.getLetter(context), "LETTER");
                    map.put(StringArraysHelper.getsixteen(context), "16");
                    paperSizeMap = map;
                }
            }
        }
        mediaSize = paperSizeMap.get(paperSize);
        // A label with no entry is passed through unchanged, so getPrintPaperSize still gets a
        // chance to match it by substring.
        if (TextUtils.isEmpty(mediaSize)) {
            //提供一个默认的行为
            mediaSize = paperSize;
        }
        return mediaSize;
    }

    /**
     * Monitor that guards the one-time build of paperSizeMap.
     */
    private static final Object lock = new Object();


    /**
     * Reverses the 1/3/5 density scale into report codes 0/1/2; any other value reports "1", the
     * same as standard.
     */
    public String getReportCopyDensity(int density) {
        String reportDensity = "1";
        switch (density) {
            case 1: {//浅灰
                reportDensity = "0";
            }
            break;
            case 3: {//标准
                reportDensity = "1";
            }
            break;
            case 5: {//深色
                reportDensity = "2";
            }
            break;
            default:
                break;
        }
        return reportDensity;

    }

    /**
     * Maps duplex type 2 to "1" and 4 to "2"; every other value, including 0, gives "0".
     */
    public String hwDuplexToD(int duplexType) {
        String type = "0";
        switch (duplexType) {
            case 2: {
                type = "1";
            }
            break;
            case 4: {
                type = "2";
            }
            break;
            default:
                break;
        }


        return type;
    }

}
