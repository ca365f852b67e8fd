/*
 * Defines a Binder entry point that hands out an IHwPrintSendQueue for a given package name. The
 * service subclasses Stub and returns a queue object whose binder is written into the reply. A
 * client gets a Proxy from asInterface and calls getServiceBinder, receiving either the local
 * queue object or an IHwPrintSendQueue Proxy through which later print calls travel. Calls the
 * remote side does not handle fall back to an implementation set once with setDefaultImpl.
 */
package com.huawei.print.queue;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface to implement data for services
 */
public interface IServiceGeneral extends IInterface {

    /**
     * Inner Class
     */
    abstract class Stub extends Binder implements IServiceGeneral {
        /**
         * Written as the interface token on each Proxy call and checked by enforceInterface in
         * onTransact.
         */
        private static final String DESCRIPTOR = "com.huawei.print.queue.IServiceGeneral";
        static final int TRANSACTION_getServiceBinder = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Attaches this stub as the local interface for its descriptor
         */
        public Stub() {
            this.attachInterface(this, (Stub.DESCRIPTOR));
        }

        /**
         * Convert IBinder to IServiceGeneral Object
         * @param obj Source Object
         * @return IServiceGeneral Object
         */
        public static IServiceGeneral asInterface(IBinder obj) {
            // A null binder gives null, so callers must check before calling getServiceBinder.
            if (obj == null) {
                return null;
            }
            // When the service lives in this process the Stub is returned itself; otherwise calls
            // go through a Proxy.
            IInterface iif = obj.queryLocalInterface(Stub.DESCRIPTOR);
            if ((iif != null) && (iif instanceof IServiceGeneral)) {
                return (IServiceGeneral) iif;
            }
            return new Stub.Proxy(obj);
        }

        /**
         * Overwritten method
         */
        public boolean onTransact(int code, Parcel dataParcel, Parcel replyParcel, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getServiceBinder: {
                    dataParcel.enforceInterface(Stub.DESCRIPTOR);
                    String packageName = dataParcel.readString();
                    IHwPrintSendQueue result = this.getServiceBinder(packageName);
                    replyParcel.writeNoException();
                    // A null queue is sent as a null binder, which the Proxy turns back into null
                    // through IHwPrintSendQueue.Stub.asInterface.
                    replyParcel.writeStrongBinder((((result) != null) ? (result.asBinder()) : (null)));
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    replyParcel.writeString(Stub.DESCRIPTOR);
                    return true;
            }
            // Codes other than the method and the descriptor query go to Binder.onTransact, which
            // returns false for unknown codes and so triggers the Proxy fallback.
            return super.onTransact(code, dataParcel, replyParcel, flags);
        }

        private static class Proxy implements IServiceGeneral {
            public static IServiceGeneral sDefaultImpl;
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

            public IHwPrintSendQueue getServiceBinder(String packageName) throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                android.os.Parcel replyParcel = android.os.Parcel.obtain();
                IHwPrintSendQueue queue = null;
                try {
                    dataParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    dataParcel.writeString(packageName);
                    // transact returns false when the remote side did not handle the code; a
                    // registered default then answers instead of the reply.
                    boolean _status = this.mRemote.transact(TRANSACTION_getServiceBinder, dataParcel, replyParcel, 0);
                    if (!_status) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().getServiceBinder(packageName);
                        }
                    }
                    replyParcel.readException();
                    // asInterface returns the queue object itself when its binder lives in this
                    // process, otherwise wraps the binder in a Proxy, and returns null for a null
                    // binder.
                    queue = IHwPrintSendQueue.Stub.asInterface(replyParcel.readStrongBinder());
                    return queue;
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }
        }

        /**
         * Set default Implementation
         * @param impl Source Impl
         * @return status Flag
         */
        public static boolean setDefaultImpl(IServiceGeneral impl) {
            // Only the first non-null implementation is kept, shared by every Proxy of this
            // interface; later calls return false.
            if ((Stub.Proxy.sDefaultImpl == null) && (impl != null)) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Get Default Implementation
         * @return Impl Object
         */
        public static IServiceGeneral getDefaultImpl() {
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
     * Interface method: getServiceBinder
     * @param packageName Interested package name
     * @return Queue Data
     * @throws RemoteException error component
     */
    IHwPrintSendQueue getServiceBinder(String packageName) throws RemoteException;

    /**
     * Default class
     */
    class Default implements IServiceGeneral {
        public IBinder asBinder() {
            return null;
        }

        /**
         * Default hands out no queue, so as a fallback the caller receives null.
         */
        public IHwPrintSendQueue getServiceBinder(String packageName) throws RemoteException {
            return null;
        }
    }
}
