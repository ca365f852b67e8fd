/*
 * Holds one conversion request: the input Uri, an optional MIME type and a result callback. It
 * also keeps the loader that runs it and, once it is submitted, the runnable whose latch the
 * service callback releases. Set the callback and MIME type before calling start(), because worker
 * and binder threads read them afterwards.
 */
package cn.norvavio.moffice.work.exportpdf;

import android.net.Uri;
import android.os.Bundle;

public class ExportPdfToLoad {
    ExportPdfLoader mLoader;
    Uri              mInputFileUri;
    OnInnerCallback  mOnInnerCallback;
    String           mFileMimeType;
    /**
     * Set by the ExportPdfRunnable constructor, so it stays null until start() submits the task.
     */
    ExportPdfLoader.ExportPdfRunnable mExportPdfRunnable;
     public ExportPdfToLoad(Uri uri, ExportPdfLoader exportPdfLoader){
        mInputFileUri = uri;
        mLoader = exportPdfLoader;
    }

    public void start(){
        mLoader.submit(this);
    }

    public void setExportPdfRunnable(ExportPdfLoader.ExportPdfRunnable exportPdfRunnable){
        mExportPdfRunnable = exportPdfRunnable;
    }

    public ExportPdfLoader.ExportPdfRunnable getExportPdfRunnable(){
        return mExportPdfRunnable;
    }

    public ExportPdfToLoad setInnerCallback(OnInnerCallback callback){
        mOnInnerCallback= callback;
        return this;
    }

    public ExportPdfToLoad setFileMimeType(String str){
        mFileMimeType= str;
        return this;
    }

    public String getFileMimeType(){
        return mFileMimeType;
    }

    public OnInnerCallback getInnerCallback(){
        return mOnInnerCallback;
    }

    /**
     * Called on the UI thread with the service's status code and result bundle.
     */
    public interface OnInnerCallback{
        void onResult(final int statusCode, final Bundle bundle, ExportPdfToLoad exportPdfToLoad);
    }

}
