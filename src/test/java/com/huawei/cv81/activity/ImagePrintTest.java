/*
 * Prints images through ImagePrintPreviewActivity, which is reached in three ways. The first is
 * the home screen's image picker, the second a plain caller after a rotation in ImageEditActivity,
 * and the third a launch whose extras ask for the print page. Robolectric only records started
 * activities and results, so each step is chained by hand. started drains recorded intents until
 * the preview's appears, preview builds it and waits until printing is enabled, and print waits
 * for a finished job and a closing screen. setUp clears state, mounts storage, grants permissions,
 * puts the phone on Wi-Fi and starts the printer.
 */
package com.huawei.cv81.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.cv81.HostLaunch;
import com.huawei.cv81.R;
import com.huawei.cv81.utils.IntentUtil;
import com.huawei.cv81.utils.SQLiteUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.view.PrinterProtocolDialog;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.printer.StandInPrinter;
import standin.web.StandInWeb;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePrintTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        StandInWeb web = StandInWeb.start();
        web.agreements.reset();
        web.signIn.reset();
        HostRemoteControlManager.reset();
        SharedPreferencesUtils.clear(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SharedPreferencesUtils.putInt(app, "isFristOpenFloatWindowPre", 1); // overlay prompt seen before
        // The record database starts empty, so the picker test can expect exactly one row.
        SQLiteUtils.getInstance().deleteAllUser();
        HostLaunch.grantPermissions(app);
        HostLaunch.phoneOnWifi(app);
        StandInPrinter.reset();
        StandInPrinter.sheetMillis = 0; // no job here waits on the printing time
        StandInPrinter.start();
    }

    @After
    public void tearDown() {
        StandInPrinter.stop();
    }

    @Test
    public void pickedImagesPrintTheSelectedOnesAsOneRecord() throws Exception {
        Activity home = signedHome(HostLaunch.homeIntent(app, "CN"));
        home.findViewById(R.id.layout_printer).performClick();
        // This option starts an activity for result; the test answers it below with three picked
        // images.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_two).performClick();
        ShadowActivity shadow = shadowOf(home);
        // The picker's result is a ClipData holding the file URIs of three 300 by 400 JPEGs.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(image("a", 300, 400)));
        clip.addItem(new ClipData.Item(Uri.fromFile(image("b", 300, 400))));
        clip.addItem(new ClipData.Item(Uri.fromFile(image("c", 300, 400))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        Activity preview = preview(started(shadow));

        // Clicking the shown page's select toggle drops that image, so two of the three are
        // printed.
        preview.findViewById(R.id.image_select).performClick();
        print(preview);
        assertEquals(2, StandInPrinter.lastPrint.output.size());
        waitFor(() -> SQLiteUtils.getInstance().selectAllUser().size() == 1);
        // The single record's paths value is a folder holding one file per printed image, two in
        // all.
        assertEquals(2, new File(SQLiteUtils.getInstance().selectAllUser().get(0).getPaths()).list().length);
    }

    @Test
    public void rotationInTheEditorReachesThePrintedPage() throws Exception {
        // No home screen runs here, so the printer address is put in place directly.
        SharedPreferencesUtils.putString(app, "printIp", StandInPrinter.host());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.startToImagePreviewAct(caller, new ArrayList<>(Arrays.asList(image("d", 300, 400).getPath())));
        Activity preview = preview(shadowOf(caller).getNextStartedActivity());

        preview.findViewById(R.id.tv_edit).performClick();
        // The edit click starts ImageEditActivity for result. The editor is built from that
        // recorded intent and rotated once, and its result intent is handed back to the preview by
        // hand.
        ShadowActivity.IntentForResult edit = shadowOf(preview).getNextStartedActivityForResult();
        Activity editor = Robolectric.buildActivity(ImageEditActivity.class, edit.intent).setup().get();
        HostLaunch.runUntil(() -> false, 600);
        editor.findViewById(R.id.layout_rotat).performClick();
        HostLaunch.runUntil(() -> false, 600);
        editor.findViewById(R.id.tv_ok).performClick();
        shadowOf(preview).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        print(preview);

        BitmapFactory.Options page = new BitmapFactory.Options();
        // Only the bounds are decoded, since the page's size is needed and not its pixels.
        page.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(StandInPrinter.lastPrint.output.get(0).getPath(), page);
        assertEquals(400, page.outWidth); // the picture lies across the page: its height is the page width
    }

    @Test
    public void nfcPrintPageLaunchOpensThePreview() throws Exception {
        File photo = image("e", 300, 400);
        // The extras set extendParam to printPage, and extendData is JSON naming the sending app
        // and one file URI. The test then checks that the started preview intent carries
        // isNfcPrint, that app name and the file's path.
        Intent launch = HostLaunch.homeIntent(app, "CN").putExtra("extendParam", "printPage")
                .putExtra("extendData", "{\"serverAppName\":\"com.example.gallery\",\"fileType\":1,"
                        + "\"fileList\":[{\"fileName\":\"e.jpg\",\"fileUri\":\"" + Uri.fromFile(photo) + "\",\"type\":1}]}");
        Activity home = signedHome(launch);
        Intent intent = started(shadowOf(home));
        assertTrue(intent.getBooleanExtra("isNfcPrint", false));
        assertEquals("com.example.gallery", intent.getStringExtra("packageNamePrintFrom"));
        assertEquals(Arrays.asList(photo.getPath()), intent.getStringArrayListExtra("paths"));
        preview(intent);
    }

    /** The preview started from that intent, once its pages are built and the printer has woken. */
    private Activity preview(Intent intent) {
        assertEquals(ImagePrintPreviewActivity.class.getName(), intent.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(ImagePrintPreviewActivity.class, intent).setup().get();
        waitFor(() -> preview.findViewById(R.id.tv_toprint).isEnabled());
        return preview;
    }

    private void print(Activity preview) {
        // Cleared so that the wait below sees only this click's job.
        StandInPrinter.lastPrint = null;
        HostLaunch.runUntil(() -> false, 600);
        preview.findViewById(R.id.tv_toprint).performClick();
        // Done means the job reached the printer with result 0 and the preview is finishing.
        waitFor(() -> StandInPrinter.lastPrint != null && StandInPrinter.lastPrint.result == 0 && preview.isFinishing());
    }

    private Intent started(ShadowActivity shadow) {
        // A one-slot array lets the lambda keep the intent it took. Each poll takes the next
        // recorded intent, skipping the others, until one targets ImagePrintPreviewActivity.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null
                && ImagePrintPreviewActivity.class.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    private File image(String name, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The color is fully opaque and depends only on the name, so a given name always yields
        // the same fill.
        bitmap.eraseColor(0xff000000 | name.hashCode() * 40503);
        // Files go to the public Pictures folder; mkdirs creates the folder if it is missing.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The home screen from that launch, after the user has accepted the privacy statement. */
    private Activity signedHome(Intent launch) {
        DeviceHomeActivity home = Robolectric.buildActivity(DeviceHomeActivity.class, launch).setup().get();
        // The privacy statement appears asynchronously, so this waits until the newest dialog is a
        // showing PrinterProtocolDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrinterProtocolDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog statement = ShadowDialog.getLatestDialog();
        View ok = statement.findViewById(R.id.btn_ok);
        ok.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        ok.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // After the tap, the dialog must be gone and home.isAble true before the printer's status
        // is awaited.
        waitFor(() -> !statement.isShowing() && home.isAble);
        waitFor(() -> home.getString(R.string.printer_state_online)
                .contentEquals(((TextView) home.findViewById(R.id.tv_print_open)).getText())); // the printer answered
        HostLaunch.runUntil(() -> false, 1000);
        return home;
    }

    private static void waitFor(BooleanSupplier condition) {
        // Every wait in this class is capped at 15 s and fails with "timed out".
        assertTrue("timed out", HostLaunch.runUntil(condition, 15000));
    }
}
