/*
 * Runs the toner reset from the home screen's menu through to StandInPrinter under Robolectric.
 * Robolectric records started activities instead of launching them, so the settings screen is
 * built by hand from the recorded intent. setUp clears HostRemoteControlManager, the shared
 * preferences and the printer's record before starting the printer, and tearDown stops it. The
 * test checks both the success toast on screen and the printer's call log and toner level.
 */
package com.huawei.cv81.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.printer.StandInPrinter;

@RunWith(RobolectricTestRunner.class)
public class DeviceSetActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        HostRemoteControlManager.reset();
        SharedPreferencesUtils.clear(app);
        StandInPrinter.reset();
        StandInPrinter.start();
    }

    @After
    public void tearDown() {
        StandInPrinter.stop();
    }

    @Test
    public void tonerResetFromTheHomeMenuReachesThePrinterAndShowsSuccess() {
        Activity home = Robolectric.buildActivity(DeviceHomeActivity.class, HostLaunch.homeIntent(app, "CN")).setup().get();
        // Waits until the home screen has stored a printer address under printIp; runUntil gives
        // up after 10000 ms, and the assertion then fails.
        assertTrue(HostLaunch.runUntil(() -> !SharedPreferencesUtils.getString(app, "printIp").isEmpty(), 10000));
        home.findViewById(R.id.layout_right).performClick();
        // The settings entry sits in a popup window, outside the activity's own views, so it is
        // reached through the latest popup's content view.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_set).performClick();
        Intent next;
        // The home screen may have started other activities first, so each pass takes the next
        // recorded intent until one targets DeviceSetActivity. An intent with no component counts
        // as no match.
        do {
            next = shadowOf(home).getNextStartedActivity();
        } while (!DeviceSetActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        Activity settings = Robolectric.buildActivity(DeviceSetActivity.class, next).setup().get();
        assertEquals(HostRemoteControlManager.value("deviceName"),
                ((TextView) settings.findViewById(R.id.tv_device_name)).getText().toString());
        HostLaunch.runUntil(() -> false, 2000); // the printer's first status answer

        settings.findViewById(R.id.layout_reset_toner).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_exit).performClick();

        String success = app.getString(R.string.toast_reset_toner_success);
        // The reset answer arrives asynchronously, so the toast text is polled for up to 10 s.
        assertTrue(HostLaunch.runUntil(() -> success.equals(toast()), 10000));
        assertTrue(StandInPrinter.calls.contains("resetToner"));
        assertEquals(100, StandInPrinter.tonerLevel);
    }

    /**
     * Returns the text of the newest toast's tv_toast view, or null before any toast, so the
     * polling comparison above stays false instead of throwing.
     */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
