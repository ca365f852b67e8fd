package com.huawei.cv81;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huawei.cv81.helper.FileTypeHelper;
import com.huawei.print.queue.HwPrintQueueBean;
import com.huawei.print.queue.PluginPrintData;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;
import com.huawei.smarthome.plugin.communicate.PluginRemoteControlBinder;
import com.huawei.cv81.plugin.communicate.PluginRemoteControlService;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Predicate;

import standin.hwprint.StandInPrintQueue;
import standin.media.StandInMediaStore;
import standin.office.StandInOffice;
import standin.printer.StandInPrinter;
import standin.web.StandInWeb;

/**
 * The program's start under Robolectric, as the host does it; not part of the normal test run:
 *
 *   mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 *
 * Starts the stand-ins (printer, web services, media store), sets up the phone as a user's is (on
 * the printer's Wi-Fi, the app's permissions granted, storage mounted, the host and office apps
 * installed), sends DeviceHomeActivity the intent the host sends, runs the main looper, writes
 * target/start_screen.png and prints the visible texts (also target/start_texts.txt), the toasts,
 * the screens of other apps and of the host that the app opens, and at the end what the host
 * keeps, what it was asked to show or do, and what the stand-in printer received. The app's screens
 * form a task as on a phone: a screen the app starts becomes the current one, and when it
 * finishes, the one under it is current again and gets its result. Options (-D...): start.seconds=5 (looper run time per step),
 * start.country=CN, start.file=a.pdf,b.png (answers file and picture pickers, and is what other
 * apps' requests send), start.saveTo=/path/out.pdf (answers a create-document picker),
 * start.gallery=a.png,b.png (photos in the gallery before the launch), start.overlay=true (the
 * draw-over-apps permission granted), start.click=step1,step2,... with these steps, each followed
 * by target/start_screen_N.png:
 * <pre>
 * ID or ID#N         taps the (N-th) view with that id name, in the top window that has one (a
 *                    dialog, the popup, a floating window, the screen), scrolled into view first
 * text:ID=value      types into that field (text:=value: the first field of the top window)
 * swipe:ID#N         swipes the N-th row of that list to the left
 * back               presses the system back key
 * wait               does nothing for a step's time
 * relaunch           the user leaves the app and the host opens the home screen again
 * js:NAME.METHOD=arg calls the method of the JavaScript interface NAME of the page shown, as the
 *                    page's button does ({web} in arg: the stand-in web server's address)
 * request:nfc        the host opens the home screen for an NFC print of start.file
 * request:print      the system print-service app hands start.file over to print (HwPrintActivity)
 * request:queue      the print-service app queues start.file (a PDF) and the host starts the queue
 * request:finish     the host tells the plug-in to finish for this device (finishPlugin)
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartExample {
    private static final File OUT = new File(System.getProperty("cv81.outputDir", "target"));

    private static final List<String> PICKERS = Arrays.asList("hidisk.intent.action.PICK", Intent.ACTION_GET_CONTENT,
            Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_PICK);

    /** A screen of the app's task, and the screen that started it for a result (request code -1: none). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final ShadowActivity.IntentForResult request;

        Screen(ActivityController<? extends Activity> controller, Activity caller, ShadowActivity.IntentForResult request) {
            this.controller = controller;
            this.caller = caller;
            this.request = request;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** A window on the screen: its root view, what a touch or key goes to (the screen, a dialog, or the root view), its kind. */
    private static final class Win {
        final View root;
        final Object target;
        final String kind;

        Win(View root, Object target, String kind) {
            this.root = root;
            this.target = target;
            this.kind = kind;
        }
    }

    /** The task, the current screen last. */
    private final List<Screen> task = new ArrayList<>();

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private final List<String> texts = new ArrayList<>();

    private Application app;

    private final String country = System.getProperty("start.country", "CN");

    private long millis;

    private int toastsSeen;

    /** The start id of the last service start, counted as the system does. */
    private int serviceStarts;

    private StandInPrintQueue queue;

    /** Where the screens that the app starts are seen (Robolectric keeps one list for all the app's screens). */
    private ShadowActivity starts;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        log("application: " + app.getClass().getName() + " (package " + app.getPackageName() + ")");
        StandInPrinter.reset();
        StandInPrinter.start();
        log("stand-in printer at " + StandInPrinter.host() + ", pages to " + StandInPrinter.outputDir());
        log("stand-in web services at " + StandInWeb.start().baseUrl());
        try {
            HostLaunch.phoneOnWifi(app);
            HostLaunch.grantPermissions(app);
            HostLaunch.hostAppInstalled(app);
            StandInOffice.install(app, "CN".equalsIgnoreCase(country) ? "cn.norvavio.moffice_eng" : "cn.norvavio.moffice_i18n");
            StandInMediaStore.install();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowSettings.setCanDrawOverlays(Boolean.getBoolean("start.overlay"));
            for (File photo : files("start.gallery", new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"))) {
                log("in the gallery: " + photo);
            }
            millis = Long.getLong("start.seconds", 5L) * 1000L;
            launch(HostLaunch.homeIntent(app, country));
            screenshot(new File(OUT, "start_screen.png"));

            int n = 0;
            for (String name : steps(System.getProperty("start.click", ""))) {
                n++;
                act(name);
                texts.add("--- after " + name + " ---");
                step();
                screenshot(new File(OUT, "start_screen_" + n + ".png"));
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
            log("the host keeps: name " + HostRemoteControlManager.value("deviceName") + ", room "
                    + HostRemoteControlManager.value("roomName") + ", guest strategy " + HostRemoteControlManager.value("guestStrategy"));
            log("the host was asked: " + HostRemoteControlManager.REQUESTS);
            log("the printer received: calls " + StandInPrinter.calls);
            for (StandInPrinter.Job job : StandInPrinter.jobs) {
                log("  " + job);
            }
            if (queue != null) {
                log("the print-service app's queue: " + queue.jobs.size() + " job(s), " + queue.responses.size() + " answer(s)");
            }
        } finally {
            StandInPrinter.stop();
        }
    }

    /** The steps of start.click: split at commas outside brackets and braces, so that a step may carry JSON. */
    private static List<String> steps(String clicks) {
        List<String> steps = new ArrayList<>();
        int depth = 0;
        StringBuilder step = new StringBuilder();
        for (char c : (clicks + ",").toCharArray()) {
            depth += c == '{' || c == '[' ? 1 : c == '}' || c == ']' ? -1 : 0;
            if (c == ',' && depth == 0) {
                if (step.toString().trim().length() > 0) {
                    steps.add(step.toString().trim());
                }
                step.setLength(0);
            } else {
                step.append(c);
            }
        }
        return steps;
    }

    /** The files of a list option, copied into a folder as another app keeps them, dated seconds apart in turn (the last now). */
    private static List<File> files(String option, File folder) throws Exception {
        List<File> copies = new ArrayList<>();
        String[] paths = System.getProperty(option, "").split(",");
        long now = System.currentTimeMillis();
        for (int i = 0; i < paths.length; i++) {
            if (!paths[i].trim().isEmpty()) {
                File source = new File(paths[i].trim());
                File copy = new File(folder, source.getName());
                Files.createDirectories(folder.toPath());
                Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                copy.setLastModified(now - 1000L * (paths.length - 1 - i));
                copies.add(copy);
            }
        }
        return copies;
    }

    private Activity current() {
        return task.isEmpty() ? null : task.get(task.size() - 1).activity();
    }

    /** The host opens the home screen with that intent, after the user has left the app's screens. */
    private void launch(Intent intent) throws Exception {
        while (!task.isEmpty()) {
            task.remove(task.size() - 1).controller.close();
        }
        log("launch intent: " + intent + " " + intent.getExtras());
        task.add(new Screen(Robolectric.buildActivity(appScreen(intent), intent).setup(), null, null));
        starts = starts != null ? starts : shadowOf(current());
        step();
    }

    private void act(String step) throws Exception {
        if (step.equals("wait")) {
            log("the user waits");
        } else if (step.equals("back")) {
            Object top = windows().get(0).target;
            send(top, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            send(top, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            log("back");
        } else if (step.equals("relaunch")) {
            launch(HostLaunch.homeIntent(app, country));
        } else if (step.startsWith("text:")) {
            String id = step.substring(5, step.indexOf('='));
            TextView field = (TextView) (id.isEmpty() ? first(view -> view instanceof EditText && view.isShown(), 0, "a field") : find(id));
            field.requestFocus();
            field.setText(step.substring(step.indexOf('=') + 1));
            log("typed into " + (id.isEmpty() ? "the field" : id) + ": " + field.getText());
        } else if (step.startsWith("swipe:")) {
            swipe(step.substring(6));
        } else if (step.startsWith("js:")) {
            page(step.substring(3));
        } else if (step.startsWith("request:")) {
            request(step.substring(8));
        } else {
            tap(step);
        }
    }

    /**
     * Runs the looper (until a service is started, which the system creates at once), then plays
     * the phone's part until the app is still: answers the pickers and the office app's
     * conversion, runs the app's started services, follows the app to a screen it starts, and
     * back to the screen under one that finishes, with its result.
     */
    private void step() throws Exception {
        for (int round = 0; round < 10; round++) {
            HostLaunch.runUntil(() -> shadowOf(app).peekNextStartedService() != null, millis);
            if (!(startedScreens() | startedServices() | closeFinished())) {
                break;
            }
        }
        for (List<Toast> toasts = shadowOf(app).getShownToasts(); toastsSeen < toasts.size(); toastsSeen++) {
            View view = toasts.get(toastsSeen).getView();
            List<String> words = new ArrayList<>();
            collectTexts(view, words, false);
            texts.add("toast: " + (view == null ? ShadowToast.getTextOfLatestToast() : String.join(" ", words)));
        }
        log("current screen: " + (task.isEmpty() ? "none, the plug-in is closed" : current().getClass().getName()));
    }

    private boolean startedScreens() throws Exception {
        boolean changed = false;
        Activity caller = current();
        ShadowActivity shadow = starts;
        for (ShadowActivity.IntentForResult next; (next = shadow.peekNextStartedActivityForResult()) != null; changed = true) {
            shadow.getNextStartedActivity();
            Intent intent = next.intent;
            if (StandInOffice.ACTION.equals(intent.getAction())) {
                StandInOffice.answer(caller); // takes the request itself
                log("the office app converted the file: " + intent);
                continue;
            }
            shadow.getNextStartedActivityForResult();
            Class<? extends Activity> screen = appScreen(intent);
            if (screen != null) {
                log("screen started: " + intent);
                if (caller != null) {
                    task.get(task.size() - 1).controller.pause().stop();
                }
                task.add(new Screen(Robolectric.buildActivity(screen, intent).setup(), caller, next));
            } else if (caller == null) {
                log("outside the app: " + intent + " " + intent.getExtras());
            } else if (Intent.ACTION_CREATE_DOCUMENT.equals(intent.getAction()) && System.getProperty("start.saveTo") != null) {
                File saveTo = new File(System.getProperty("start.saveTo"));
                saveTo.createNewFile();
                shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saveTo)));
                log("create-document picker " + intent + " answered with " + saveTo);
            } else if (PICKERS.contains(intent.getAction()) && next.requestCode >= 0 && System.getProperty("start.file") != null) {
                // gallery files: the app clears pictures in its cache
                List<File> picked = files("start.file", caller.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                Intent result = new Intent();
                if (picked.size() == 1) {
                    result.setData(Uri.fromFile(picked.get(0)));
                } else {
                    ClipData clip = ClipData.newRawUri("files", Uri.fromFile(picked.get(0)));
                    for (File file : picked.subList(1, picked.size())) {
                        clip.addItem(new ClipData.Item(Uri.fromFile(file)));
                    }
                    result.setClipData(clip);
                }
                shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, result);
                log("picker " + intent + " answered with " + picked);
            } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                log("outside the app: " + intent + " " + intent.getExtras());
            }
        }
        return changed;
    }

    /**
     * The app's screen that the intent names; null for another app's screen, or for the host's,
     * which may name a class in the app's package that the app does not hold.
     */
    private Class<? extends Activity> appScreen(Intent intent) {
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            return null;
        }
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Runs the services of the app that it started, as the system does. */
    private boolean startedServices() throws Exception {
        boolean changed = false;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; changed = true) {
            String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
            if (name == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
                log("outside service: " + intent);
            } else if (services.containsKey(name)) {
                services.get(name).withIntent(intent).startCommand(0, ++serviceStarts);
            } else {
                log("service started: " + name);
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent)
                        .create().startCommand(0, ++serviceStarts));
            }
        }
        return changed;
    }

    /** Closes the screens that finished; the one under the current one resumes, with its result. */
    private boolean closeFinished() {
        boolean changed = false;
        for (int i = task.size() - 1; i >= 0; i--) {
            Screen screen = task.get(i);
            if (!screen.activity().isFinishing()) {
                continue;
            }
            changed = true;
            boolean wasCurrent = i == task.size() - 1;
            task.remove(i);
            if (wasCurrent) {
                screen.controller.pause();
            }
            Screen under = wasCurrent && !task.isEmpty() ? task.get(task.size() - 1) : null;
            if (under != null) {
                under.controller.restart();
            }
            if (screen.request != null && screen.request.requestCode >= 0 && !screen.caller.isDestroyed()) {
                ShadowActivity finished = shadowOf(screen.activity());
                shadowOf(screen.caller).receiveResult(screen.request.intent, finished.getResultCode(), finished.getResultIntent());
            }
            if (under != null) {
                under.controller.resume();
            }
            screen.controller.close();
            log("screen closed: " + screen.activity().getClass().getName());
        }
        return changed;
    }

    /** The windows on the current screen, the top one first. */
    private List<Win> windows() {
        if (task.isEmpty()) {
            throw new AssertionError("the plug-in is closed: relaunch opens it again");
        }
        List<Win> windows = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && (!(context instanceof Activity) || context == current())) {
                windows.add(new Win(dialog.getWindow().getDecorView(), dialog, "dialog"));
            }
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            View root = popup.getContentView().getRootView();
            windows.add(new Win(root, root, "popup"));
        }
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View view : windowManager.getViews()) {
            if (view.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    && windows.stream().noneMatch(window -> window.root == view)) { // a dialog over other apps is a dialog
                windows.add(new Win(view, view, "floating window"));
            }
        }
        windows.add(new Win(current().getWindow().getDecorView(), current(), "screen"));
        return windows;
    }

    /** The N-th view with that id name ("id" or "id#N"; also the framework's ids) in the top window that has one. */
    private View find(String name) {
        int id = app.getResources().getIdentifier(name.split("#")[0], "id", app.getPackageName());
        int framework = app.getResources().getIdentifier(name.split("#")[0], "id", "android");
        return first(view -> view.isShown() && view.getId() == (id != 0 ? id : framework), index(name), name);
    }

    /** N of "name#N", else 0. */
    private static int index(String name) {
        return name.contains("#") ? Integer.parseInt(name.substring(name.indexOf('#') + 1)) : 0;
    }

    /** The N-th view that matches in the top window that has one. */
    private View first(Predicate<View> match, int n, String what) {
        for (Win window : windows()) {
            List<View> found = views(window.root, match, new ArrayList<>());
            if (found.size() > n) {
                return found.get(n);
            }
        }
        throw new AssertionError("no view shown: " + what);
    }

    private static List<View> views(View view, Predicate<View> match, List<View> found) {
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), match, found);
            }
        }
        return found;
    }

    /** What a touch or key event goes to: the screen, a dialog, or the root view of another window. */
    private Object target(View view) {
        for (Win window : windows()) {
            if (window.root == view.getRootView()) {
                return window.target;
            }
        }
        throw new AssertionError("not in a window: " + view);
    }

    private static void send(Object target, Object event) {
        if (target instanceof Window.Callback && event instanceof MotionEvent) {
            ((Window.Callback) target).dispatchTouchEvent((MotionEvent) event);
        } else if (target instanceof Window.Callback) {
            ((Window.Callback) target).dispatchKeyEvent((KeyEvent) event);
        } else if (event instanceof MotionEvent) {
            ((View) target).dispatchTouchEvent((MotionEvent) event);
        } else {
            ((View) target).dispatchKeyEvent((KeyEvent) event);
        }
    }

    /** A finger's tap (down, up) on the middle of the view, once it is scrolled into view. */
    private void tap(String name) {
        View view = find(name);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        Object target = target(view);
        send(target, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        send(target, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        log("tap " + name + " (" + target.getClass().getSimpleName() + ")");
    }

    /** A finger's slide to the left over the N-th row of the list ("id#N"). */
    private void swipe(String name) {
        ViewGroup list = (ViewGroup) find(name.split("#")[0]);
        View row = list.getChildAt(index(name));
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        Object target = target(list);
        send(target, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + row.getWidth() - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            send(target, MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    at[0] + row.getWidth() - 10 - row.getWidth() / 20f * i, y, 0));
        }
        send(target, MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, at[0] + row.getWidth() / 2f, y, 0));
        log("swipe " + name);
    }

    /**
     * The page's button: calls NAME.METHOD(arg) on the JavaScript interface of the page shown
     * ("NAME.METHOD=arg"; {web} in arg stands for the stand-in web server's address).
     */
    private void page(String step) throws Exception {
        String call = step.replace("{web}", StandInWeb.start().baseUrl());
        int eq = call.contains("=") ? call.indexOf('=') : call.length();
        String[] names = call.substring(0, eq).split("\\.");
        Object bridge = shadowOf((WebView) first(view -> view instanceof WebView, 0, "a page")).getJavascriptInterface(names[0]);
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(names[1])) {
                log("the page calls " + names[0] + "." + names[1]);
                method.invoke(bridge, eq < call.length() ? new Object[] {call.substring(eq + 1)} : new Object[0]);
                return;
            }
        }
        throw new AssertionError("no method " + call);
    }

    /** Another app's part: the host or the print-service app sends start.file to the plug-in. */
    private void request(String kind) throws Exception {
        if (kind.equals("finish")) {
            PluginRemoteControlBinder host = (PluginRemoteControlBinder) Robolectric.buildService(
                    PluginRemoteControlService.class).create().get().onBind(new Intent());
            host.call("{\"functionName\":\"finishPlugin\",\"deviceIds\":[{\"deviceId\":\"device-1\"}]}", null);
            log("the host called finishPlugin for device-1");
            return;
        }
        List<File> sent = files("start.file", new File(Environment.getExternalStorageDirectory(), "Download"));
        boolean images = true;
        JsonArray fileList = new JsonArray();
        for (File file : sent) {
            JsonObject entry = new JsonObject();
            entry.addProperty("fileName", file.getName());
            entry.addProperty("fileUri", Uri.fromFile(file).toString());
            entry.addProperty("type", FileTypeHelper.isImageFile(file.getPath()) ? 1 : 2);
            images &= FileTypeHelper.isImageFile(file.getPath());
            fileList.add(entry);
        }
        JsonObject data = new JsonObject();
        data.addProperty("serverAppName", kind.equals("nfc") ? "com.example.gallery" : StandInPrintQueue.PACKAGE);
        data.addProperty("fileType", images ? 1 : 0);
        data.add("fileList", fileList);
        if (kind.equals("print")) {
            StringJoiner pages = new StringJoiner(",", "[", "]");
            int count = images ? sent.size() : pageCount(sent.get(0));
            for (int page = 1; page <= count; page++) {
                pages.add(String.valueOf(page));
            }
            data.addProperty("isHwPrint", true);
            data.addProperty("copies", 1);
            data.addProperty("duplexMode", 1);
            data.addProperty("printPages", pages.toString());
            data.addProperty("mediaSize", "ISO_A4");
            data.addProperty("mediaType", 0);
        } else if (kind.equals("queue")) {
            queue = StandInPrintQueue.install(app);
            PluginPrintData job = new PluginPrintData();
            job.setJobId("queued-1");
            job.setPdfPath(Uri.fromFile(sent.get(0)).toString());
            List<Integer> pages = new ArrayList<>();
            for (int page = 1; page <= pageCount(sent.get(0)); page++) {
                pages.add(page);
            }
            job.setPrintPages(pages);
            job.setPaperType("plain");
            job.setPaperSize("A4");
            job.setPrintQuality("normal");
            job.setCopies(1);
            job.setDuplexMode(1);
            queue.addPrintQueue(new HwPrintQueueBean("queued-1", sent.get(0).getName(), false, 1,
                    "AI_LIFE_PLUGIN_PRINT", 0, HostRemoteControlManager.value("prodId"), "device-1", StandInPrinter.host(),
                    HostRemoteControlManager.value("deviceName"), HostRemoteControlManager.value("mac"), false, job));
            data = new JsonObject();
            data.addProperty("isFromQueue", true);
        }
        launch(HostLaunch.homeIntent(app, country)
                .putExtra("extendParam", "printPage").putExtra("extendData", data.toString()));
    }

    private static int pageCount(File pdf) throws Exception {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            return document.getNumberOfPages();
        }
    }

    private void screenshot(File png) throws Exception {
        if (task.isEmpty()) {
            texts.add("(no screen)");
            return;
        }
        List<Win> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            Win window = windows.get(i);
            boolean screen = window.target == current();
            if (!screen) {
                texts.add("--- " + window.kind + " ---");
            }
            draw(window.root, screen ? png : new File(png.getPath().replace(".png", "_" + window.kind.replace(' ', '_') + ".png")));
            collectTexts(window.root, texts, true);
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

    /** The texts of the text views under v: those shown, with their id and place on the screen, or all of them. */
    private static void collectTexts(View v, List<String> out, boolean shownOnly) {
        if (v == null || shownOnly && !v.isShown()) {
            return;
        }
        if (v instanceof WebView && shownOnly) {
            out.add("WebView: " + shadowOf((WebView) v).getLastLoadedUrl());
        }
        if (v instanceof TextView) {
            Rect r = new Rect();
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0 && !shownOnly) {
                out.add(t.toString());
            } else if (t != null && t.length() > 0 && v.getGlobalVisibleRect(r)) {
                String id = v.getId() == View.NO_ID ? "" : "#" + v.getResources().getResourceEntryName(v.getId());
                out.add(v.getClass().getSimpleName() + id + " " + r.toShortString() + ": "
                        + t.toString().replace("\n", "\\n"));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out, shownOnly);
            }
        }
    }

    private static void log(String s) {
        System.out.println("[start] " + s);
    }
}
