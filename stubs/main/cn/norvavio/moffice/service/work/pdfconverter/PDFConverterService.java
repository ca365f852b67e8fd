package cn.norvavio.moffice.service.work.pdfconverter;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the office app's PDF converter service interface (an AIDL interface of another app,
 * not served by any registry). Only the members that cn.norvavio.moffice.work.exportpdf calls; a
 * binder from this process is used as it is, a remote one is not supported (the office app is not
 * rebuilt here).
 */
public interface PDFConverterService extends IInterface {
    void convertToPdf(Uri uri, Bundle info, PDFConverterCallback callback) throws RemoteException;

    void stopAll() throws RemoteException;

    void deleteTempFile() throws RemoteException;

    abstract class Stub extends Binder implements PDFConverterService {
        private static final String DESCRIPTOR = "cn.norvavio.moffice.service.work.pdfconverter.PDFConverterService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PDFConverterService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof PDFConverterService ? (PDFConverterService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
