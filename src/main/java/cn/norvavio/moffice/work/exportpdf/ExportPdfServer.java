/*
 * Routes conversion tasks from worker threads to BindServiceHelper and acts as its bind listener.
 * request hands each task to tryToBindService. That call either invokes bindCallback with the task
 * at once, or queues the task in mWaitingTaskLists and starts a bind. When the connection arrives,
 * bindCallback receives null, converts every queued task in order and then clears the list. The
 * helper is created on first use and then reused, so stop, temp-file deletion and destroy all act
 * on the same connection.
 */
package cn.norvavio.moffice.work.exportpdf;

import android.content.Context;
import android.os.RemoteException;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ExportPdfServer implements BindServiceHelper.OnServiceBindListener{
    /**
     * Worker threads add to this list and the connection callback drains it; every access goes
     * through the list's own lock.
     */
    private List<ExportPdfToLoad> mWaitingTaskLists = Collections.synchronizedList(new LinkedList<ExportPdfToLoad>());
    BindServiceHelper mBindServiceHelper;
    Context mContext;

    public ExportPdfServer(Context context){
            mContext = context;
    }

    @Override
    public void bindCallback(boolean isSuccess,ExportPdfToLoad exportPdfToLoad) {
        if(isSuccess){
            if(exportPdfToLoad != null){
                try{
                    getBindServiceHelper().convertToPdf(exportPdfToLoad);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }else {
                // The list lock keeps other workers from adding tasks while the queue is walked and cleared.
                synchronized (mWaitingTaskLists){
                    Iterator<ExportPdfToLoad> iterator = mWaitingTaskLists.iterator();
                    while(iterator.hasNext()){
                        ExportPdfToLoad toLoad = iterator.next();
                        try{
                            getBindServiceHelper().convertToPdf(toLoad);
                        }catch (RemoteException e){
                            e.printStackTrace();
                        }
                    }
                    // Tasks whose conversion threw RemoteException are cleared as well, so they
                    // are not retried.
                    mWaitingTaskLists.clear();
                }
            }
        }
    }

    public void request(Context context,ExportPdfToLoad pdfToLoad) {
        getBindServiceHelper().tryToBindService(context, this, mWaitingTaskLists, pdfToLoad);
    }

    private BindServiceHelper getBindServiceHelper(){
        if(mBindServiceHelper == null){
            mBindServiceHelper = new BindServiceHelper(this);
        }
        return mBindServiceHelper;
    }

    public void destroy() {
        if( getBindServiceHelper() != null){
            getBindServiceHelper().unBindService(mContext);
        }
    }

    public void stopAll() throws RemoteException{
        if(getBindServiceHelper() != null){
             getBindServiceHelper().stopAll();
        }
    }

    public void deleteTempFile() throws RemoteException{
        if(getBindServiceHelper() != null){
            getBindServiceHelper().deleteTempFile();
        }
    }

}
