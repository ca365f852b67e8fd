/*
 * Printer backend contract: query info, print files with parameters, report an in-progress query.
 */
package com.huawei.cv81.base;

import java.util.ArrayList;
import java.util.HashMap;

public interface BasePrinterFunction {

    void getPrinterInfo(IBaseCallback callback);

    void print(HashMap<String, Object> params, ArrayList<String> filePathList, IHostCallback callback);

    boolean isQueryingPrinterInfo();
}
