/*
 * Binder interface with a single call, initCallback, through which one process hands another an
 * IHwPrintSendQueue. Stub is the receiving side: onTransact checks the interface token, turns the
 * incoming binder into an IHwPrintSendQueue and calls the local initCallback. Proxy is the calling
 * side: it writes the token and binder into a parcel, transacts and rethrows any exception sent
 * back. asInterface chooses between the local object and a Proxy. A static default implementation
 * takes the call when the remote does not handle the transaction.
 */
package com.huawei.print.queue;

import android.os.RemoteException;

public interface PluginSdkCallback extends android.os.IInterface {

    void initCallback(IHwPrintSendQueue callback) throws RemoteException;

    abstract class Stub extends android.os.Binder implements PluginSdkCallback {

        private static final String DESCRIPTOR = "com.huawei.print.queue.PluginSdkCallback";

        /**
         * Transaction code both sides must agree on; onTransact dispatches on it.
         */
        static final int TRANSACTION_initCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Registering the descriptor lets queryLocalInterface return this object, so callers in
         * the same process skip parceling.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process, and
         * otherwise a Proxy that forwards calls over Binder.
         */
        public static PluginSdkCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof PluginSdkCallback))) {
                return ((PluginSdkCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
            throws android.os.RemoteException {
            switch (code) {
                // Answers descriptor queries sent to the binder, reporting which interface it
                // implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_initCallback: {
                    // Throws SecurityException if the caller's interface token does not match the
                    // descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder gives null here, so implementations of initCallback can
                    // receive null.
                    IHwPrintSendQueue callback_parm0 =
                        IHwPrintSendQueue.Stub.asInterface(data.readStrongBinder());
                    this.initCallback(callback_parm0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Other codes go to Binder's default handling, which returns false for codes it does
            // not know.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements PluginSdkCallback {

            /**
             * Static, so one default implementation is shared by every Proxy.
             */
            public static PluginSdkCallback sDefaultImpl;

            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void initCallback(IHwPrintSendQueue callback) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null) ? (callback.asBinder()) : (null))));
                    // Flag 0 makes a synchronous call that waits for the reply. A false result
                    // means the remote did not handle the code, and the call goes to the default
                    // implementation if one is set.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_initCallback, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().initCallback(callback);
                        return;
                    }
                    // Rethrows any exception the remote wrote into the reply; a successful call
                    // left writeNoException there.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, even when the transaction
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Only the first non-null implementation is kept; later calls and null arguments return
         * false and change nothing.
         */
        public static boolean setDefaultImpl(PluginSdkCallback impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static PluginSdkCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation: asBinder returns null and initCallback does nothing.
     */
    class Default implements PluginSdkCallback {

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        @Override
        public void initCallback(IHwPrintSendQueue callback) throws RemoteException {
        }
    }
}
