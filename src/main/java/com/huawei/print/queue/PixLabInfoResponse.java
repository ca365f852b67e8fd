package com.huawei.print.queue;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Call back to get the printer status and printer type information.
 */
public class PixLabInfoResponse implements Parcelable {
    public static final Parcelable.Creator<PixLabInfoResponse> CREATOR
            = new Parcelable.Creator<PixLabInfoResponse>() {
        public PixLabInfoResponse createFromParcel(Parcel in) {
            return new PixLabInfoResponse(in);
        }

        public PixLabInfoResponse[] newArray(int size) {
            return new PixLabInfoResponse[size];
        }
    };

    int printerStatus;
    /**
     * Job type reported by the printer
     */
    int jobType;
    /**
     * Error code reported by the printer
     */
    String errorCode;

    /**
     * Fields are read in the same order writeToParcel writes them: printerStatus, jobType,
     * errorCode. Changing one side without the other shifts every value.
     */
    protected PixLabInfoResponse(Parcel in) {
        printerStatus = in.readInt();
        jobType = in.readInt();
        errorCode = in.readString();
    }

    /**
     * Leaves printerStatus and jobType at 0 and errorCode null.
     */
    public PixLabInfoResponse() {
    }

    /**
     * Creates a response with the given values
     * @param ps status
     * @param jt job type
     * @param ec errorCode
     */
    public PixLabInfoResponse(int ps, int jt, String ec) {
        printerStatus = ps;
        jobType = jt;
        errorCode = ec;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(printerStatus);
        dest.writeInt(jobType);
        dest.writeString(errorCode);
    }

    /**
     * Use it to get the value
     * @return printer status
     */
    public int getPrinterStatus() {
        return printerStatus;
    }

    /**
     * Use to get the error code of the printer
     * @return error code
     */
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "PixLabInfoResponse{" + "printerStatus=" + printerStatus + ", jobType=" + jobType + ", errorCode='" + errorCode + '\'' + '}';
    }
}
