package com.huawei.print.queue;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface definition for accessing the Huawei print queue binder.
 */
public interface IHwPrintRequestQueue extends IInterface {
    /**
     * The local implementation of the {@link IHwPrintRequestQueue}
     * Client application extends and implements methods from this class
     */
    abstract class Stub extends Binder implements IHwPrintRequestQueue {
        /**
         * Both sides write or check this token on every call. It must match the peer's string
         * exactly, or enforceInterface rejects the transaction.
         */
        private static final String DESCRIPTOR = "com.huawei.print.queue.IHwPrintRequestQueue";

        /**
         * These codes are the wire protocol shared with the other process. Changing or reusing a
         * number breaks peers built against the old values.
         */
        static final int TRANSACTION_addPrintQueue = 1;
        static final int TRANSACTION_initCallback = 2;
        static final int TRANSACTION_getOsVersion = 3;
        static final int TRANSACTION_canSwitchPrinter = 4;

        /**
         * Instantiation the Stub.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it, letting asInterface skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Convert a binder object in to an IHwPrintRequestQueue interface.
         *
         * @param obj The binder object
         * @return IHwPrintRequestQueue interface if it had already been
         * binder object created. Otherwise a Proxy object wrapping the binder object
         */
        public static IHwPrintRequestQueue asInterface(IBinder obj) {
            // A null binder yields a null interface, so callers must check the result.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // When the binder is local, return the object itself, so calls become plain method
            // calls without parceling.
            if (((iin != null) && (iin instanceof IHwPrintRequestQueue))) {
                return (IHwPrintRequestQueue) iin;
            } else {
                return new Proxy(obj);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the descriptor query a remote peer sends to identify this interface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_addPrintQueue:
                    data.enforceInterface(descriptor);
                    HwPrintQueueBean queueBean;
                    // The leading int is the null marker written by Proxy.addPrintQueue: 0 means a
                    // null bean, and any other value means bean fields follow.
                    if ((0 != data.readInt())) {
                        queueBean = com.huawei.print.queue.HwPrintQueueBean.CREATOR.createFromParcel(data);
                    } else {
                        queueBean = null;
                    }
                    this.addPrintQueue(queueBean);
                    // The exception header must be written before any result value, because the
                    // proxy calls readException before reading results.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_initCallback:
                    data.enforceInterface(descriptor);
                    // If the caller passed a null callback, asInterface returns null and
                    // initCallback receives null.
                    IHwPrintSendQueue sendQueue = IHwPrintSendQueue.Stub.asInterface(data.readStrongBinder());
                    this.initCallback(sendQueue);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getOsVersion:
                    data.enforceInterface(descriptor);
                    int osVersion = this.getOsVersion();
                    reply.writeNoException();
                    reply.writeInt(osVersion);
                    return true;
                case TRANSACTION_canSwitchPrinter:
                    data.enforceInterface(descriptor);
                    String printerMac = data.readString();
                    boolean result = this.canSwitchPrinter(printerMac);
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0; the proxy treats any nonzero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                default:
                    // Unknown codes go to the Binder default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Set the default IHwPrintRequestQueue object in Stub class
         *
         * @param impl the IHwPrintRequestQueue object
         * @return true if it was set, false if one is already set or impl is null
         */
        public static boolean setDefaultImpl(IHwPrintRequestQueue impl) {
            // Only the first non-null implementation is kept. Later calls return false and never
            // replace it, and the value is shared by every Proxy.
            if ((Proxy.sDefaultImpl == null && (impl != null))) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Provide the reference of default IHwPrintRequestQueue object in Stub class
         *
         * @return Reference of default IHwPrintRequestQueue object
         */
        public static IHwPrintRequestQueue getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IHwPrintRequestQueue {
            private IBinder mRemote;

            /**
             *  The default IHwPrintRequestQueue object, used when the remote transaction fails.
             */
            public static IHwPrintRequestQueue sDefaultImpl;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void addPrintQueue(HwPrintQueueBean printBean) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (printBean != null) {
                        data.writeInt(1);
                        printBean.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A false result from transact means the remote did not handle the code. Only
                    // then, and only if a default implementation is set, is the call redirected
                    // locally. Otherwise readException rethrows any exception reported by the
                    // remote side.
                    if (!mRemote.transact(TRANSACTION_addPrintQueue, data, reply, 0)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().addPrintQueue(printBean);
                    } else {
                        reply.readException();
                    }
                } finally {
                    // Parcels come from a shared pool. Recycling them in finally returns them even
                    // when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void initCallback(IHwPrintSendQueue serviceCallback) throws RemoteException {
                // A null callback is sent as a null binder, which the Stub turns back into null.
                IBinder service = (serviceCallback != null) ? serviceCallback.asBinder() : null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(service);
                    if (!mRemote.transact(Stub.TRANSACTION_initCallback, data, reply, 0)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().initCallback(serviceCallback);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getOsVersion() throws RemoteException {
                int result = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_getOsVersion, data, reply, 0)
                        && getDefaultImpl() != null) {
                        result = getDefaultImpl().getOsVersion();
                    } else {
                        // Reads the exception header before the int, mirroring the Stub's write
                        // order of writeNoException and then writeInt.
                        reply.readException();
                        result = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean canSwitchPrinter(String printerMac) throws RemoteException {
                boolean result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(printerMac);
                    if (!mRemote.transact(Stub.TRANSACTION_canSwitchPrinter, data, reply, 0)
                            && (getDefaultImpl() != null)) {
                        result = getDefaultImpl()
                                .canSwitchPrinter(printerMac);
                    } else {
                        reply.readException();
                        // Any nonzero int is true, matching the 1 or 0 written by the Stub.
                        result = reply.readInt() != 0;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }

    /**
     * send print job info into the print queue service.
     *
     * @param printBean print information bean
     * @throws RemoteException RemoteException for cross process
     */
    void addPrintQueue(HwPrintQueueBean printBean) throws RemoteException;

    /**
     * Set callback which can be used to send back print job status.
     *
     * @param serviceCallback the callback instance used to send back print job status
     * @throws RemoteException RemoteException for cross process
     */
    void initCallback(IHwPrintSendQueue serviceCallback) throws RemoteException;

    /**
     * getOsVersion information.
     *
     * @return os version
     * @throws RemoteException RemoteException for cross process
     */
    int getOsVersion() throws RemoteException;

    /**
     * Ask client if the request print job can be switched to another printer.
     *
     * @param printerMac MAC address of new printer
     * @return true if the print job can be switched to another printer,otherwise false.
     * @throws RemoteException RemoteException for cross process
     */
    boolean canSwitchPrinter(String printerMac) throws RemoteException;

    /**
     * Default implementation for IHwPrintRequestQueue object
     */
    class Default implements IHwPrintRequestQueue {
        /**
         * No-op implementation: calls do nothing, getOsVersion returns 0 and canSwitchPrinter
         * returns false. It is meant for setDefaultImpl.
         */
        @Override
        public void addPrintQueue(HwPrintQueueBean bean) throws RemoteException {
        }

        @Override
        public void initCallback(IHwPrintSendQueue callback) throws RemoteException {
        }

        @Override
        public int getOsVersion() throws RemoteException {
            return 0;
        }

        @Override
        public boolean canSwitchPrinter(String printerMac) throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            // This implementation has no binder, so there is nothing to pass to another process.
            return null;
        }
    }
}
