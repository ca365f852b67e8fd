/*
 * Mutable holder for one print job: its id, sequence number, status code, total page count, prn
 * save path and a flag marking the last sent task. Each value is read and written through its own
 * getter and setter, with no checks or defaults beyond Java's zero, false and null.
 */
package com.huawei.cv81.huawei.bean;

/**
 * print job
 */
public class PrintJob {
    private String jobId;
    private int jobSeq;
    private int jobStatus;
    private int totalPrintPageCount;
    private String prnSavePath;
    private  boolean isLastSendPrintTask;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public boolean isLastSendPrintTask() {
        return isLastSendPrintTask;
    }

    public void setLastSendPrintTask(boolean lastSendPrintTask) {
        isLastSendPrintTask = lastSendPrintTask;
    }

    public int getJobSeq() {
        return jobSeq;
    }

    public void setJobSeq(int jobSeq) {
        this.jobSeq = jobSeq;
    }

    public int getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(int jobStatus) {
        this.jobStatus = jobStatus;
    }

    public int getTotalPrintPageCount() {
        return totalPrintPageCount;
    }

    public void setTotalPrintPageCount(int totalPrintPageCount) {
        this.totalPrintPageCount = totalPrintPageCount;
    }

    public String getPrnSavePath() {
        return prnSavePath;
    }

    public void setPrnSavePath(String prnSavePath) {
        this.prnSavePath = prnSavePath;
    }

    @Override
    public String toString() {
        // Only jobId and jobSeq go into the text. Status, page count, save path and the last-task
        // flag never show up in a string built from it.
        return "PrintJob{" +
                "jobId='" + jobId + '\'' +
                ", jobSeq=" + jobSeq +
                '}';
    }
}
