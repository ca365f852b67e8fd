/*
 * Exercises PrintRecordActivity over records saved with Util.savePrintRecord. It lists them,
 * deletes one through a swipe that reveals its delete button, clears all, reprints to
 * StandInPrinter and deletes by user. Each record belongs to the open_id stored when it is saved,
 * and the last test switches that value between saves. setUp resets the SQLiteUtils singleton,
 * starts StandInWeb, clears host state and preferences, stores user-1, points printIp at the
 * printer and puts the phone on Wi-Fi; tearDown stops the printer.
 */
package com.huawei.cv81.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.huawei.cv81.HostLaunch;
import com.huawei.cv81.R;
import com.huawei.cv81.utils.SQLiteUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import standin.printer.StandInPrinter;
import standin.web.StandInWeb;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintRecordActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // SQLiteUtils keeps the first test's database; each test's application opens its own
        Field instance = SQLiteUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes the next getInstance open this test's own database.
        instance.set(null, null);
        StandInWeb.start();
        HostRemoteControlManager.reset();
        SharedPreferencesUtils.clear(app);
        SharedPreferencesUtils.putString(app, "open_id", "user-1"); // as the sign-in stores it
        SharedPreferencesUtils.putString(app, "printIp", StandInPrinter.host());
        SharedPreferencesUtils.putInt(app, "isFristOpenFloatWindowPre", 1); // overlay prompt seen before
        HostLaunch.phoneOnWifi(app);
        StandInPrinter.reset();
        StandInPrinter.start();
    }

    @After
    public void tearDown() {
        StandInPrinter.stop();
    }

    @Test
    public void listsSavedRecordsDeletesOneBySwipeAndClearsAll() throws Exception {
        Util.savePrintRecord(image("a").getPath(), "a.png", 1);
        Util.savePrintRecord(image("b").getPath(), "b.png", 1);
        Activity records = Robolectric.buildActivity(PrintRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerview);
        // 300 ms lets the list load and lay out its rows.
        HostLaunch.runUntil(() -> false, 300);
        assertEquals(2, list.getChildCount());
        // b.png, saved last, is the top row.
        assertEquals("b.png", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        View row = list.getChildAt(0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The whole gesture runs along the row's vertical middle.
        float y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px inside the row's right edge and moves left by a twentieth of the
        // width every 20 ms for ten steps, ending half a width further left. For a 400 px row at x
        // 0: down at 390, moves to 370, 350 … 190, then up at 200 at 220 ms.
        records.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + row.getWidth() - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            records.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    at[0] + row.getWidth() - 10 - row.getWidth() / 20f * i, y, 0));
        }
        records.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, at[0] + row.getWidth() / 2f, y, 0));
        HostLaunch.runUntil(() -> false, 500);
        frame(records); // the slide settles as frames are drawn
        // The delete button lies inside the slid row. It is tapped 5 px in from its top-left
        // corner, with down and up 50 ms apart.
        View delete = row.findViewById(R.id.garbage_box_layout);
        delete.getLocationInWindow(at);
        t = SystemClock.uptimeMillis();
        records.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        records.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        HostLaunch.runUntil(() -> false, 300);
        // The delete removes the row from both the adapter and the database, leaving only a.png.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, SQLiteUtils.getInstance().selectAllUser().size());
        assertEquals("a.png", SQLiteUtils.getInstance().selectAllUser().get(0).getName());

        records.findViewById(R.id.iv_clear_record).performClick();
        // In the confirm dialog, btn_exit is the button that runs the clear.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        HostLaunch.runUntil(() -> false, 300);
        assertEquals(0, SQLiteUtils.getInstance().selectAllUser().size());
        // With no records left, the empty-state layout is shown.
        assertEquals(View.VISIBLE, records.findViewById(R.id.rl_no_record).getVisibility());
    }

    @Test
    public void reprintReachesThePrinter() throws Exception {
        File photo = image("c");
        Util.savePrintRecord(photo.getPath(), "c.png", 1);
        Activity records = Robolectric.buildActivity(PrintRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerview);
        HostLaunch.runUntil(() -> false, 300);
        // The reprint button starts the image preview. The wait takes recorded intents until it
        // finds one with a component, for up to 10 s.
        list.getChildAt(0).findViewById(R.id.layout_reprint).performClick();
        Intent[] next = new Intent[1];
        assertTrue(HostLaunch.runUntil(() -> (next[0] = shadowOf(records).getNextStartedActivity()) != null
                && next[0].getComponent() != null, 10000));
        assertEquals(ImagePrintPreviewActivity.class.getName(), next[0].getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(ImagePrintPreviewActivity.class, next[0]).setup().get();
        assertTrue(HostLaunch.runUntil(() -> preview.findViewById(R.id.tv_toprint).isEnabled(), 10000));

        preview.findViewById(R.id.tv_toprint).performClick();
        assertTrue(HostLaunch.runUntil(() -> StandInPrinter.lastPrint != null && StandInPrinter.lastPrint.result == 0, 15000));
        // The one saved image prints as one page.
        assertEquals(1, StandInPrinter.lastPrint.output.size());
    }

    @Test
    public void deletingOneUsersRecordsKeepsTheOthers() throws Exception {
        Util.savePrintRecord(image("a").getPath(), "a.png", 1);
        // Switching open_id before the second save files b.png under user-2.
        SharedPreferencesUtils.putString(app, "open_id", "user-2");
        Util.savePrintRecord(image("b").getPath(), "b.png", 1);
        // Deleting user-1's records must leave only b.png.
        SQLiteUtils.getInstance().deletewhereOpenId("user-1");
        assertEquals(1, SQLiteUtils.getInstance().selectAllUser().size());
        assertEquals("b.png", SQLiteUtils.getInstance().selectAllUser().get(0).getName());
    }

    private File image(String name) throws Exception {
        // Writes a 200 by 300 PNG named after the record into printrecord under the external files
        // dir, with a fill color derived from the name.
        File dir = new File(app.getExternalFilesDir(null), "printrecord");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff000000 | name.hashCode() * 40503);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void frame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Draws the whole window once into an offscreen bitmap of the decor's size.
        // Bitmap.createBitmap throws if the decor has no width or height yet.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
