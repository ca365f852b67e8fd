/*
 * Checks that the Robolectric application is MyApplication and that both getInstances() and the
 * static context field return it. It also checks that a print record added through SQLiteUtils
 * reads back with the same name, path, type and open id.
 */
package com.huawei.cv81.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.cv81.bean.local.PrintRecordFileEntity;
import com.huawei.cv81.utils.SQLiteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void applicationStartsAndPrintRecordReadsBack() {
        MyApplication app = ApplicationProvider.getApplicationContext();
        assertSame(app, MyApplication.getInstances());
        assertSame(app, MyApplication.context);

        SQLiteUtils.getInstance().addRecord(new PrintRecordFileEntity(null, "a.pdf", 1000L, "/x/a.pdf", 2, "u1"));

        List<PrintRecordFileEntity> records = SQLiteUtils.getInstance().selectAllUser();
        // Exactly one row is expected, so the table must hold nothing else in this sandbox.
        assertEquals(1, records.size());
        assertEquals("a.pdf", records.get(0).getName());
        assertEquals("/x/a.pdf", records.get(0).getPaths());
        assertEquals(2, records.get(0).getType());
        assertEquals("u1", records.get(0).getOpenId());
    }
}
