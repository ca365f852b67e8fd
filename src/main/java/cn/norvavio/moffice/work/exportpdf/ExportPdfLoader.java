/*
 * Checks that the converter service is installed, builds ExportPdfToLoad tasks and runs them on a
 * small fixed pool of worker threads. A task's start() calls submit, which wraps the task in an
 * ExportPdfRunnable. The runnable hands the task to ExportPdfServer, then blocks on a latch until
 * the service callback calls freeBlock or AWAIT_MAX passes, so each worker stays with one task
 * until its reply arrives. getInstance keeps one shared instance, and destroy clears it after
 * unbinding and stopping the pool.
 */
package cn.norvavio.moffice.work.exportpdf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExportPdfLoader {
    static final String mimeTypeFormat = "exportpdf/";
    /**
     * Milliseconds a worker waits for the service callback before it moves on.
     */
    final int AWAIT_MAX = 8000;
    final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Example: 8 CPUs give min(7, 3) = 3 threads, and 2 CPUs give max(2, 1) = 2; the result is
     * always 2 or 3.
     */
    final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 3));
    private static ExportPdfLoader sInstance;
    Context mContext;
    ExecutorService executorService;
    ExportPdfServer mExportPdfServer;

    /**
     * ThreadPoolExecutor adds tasks through offer, and its workers take from the head. Putting new
     * tasks at the front makes the newest waiting task run next: if A, B and C queue while all
     * workers are busy, C runs first.
     */
    private class LIFOLinkedBlockingDeque<T> extends LinkedBlockingDeque<T> {
        private static final long serialVersionUID = -4114786347960826122L;

        @Override
        public boolean offer(T e) {
            return super.offerFirst(e);
        }

        @Override
        public T remove() {
            return super.removeFirst();
        }
    }

    public class ExportPdfRunnable implements Runnable {
        /**
         * A one-shot latch with a count of 1: the first freeBlock releases the wait, and later
         * countDown calls have no effect.
         */
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ExportPdfToLoad mToLoad;

        public ExportPdfRunnable(ExportPdfToLoad exportPdfToLoad) {
            mToLoad = exportPdfToLoad;
            mToLoad.setExportPdfRunnable(this);
        }

        public void run() {
            try {
                if (mExportPdfServer != null) {
                    // request either converts the task at once or queues it and starts a bind; the
                    // reply arrives later on another thread.
                    mExportPdfServer.request(mContext, mToLoad);
                }
                if (countDownLatch != null) {
                    // The await result is ignored, so a timeout simply frees the worker thread.
                    // The finally block counts down as well, in case of interruption.
                    countDownLatch.await(AWAIT_MAX, TimeUnit.MILLISECONDS);//await 阻塞线程
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                freeBlock();
            }
        }

        public void freeBlock() {
            countDownLatch.countDown();
        }

    }

    public ExportPdfLoader(Context context) {
        mContext = context;
        executorService = createExecutor();
        mExportPdfServer = new ExportPdfServer(context);
    }

    private ExecutorService createExecutor() {
        // 队列执行顺序，先进后出
        LIFOLinkedBlockingDeque<Runnable> linkedBlockingDeque = new LIFOLinkedBlockingDeque<>();
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past CORE_POOL_SIZE and any extra tasks wait in the queue.
        return new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, 0, TimeUnit.MILLISECONDS, linkedBlockingDeque);
    }

    /**
     * The first call's context is kept for the whole life of the instance; contexts passed in
     * later calls are ignored.
     */
    public static final ExportPdfLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ExportPdfLoader(context);
        }
        return sInstance;
    }

    protected void submit(ExportPdfToLoad exportPdfToLoad) {
        executorService.submit(new ExportPdfRunnable(exportPdfToLoad));
    }

    /**
     * Only builds the task; the caller must call start() on it to submit it.
     */
    public ExportPdfToLoad setFileUri(Uri uri, String str, ExportPdfToLoad.OnInnerCallback callback) {
        ExportPdfToLoad exportPdfToLoad = new ExportPdfToLoad(uri, this);
        exportPdfToLoad.setInnerCallback(callback);
        exportPdfToLoad.setFileMimeType(str);
        return exportPdfToLoad;
    }

    /**
     * The service must resolve for BIND_ACTION with the expected package and class, and its
     * metadata must hold true under METADATA_NAME.
     */
    public boolean isSupport() {
        return isSupportWithPackageInfo() && isSupportWithMetaData();
    }

    private boolean isSupportWithPackageInfo() {//检查安装的包信息
        PackageManager packageManager = mContext.getPackageManager();
        Intent intent = new Intent(ExprtPDFConstant.BIND_ACTION);
        List<ResolveInfo> queryIntentServices = packageManager.queryIntentServices(intent, PackageManager.MATCH_ALL);
        boolean isSupport = false;
        if (queryIntentServices != null && queryIntentServices.size() > 0) {
            for (ResolveInfo resolveInfo : queryIntentServices) {
                isSupport = (resolveInfo != null && resolveInfo.serviceInfo != null && ExprtPDFConstant.PACKAGE_WPS_LITE.equals(resolveInfo.serviceInfo.packageName)
                        && ExprtPDFConstant.SERVICE_WPS_LITE.equals(resolveInfo.serviceInfo.name));
                if (isSupport)
                    return isSupport;
            }
        }
        return false;
    }

    private boolean isSupportWithMetaData() {
        PackageManager packageManager = mContext.getPackageManager();
        try {
            ServiceInfo serviceInfo = packageManager.getServiceInfo(
                    new ComponentName(ExprtPDFConstant.PACKAGE_WPS_LITE, ExprtPDFConstant.SERVICE_WPS_LITE),
                    PackageManager.GET_META_DATA);
            // Any exception gives false, for example when the package is not installed, the
            // metadata bundle is missing or the value is not a Boolean.
            Boolean isExist = (Boolean) serviceInfo.metaData.get(ExprtPDFConstant.METADATA_NAME);
            return isExist != null && isExist;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * An extension that MimeTypeMap does not know, say xyz, gives "exportpdf/xyz".
     */
    public String getMimeTypeFromExtension(String extension) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return TextUtils.isEmpty(mimeType)
                ? mimeTypeFormat + extension
                : mimeType;
    }

    public void stopAll() {
        if(mExportPdfServer != null){
            try{
                mExportPdfServer.stopAll();
            }catch (RemoteException  e){
            }
        }
    }

    public void clearToPdfTempFile() {
        if(mExportPdfServer != null){
            try {
                mExportPdfServer.deleteTempFile();
            }catch (RemoteException  e){
            }
        }
    }

    /**
     * shutdownNow interrupts running workers and drops queued tasks. Clearing sInstance makes the
     * next getInstance build a new loader.
     */
    public void destroy(){
        if(mExportPdfServer != null){
            mExportPdfServer.destroy();
        }
        if (executorService != null) {
            executorService.shutdownNow();
        }
        sInstance = null;
    }

}
