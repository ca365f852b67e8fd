package com.huawei.cv81.huawei;

import com.huawei.cv81.huawei.bean.PrintJob;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * Hands the sheets combined by HuaweiPrintHandler on to the print. Subclasses decide how many
 * sheets make one batch, whether a batch replaces the earlier paths, and when the next batch goes
 * out.
 */
public abstract class HuaweiBasePrintHandler {

    protected PrintJob printJob;

    /** Sheets of one copy. */
    protected int totalPrintPage;

    /** Copies. */
    protected int paperNumber = 1;

    protected boolean isDoublePrint;

    /** Blank page that fills an empty side. */
    protected String defaultBitmapPath;

    public HuaweiBasePrintHandler(PrintJob printJob, int totalPrintPage) {
        this.printJob = printJob;
        this.totalPrintPage = totalPrintPage;
    }

    public void setPaperNumber(int paperNumber) {
        this.paperNumber = paperNumber;
    }

    public void setDoublePrint(boolean doublePrint) {
        isDoublePrint = doublePrint;
    }

    public void setDefaultBitmapPath(String defaultBitmapPath) {
        this.defaultBitmapPath = defaultBitmapPath;
    }

    /** Sheets that make one batch. */
    protected abstract int getOnePrintTotalCount(int printGap, boolean isDouble);

    /** Pause of the batching loop while it waits for rendered pages, in ms. */
    public long getThreadWaitTime() {
        return 500;
    }

    protected abstract boolean isClearPrintPathList();

    protected abstract void afterComibiTask(BiConsumer<List<String>, PrintJob> consumer, List<String> currPrintPathList);

    protected abstract void sendNextTaskToPrint(PrintJob printJob);

    /** Called once, after the last batch has been combined. */
    public void renderCompleted(BiConsumer<List<String>, PrintJob> consumer, List<String> currPrintPathList) {
    }
}
