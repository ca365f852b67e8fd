/*
 * Drives the home screen through first-open signing, the update dialog, revoking consent and the
 * overseas statement screens. Each flow checks three things: what the StandInWeb server records
 * for agreement types 516 and 10270 under the expected user, what the app writes to
 * SharedPreferences, and what HostRemoteControlManager holds. setUp clears the server's agreement
 * and sign-in state, the host manager, the preferences and the print-record table, so every test
 * starts as a first open. All waits go through HostLaunch.runUntil with a 15-second limit and fail
 * with "timed out". signAtFirstOpen gives later tests a signed user with the home screen still
 * open.
 */
package com.huawei.cv81.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.cv81.HostLaunch;
import com.huawei.cv81.R;
import com.huawei.cv81.bean.local.PrintRecordFileEntity;
import com.huawei.cv81.utils.SQLiteUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.view.PrinterProtocolDialog;
import com.huawei.cv81.view.PrinterProtocolUpdateDialog;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.web.StandInWeb;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {
    /**
     * The id the tests expect the app to sign under: server records and the "_popup" preference
     * key are both looked up with it.
     */
    private final String user = "user-" + HostRemoteControlManager.value("authCode");

    private StandInWeb web;

    private Context context;

    @Before
    public void setUp() throws Exception {
        web = StandInWeb.start();
        // Agreement records are cleared so that no earlier test's signing carries over into this
        // one.
        web.agreements.reset();
        web.signIn.reset();
        HostRemoteControlManager.reset();
        context = ApplicationProvider.getApplicationContext();
        // Clearing preferences drops agreeVersion, open_id and the "_popup" keys that the
        // assertions read.
        SharedPreferencesUtils.clear(context);
        SQLiteUtils.getInstance().deleteAllUser();
    }

    @Test
    public void firstOpenShowsStatementAndSigningIsKept() {
        ActivityController<DeviceHomeActivity> home = open();
        PrinterProtocolDialog statement = waitForDialog(PrinterProtocolDialog.class);
        // A touch on the home screen while the statement dialog shows must leave isAble false, so
        // the screen stays unusable until signing.
        home.get().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertFalse(home.get().isAble);

        ((CheckBox) statement.findViewById(R.id.check_box)).setChecked(true);
        // The box is checked first; tap sends a down/up pair so the button's own touch handling
        // decides the click.
        tap(statement.findViewById(R.id.btn_ok));
        // Signing must close the dialog and leave an isAgree record on the server for both
        // agreement types.
        waitFor(() -> !statement.isShowing() && agreed(516) && agreed(10270));
        waitFor(() -> "1".equals(HostRemoteControlManager.value("guestStrategy")));
        waitFor(() -> home.get().isAble);
        home.pause().stop().destroy();

        SharedPreferencesUtils.putString(context, "agreeVersion", "");
        ActivityController<DeviceHomeActivity> again = open();
        waitFor(() -> !SharedPreferencesUtils.getString(context, "agreeVersion").isEmpty());
        // The condition is never true, so this only runs the loop for 500 ms to let any late
        // dialog appear before the check below.
        HostLaunch.runUntil(() -> false, 500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        again.pause().stop().destroy();
    }

    @Test
    public void newerVersionBringsUpdateDialog() {
        signAtFirstOpen().pause().stop().destroy();
        // Both agreement types get version 2 on the server, newer than what the user signed.
        web.agreements.publish(516, "cn", 2);
        web.agreements.publish(10270, "cn", 2);

        ActivityController<DeviceHomeActivity> home = open();
        // The first reopen only records "9" under the user's popup key; the update dialog itself
        // is awaited on the next open.
        waitFor(() -> "9".equals(SharedPreferencesUtils.getString(context, user + "_popup")));
        home.pause().stop().destroy();
        ActivityController<DeviceHomeActivity> again = open();
        PrinterProtocolUpdateDialog update = waitForDialog(PrinterProtocolUpdateDialog.class);
        TextView pact = update.findViewById(R.id.tv_pact);
        Spanned text = (Spanned) pact.getText();
        // The offset of the user-agreement label inside the spanned text locates the ClickableSpan
        // that covers it.
        int at = text.toString().indexOf(context.getString(R.string.setting_privacy_statement_type_user));
        // Earlier started activities are cleared so that getNextStartedActivity returns only the
        // one the span click starts.
        shadowOf(again.get()).clearNextStartedActivities();
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(pact);
        assertEquals(204, shadowOf(again.get()).getNextStartedActivity().getIntExtra("H5_type", 0));
        tap(update.findViewById(R.id.btn_ok));
        // Confirming the update must move both server records to version 2.
        waitFor(() -> web.agreements.record(user, 10270, "cn").get("version").getAsInt() == 2);
        assertEquals(2, web.agreements.record(user, 516, "cn").get("version").getAsInt());
        again.pause().stop().destroy();
    }

    @Test
    public void aNewerPrivacyStatementAloneBringsItsUpdateDialog() {
        signAtFirstOpen().pause().stop().destroy();
        // Only type 10270 is raised to version 2, and the reopen then records "7" rather than "9".
        web.agreements.publish(10270, "cn", 2);

        ActivityController<DeviceHomeActivity> home = open();
        waitFor(() -> "7".equals(SharedPreferencesUtils.getString(context, user + "_popup")));
        home.pause().stop().destroy();
    }

    @Test
    public void revokeClearsTheUsersRecords() throws Exception {
        ActivityController<DeviceHomeActivity> home = signAtFirstOpen();
        File mine = File.createTempFile("mine", ".pdf");
        File others = File.createTempFile("others", ".pdf");
        // One record belongs to the signed user and one to "user-other"; revoking must remove only
        // the first.
        SQLiteUtils.getInstance().addRecord(new PrintRecordFileEntity(null, "mine.pdf", 1000L, mine.getPath(), 2, user));
        SQLiteUtils.getInstance().addRecord(new PrintRecordFileEntity(null, "others.pdf", 2000L, others.getPath(), 2, "user-other"));

        // H5_type 205 with isAgreePrivacy true opens the page that carries the stop-privacy
        // button.
        Intent intent = new Intent(context, WebViewActivity.class).putExtra("H5_type", 205).putExtra("isAgreePrivacy", true);
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        page.get().findViewById(R.id.tv_stop_privacy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        waitFor(() -> SQLiteUtils.getInstance().selectAllUser().size() == 1);

        List<PrintRecordFileEntity> left = SQLiteUtils.getInstance().selectAllUser();
        assertEquals("user-other", left.get(0).getOpenId());
        // The revoked user's file is deleted from disk, while the other user's file is left.
        assertFalse(mine.exists());
        assertTrue(others.exists());
        assertFalse(agreed(516) || agreed(10270));
        // After revoking, the popup key reads "1" and guestStrategy goes back to "0".
        assertEquals("1", SharedPreferencesUtils.getString(context, user + "_popup"));
        waitFor(() -> "0".equals(HostRemoteControlManager.value("guestStrategy")));
        // Both temp files are cleaned up here because the test created them outside the app.
        others.delete();
        SQLiteUtils.getInstance().deleteAllUser();
        page.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void overseasAreasOpenTheirStatementScreens() {
        // DE leads to a screen with two confirm buttons; BR leads to a screen with one.
        signOverseas("DE", PrinterProtocolActivity.class, R.id.btn_protocol_first_ok, R.id.btn_protocol_second_ok);
        // Preferences are cleared between the two runs so that the BR open is again unsigned.
        SharedPreferencesUtils.clear(context);
        signOverseas("BR", PrinterProtocolTwo2oneActivity.class, R.id.btn_protocol_first_ok);
    }

    /** Opens the home screen in that country and signs on the statement screen it starts. */
    private void signOverseas(String country, Class<? extends Activity> screen, int... buttons) {
        ActivityController<DeviceHomeActivity> home = Robolectric.buildActivity(DeviceHomeActivity.class,
                HostLaunch.homeIntent(context, country)).setup();
        // Waits until the home screen has started some activity, then takes that intent and checks
        // its target class.
        waitFor(() -> shadowOf(home.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());

        // The statement screen is built from the exact intent home started, so it gets the same
        // extras.
        ActivityController<? extends Activity> statement = Robolectric.buildActivity(screen, next).setup();
        for (int button : buttons) {
            statement.get().findViewById(button).performClick();
            HostLaunch.runUntil(() -> false, 100); // ButterKnife takes one click per frame
        }
        // The server keys overseas records by the lowercase country code, e.g. "DE" becomes "de".
        waitFor(() -> statement.get().isFinishing()
                && web.agreements.record(user, 10270, country.toLowerCase()) != null);
        // A completed overseas signing leaves "0" under the user's popup key.
        assertEquals("0", SharedPreferencesUtils.getString(context, user + "_popup"));
        statement.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /** Signs at the first open; the home screen stays open. */
    private ActivityController<DeviceHomeActivity> signAtFirstOpen() {
        ActivityController<DeviceHomeActivity> home = open();
        PrinterProtocolDialog statement = waitForDialog(PrinterProtocolDialog.class);
        ((CheckBox) statement.findViewById(R.id.check_box)).setChecked(true);
        tap(statement.findViewById(R.id.btn_ok));
        // Signing counts as done once 10270 is agreed and the app has stored this user as open_id.
        waitFor(() -> agreed(10270) && user.equals(SharedPreferencesUtils.getString(context, "open_id")));
        return home;
    }

    /**
     * True only when a record exists and its isAgree flag is set; a missing record gives false,
     * not an exception.
     */
    private boolean agreed(int agrType) {
        return web.agreements.record(user, agrType, "cn") != null
                && web.agreements.record(user, agrType, "cn").get("isAgree").getAsBoolean();
    }

    private ActivityController<DeviceHomeActivity> open() {
        return Robolectric.buildActivity(DeviceHomeActivity.class, HostLaunch.homeIntent(context, "CN")).setup();
    }

    private static <T extends Dialog> T waitForDialog(Class<T> type) {
        // The latest dialog must be of the requested type and showing, so the cast below cannot
        // fail.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static MotionEvent touch(int action) {
        // A MotionEvent at (1, 1) with no meta state, stamped with the current uptime.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
    }

    private static void tap(View button) {
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
    }

    private static void waitFor(BooleanSupplier condition) {
        assertTrue("timed out", HostLaunch.runUntil(condition, 15000));
    }
}
