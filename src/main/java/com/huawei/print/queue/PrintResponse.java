/*
 * Reply parcel carrying a uid string and an error code string; writeToParcel writes uid then
 * errorCode, and the Parcel constructor reads them in that order.
 */
package com.huawei.print.queue;

import android.os.Parcel;
import android.os.Parcelable;

public class PrintResponse implements Parcelable {

    private String uid;

    private String errorCode;

    protected PrintResponse(Parcel in) {
        this.uid = in.readString();
        this.errorCode = in.readString();
    }

    public static final Creator<PrintResponse> CREATOR = new Creator<PrintResponse>() {
        @Override
        public PrintResponse createFromParcel(Parcel in) {
            return new PrintResponse(in);
        }

        @Override
        public PrintResponse[] newArray(int size) {
            return new PrintResponse[size];
        }
    };

    public PrintResponse() {
    }

    /**
     * The first argument is stored as uid and the second as errorCode.
     */
    public PrintResponse(String uuid, String errorCode) {
        this.errorCode = errorCode;
        this.uid = uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(errorCode);
    }
}
