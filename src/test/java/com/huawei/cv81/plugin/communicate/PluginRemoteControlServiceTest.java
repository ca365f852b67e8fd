/*
 * Checks that the host's finishPlugin call, sent through PluginRemoteControlService's binder,
 * finishes the open plug-in screens only when its device list names the device stored under
 * "deviceId". Both screens are built first, then one call names another device and one names the
 * stored device.
 */
package com.huawei.cv81.plugin.communicate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.cv81.activity.PrinterAboutActivity;
import com.huawei.cv81.activity.PrinterProtocolActivity;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.smarthome.plugin.communicate.PluginRemoteControlBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.web.StandInWeb;

@RunWith(RobolectricTestRunner.class)
public class PluginRemoteControlServiceTest {
    @Test
    public void finishPluginFinishesOpenActivities() throws Exception {
        StandInWeb.start();
        Context context = ApplicationProvider.getApplicationContext();
        SharedPreferencesUtils.clear(context);
        SharedPreferencesUtils.putString(context, "deviceId", "device-1"); // the printer the host opened
        Activity about = Robolectric.buildActivity(PrinterAboutActivity.class).setup().get();
        Activity protocol = Robolectric.buildActivity(PrinterProtocolActivity.class).setup().get();
        // onBind returns the host-facing binder, cast to call it directly.
        PluginRemoteControlBinder host = (PluginRemoteControlBinder) Robolectric.buildService(PluginRemoteControlService.class)
                .create().get().onBind(new Intent());

        // device-2 does not match the stored device-1, so no screen may finish.
        host.call("{\"functionName\":\"finishPlugin\",\"deviceIds\":[{\"deviceId\":\"device-2\"}]}", null);
        assertFalse(protocol.isFinishing() || about.isFinishing());
        host.call("{\"functionName\":\"finishPlugin\",\"deviceIds\":[{\"deviceId\":\"device-1\"}]}", null);
        // Checked right after the call returns, so the matching call finishes both screens before
        // it returns.
        assertTrue(protocol.isFinishing() && about.isFinishing());
    }
}
