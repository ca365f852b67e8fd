package com.huawei.cv81.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.cv81.bean.local.PrintRecordFileEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A print saved by the preview screens must come back from the database as the records screen
 * reads it: the copy's path, the name, the type and the signed-in user's open_id.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilPrintRecordTest {

    @Test
    public void savePrintRecordIsReadBackForTheSignedInUser() {
        Context context = ApplicationProvider.getApplicationContext();
        SharedPreferencesUtils.putString(context, "open_id", "user-1");
        String copy = context.getExternalFilesDir(null) + "/printrecord/report.pdf";

        Util.savePrintRecord(copy, "report.pdf", 2);

        List<PrintRecordFileEntity> records = SQLiteUtils.getInstance().selectAllUser();
        PrintRecordFileEntity record = records.get(records.size() - 1);
        assertEquals(copy, record.getPaths());
        assertEquals("report.pdf", record.getName());
        assertEquals(2, record.getType());
        assertEquals("user-1", record.getOpenId());
    }
}
