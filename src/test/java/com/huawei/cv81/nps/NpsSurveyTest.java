/*
 * Robolectric tests that drive the NPS survey from the device home screen to a submitted answer,
 * checked against the local web server whose nps part records each submission. The flow goes
 * through three screens: the home screen's survey entry and its participate bubble, then the
 * privacy screen, then the survey screen. openSurvey and answerSurvey build each screen from the
 * intent Robolectric recorded when the previous one started it. waitFor polls through
 * HostLaunch.runUntil because fetching and submitting finish on other threads. Every test opens
 * the home screen into the home field, and tearDown destroys it.
 */
package com.huawei.cv81.nps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.huawei.cv81.HostLaunch;
import com.huawei.cv81.R;
import com.huawei.cv81.activity.DeviceHomeActivity;
import com.huawei.cv81.nps.activity.NpsDetailActivity;
import com.huawei.cv81.nps.activity.NpsPrivacyActivity;
import com.huawei.cv81.nps.manager.NpsCheckManagerView;
import com.huawei.cv81.nps.util.NpsDataBaseApi;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.printer.StandInPrinter;
import standin.web.NpsService;
import standin.web.StandInWeb;

@RunWith(RobolectricTestRunner.class)
public class NpsSurveyTest {
    /**
     * Started anew in each setUp; tests read its nps submissions to see what the survey screen
     * sent.
     */
    private StandInWeb web;

    private Context context;

    /**
     * The current home screen; openHome replaces it, so tests that reopen the home screen destroy
     * the old controller first.
     */
    private ActivityController<DeviceHomeActivity> home;

    @Before
    public void setUp() throws Exception {
        web = StandInWeb.start();
        // Tests assert exact submission counts, so records from earlier tests must be dropped.
        web.nps.reset();
        // Drops values and requests that earlier calls changed, so the host reads registerTime
        // from the property set next.
        HostRemoteControlManager.reset();
        // registered 10 days ago: inside the service's first batch window (days 1-30)
        System.setProperty("host.registerTime", String.valueOf(System.currentTimeMillis() - 10 * 86_400_000L));
        context = ApplicationProvider.getApplicationContext();
        // Nothing the plug-in stored in preferences in an earlier test carries over.
        SharedPreferencesUtils.clear(context);
        freshSurveyDatabase();
        StandInPrinter.reset();
        StandInPrinter.start();
    }

    @After
    public void tearDown() {
        // Runs the home screen through its remaining lifecycle; a test that never opened it would
        // fail here.
        home.pause().stop().destroy();
        // Later tests then get the host's default registration time.
        System.clearProperty("host.registerTime");
        StandInPrinter.stop();
    }

    @Test
    public void surveyIsFetchedAnsweredAndSubmitted() {
        NpsDetailActivity survey = answerSurvey();
        // Waits for the survey screen to finish after the submission; the failure test shows it
        // stays open when the server refuses.
        waitFor(survey::isFinishing);
        assertEquals(context.getString(R.string.nps_submit_success), latestToast());
        assertEquals(1, web.nps.submissions().size());
        JsonObject submission = web.nps.submissions().get(0);
        // The server's survey id comes back unchanged in the submission.
        assertEquals("printer-nps-1", submission.get("id").getAsString());
        // Clicking option index 1 in answerSurvey yields "Maybe" as the answer to q1, and the
        // typed text becomes the answer to q2.
        assertEquals("Maybe", NpsService.answerTo(submission.getAsJsonArray("answers"), "q1"));
        assertEquals("Bigger paper tray", NpsService.answerTo(submission.getAsJsonArray("answers"), "q2"));
    }

    @Test
    public void answeredSurveyIsNotShownAgain() {
        waitFor(answerSurvey()::isFinishing);
        home.pause().stop().destroy();
        openHome();
        // A condition that never holds makes this a fixed 3 s run, giving the home screen time to
        // check the survey before visibility is read.
        HostLaunch.runUntil(() -> false, 3000);
        assertEquals(View.INVISIBLE, home.get().findViewById(R.id.layout_nps).getVisibility());
    }

    @Test
    public void secondAnswerOfThePrinterShowsTheServiceReason() {
        waitFor(answerSurvey()::isFinishing);
        home.pause().stop().destroy();
        // Deleting the local database forgets the local answer, so the survey is offered again and
        // only the server can refuse it.
        freshSurveyDatabase(); // the same printer on another phone
        NpsDetailActivity again = answerSurvey();
        waitFor(() -> "This printer has already answered this survey".equals(latestToast()));
        // The refusal leaves the survey open, and the server still holds just the first
        // submission.
        assertFalse(again.isFinishing());
        assertEquals(1, web.nps.submissions().size());
    }

    @Test
    public void anOptionWithFeedbackAsksForTheReason() {
        NpsDetailActivity survey = openSurvey();
        ((ListView) survey.findViewById(R.id.lv_user_enter)).getChildAt(2).performClick();
        assertEquals(View.VISIBLE, survey.findViewById(R.id.nps_optional_edit).getVisibility());
    }

    /** Opens the home screen, waits for the survey entry, taps it and answers the survey. */
    private NpsDetailActivity answerSurvey() {
        NpsDetailActivity survey = openSurvey();
        ((ListView) survey.findViewById(R.id.lv_user_enter)).getChildAt(1).performClick();
        survey.findViewById(R.id.btn_right).performClick();
        ((EditText) survey.findViewById(R.id.edit_add_new_input_message)).setText("Bigger paper tray");
        survey.findViewById(R.id.btn_right).performClick();
        return survey;
    }

    /** Opens the home screen, waits for the survey entry, taps it and opens the survey's first question. */
    private NpsDetailActivity openSurvey() {
        openHome();
        View entry = home.get().findViewById(R.id.layout_nps);
        // The entry becomes visible only after the survey is fetched.
        waitFor(() -> entry.getVisibility() == View.VISIBLE);
        entry.performClick();
        // The participate bubble belongs to the NpsCheckManagerView singleton, not to the home
        // screen's views.
        NpsCheckManagerView.getInstance().getContentView().findViewById(R.id.bubble_nps_tip_participate_now).performClick();
        // Robolectric only records the started intent, so start() has to build the privacy screen.
        NpsPrivacyActivity privacy = start(NpsPrivacyActivity.class);
        assertEquals(context.getString(R.string.nps_privacy_describe, "Privacy Notice"),
                ((TextView) privacy.findViewById(R.id.privacy_detail_text)).getText().toString());
        privacy.findViewById(R.id.agree).performClick();
        NpsDetailActivity survey = start(NpsDetailActivity.class);

        ListView options = survey.findViewById(R.id.lv_user_enter);
        // Waits up to 2 s for the three options, because callers click children by index.
        HostLaunch.runUntil(() -> options.getChildCount() == 3, 2000);
        return survey;
    }

    private void openHome() {
        // setup() takes the activity through create, start and resume, with the host's home intent
        // for country "CN".
        home = Robolectric.buildActivity(DeviceHomeActivity.class, HostLaunch.homeIntent(context, "CN")).setup();
    }

    /** The screen of that class that the app started last, built from the app's intent. */
    private <T extends Activity> T start(Class<T> type) {
        Intent intent;
        // Pops recorded intents until one targets the requested class; others are dropped, so an
        // earlier unrelated start does not block the match.
        do {
            intent = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        // An empty queue ends the loop with a null intent and fails here.
        assertTrue("not started: " + type.getSimpleName(), intent != null);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null before any toast, so a waitFor comparing the text keeps polling.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private void freshSurveyDatabase() {
        context.deleteDatabase("SurveyInfo.db");
        // Builds NpsDataBaseApi again on the emptied database file.
        new NpsDataBaseApi(context);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // Gives the condition up to 15 s, then fails.
        assertTrue("timed out", HostLaunch.runUntil(condition, 15000));
    }
}
