package com.huawei.cv81;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import standin.media.StandInMediaStore;
import standin.printer.StandInPrinter;
import standin.web.StandInWeb;

/**
 * The program's start under Robolectric, as the host does it; not part of the normal test run:
 *
 *   mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 *
 * Starts the stand-ins (printer, web services, media store), sets up the phone as a user's is (on
 * the printer's Wi-Fi, the app's permissions granted, storage mounted, the host app installed),
 * sends DeviceHomeActivity the intent the host sends, runs the main looper, writes
 * target/start_screen.png and prints the visible texts (also target/start_texts.txt).
 * Options (-D...): start.seconds=5 (looper run time per step), start.country=CN,
 * start.click=id1,id2,... (taps views by id name in turn, in the open dialog or the current screen;
 * a screen of the app that a tap starts becomes the current one), start.file=/path/x (answers the
 * first file or picture picker that the app opens with that file), then a screenshot after each tap
 * (target/start_screen_N.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartExample {
    private static final File OUT = new File(System.getProperty("cv81.outputDir", "target"));

    private Activity current;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        log("application: " + app.getClass().getName() + " (package " + app.getPackageName() + ")");
        StandInPrinter.reset();
        StandInPrinter.start();
        log("stand-in printer at " + StandInPrinter.host() + ", pages to " + StandInPrinter.outputDir());
        log("stand-in web services at " + StandInWeb.start().baseUrl());
        try {
            HostLaunch.phoneOnWifi(app);
            HostLaunch.grantPermissions(app);
            HostLaunch.hostAppInstalled(app);
            StandInMediaStore.install();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Intent launch = HostLaunch.homeIntent(app, System.getProperty("start.country", "CN"));
            log("launch intent: " + launch + " " + launch.getExtras());
            current = Robolectric.buildActivity(launch.getComponent() == null ? Activity.class
                    : Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            long millis = Long.getLong("start.seconds", 5L) * 1000L;
            List<String> texts = new ArrayList<>();
            step(millis);
            screenshot(new File(OUT, "start_screen.png"), texts);

            String clicks = System.getProperty("start.click", "");
            int n = 0;
            for (String name : clicks.split(",")) {
                if (name.trim().isEmpty()) {
                    continue;
                }
                n++;
                tap(name.trim());
                step(millis);
                texts.add("--- after tap " + name.trim() + " ---");
                screenshot(new File(OUT, "start_screen_" + n + ".png"), texts);
            }
            try (PrintWriter w = new PrintWriter(new File(OUT, "start_texts.txt"), "UTF-8")) {
                for (String t : texts) {
                    w.println(t);
                }
            }
            log("visible texts:");
            for (String t : texts) {
                log("  " + t);
            }
        } finally {
            StandInPrinter.stop();
        }
    }

    /** Runs the looper, answers a picker with start.file, and follows the app to a screen it starts. */
    private void step(long millis) throws Exception {
        HostLaunch.runUntil(() -> false, millis);
        ShadowActivity shadow = shadowOf(current);
        ShadowActivity.IntentForResult forResult = shadow.peekNextStartedActivityForResult();
        String file = System.getProperty("start.file", "");
        if (forResult != null && !isOurs(forResult.intent) && !file.isEmpty()
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(forResult.intent.getAction())) {
            shadow.getNextStartedActivityForResult();
            shadow.getNextStartedActivity();
            File source = new File(file);
            File copy = new File(current.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), source.getName()); // a gallery file: the app clears pictures in its cache
            Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            log("picker " + forResult.intent + " answered with " + copy);
            shadow.receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(copy)));
            HostLaunch.runUntil(() -> false, millis);
        }
        Intent started = shadow.getNextStartedActivity();
        if (started != null && isOurs(started)) {
            log("screen started: " + started);
            current = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
            HostLaunch.runUntil(() -> false, millis);
        } else if (started != null) {
            log("outside the app: " + started);
        }
        log("current screen: " + current.getClass().getName());
    }

    private boolean isOurs(Intent intent) {
        return intent.getComponent() != null
                && current.getPackageName().equals(intent.getComponent().getPackageName());
    }

    /** A finger's tap (down, up) on the view with that id: in the open dialog first, then the open popup, else the screen. */
    private void tap(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = null;
        if (dialog != null && dialog.isShowing()) {
            view = dialog.getWindow().getDecorView().findViewById(id);
        }
        boolean inDialog = view != null;
        PopupWindow popup = shadowOf(current.getApplication()).getLatestPopupWindow();
        if (view == null && popup != null && popup.isShowing()) {
            view = popup.getContentView().findViewById(id);
        }
        boolean inPopup = !inDialog && view != null;
        if (view == null) {
            view = current.findViewById(id);
        }
        if (view == null || !view.isShown()) {
            throw new AssertionError("no view shown with id " + idName);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        if (inDialog) {
            dialog.dispatchTouchEvent(down);
            dialog.dispatchTouchEvent(up);
        } else if (inPopup) {
            view.getRootView().dispatchTouchEvent(down);
            view.getRootView().dispatchTouchEvent(up);
        } else {
            current.dispatchTouchEvent(down);
            current.dispatchTouchEvent(up);
        }
        log("tap " + idName + (inDialog ? " (dialog)" : inPopup ? " (popup)" : ""));
    }

    private void screenshot(File png, List<String> texts) throws Exception {
        View decor = current.getWindow().getDecorView();
        draw(decor, png);
        collectTexts(decor, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("--- dialog ---");
            View dialogDecor = dialog.getWindow().getDecorView();
            draw(dialogDecor, new File(png.getPath().replace(".png", "_dialog.png")));
            collectTexts(dialogDecor, texts);
        }
    }

    private static void draw(View decor, File png) throws Exception {
        DisplayMetrics dm = decor.getResources().getDisplayMetrics();
        int w = decor.getWidth() > 0 ? decor.getWidth() : dm.widthPixels;
        int h = decor.getHeight() > 0 ? decor.getHeight() : dm.heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        log("screenshot " + w + "x" + h + " -> " + png.getPath());
    }

    private static void collectTexts(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            Rect r = new Rect();
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0 && v.getGlobalVisibleRect(r)) {
                String id = v.getId() == View.NO_ID ? "" : "#" + v.getResources().getResourceEntryName(v.getId());
                out.add(v.getClass().getSimpleName() + id + " " + r.toShortString() + ": "
                        + t.toString().replace("\n", "\\n"));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out);
            }
        }
    }

    private static void log(String s) {
        System.out.println("[start] " + s);
    }
}
