/*
 * Binds to the external PDF converter service and forwards conversion, stop and temp-file deletion
 * calls to it. ExportPdfServer calls tryToBindService for each task. If no connection is up yet,
 * the task joins the server's waiting list and checkBind starts a bind; onServiceConnected later
 * calls bindCallback(true, null) so the server drains that list. mIsBinding stops overlapping bind
 * attempts, mIsBound makes a later rebind or teardown unbind first, and mIsBindSuccess together
 * with a non-null proxy lets calls go through. Each conversion result releases the worker's latch
 * and is then handed to the task's callback on the UI thread.
 */
package cn.norvavio.moffice.work.exportpdf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.moffice.service.work.pdfconverter.PDFConverterCallback;
import cn.norvavio.moffice.service.work.pdfconverter.PDFConverterService;

import java.util.List;

public class BindServiceHelper{
     /**
      * Owner that is told through bindCallback when a connection arrives, so it can send its
      * queued tasks.
      */
     ExportPdfServer mExportPdfServer;
     boolean mIsBindSuccess;
     /**
      * True from checkBind until a connect, disconnect, dead binding or failed bindService call;
      * while it is true, checkBind starts no further bind.
      */
     boolean mIsBinding;
     /**
      * Set as soon as a bind is attempted, so checkBind and unBindService know that unbindService
      * must be called.
      */
     boolean mIsBound;
    PDFConverterService mPDFConverterService;

    private ServiceConnection mOfficeLiteServiceConnect = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mPDFConverterService = PDFConverterService.Stub.asInterface(service);
            if(mPDFConverterService != null){
                mIsBindSuccess = true;
            }else{
                mIsBindSuccess = false;
            }
            mIsBinding = false;
            if(mPDFConverterService != null){
                // A null task tells ExportPdfServer.bindCallback to convert every task waiting in
                // its list.
                mExportPdfServer.bindCallback(true,null);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Dropping the proxy makes isBindSuccess false, so the next tryToBindService queues
            // its task and rebinds.
            mPDFConverterService = null;
            mIsBindSuccess = false;
            mIsBinding = false;
        }

        @Override
        public void onBindingDied(ComponentName name) {
            // The system does not reconnect a dead binding, so it is handled like a disconnect and
            // the next request rebinds through checkBind.
            mPDFConverterService = null;
            mIsBindSuccess = false;
            mIsBinding = false;
        }
    };

    public BindServiceHelper(ExportPdfServer exportPdfServer) {
        mExportPdfServer = exportPdfServer;
    }

    void bindService(Context context) {
        // The target component is set explicitly, because binding a service needs an explicit
        // intent on current Android versions.
        Intent intent = new Intent(ExprtPDFConstant.BIND_ACTION);
        intent.setPackage(ExprtPDFConstant.PACKAGE_WPS_LITE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(ExprtPDFConstant.PACKAGE_WPS_LITE, ExprtPDFConstant.SERVICE_WPS_LITE);
        mIsBound = true;
        // When bindService returns false, no connection callback will come, so mIsBinding is
        // cleared here to let the next checkBind try again.
        if (!context.bindService(intent, mOfficeLiteServiceConnect, Context.BIND_AUTO_CREATE)) {
            mIsBinding = false;
        }
    }

    /**
     * unbindService throws IllegalArgumentException for a connection that is not registered; the
     * error is logged and ignored so the rebind can still go ahead.
     */
    private void unbindQuietly(Context context) {
        mIsBound = false;
        try {
            context.unbindService(mOfficeLiteServiceConnect);
        } catch (IllegalArgumentException e) {
            Log.i("pdf_", "unbind: " + e.getMessage());
        }
    }

    /**
     * Stops all work in the service and drops the proxy without unbinding. mIsBound stays set, so
     * the next request goes through checkBind, which unbinds first and then binds again.
     */
    public void stopAll() throws RemoteException {
        if (mPDFConverterService == null) {
            return;
        }
        mIsBindSuccess = false;
        mIsBinding = false;
        mPDFConverterService.stopAll();
        mPDFConverterService = null;
    }

    public void deleteTempFile() throws RemoteException {
        if (mPDFConverterService != null) {
            mPDFConverterService.deleteTempFile();
        }
    }

    /**
     * Does nothing when not connected. A non-empty MIME type from the task is passed to the
     * service in a Bundle under the key "MINETYPE".
     */
    public void convertToPdf(final ExportPdfToLoad toLoad) throws RemoteException {
        if (mPDFConverterService == null) {
            return;
        }
        Bundle bundle = null;
        if (toLoad != null && !TextUtils.isEmpty(toLoad.getFileMimeType())) {
            bundle = new Bundle();
            bundle.putString("MINETYPE", toLoad.getFileMimeType());
        }
        mPDFConverterService.convertToPdf(toLoad.mInputFileUri, bundle, new PDFConverterCallback.Stub() {
            @Override
            public void callback(final int unStatusCode,final Bundle unBundleInfo) throws RemoteException {
                // Runs on a binder thread: freeBlock lets the waiting ExportPdfRunnable finish
                // before its AWAIT_MAX timeout, and then the result is posted to the UI thread.
                if (toLoad != null && toLoad.getExportPdfRunnable() != null) {
                    toLoad.getExportPdfRunnable().freeBlock();
                }
                UIUtil.runOnUIThread(new Runnable() {
                    public void run() {
                        if(toLoad!= null&&toLoad.getInnerCallback()!=null){
                            toLoad.getInnerCallback().onResult(unStatusCode,unBundleInfo,toLoad);
                        }
                    }
                });
            }
        });
    }

    /**
     * Example: on the first request with nothing bound, mIsBinding is set, the unbind is skipped
     * because mIsBound is false, and a bind starts; a second request before onServiceConnected
     * finds mIsBinding true and only stays queued.
     */
    protected void checkBind(Context context) {
        if (!mIsBinding) {
            mIsBinding = true;
            if (mIsBound) {
                unbindQuietly(context);
            }
            bindService(context);
        }
    }

    protected boolean isBindSuccess() {
        return mIsBindSuccess && (mPDFConverterService != null);
    }

    /**
     * A task goes straight to the listener when the connection is live; otherwise it waits in
     * waitingTaskLists until onServiceConnected drains that list.
     */
    public void tryToBindService(Context context,OnServiceBindListener onServiceBindListener,List<ExportPdfToLoad> waitingTaskLists,ExportPdfToLoad exportPdfToLoad) {
        if(isBindSuccess()){
            if(onServiceBindListener != null)
            onServiceBindListener.bindCallback(true,exportPdfToLoad);
        }else {
            waitingTaskLists.add(exportPdfToLoad);
            checkBind(context);
        }
    }

    public void unBindService(Context context){
        Log.i("pdf_", "destroy: ");
        try{
            // remember the bound state before it is reset
            boolean wasBound = mIsBound;
            mIsBound = false;
            mIsBindSuccess = false;
            mPDFConverterService = null;
            mIsBinding = false;
            // State is reset before unbinding, so the helper counts as unbound even if
            // unbindService throws; any Throwable is only logged.
            if(wasBound){
                context.unbindService(mOfficeLiteServiceConnect);
            }
        }catch (Throwable e){
            Log.i("pdf_", "destroy: "+e.getMessage());
        }
    }

    /**
     * A non-null task means convert that task now; null, sent after a connect, means convert every
     * waiting task.
     */
    public interface OnServiceBindListener{
        void bindCallback(final boolean isSuccess,ExportPdfToLoad exportPdfToLoad);
    }

}
