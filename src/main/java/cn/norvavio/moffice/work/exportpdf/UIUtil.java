/*
 * On the main thread the runnable runs at once, before runOnUIThread returns; from any other
 * thread it is queued on the main looper and runs later.
 */
package cn.norvavio.moffice.work.exportpdf;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs converter results on the main thread.
 */
public class UIUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
