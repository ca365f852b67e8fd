/*
 * Defines a one-method Binder callback through which a print service reports a PrintResponse back
 * to the process that started a job. The client subclasses Stub and passes it to
 * IHwPrintSendQueue.startPrint as a strong binder, and the service side turns that binder into a
 * Proxy with asInterface. Proxy.callback parcels the response behind a presence flag, transacts,
 * and reads the reply; Stub.onTransact reverses those steps and calls the implementation. A
 * fallback registered once with setDefaultImpl is used when the remote side does not handle the
 * code.
 */
package com.huawei.print.queue;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface which declare  response callback
 */
public interface IHwStartPrintStatusCallback extends IInterface {
    /**
     * Inner Class for abstract method
     */
    abstract class Stub extends Binder implements IHwStartPrintStatusCallback {
        /**
         * Written as the interface token by Proxy.callback and checked by enforceInterface, so it
         * must match in both processes.
         */
        private static final String DESCRIPTOR = "com.huawei.print.queue.IHwStartPrintStatusCallback";
        /**
         * The only method code; both processes must use the same value.
         */
        static final int TRANSACTION_callback = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Attaches this stub as the local interface for its descriptor
         */
        public Stub() {
            this.attachInterface(this, Stub.DESCRIPTOR);
        }

        /**
         * Convert IBinder object to BinderInteface Object
         * @param obj TransferObject
         * @return IHwStartPrintStatusCallback Object
         */
        public static IHwStartPrintStatusCallback asInterface(IBinder obj) {
            // A null binder maps to null, so IHwPrintSendQueue.Stub's startPrint case hands null
            // to the implementation when the client sent no callback.
            if (obj == null) {
                return null;
            }
            // A callback object living in this process is returned directly, so its callback runs
            // without parceling; a foreign binder is wrapped in a Proxy.
            IInterface iif = obj.queryLocalInterface(Stub.DESCRIPTOR);
            if ((iif != null) && (iif instanceof IHwStartPrintStatusCallback)) {
                return (IHwStartPrintStatusCallback) iif;
            }
            return new Stub.Proxy(obj);
        }

        /**
         * Overwritten method
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_callback: {
                    data.enforceInterface(DESCRIPTOR);
                    PrintResponse printResponse1 = null;
                    // A 0 flag means no response was parceled and callback receives null;
                    // otherwise the PrintResponse is read in the field order its writeToParcel
                    // used.
                    if (data.readInt() != 0) {
                        printResponse1 = PrintResponse.CREATOR.createFromParcel(data);
                    }
                    this.callback(printResponse1);
                    // writeNoException lets Proxy.callback's readException complete without
                    // throwing.
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IHwStartPrintStatusCallback {
            /**
             * Shared by all Proxy instances of this callback in the process and read only when
             * transact returns false.
             */
            public static IHwStartPrintStatusCallback sDefaultImpl;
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

            public void callback(PrintResponse printResponse) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (printResponse != null) {
                        data.writeInt(1);
                        printResponse.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call, so the caller waits until the callback
                    // implementation returns; when transact returns false and a default is
                    // registered, the default receives the response instead.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_callback, data, reply, 0);
                    if (!_status) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().callback(printResponse);
                            return;
                        }
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Sets the fallback implementation used when a transaction is not handled
         * @param defImpl IHwStartPrintStatusCallback Object
         * @return status
         */
        public static boolean setDefaultImpl(IHwStartPrintStatusCallback defImpl) {
            // Keeps only the first non-null implementation; later calls return false and change
            // nothing.
            if ((Stub.Proxy.sDefaultImpl == null) && (defImpl != null)) {
                Stub.Proxy.sDefaultImpl = defImpl;
                return true;
            }
            return false;
        }

        /**
         * Returns the fallback implementation used when a transaction is not handled
         * @return sDefault Impl
         */
        public static IHwStartPrintStatusCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Overwritten method
         */
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * Interface Method: callback
     * @param printResponse Response data
     * @throws RemoteException exception in response
     */
    void callback(PrintResponse printResponse) throws RemoteException;

    /**
     * Default Class methods
     */
    class Default implements IHwStartPrintStatusCallback {
        /**
         * Default ignores every response and has no binder, so as a fallback it turns unhandled
         * callbacks into no-ops.
         */
        public IBinder asBinder() {
            return null;
        }

        public void callback(PrintResponse printResponse) throws RemoteException {
        }
    }
}
