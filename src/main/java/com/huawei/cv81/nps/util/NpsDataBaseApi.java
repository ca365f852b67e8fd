/*
 * Provides a small key-value store in SQLite. A lazily created singleton owns an NpsDatabaseHelper
 * for "SurveyInfo.db", whose NPSINFO table holds an autoincrement id, a key and a text value.
 * setInternalStorage deletes any rows for the key before inserting, so each key keeps a single row
 * through this class. getInternalStorage returns that value, or null if there is none. Every
 * method opens the database and closes it again before returning.
 */
package com.huawei.cv81.nps.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.cv81.utils.LogUtils;
import com.qihoo360.replugin.RePlugin;

/**
 * 存储 信息的表  NPSINFO
 *
 */
public class NpsDataBaseApi {
    private static final String TAG = "NpsDataBaseApi";
    /**
     * NPSINFO 表 键
     */
    private static final String COLUMN_SURVEY_ID = "key";
    /**
     * NPSINFO 表 值
     */
    private static final String COLUMN_INFO = "value";
    /**
     * NPSINFO 表 id
     */
    private static final String COLUMN_ID = "id";
    /**
     * NPSINFO 表 名字
     */
    public static final String DATABASE_TABLE = "NPSINFO";

    /**
     * 锁
     */
    private static final Object LOCK = new Object();
    /**
     * 能力
     */
    private static final int CAPACITY = 16;

    /**
     * Declared volatile so that the double-checked locking in getDataBaseInstance shows a fully
     * built instance to other threads.
     */
    private static volatile NpsDataBaseApi sDataBaseIns;
    /**
     * This field is static but assigned in the constructor. Calling new NpsDataBaseApi(context)
     * directly therefore replaces the helper used by every instance, including the singleton.
     */
    private static NpsDatabaseHelper dataBase;
    /**
     * 返回建表语句
     */
    public static final String CREATE_TABLE_SQL = new StringBuilder(CAPACITY)
            .append("create table ")
            .append(" IF NOT EXISTS ")
            .append(DATABASE_TABLE)
            .append("(")
            .append(COLUMN_ID)
            .append(" integer primary key autoincrement,")
            .append(COLUMN_SURVEY_ID)
            .append(" NVARCHAR(128) not null,")
            .append(COLUMN_INFO)
            .append(" text")
            .append(")")
            .toString();

    /**
     * Creating the helper does not open the database. The file opens and onCreate runs on the
     * first getWritableDatabase or getReadableDatabase call.
     */
    public NpsDataBaseApi(Context context) {
        dataBase = new NpsDatabaseHelper(context);
    }

    /**
     * 获取数据库实例
     *
     * @return 数据库实例
     */
    public static NpsDataBaseApi getDataBaseInstance() {
        if (sDataBaseIns == null) {
            synchronized (LOCK) {
                // Checks again inside the lock, so that when two threads both see null only one of
                // them creates the instance.
                if (sDataBaseIns != null) {
                    return sDataBaseIns;
                }
                // Uses the plugin's context from RePlugin, so the database lives under that
                // context.
                sDataBaseIns = new NpsDataBaseApi(RePlugin.getPluginContext());
            }
        }
        return sDataBaseIns;
    }

    /**
     * db insert
     *
     * @param key  key
     * @param json json
     */
    public void setInternalStorage(String key, String json) {
        SQLiteDatabase db = dataBase.getWritableDatabase();
        // Deleting first keeps at most one row per key. The delete and the insert are separate
        // statements, not one transaction.
        db.delete(DATABASE_TABLE, COLUMN_SURVEY_ID + " = ?", new String[] {key});
        ContentValues values = new ContentValues();
        values.put(COLUMN_INFO, json);
        values.put(COLUMN_SURVEY_ID, key);
        db.insert(DATABASE_TABLE, null, values);
        // Closes after each write. The next call reopens the database through the helper.
        db.close();
    }

    /**
     * db delete
     *
     * @param key json key
     */
    public void deleteInternalStorage(String key) {
        SQLiteDatabase db = dataBase.getWritableDatabase();
        // A key with no row matches nothing and deletes nothing.
        db.delete(DATABASE_TABLE, COLUMN_SURVEY_ID + " = ?", new String[] {key});
        db.close();
    }

    /**
     * db find
     *
     * @param key 要查询的键
     * @return the string value of the key
     */
    public String getInternalStorage(String key) {
        SQLiteDatabase db = dataBase.getReadableDatabase();

        // CAPACITY (16) is only the builder's starting size; the builder grows as text is
        // appended.
        StringBuilder sql = new StringBuilder(CAPACITY)
                .append("select * from ")
                .append(DATABASE_TABLE)
                .append(" where ")
                .append(COLUMN_SURVEY_ID)
                .append(" = ?");
        // Logs only the query text with its placeholder. The key value is bound separately and
        // does not appear in the log.
        LogUtils.info(TAG, "sql " + sql);
        // the key is bound as an argument, a null key is looked up as "null"
        Cursor cursor = db.rawQuery(sql.toString(), new String[] {String.valueOf(key)});
        // Reads only the first matching row, which is the only one when writes go through
        // setInternalStorage.
        if (cursor.moveToNext()) {
            // The value column exists through CREATE_TABLE_SQL, so getColumnIndex finds it here.
            String json = cursor.getString(cursor.getColumnIndex(COLUMN_INFO));
            // This logs the stored JSON value in full.
            LogUtils.info(TAG, "getInternalStorage," + json);
            cursor.close();
            db.close();
            return json;
        }

        cursor.close();
        db.close();
        // Returns null when no row matches the key.
        return null;
    }

    /**
     * dataBaseHelper
     *
     */
    public class NpsDatabaseHelper extends SQLiteOpenHelper {

        public NpsDatabaseHelper(Context context) {
            // Opens "SurveyInfo.db" at schema version 1 with the default cursor factory.
            super(context, "SurveyInfo.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // Runs only when the database file is first created. The IF NOT EXISTS in the
            // statement keeps it harmless if the table already exists.
            sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int i, int i1) {

        }
    }
}
