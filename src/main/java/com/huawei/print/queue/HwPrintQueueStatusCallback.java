/*
 * Carries a print job's status (job id, integer state, float progress and an optional reason) as a
 * Parcelable that can cross processes. The Parcel constructor reads the four fields in the same
 * order that writeToParcel writes them, so both must change together.
 */
package com.huawei.print.queue;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Huawei print queue status callback.
 *
 */
public class HwPrintQueueStatusCallback implements Parcelable {
    public static final Parcelable.Creator<HwPrintQueueStatusCallback> CREATOR =
            new Parcelable.Creator<HwPrintQueueStatusCallback>() {
                /**
                 * create From Parcel.
                 *
                 * @param in parcel
                 * @return HwPrintQueueStatusCallback
                 */
                @Override
                public HwPrintQueueStatusCallback createFromParcel(Parcel in) {
                    // Delegates to the protected Parcel constructor, which reads the fields in
                    // write order.
                    return new HwPrintQueueStatusCallback(in);
                }

                @Override
                public HwPrintQueueStatusCallback[] newArray(int size) {
                    // Returns an array of nulls that is sized for unparcelling arrays.
                    return new HwPrintQueueStatusCallback[size];
                }
            };

    private String jobId;
    private int state;
    private float progress;
    /**
     * Null when the three-argument constructor is used.
     */
    private String reason;

    /**
     * construction function for HwPrintQueueStatusCallback.
     *
     * @param jobIdNew job id
     * @param stateNew job state
     * @param progressNew progress
     */
    public HwPrintQueueStatusCallback(String jobIdNew, int stateNew, float progressNew) {
        // Leaves reason null; writeString and readString carry that null across the parcel
        // unchanged.
        this.jobId = jobIdNew;
        this.state = stateNew;
        this.progress = progressNew;
    }

    /**
     * construction function for HwPrintQueueStatusCallback.
     *
     * @param jobIdNew job id
     * @param stateNew job state
     * @param progressNew progress
     * @param reasonNew reason
     */
    public HwPrintQueueStatusCallback(String jobIdNew, int stateNew, float progressNew, String reasonNew) {
        this.jobId = jobIdNew;
        this.state = stateNew;
        this.progress = progressNew;
        this.reason = reasonNew;
    }

    /**
     * Must follow writeToParcel order exactly (string, int, float, string), or the later values
     * are misread.
     */
    protected HwPrintQueueStatusCallback(Parcel in) {
        jobId = in.readString();
        state = in.readInt();
        progress = in.readFloat();
        reason = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobId);
        dest.writeInt(state);
        dest.writeFloat(progress);
        dest.writeString(reason);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors or other special contents are flagged.
        return 0;
    }

    public String getJobId() {
        return jobId;
    }

    public int getState() {
        return state;
    }

    public float getProgress() {
        return progress;
    }

    public String getReason() {
        return reason;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints one field per line; an absent reason appears as "null".
        return "jobId = " + jobId + "\n" +
                "state = " + state + "\n" +
                "progress = " + progress + "\n" +
                "reason = " + reason;
    }
}
