/*
 * Defines a Binder interface for sending print jobs and asking about printer and job status across
 * processes. A service subclasses Stub, whose onTransact reads each call's arguments from the
 * incoming Parcel in a fixed order, runs the matching abstract method and writes the result into
 * the reply. A client gets a Proxy from asInterface, which writes the same arguments in the same
 * order, calls transact and reads the reply back. Both sides must therefore agree on every
 * transaction code and on the field order of every Parcel. When the remote side does not handle a
 * code, Proxy methods fall back to an implementation registered once with setDefaultImpl, and
 * Default gives neutral answers for that role.
 */
package com.huawei.print.queue;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Interface for printing print-queue
 */
public interface IHwPrintSendQueue extends IInterface {
    /**
     * Inner class for implementing internal methods
     */
    abstract class Stub extends Binder implements IHwPrintSendQueue {

        /**
         * Each Proxy call writes this descriptor as its interface token, and onTransact checks it
         * with enforceInterface; it also keys attachInterface and queryLocalInterface, so it must
         * be identical in both processes.
         */
        private static final String DESCRIPTOR = "com.huawei.print.queue.IHwPrintSendQueue";
        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one per method, and Proxy and Stub
         * must use the same numbering, so inserting or reordering a method shifts every later code
         * and breaks a peer built with the old order.
         */
        static final int TRANSACTION_checkService = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getPrinterStatus = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getJobStatus = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_startPrint = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_cancelPrint = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onDestroy = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getData = IBinder.FIRST_CALL_TRANSACTION + 7;

        /**
         * Attaches this stub as the local interface for its descriptor
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return it directly when caller and service share a process, so those calls skip
            // parceling.
            this.attachInterface(this, (Stub.DESCRIPTOR));
        }

        /**
         * Convert IBinder object to IHwPrintSendQueue object
         * @param obj IBinder Object
         * @return IHwPrintSendQueue Object
         */
        public static IHwPrintSendQueue asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before use.
            if (obj == null) {
                return null;
            }
            // When the binder belongs to this process, queryLocalInterface returns the Stub itself
            // and calls run directly; otherwise it returns null and a Proxy wrapping the binder is
            // built, so every call goes through transact.
            IInterface iif = obj.queryLocalInterface(Stub.DESCRIPTOR);
            if ((iif != null) && ((iif instanceof IHwPrintSendQueue))) {
                return (IHwPrintSendQueue) (iif);
            }
            return new Stub.Proxy(obj);
        }

        /**
         * Overwritten method
         */
        public boolean onTransact(int code, Parcel dataParcel, Parcel replyParcel, int flags) throws RemoteException {
            // Each case reads its arguments in exactly the order the matching Proxy method wrote
            // them, runs the method, and writes writeNoException before any result, so the Proxy's
            // readException finds the status header first.
            switch (code) {
                case TRANSACTION_checkService: {
                    // enforceInterface throws SecurityException when the Parcel's interface token
                    // is not DESCRIPTOR, so a caller built for another interface cannot reach
                    // these methods.
                    dataParcel.enforceInterface(Stub.DESCRIPTOR);
                    boolean verifyResult = this.checkService();
                    replyParcel.writeNoException();
                    // Booleans cross the Parcel as int 1 or 0, and Proxy.checkService treats any
                    // nonzero value as true.
                    replyParcel.writeInt((verifyResult != false) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_init: {
                    dataParcel.enforceInterface(Stub.DESCRIPTOR);
                    String deviceUri = dataParcel.readString();
                    this.init(deviceUri);
                    replyParcel.writeNoException();
                    return true;
                }
                case TRANSACTION_getPrinterStatus: {
                    dataParcel.enforceInterface(Stub.DESCRIPTOR);
                    String initString = dataParcel.readString();
                    String printerUri = dataParcel.readString();
                    // The flag arrives as an int written as 1 or 0 by the Proxy; any nonzero value
                    // counts as true.
                    boolean mfpStatus = dataParcel.readInt() != 0;
                    PixLabInfoResponse pixLabInfoResponse = this.getPrinterStatus(initString, printerUri, mfpStatus);
                    replyParcel.writeNoException();
                    // A leading int of 1 or 0 tells the Proxy whether a PixLabInfoResponse
                    // follows, so a null result arrives as null rather than as an empty object.
                    if (pixLabInfoResponse != null) {
                        replyParcel.writeInt(1);
                        pixLabInfoResponse.writeToParcel(replyParcel, IBinder.FIRST_CALL_TRANSACTION);
                    } else {
                        replyParcel.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getJobStatus: {
                    dataParcel.enforceInterface(Stub.DESCRIPTOR);
                    String initString = dataParcel.readString();
                    String printerUri = dataParcel.readString();
                    boolean mfpStatus = dataParcel.readInt() != 0;
                    HwPrintQueueStatusCallback queueStatusCallback = this.getJobStatus(initString, printerUri, mfpStatus);
                    replyParcel.writeNoException();
                    // Same 1/0 presence flag as getPrinterStatus, so a null status object reaches
                    // the client as null.
                    if (queueStatusCallback != null) {
                        replyParcel.writeInt(1);
                        queueStatusCallback.writeToParcel(replyParcel, IBinder.FIRST_CALL_TRANSACTION);
                    } else {
                        replyParcel.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_startPrint: {
                    dataParcel.enforceInterface(Stub.DESCRIPTOR);
                    HwPrintQueueBean sp;
                    // The flag written by Proxy.startPrint says whether a HwPrintQueueBean was
                    // parceled; with 0 the implementation receives null.
                    if (dataParcel.readInt() != 0) {
                        sp = HwPrintQueueBean.CREATOR.createFromParcel(dataParcel);
                    } else {
                        sp = null;
                    }
                    // In the same process this gives back the caller's own callback object;
                    // otherwise it gives a Proxy whose callback calls travel back to the caller's
                    // process, and a null binder gives null.
                    IHwStartPrintStatusCallback sc = IHwStartPrintStatusCallback.Stub.asInterface(dataParcel.readStrongBinder());
                    this.startPrint(sp, sc);
                    replyParcel.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelPrint: {
                    dataParcel.enforceInterface(Stub.DESCRIPTOR);
                    HwPrintQueueBean hwPrintQueueBean;
                    // Same presence flag as startPrint; a 0 hands a null bean to cancelPrint.
                    if (dataParcel.readInt() != 0) {
                        hwPrintQueueBean = HwPrintQueueBean.CREATOR.createFromParcel(dataParcel);
                    } else {
                        hwPrintQueueBean = null;
                    }
                    boolean _result = this.cancelPrint(hwPrintQueueBean);
                    replyParcel.writeNoException();
                    // true is sent as 1 and false as 0, matching the Proxy's nonzero test.
                    replyParcel.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onDestroy: {
                    dataParcel.enforceInterface(Stub.DESCRIPTOR);
                    this.onDestroy();
                    replyParcel.writeNoException();
                    return true;
                }
                case TRANSACTION_getData: {
                    dataParcel.enforceInterface(Stub.DESCRIPTOR);
                    // The map is written with writeMap and rebuilt by the Proxy with readHashMap,
                    // so its keys and values must be types a Parcel can write.
                    Map data = this.getData();
                    replyParcel.writeNoException();
                    replyParcel.writeMap(data);
                    return true;
                }
                // INTERFACE_TRANSACTION is a descriptor query, answered with DESCRIPTOR and read
                // without checking an interface token.
                case INTERFACE_TRANSACTION:
                    replyParcel.writeString(Stub.DESCRIPTOR);
                    return true;
            }
            // Other codes go to Binder.onTransact, which handles the framework's own codes and
            // returns false for the rest, and the Proxy then falls back to the default
            // implementation.
            return super.onTransact(code, dataParcel, replyParcel, flags);
        }

        /**
         * Client-side implementation that turns each call into a transact on the wrapped binder;
         * it holds only that binder plus the shared fallback.
         */
        private static class Proxy implements IHwPrintSendQueue {
            /**
             * Shared by every Proxy of this interface in the process; set through
             * Stub.setDefaultImpl and read only when transact returns false.
             */
            public static IHwPrintSendQueue sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public boolean checkService() throws RemoteException {
                // Every Proxy method obtains two pooled Parcels and recycles both in finally, so
                // they return to the pool even when transact or readException throws.
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                boolean mCheckService = false;
                try {
                    dataParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    // transact returns false when the remote Binder did not handle the code; if a
                    // default implementation is registered its answer is returned, and with none
                    // registered the reply is read as usual.
                    boolean checkServiceStatus = this.mRemote.transact(TRANSACTION_checkService, dataParcel, replyParcel, 0);
                    if (!checkServiceStatus) {
                        if (Stub.getDefaultImpl() != null) {
                            mCheckService = Stub.getDefaultImpl().checkService();
                            return mCheckService;
                        }
                    }
                    // readException rethrows here an exception the service reported in the reply,
                    // and otherwise consumes the writeNoException header so the result int can be
                    // read next.
                    replyParcel.readException();
                    mCheckService = replyParcel.readInt() != 0;
                    return mCheckService;
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            public void init(String deviceUri) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    // writeString accepts null, and the Stub's readString then yields null.
                    dataParcel.writeString(deviceUri);
                    boolean _status = this.mRemote.transact(TRANSACTION_init, dataParcel, replyParcel, 0);
                    if (!_status) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().init(deviceUri);
                            return;
                        }
                    }
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            public PixLabInfoResponse getPrinterStatus(String serviceId, String userKey, boolean isHwIdSignIn) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                PixLabInfoResponse mPixLabInfoResponse = null;
                try {
                    dataParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    // These three writes must stay in the order the Stub's getPrinterStatus case
                    // reads them: two strings, then the boolean as an int.
                    dataParcel.writeString(serviceId);
                    dataParcel.writeString(userKey);
                    // The boolean travels as 1 or 0 for the Stub's nonzero test.
                    dataParcel.writeInt(isHwIdSignIn ? 1 : 0);
                    boolean _status = this.mRemote.transact(TRANSACTION_getPrinterStatus, dataParcel, replyParcel, 0);
                    if (!_status) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().getPrinterStatus(serviceId, userKey, isHwIdSignIn);
                        }
                    }
                    replyParcel.readException();
                    // A 0 flag means the service returned null, so null is returned; a 1 means the
                    // response fields follow in the order its writeToParcel wrote them.
                    if (replyParcel.readInt() != 0) {
                        mPixLabInfoResponse = PixLabInfoResponse.CREATOR.createFromParcel(replyParcel);
                    } else {
                        mPixLabInfoResponse = null;
                    }
                    return mPixLabInfoResponse;
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            public HwPrintQueueStatusCallback getJobStatus(String serviceId, String userKey, boolean isHwIdSignIn) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                HwPrintQueueStatusCallback mHwPrintQueueStatusCallback = null;
                try {
                    dataParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    dataParcel.writeString(serviceId);
                    dataParcel.writeString(userKey);
                    // Same argument layout as getPrinterStatus, matched by the Stub's getJobStatus
                    // case.
                    dataParcel.writeInt(isHwIdSignIn ? 1 : 0);
                    boolean _status = this.mRemote.transact(TRANSACTION_getJobStatus, dataParcel, replyParcel, 0);
                    if (!_status) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().getJobStatus(serviceId, userKey, isHwIdSignIn);
                        }
                    }
                    replyParcel.readException();
                    // With a 0 flag the local stays null and null is returned.
                    if (replyParcel.readInt() != 0) {
                        mHwPrintQueueStatusCallback = HwPrintQueueStatusCallback.CREATOR.createFromParcel(replyParcel);
                    }
                    return mHwPrintQueueStatusCallback;
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            public void startPrint(HwPrintQueueBean hwPrintQueueBean, IHwStartPrintStatusCallback iHwStartPrintStatusCallback) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The 1/0 flag lets a null bean cross the Parcel; the Stub reads the flag
                    // before deciding whether to build a bean.
                    if (hwPrintQueueBean != null) {
                        dataParcel.writeInt(1);
                        hwPrintQueueBean.writeToParcel(dataParcel, 0);
                    } else {
                        dataParcel.writeInt(0);
                    }
                    // The callback goes as a strong binder so the service can call back into this
                    // process; a null callback is sent as a null binder.
                    dataParcel.writeStrongBinder(iHwStartPrintStatusCallback != null ? iHwStartPrintStatusCallback.asBinder() : null);
                    boolean _status = this.mRemote.transact(TRANSACTION_startPrint, dataParcel, replyParcel, 0);
                    if (!_status) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().startPrint(hwPrintQueueBean, iHwStartPrintStatusCallback);
                            return;
                        }
                    }
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            public boolean cancelPrint(HwPrintQueueBean hwPrintQueueBean) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                boolean hResult = true;
                try {
                    dataParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (hwPrintQueueBean != null) {
                        dataParcel.writeInt(1);
                        hwPrintQueueBean.writeToParcel(dataParcel, 0);
                    } else {
                        dataParcel.writeInt(0);
                    }
                    boolean _status = this.mRemote.transact(TRANSACTION_cancelPrint, dataParcel, replyParcel, 0);
                    if (!_status) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().cancelPrint(hwPrintQueueBean);
                        }
                    }
                    replyParcel.readException();
                    // Any nonzero reply int counts as success.
                    hResult = replyParcel.readInt() != 0;
                    return hResult;
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            public void onDestroy() throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_onDestroy, dataParcel, replyParcel, 0);
                    if (!_status) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().onDestroy();
                            return;
                        }
                    }
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            public Map getData() throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_getData, dataParcel, replyParcel, 0);
                    if (!_status) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().getData();
                        }
                    }
                    replyParcel.readException();
                    // readHashMap uses this class loader to rebuild Parcelable or Serializable
                    // values in the map, so it must be able to see those values' classes.
                    ClassLoader cl = (this.getClass().getClassLoader());
                    return replyParcel.readHashMap(cl);
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }
        }

        /**
         * Sets the fallback implementation used when a transaction is not handled
         * @param impl fallback implementation
         * @return status
         */
        public static boolean setDefaultImpl(IHwPrintSendQueue impl) {
            // Only the first non-null implementation is kept; later calls return false and leave
            // it unchanged, and because the field lives on Proxy it applies to every Proxy of this
            // interface in the process.
            if ((Stub.Proxy.sDefaultImpl == null) && (impl != null)) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns the fallback implementation used when a transaction is not handled
         * @return sDefault Impl
         */
        public static IHwPrintSendQueue getDefaultImpl() {
            // Returns null until setDefaultImpl has succeeded.
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Overwritten method
         */
        public IBinder asBinder() {
            // A Stub is its own binder, while a Proxy returns the remote binder it wraps.
            return this;
        }
    }

    /**
     * Interface Method: checkService
     * @return status
     * @throws RemoteException exception message
     */
    boolean checkService() throws RemoteException;

    /**
     * Interface Method: init
     * @param deviceUri Uri name
     * @throws RemoteException error message
     */
    void init(String deviceUri) throws RemoteException;

    /**
     * Interface method: getPrinterStatus
     * @param serviceId service ID
     * @param userKey userKey
     * @param isHwIdSignIn status regarding signin
     * @return printer data
     * @throws RemoteException error message
     */
    PixLabInfoResponse getPrinterStatus(String serviceId, String userKey, boolean isHwIdSignIn) throws RemoteException;

    /**
     * Interface method: getJobStatus
     * @param serviceId service ID
     * @param userKey userKey
     * @param isHwIdSignIn status regarding signin
     * @return queue status response
     * @throws RemoteException error message
     */
    HwPrintQueueStatusCallback getJobStatus(String serviceId, String userKey, boolean isHwIdSignIn) throws RemoteException;

    /**
     * Interface method: startPrint
     * @param hwPrintQueueBean queue data
     * @param iHwStartPrintStatusCallback status data
     * @throws RemoteException error message
     */
    void startPrint(HwPrintQueueBean hwPrintQueueBean, IHwStartPrintStatusCallback iHwStartPrintStatusCallback) throws RemoteException;

    /**
     * Interface method: cancelPrint
     * @param hwPrintQueueBean preview data
     * @return status
     * @throws RemoteException error message
     */
    boolean cancelPrint(HwPrintQueueBean hwPrintQueueBean) throws RemoteException;

    /**
     * Interface method: onDestroy
     * @throws RemoteException error message
     */
    void onDestroy() throws RemoteException;

    /**
     * Interface method: getData
     * @return data in map format
     * @throws RemoteException error message
     */
    Map getData() throws RemoteException;

    /**
     * Default Class methods
     */
    class Default implements IHwPrintSendQueue {
        /**
         * Every method of Default returns false or null or does nothing, and asBinder gives null,
         * so registering it as the fallback makes unhandled calls yield these neutral values.
         */
        public IBinder asBinder() {
            return null;
        }

        public boolean cancelPrint(HwPrintQueueBean hwPrintQueueBean) throws RemoteException {
            return false;
        }

        public boolean checkService() throws RemoteException {
            return false;
        }

        public Map getData() throws RemoteException {
            return null;
        }

        public HwPrintQueueStatusCallback getJobStatus(String serviceId, String userKey, boolean isHwIdSignIn) throws RemoteException {
            return null;
        }

        public PixLabInfoResponse getPrinterStatus(String serviceId, String userKey, boolean isHwIdSignIn) throws RemoteException {
            return null;
        }

        public void init(String deviceUri) throws RemoteException {
        }

        public void onDestroy() throws RemoteException {
        }

        public void startPrint(HwPrintQueueBean hwPrintQueueBean, IHwStartPrintStatusCallback iHwStartPrintStatusCallback) throws RemoteException {
        }
    }
}
