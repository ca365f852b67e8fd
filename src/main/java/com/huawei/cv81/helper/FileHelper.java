/*
 * Maps a path to a numeric type code by substring tests and keeps a fixed list of five dotted
 * extensions.
 */
package com.huawei.cv81.helper;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class FileHelper {
    public static List<String> fileType = new ArrayList<>();

    static {
        fileType.add(".pdf");
        fileType.add(".jpg");
        fileType.add(".ppt");
        fileType.add(".doc");
        fileType.add(".xlsx");
    }

    /**
     * Tests run in order on substrings anywhere in the path, and null, empty or unmatched paths
     * give 1. For example, "a.docx" gives 3 through ".doc", and "b.jpg.pdf" gives 1 because ".jpg"
     * is tested first.
     */
    public static int getFileType(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (path.contains(".jpg")) {
                return 1;
            } else if (path.contains(".pdf") || path.contains(".ppt")) {
                return 2;
            } else if (path.contains(".doc")) {
                return 3;
            } else if (path.contains(".xlsx")) {
                return 4;
            }
        }
        return 1;
    }
}
