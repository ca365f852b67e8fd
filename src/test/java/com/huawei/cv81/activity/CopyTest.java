/*
 * Robolectric tests that drive copying from DeviceCopyActivity, and from CopyComposeActivity for
 * duplex, against StandInPrinter, then check the options and output the printer recorded. Before
 * each test, setUp clears host state, preferences and the printer, starts the printer and the home
 * screen, and waits until home has saved the printer's address. tearDown stops the printer. Every
 * interaction goes through tap, which runs the looper for a while after each click, so posted work
 * and printer replies arrive before the next step. The static helpers tap, pick and lastToast
 * carry no per-test state.
 */
package com.huawei.cv81.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.huawei.cv81.HostLaunch;
import com.huawei.cv81.R;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.printer.StandInPrinter;

/** Copy from the home screen's copy card: DeviceCopyActivity, and CopyComposeActivity for a duplex copy. */
@RunWith(RobolectricTestRunner.class)
public class CopyTest {
    private Context context;
    /**
     * Kept so each test can build the copy screen's intent from the running home activity.
     */
    private ActivityController<DeviceHomeActivity> home;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        home = startHome(context);
        // From here on, overlay checks report that drawing over other apps is allowed.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Starts the stand-in printer and the home screen, which learns the printer's address from the host. */
    static ActivityController<DeviceHomeActivity> startHome(Context context) throws Exception {
        // Host, preferences and printer are all reset before the printer starts, so no address,
        // option or recorded job from an earlier test survives.
        HostRemoteControlManager.reset();
        SharedPreferencesUtils.clear(context);
        StandInPrinter.reset();
        StandInPrinter.sheetMillis = 0; // no job here waits on the printing time
        StandInPrinter.start();
        ActivityController<DeviceHomeActivity> home =
                Robolectric.buildActivity(DeviceHomeActivity.class, HostLaunch.homeIntent(context, "CN")).setup();
        // Fails setup unless, within 10 s, the "print" preference contains the printer's host and
        // "printIp" is non-empty, so no copy test runs without a printer address.
        assertTrue(HostLaunch.runUntil(() -> SharedPreferencesUtils.getString(context, "print").contains(StandInPrinter.host())
                && !SharedPreferencesUtils.getString(context, "printIp").isEmpty(), 10000));
        return home;
    }

    @After
    public void tearDown() {
        // Stopping here lets the next setUp start a fresh printer.
        StandInPrinter.stop();
    }

    /** The intent the home screen's copy card starts. */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives create, start and resume, so the views exist when the method returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void tap(View view) {
        view.performClick();
        // The condition is never true, so this runs the looper for the full 100 ms and lets
        // callbacks posted by the click run.
        HostLaunch.runUntil(() -> false, 100);
    }

    /** Taps a setting row, then the item at index in the list dialog it opens. */
    static void pick(Activity screen, int row, int index) {
        tap(screen.findViewById(row));
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        // A RecyclerView only binds view holders after measure and layout, so without these two
        // calls findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The click target is the item's R.id.layout child, not the item root.
        tap(list.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.layout));
    }

    /** The text of the app's last toast (a CVToast with its own view). */
    static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown, so callers can compare with equals without a
        // null check.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    @Test
    public void copyWithSettingsReachesPrinterAndEnds() {
        DeviceCopyActivity copy = open(DeviceCopyActivity.class, new Intent(home.get(), DeviceCopyActivity.class));
        // Two taps on the add button raise the count from its starting value to the 3 asserted
        // below, which also gives 3 output pages.
        tap(copy.findViewById(R.id.layout_number_add));
        tap(copy.findViewById(R.id.layout_number_add));
        tap(copy.findViewById(R.id.layout_copy_density));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_big));
        pick(copy, R.id.layout_copy_quality, 1);
        tap(copy.findViewById(R.id.tv_more));
        pick(copy, R.id.layout_paper_type, 1);
        tap(copy.findViewById(R.id.tv_toCopy));

        // Finishing the screen is the sign that the copy job has ended.
        assertTrue(HostLaunch.runUntil(copy::isFinishing, 15000));
        Map<String, Object> options = StandInPrinter.lastCopy.options;
        assertEquals(3, options.get("copies"));
        assertEquals(5, options.get("density"));
        assertEquals(1, options.get("dpi"));
        assertEquals(2, options.get("paperType"));
        assertEquals(0, options.get("nUp"));
        // A result of 0 is what this test expects for a completed job.
        assertEquals(0, StandInPrinter.lastCopy.result);
        assertEquals(3, StandInPrinter.lastCopy.output.size());
        // After the copy, the "isPrintOrCopy" preference holds "Copy".
        assertEquals("Copy", SharedPreferencesUtils.getString(context, "isPrintOrCopy"));
    }

    @Test
    public void anotherPaperSizeBackToOnePerSheetOffersDuplexAgain() {
        DeviceCopyActivity copy = open(DeviceCopyActivity.class, new Intent(home.get(), DeviceCopyActivity.class));
        tap(copy.findViewById(R.id.tv_more));
        tap(copy.findViewById(R.id.layout_copy_one_page));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_two));
        // Choosing two pages per sheet disables the double-sided row.
        assertFalse(copy.findViewById(R.id.layout_double_sided).isEnabled());
        pick(copy, R.id.layout_paper_size, 5); // Letter
        assertTrue(copy.findViewById(R.id.layout_double_sided).isEnabled());
    }

    @Test
    public void busyPrinterShowsItsMessageAndSendsNoCopy() {
        DeviceCopyActivity copy = open(DeviceCopyActivity.class, new Intent(home.get(), DeviceCopyActivity.class));
        StandInPrinter.statusCode = 1; // printing
        tap(copy.findViewById(R.id.tv_toCopy));

        // lastToast() is null until a toast appears, so equals keeps this polling until the busy
        // message shows, or for up to 15 s.
        assertTrue(HostLaunch.runUntil(() -> copy.getString(R.string.print_status_jobing)
                .equals(lastToast()), 15000));
        // lastCopy stays null because StandInPrinter.reset() cleared it and no copy was sent.
        assertNull(StandInPrinter.lastCopy);
    }

    @Test
    public void duplexCopyScansTwiceAndPrintsBothSides() {
        DeviceCopyActivity copy = open(DeviceCopyActivity.class, new Intent(home.get(), DeviceCopyActivity.class));
        tap(copy.findViewById(R.id.layout_double_sided));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_long));
        tap(copy.findViewById(R.id.tv_toCopy));
        // With long-edge duplex chosen, the copy button starts CopyComposeActivity instead of
        // sending a copy.
        Intent started = shadowOf(copy).getNextStartedActivity();
        assertEquals(CopyComposeActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<CopyComposeActivity> controller = Robolectric.buildActivity(CopyComposeActivity.class, started).setup();
        CopyComposeActivity compose = controller.get();
        for (int side = 1; side <= 2; side++) {
            // Capturing the previous scan lets the wait below tell a new scan job apart from the
            // one before it.
            StandInPrinter.Job before = StandInPrinter.lastScan;
            tap(compose.findViewById(R.id.tv_toCopy));
            assertTrue(HostLaunch.runUntil(() -> StandInPrinter.lastScan != before && StandInPrinter.lastScan.result == 0
                    && !ShadowDialog.getLatestDialog().isShowing(), 15000));
            HostLaunch.runUntil(() -> false, 1600); // past the button's double-tap guard
        }
        // After both sides are scanned, the same button reads as start print.
        assertEquals(compose.getString(R.string.start_print), ((TextView) compose.findViewById(R.id.tv_toCopy)).getText());
        tap(compose.findViewById(R.id.tv_toCopy));

        assertTrue(HostLaunch.runUntil(compose::isFinishing, 15000));
        StandInPrinter.Job print = StandInPrinter.lastPrint;
        // Two scanned sides give two output pages, printed with duplex set to 1.
        assertEquals(2, print.output.size());
        assertEquals(1, print.options.get("duplex"));
        assertEquals(compose.getString(R.string.toast_print_task_success), lastToast());
        // Ends the compose screen's lifecycle, which the test built with its own controller.
        controller.pause().stop().destroy();
    }
}
