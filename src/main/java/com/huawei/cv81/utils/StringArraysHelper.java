/*
 * Formats paper-size labels from string resources, passing each size's dimensions as format
 * arguments (millimetres, with 8.5 and 11 for Letter), and collects them into ordered lists for
 * size pickers; it also normalises a MAC string. The list builders only call the single-size
 * getters in a fixed order, so a position in a returned list depends on the add order below.
 */
package com.huawei.cv81.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.cv81.R;

import java.util.ArrayList;
import java.util.List;

/**
 * StringArraysHelper
 */
public class StringArraysHelper {
    /**
     * Log tag, used only by transform2HwMac.
     */
    private static final String TAG = StringArraysHelper.class.getName();

    /**
     * getPaperSize
     */
    public static List<String> getPaperSize(Context context) {
        // Seven entries in this order: A4, A5, A6, B5, B6, Letter, 16K.
        List<String> list = new ArrayList<>();
        list.add(getA4(context));
        list.add(getA5(context));
        list.add(getA6(context));
        list.add(getB5(context));
        list.add(getB6(context));
        list.add(getLetter(context));
        list.add(getsixteen(context));

        return list;
    }

    /**
     * getPaperSize2 not show A5
     *
     * @param context context
     * @return List<String>
     */
    public static List<String> getPaperSize2(Context context) {
        // Like getPaperSize, but the single A5 entry becomes two entries, landscape and then
        // portrait, so the list has eight items and every later entry sits one index further on.
        List<String> list = new ArrayList<>();
        list.add(getA4(context));
        list.add(getA5Landscape(context));
        list.add(getA5Portrait(context));

        list.add(getA6(context));
        list.add(getB5(context));
        list.add(getB6(context));
        list.add(getLetter(context));
        list.add(getsixteen(context));

        return list;
    }

    /**
     * get Original
     */
    public static List<String> getOriginSize(Context context) {
        // Four entries: A4, A5, B5, Letter.
        List<String> list = new ArrayList<String>();
        list.add(getA4(context));
        list.add(getA5(context));
        list.add(getB5(context));
        list.add(getLetter(context));
        return list;
    }

    /**
     * getScanOriginSize
     */
    public static List<String> getScanOriginSize(Context context) {
        // Builds the same four entries in the same order as getOriginSize.
        List<String> list = new ArrayList<String>();
        list.add(getA4(context));
        list.add(getA5(context));
        list.add(getB5(context));
        list.add(getLetter(context));
        return list;
    }

    public static String getA4(Context context) {
        // Width and height are passed as two integer format arguments, so the resource's format
        // specifiers must accept integers.
        return context.getResources().getString(
                R.string.paper_size_A4, 210, 297);
    }

    public static String getA5(Context context) {
        return context.getResources().getString(
                R.string.paper_size_A5, 148, 210);
    }

    public static String getA5Landscape(Context context) {
        // No format arguments are passed, so this resource is used exactly as stored.
        String a5Landscape =context.getResources().getString(
                R.string.paper_size_A5_horizontal);
        return a5Landscape;
    }
    public static String getA5Portrait(Context context) {
        String a5Portrait =context.getResources().getString(
                R.string.paper_size_A5_vertical);
        return a5Portrait;
    }
    public static String getA6(Context context) {
        return context.getResources().getString(
                R.string.paper_size_A6, 105, 148);
    }

    public static String getB5(Context context) {
        return context.getResources().getString(
                R.string.paper_size_B5, 182, 257);
    }

    public static String getB6(Context context) {
        return context.getResources().getString(
                R.string.paper_size_B6, 128, 182);
    }

    public static String getLetter(Context context) {
        // 8.5 is passed as a double, so the resource's first specifier must accept a floating
        // value; an integer specifier such as %d would throw IllegalFormatConversionException.
        return context.getResources().getString(
                R.string.paper_size_Letter, 8.5, 11);
    }

    public static String getsixteen(Context context) {
        // 16K is formatted as 184 by 260.
        String paper_size = context.getResources().getString(R.string.paper_size_16k, 184, 260);
        return paper_size;
    }

    /**
     * get Letter string
     *
     * @param context context
     * @return String
     */
    public static String getLetterString(Context context) {
        // Returns the same text as getLetter.
        String string = getLetter(context);
        return string;
    }

    /**
     * transform2HwMac
     */
    public static String transform2HwMac(String srcMac) {
        // Null or empty input is logged and turned into an empty string, not null.
        if (TextUtils.isEmpty(srcMac)) {
            LogUtils.i(TAG, " transform2HwMac: srcMac is empty");
            return "";
        }

        // Lowercases and then drops every colon, so "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff";
        // other separators such as '-' are kept.
        char[] srcMacArray = srcMac.toLowerCase().toCharArray();
        StringBuilder targetMac = new StringBuilder();
        for (char c : srcMacArray) {
            if (c != ':') {
                targetMac.append(c);
            }
        }

        return targetMac.toString();
    }
}
