package cn.norvavio.moffice.service.work.pdfconverter;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the office app's converter callback interface (an AIDL interface of another app):
 * the local stub that cn.norvavio.moffice.work.exportpdf.BindServiceHelper implements.
 */
public interface PDFConverterCallback extends IInterface {
    void callback(int statusCode, Bundle info) throws RemoteException;

    abstract class Stub extends Binder implements PDFConverterCallback {
        private static final String DESCRIPTOR = "cn.norvavio.moffice.service.work.pdfconverter.PDFConverterCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
