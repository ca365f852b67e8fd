package standin.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * Stand-in for the system's media provider (MediaStore, authority "media"), which Robolectric does
 * not have. A query lists the files under the external storage folder with their path and the time
 * they were added (the file's last change, in seconds), as the files table does; it changes nothing.
 */
public class StandInMediaStore extends ContentProvider {
    /** Registers the stand-in for MediaStore's authority in the running Robolectric sandbox. */
    public static void install() {
        Robolectric.setupContentProvider(StandInMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED});
        addFiles(cursor, Environment.getExternalStorageDirectory());
        return cursor;
    }

    private static void addFiles(MatrixCursor cursor, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addFiles(cursor, file);
            } else {
                cursor.addRow(new Object[] {file.getPath(), file.lastModified() / 1000});
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
