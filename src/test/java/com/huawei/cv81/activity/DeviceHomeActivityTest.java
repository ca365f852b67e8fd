/*
 * Robolectric tests of DeviceHomeActivity and the screens, dialogs and host requests it leads to:
 * status and toner display, refusal while another printer is in use, offline state, renaming,
 * deleting, firmware, the supplies shop, the floating job bubble and guess-print. setUp resets the
 * host and StandInPrinter, starts the printer, and marks the phone as on Wi-Fi with the host app
 * installed. Tests open screens through show, which records each controller in screens. tearDown
 * then destroys every screen not already destroyed, stops the printer and clears the two system
 * properties that some tests set. Asynchronous results are awaited with HostLaunch.runUntil under
 * a timeout.
 */
package com.huawei.cv81.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.cv81.HostLaunch;
import com.huawei.cv81.R;
import com.huawei.cv81.content.DeviceContents;
import com.huawei.cv81.view.FloatViewDialog;
import com.huawei.cv81.view.PrinterFirmwareUpdateDialog;
import com.huawei.cv81.view.PrinterProtocolDialog;
import com.huawei.cv81.view.ThreeButtonVerticalDialog;
import com.huawei.cv81.view.floatview.FloatWinfowServices;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.media.StandInMediaStore;
import standin.printer.StandInPrinter;
import standin.web.StandInWeb;

@RunWith(RobolectricTestRunner.class)
public class DeviceHomeActivityTest {
    /**
     * Every controller started through show, so tearDown can end each one that is still alive.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        HostRemoteControlManager.reset();
        StandInPrinter.reset();
        StandInPrinter.start();
        // Each test starts with the phone on Wi-Fi and the host app installed.
        HostLaunch.phoneOnWifi(context);
        HostLaunch.hostAppInstalled(context);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            // Screens that already finished and were destroyed are skipped, so no lifecycle is
            // driven twice.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        StandInPrinter.stop();
        // Clearing these keeps the offline and new-firmware settings from leaking into later tests
        // in the same JVM.
        System.clearProperty("host.online");
        System.clearProperty("host.newFirmware");
    }

    @Test
    public void showsThePrinterOnlineWithItsTonerLevel() {
        // A toner level of 50 is expected to show the medium toner text.
        StandInPrinter.tonerLevel = 50;
        DeviceHomeActivity home = open();
        assertTrue(HostLaunch.runUntil(() -> home.getString(R.string.toner_level_medium)
                .equals(text(home, R.id.tv_filter_remaining)), 15000));
        assertEquals(home.getString(R.string.printer_state_online), text(home, R.id.tv_print_open));
        assertTrue(home.layoutCopyNewPrinter.isShown());
        // Alpha 1 means the card is fully opaque, not dimmed.
        assertEquals(1f, home.layoutCopyNewPrinter.getAlpha(), 0f);
    }

    @Test
    public void aLaunchWhileThePhonePrintsToAnotherPrinterIsTurnedAway() {
        // Setting the global "curr_printer" to another printer's value makes home finish at once
        // and toast the refusal.
        Settings.Global.putString(context.getContentResolver(), "curr_printer", "hash-of-another-printer");
        DeviceHomeActivity home = open();
        assertTrue(home.isFinishing());
        assertEquals(context.getString(R.string.refuse_click), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsOfflineWhenThePrinterDoesNotAnswer() {
        // The printer is stopped and the host reports offline, so home can only reach the offline
        // state.
        StandInPrinter.stop();
        System.setProperty("host.online", "false");
        DeviceHomeActivity home = open();
        assertTrue(HostLaunch.runUntil(() -> home.getString(R.string.printer_state_device_offline)
                .equals(text(home, R.id.tv_print_open)), 15000));
    }

    @Test
    public void renameThroughTheMenuReachesTheHost() {
        DeviceHomeActivity home = open();
        home.findViewById(R.id.layout_right).performClick();
        home.homeMenuDialog.getContentView().findViewById(R.id.tv_set).performClick();
        DeviceSetActivity settings = show(DeviceSetActivity.class, shadowOf(home).getNextStartedActivity());
        settings.findViewById(R.id.layout_device_name).performClick();
        // The rename dialog is an AlertDialog whose custom view holds the EditText as its first
        // child.
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) rename.findViewById(android.R.id.custom)).getChildAt(0)).setText("Office printer");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(HostLaunch.runUntil(() -> "Office printer".equals(text(settings, R.id.tv_device_name)), 5000));
        // The new name must also be stored at the host, not only shown on the settings screen.
        assertEquals("Office printer", HostRemoteControlManager.value("deviceName"));
    }

    @Test
    public void jobFromThePreviewShowsTheBubbleUntilThePrinterIsIdle() throws Exception {
        // The bubble is a window drawn over other apps, so overlay drawing must be allowed.
        ShadowSettings.setCanDrawOverlays(true);
        open();
        File photo = photo(new File(context.getExternalCacheDir(), "photo.png"));
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(photo.getPath()));
        ImagePrintPreviewActivity preview = show(ImagePrintPreviewActivity.class,
                new Intent(context, ImagePrintPreviewActivity.class).putStringArrayListExtra("paths", paths));
        preview.findViewById(R.id.tv_toprint).performClick();
        // A one-element array lets the lambda hand the found intent out.
        Intent[] bubble = new Intent[1];
        assertTrue(HostLaunch.runUntil(() -> {
            // Started services are drained one per poll, and any other service started first is
            // passed over until the bubble's appears.
            Intent started = shadowOf(preview.getApplication()).getNextStartedService();
            if (started != null && started.getComponent().getClassName().equals(FloatWinfowServices.class.getName())) {
                bubble[0] = started;
            }
            return bubble[0] != null;
        }, 10000));
        StandInPrinter.statusCode = 1;
        // The service is built and started by hand from the captured intent, with flags 0 and
        // start id 1.
        Robolectric.buildService(FloatWinfowServices.class, bubble[0]).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        // The most recently added window is taken as the bubble.
        View view = windows.getViews().get(windows.getViews().size() - 1);
        view.findViewById(R.id.line1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FloatViewDialog);
        // Four seconds with the printer busy, after which the bubble must still be shown.
        HostLaunch.runUntil(() -> false, 4000);
        assertTrue(windows.getViews().contains(view));
        // With the status code cleared, the printer reads as idle and the bubble window must go
        // within 10 s.
        StandInPrinter.statusCode = null;
        assertTrue(HostLaunch.runUntil(() -> !windows.getViews().contains(view), 10000));
    }

    @Test
    public void tonerAtSevenPercentShowsTheLowTonerDialog() {
        // A toner level of 7 is expected to bring up the low-toner dialog.
        StandInPrinter.tonerLevel = 7;
        open();
        assertTrue(HostLaunch.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ThreeButtonVerticalDialog
                && ShadowDialog.getLatestDialog().isShowing(), 15000));
    }

    @Test
    public void firmwareDialogOkRebootsThePrinter() {
        // Status code 150 is the one under which this test expects the firmware-update dialog.
        StandInPrinter.statusCode = 150;
        open();
        assertTrue(HostLaunch.runUntil(() -> ShadowDialog.getLatestDialog() instanceof PrinterFirmwareUpdateDialog, 15000));
        // The OK button gets a touch-event tap rather than performClick.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertTrue(HostLaunch.runUntil(() -> StandInPrinter.calls.contains("reboot"), 5000));
    }

    @Test
    public void buySuppliesOpensTheHostsShopWithTheStoreLink() {
        DeviceHomeActivity home = open();
        home.findViewById(R.id.layout_material).performClick();
        Intent shop = nextScreen(home);
        // The shop opens as a host activity, and the store link travels in the "extra_vmall_url"
        // extra.
        assertTrue(shop.getComponent().getClassName().startsWith("com.huawei.smarthome.vmall.activity.VmallDetailActivity"));
        assertEquals(DeviceContents.getHwVMallUrl(), shop.getStringExtra("extra_vmall_url"));
    }

    @Test
    public void firmwareCardWithNewFirmwareOpensTheHostsUpdateView() {
        // The host reports a newer firmware version, which makes home show the update dot.
        System.setProperty("host.newFirmware", "2.0.0");
        DeviceHomeActivity home = open();
        assertTrue(HostLaunch.runUntil(() -> home.findViewById(R.id.ic_dot).isShown(), 15000));
        home.findViewById(R.id.layout_upgrade).performClick();
        // Clicking the card must send an openHostView request whose JSON carries targetView
        // "10001".
        assertTrue(HostLaunch.runUntil(() -> HostRemoteControlManager.REQUESTS.stream()
                .anyMatch(request -> request.startsWith("openHostView") && request.contains("\"targetView\":\"10001\"")), 5000));
    }

    @Test
    public void deleteFromTheMenuDeletesAtTheHostAndCloses() {
        DeviceHomeActivity home = open();
        home.findViewById(R.id.layout_right).performClick();
        home.homeMenuDialog.getContentView().findViewById(R.id.tv_delete).performClick();
        // The exit button confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(HostLaunch.runUntil(home::isFinishing, 5000));
        assertEquals("true", HostRemoteControlManager.value("deleted"));
    }

    @Test
    public void guessPrintOffersTheNewestPhotoAndPrintsIt() throws Exception {
        // Web service, permissions, mounted storage and media store are all set up so home can
        // find photos in DCIM/Camera.
        StandInWeb.start();
        HostLaunch.grantPermissions(context);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandInMediaStore.install();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        // The older photo is dated 20 s back and the newer 10 s back, so going by modification
        // time, newest.png is the latest.
        photo(new File(camera, "older.png")).setLastModified(System.currentTimeMillis() - 20000);
        File newest = photo(new File(camera, "newest.png"));
        newest.setLastModified(System.currentTimeMillis() - 10000);
        DeviceHomeActivity home = open();
        // The protocol dialog must be accepted before the guess-print card appears.
        assertTrue(HostLaunch.runUntil(() -> ShadowDialog.getLatestDialog() instanceof PrinterProtocolDialog, 15000));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertTrue(HostLaunch.runUntil(() -> home.findViewById(R.id.layout_guess_print).isShown(), 15000));
        tap(home.findViewById(R.id.layout_guess_print));
        // Only the newest photo is passed on, as a single-entry "paths" list.
        assertEquals(Collections.singletonList(newest.getPath()), nextScreen(home).getStringArrayListExtra("paths"));
    }

    private DeviceHomeActivity open() {
        return show(DeviceHomeActivity.class, HostLaunch.homeIntent(context, "CN"));
    }

    private <T extends Activity> T show(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The next screen that the activity starts, once the looper has run (which also lets the next click through). */
    private static Intent nextScreen(Activity from) {
        Intent[] started = new Intent[1];
        // Each poll takes the next started activity and stops once one is found, while runUntil
        // keeps the looper running for up to 5 s.
        assertTrue(HostLaunch.runUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, 5000));
        return started[0];
    }

    /** A small picture file. */
    private static File photo(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 20 by 30 ARGB bitmap saved as PNG, where the quality argument of 100 has no
            // effect.
            Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A finger's tap: down and up on the view. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down at time now and up 50 ms later, both at point (1, 1) with meta state 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
