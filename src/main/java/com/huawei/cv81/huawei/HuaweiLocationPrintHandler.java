package com.huawei.cv81.huawei;

import com.huawei.cv81.huawei.bean.PrintJob;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Direct print to the printer on the local network. The consumer gets one list, once, with the
 * first sheet; the list then grows while the printer asks for its pages. After the last sheet a
 * blank side is added for an odd double-sided job, and the whole copy is repeated for the other
 * copies, so the list ends at printJob.getTotalPrintPageCount() entries.
 */
public class HuaweiLocationPrintHandler extends HuaweiBasePrintHandler {

    private final List<String> printPathList = Collections.synchronizedList(new ArrayList<>());

    private int sentCount = 0;

    public HuaweiLocationPrintHandler(PrintJob printJob, int totalPrintPage) {
        super(printJob, totalPrintPage);
    }

    @Override
    protected int getOnePrintTotalCount(int printGap, boolean isDouble) {
        return 1;
    }

    @Override
    protected boolean isClearPrintPathList() {
        return false;
    }

    @Override
    protected synchronized void afterComibiTask(BiConsumer<List<String>, PrintJob> consumer, List<String> currPrintPathList) {
        boolean first = printPathList.isEmpty();
        printPathList.addAll(currPrintPathList.subList(sentCount, currPrintPathList.size()));
        sentCount = currPrintPathList.size();
        if (first && !printPathList.isEmpty()) {
            consumer.accept(printPathList, printJob);
        }
    }

    @Override
    protected void sendNextTaskToPrint(PrintJob printJob) {
    }

    @Override
    public synchronized void renderCompleted(BiConsumer<List<String>, PrintJob> consumer, List<String> currPrintPathList) {
        List<String> oneCopy = new ArrayList<>(printPathList);
        if (isDoublePrint && oneCopy.size() % 2 != 0) {
            oneCopy.add(defaultBitmapPath);
            printPathList.add(defaultBitmapPath);
        }
        for (int i = 1; i < paperNumber; i++) {
            printPathList.addAll(oneCopy);
        }
    }
}
