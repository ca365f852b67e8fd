/*
 * Parcelable pair of a numeric print state and a connection-mode flag. The flag is written as one
 * byte, 1 for true and 0 for false, and any nonzero byte reads back as true. writeToParcel and
 * PrintState(Parcel) must keep the int-then-byte order.
 */
package com.huawei.cv81.bean.local;

import android.os.Parcel;
import android.os.Parcelable;

public class PrintState implements Parcelable {
    /**
     * No state value is interpreted in this class. It defaults to 0.
     */
    private int printState;
    private boolean isHiLink; // 是否是HiLink连接方式

    public int getPrintState() {
        return printState;
    }

    public void setPrintState(int printState) {
        this.printState = printState;
    }

    public boolean isHiLink() {
        return isHiLink;
    }

    public void setHiLink(boolean hiLink) {
        isHiLink = hiLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.printState);
        dest.writeByte(this.isHiLink ? (byte) 1 : (byte) 0);
    }

    public PrintState() {
    }

    protected PrintState(Parcel in) {
        this.printState = in.readInt();
        this.isHiLink = in.readByte() != 0;
    }

    public static final Creator<PrintState> CREATOR = new Creator<PrintState>() {
        @Override
        public PrintState createFromParcel(Parcel source) {
            return new PrintState(source);
        }

        @Override
        public PrintState[] newArray(int size) {
            return new PrintState[size];
        }
    };
}
