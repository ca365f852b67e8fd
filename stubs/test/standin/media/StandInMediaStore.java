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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the system's media provider (MediaStore, authority "media"), which Robolectric does
 * not have. A query lists the files under the external storage folder with their path and the time
 * they were added (the file's last change, in seconds), as the files table does, in the sort order
 * asked for ("column [ASC|DESC]"); it changes nothing.
 */
public class StandInMediaStore extends ContentProvider {
    private static final String[] COLUMNS = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};

    /** Registers the stand-in for MediaStore's authority in the running Robolectric sandbox. */
    public static void install() {
        Robolectric.setupContentProvider(StandInMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> rows = new ArrayList<>();
        addFiles(rows, Environment.getExternalStorageDirectory());
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            String[] order = sortOrder.trim().split("\\s+");
            int column = Arrays.asList(COLUMNS).indexOf(order[0]);
            if (column < 0) {
                throw new IllegalArgumentException("no such column: " + order[0]);
            }
            Comparator<Object[]> byColumn = (a, b) -> ((Comparable<Object>) a[column]).compareTo(b[column]);
            rows.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? byColumn.reversed() : byColumn);
        }
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void addFiles(List<Object[]> rows, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addFiles(rows, file);
            } else {
                rows.add(new Object[] {file.getPath(), file.lastModified() / 1000});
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
