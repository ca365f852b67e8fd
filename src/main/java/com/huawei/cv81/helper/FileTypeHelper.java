/*
 * Holds two static extension lists, filled once in the static block, and answers whether a path's
 * extension appears in either one. Both checks get the extension through FileUtils.getMformatType
 * and test exact membership with List.contains.
 */
package com.huawei.cv81.helper;

import android.text.TextUtils;

import com.huawei.cv81.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class FileTypeHelper {
    //支持的文件类型
    public static List<String> fileTypes = new ArrayList<>();
    // 支持图片的格式
    public static List<String> imageTypes = new ArrayList<>();
    static {
        // Images are limited to jpg and png, and both are also added to fileTypes below, so any
        // path that passes isImageFile also passes isSupportFile.
        imageTypes.add("jpg");
        imageTypes.add("png");

        // Entries are lowercase and have no dot. List.contains uses case-sensitive equality, so a
        // match needs getMformatType to return that same form.
        fileTypes.add("jpg");
        fileTypes.add("png");
        fileTypes.add("doc");
        fileTypes.add("dot");
        fileTypes.add("wps");
        fileTypes.add("wpt");
        fileTypes.add("docx");
        fileTypes.add("dotx");
        fileTypes.add("docm");
        fileTypes.add("dotm");
        fileTypes.add("txt");
        fileTypes.add("wpss");
        fileTypes.add("lrc");
        fileTypes.add("c");
        fileTypes.add("h");
        fileTypes.add("asm");
        fileTypes.add("s");
        fileTypes.add("java");
        fileTypes.add("asp");
        fileTypes.add("bat");
        fileTypes.add("bas");
        fileTypes.add("prg");
        fileTypes.add("cmd");
        fileTypes.add("rtf");
        fileTypes.add("txt");
        fileTypes.add("log");
        fileTypes.add("xml");
        fileTypes.add("htm");
        fileTypes.add("html");
        fileTypes.add("pptx");
        fileTypes.add("ppt");
        fileTypes.add("pot");
        fileTypes.add("potx");
        fileTypes.add("pps");
        fileTypes.add("ppsx");
        fileTypes.add("dps");
        fileTypes.add("dpt");
        fileTypes.add("pptm");
        fileTypes.add("ppsm");
        fileTypes.add("potm");
        fileTypes.add("dpss");
        fileTypes.add("xls");
        fileTypes.add("xlt");
        fileTypes.add("et");
        fileTypes.add("ett");
        fileTypes.add("xlsx");
        fileTypes.add("xltx");
        fileTypes.add("csv");
        fileTypes.add("xlsb");
        fileTypes.add("xlsm");
        fileTypes.add("xltm");
        fileTypes.add("ets");
        fileTypes.add("pdf");

    }

    /**
     * 判断传进来的文件类型，是否属于this.fileTypes中。满足其中的类型，返回true，不满足返回false
     */
    public static boolean isSupportFile(String path) {
        // Null or empty paths return false without calling FileUtils.
        if (!TextUtils.isEmpty(path)) {
            String extension = FileUtils.getMformatType(path);
            if (fileTypes.contains(extension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isImageFile(String path) {
        // Same extension lookup as isSupportFile, but checked against imageTypes only.
        if (!TextUtils.isEmpty(path)) {
            String extension = FileUtils.getMformatType(path);
            if (imageTypes.contains(extension)) {
                return true;
            }
        }
        return false;
    }
}
