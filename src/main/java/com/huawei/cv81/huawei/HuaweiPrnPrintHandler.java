/*
 * Sends combined sheets to the printer in monochrome (PRN) mode, one batch at a time. Batches from
 * the print loop are copied into a queue, and a single-thread executor hands each one to the
 * consumer with a fresh PrintJob carrying a sequence number. The first batch is sent at once.
 * Every later batch is sent only when sendNextTaskToPrint is called again. Once all pages have
 * gone out once, the full page list is queued again for each remaining copy. The executor stops
 * after the task marked last.
 */
package com.huawei.cv81.huawei;

import com.huawei.cv81.huawei.bean.PrintJob;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

public class HuaweiPrnPrintHandler extends HuaweiBasePrintHandler{
    private static final String TAG = "cxx";

    @Override
    protected int getOnePrintTotalCount(int printGap, boolean isDouble) {
        int onePrintTotalCount = 1;
        // Single-sided, one page per sheet: batches hold two pages. Otherwise one sheet's worth,
        // which the caller multiplies by printGap and doubles for double-sided output.
        if (!isDouble && printGap == 1) {
            onePrintTotalCount = 2;
        }
        return  onePrintTotalCount;
    }

    private int jobSeq = 0;

    private int totalPrintPathListCount = 0;

    /**
     * Read and written from the print loop thread and from the executor thread, hence a concurrent
     * queue.
     */
    private Queue<List<String>> queue = new ConcurrentLinkedQueue<>();

    private boolean hasSendFirstTask = false;

    private BiConsumer<List<String>, PrintJob> consumer;

    /**
     * Every path sent so far, kept for requeuing the extra copies.
     */
    private List<String> allPrintPathList = new ArrayList<>();

    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    public HuaweiPrnPrintHandler(PrintJob printJob, int totalPrintPage) {
        super(printJob, totalPrintPage);
    }

    @Override
    protected boolean isClearPrintPathList() {
        return true;
    }

    @Override
    protected synchronized void afterComibiTask(BiConsumer<List<String>, PrintJob> consumer, List<String> currPrintPathList) {
        this.consumer = consumer;
        // Empty batches are ignored, but the consumer is still recorded.
        if (currPrintPathList.size() == 0) {
            return;
        }
        // Copied because the caller clears and reuses its list for the next batch.
        List<String> newCurrPrintPathList = new ArrayList<>();
        newCurrPrintPathList.addAll(currPrintPathList);
        queue.offer(newCurrPrintPathList);
        allPrintPathList.addAll(newCurrPrintPathList);
        // Only the first batch starts sending; later ones wait for sendNextTaskToPrint.
        if (!hasSendFirstTask) {
            hasSendFirstTask = true;
            sendNextTaskToPrint(new PrintJob());
        }
    }

    @Override
    protected void sendNextTaskToPrint(PrintJob currPrintJob) {
        // Nothing more is sent once the previous job was flagged as the last.
        if (currPrintJob != null && currPrintJob.isLastSendPrintTask()) {
            return;
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.info(TAG, "start to request next print task to printer, currSeq:" + currPrintJob.getJobSeq());
                int wait = 0;
                // Waits up to 120 polls of 500 ms, about one minute, for a batch to arrive.
                while (queue.size() == 0 && wait < 120) {
                    wait++;
                    // 1分钟
                    ThreadUtils.sleep(500);
                }

                if (queue.size() == 0) {
                    LogUtils.info(TAG, "wait from queue until maxWaitTime still null, redirect return");
                    return;
                }

                List<String> currPrintPathList = queue.poll();
                totalPrintPathListCount = totalPrintPathListCount + currPrintPathList.size();
                LogUtils.info(TAG, "HuaweiPrnPrintHandler afterComibiTask currPrintPathListCount:" + currPrintPathList.size() +
                        " totalPrintPathListCount:" + totalPrintPathListCount +
                        " totalPrintPage:" + totalPrintPage);
                PrintJob printJob1 = new PrintJob();
                printJob1.setJobId(printJob.getJobId());
                printJob1.setTotalPrintPageCount(printJob.getTotalPrintPageCount());
                // For example, with 4 pages and 3 copies, once 4 paths have gone out the same 4
                // are queued twice more. The count then ends at 12 = 4 * 3, which marks the last
                // task.
                if (totalPrintPathListCount == totalPrintPage) {
                    // 全部页面发送后，按份数将所有页面重复加入队列
                    for (int i = 0; i < paperNumber - 1; i++) {
                        queue.offer(allPrintPathList);
                    }
                }
                printJob1.setLastSendPrintTask(totalPrintPathListCount == totalPrintPage * paperNumber);
                // The first job gets status 0 and later ones 1; sequence numbers start at 1.
                printJob1.setJobStatus(jobSeq == 0 ? 0 : 1);
                printJob1.setJobSeq(++jobSeq);
                Optional.ofNullable(consumer).ifPresent(consumer -> consumer.accept(currPrintPathList, printJob1));
                if (printJob1.isLastSendPrintTask()) {
                    // The executor stops after the last job, so no further task can run.
                    singleThreadExecutor.shutdown();
                }
            }
        });
    }
}
