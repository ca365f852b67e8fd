package standin.hwprint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import com.huawei.print.queue.HwPrintQueueBean;
import com.huawei.print.queue.IHwPrintRequestQueue;
import com.huawei.print.queue.IHwPrintSendQueue;
import com.huawei.print.queue.IHwStartPrintStatusCallback;
import com.huawei.print.queue.PrintResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the phone's print-service app (com.huawei.printservice, another app, not rebuilt) as
 * the plug-in sees it: {@link #install} makes the app known with the permissions the plug-in looks
 * for and answers a bind to its queue actions with this queue. The queue keeps the jobs the plug-in
 * adds ({@link #jobs}) and prints each through the print binder the plug-in hands over
 * (initCallback), as soon as both are there; the answers land in {@link #responses}.
 */
public class StandInPrintQueue extends IHwPrintRequestQueue.Stub {
    public static final String PACKAGE = "com.huawei.printservice";

    public final List<HwPrintQueueBean> jobs = new CopyOnWriteArrayList<>();

    public final List<PrintResponse> responses = new CopyOnWriteArrayList<>();

    /** Queue version reported to the plug-in; 1 and up take the plug-in's binder. */
    public volatile int osVersion = 1;

    public volatile boolean canSwitch = true;

    private final List<HwPrintQueueBean> waiting = new CopyOnWriteArrayList<>();

    private volatile IHwPrintSendQueue plugin;

    public static StandInPrintQueue install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.requestedPermissions = new String[] {"com.huawei.permission.ACCESS_AP_INFORMATION",
                "com.huawei.permission.HYPER_PRINT_QUEUE_MANAGER"};
        shadowOf(app.getPackageManager()).installPackage(info);
        StandInPrintQueue queue = new StandInPrintQueue();
        for (String action : new String[] {"com.huawei.hyperprint.hyperprint_queue_service",
                "com.huawei.hyperprint.hyperprint_queue_overseas_service"}) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setPackage(PACKAGE),
                    new ComponentName(PACKAGE, PACKAGE + ".QueueService"), queue);
        }
        return queue;
    }

    @Override
    public void addPrintQueue(HwPrintQueueBean bean) throws RemoteException {
        jobs.add(bean);
        waiting.add(bean);
        printWaiting();
    }

    @Override
    public void initCallback(IHwPrintSendQueue serviceCallback) throws RemoteException {
        plugin = serviceCallback;
        printWaiting();
    }

    @Override
    public int getOsVersion() {
        return osVersion;
    }

    @Override
    public boolean canSwitchPrinter(String printerMac) {
        return canSwitch;
    }

    private void printWaiting() throws RemoteException {
        IHwPrintSendQueue printer = plugin;
        for (HwPrintQueueBean bean : waiting) {
            if (printer == null || !waiting.remove(bean)) {
                return;
            }
            printer.startPrint(bean, new IHwStartPrintStatusCallback.Stub() {
                @Override
                public void callback(PrintResponse response) {
                    responses.add(response);
                }
            });
        }
    }
}
