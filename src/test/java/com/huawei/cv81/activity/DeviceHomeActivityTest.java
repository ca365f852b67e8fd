package com.huawei.cv81.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.cv81.HostLaunch;
import com.huawei.cv81.R;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.printer.StandInPrinter;

@RunWith(RobolectricTestRunner.class)
public class DeviceHomeActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        HostRemoteControlManager.reset();
        StandInPrinter.reset();
        StandInPrinter.start();
        HostLaunch.phone(context);
    }

    @After
    public void tearDown() {
        StandInPrinter.stop();
        System.clearProperty("host.online");
    }

    @Test
    public void showsThePrinterOnlineWithItsTonerLevel() {
        StandInPrinter.tonerLevel = 50;
        DeviceHomeActivity home = open();
        assertTrue(HostLaunch.runUntil(() -> home.getString(R.string.toner_level_medium)
                .equals(text(home, R.id.tv_filter_remaining)), 15000));
        assertEquals(home.getString(R.string.printer_state_online), text(home, R.id.tv_print_open));
        assertTrue(home.layoutCopyNewPrinter.isShown());
        assertEquals(1f, home.layoutCopyNewPrinter.getAlpha(), 0f);
    }

    @Test
    public void showsOfflineWhenThePrinterDoesNotAnswer() {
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
        DeviceSetActivity settings = Robolectric.buildActivity(DeviceSetActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.layout_device_name).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) rename.findViewById(android.R.id.custom)).getChildAt(0)).setText("Office printer");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(HostLaunch.runUntil(() -> "Office printer".equals(text(settings, R.id.tv_device_name)), 5000));
        assertEquals("Office printer", HostRemoteControlManager.value("deviceName"));
    }

    private DeviceHomeActivity open() {
        return Robolectric.buildActivity(DeviceHomeActivity.class, HostLaunch.homeIntent(context, "CN")).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
