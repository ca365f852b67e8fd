package com.qihoo360.replugin.loader.p;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Stand-in for RePlugin's provider client (host framework, not part of this project). With no
 * other plug-in loaded, every URI belongs to a provider of the system, so each call goes to the
 * context's ContentResolver.
 */
public class PluginProviderClient {

    public static Cursor query(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public static String getType(Context context, Uri uri) {
        return context.getContentResolver().getType(uri);
    }

    public static Uri insert(Context context, Uri uri, ContentValues values) {
        return context.getContentResolver().insert(uri, values);
    }

    public static int delete(Context context, Uri uri, String selection, String[] selectionArgs) {
        return context.getContentResolver().delete(uri, selection, selectionArgs);
    }

    public static InputStream openInputStream(Context context, Uri uri) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(uri);
    }

    public static ParcelFileDescriptor openFileDescriptor(Context context, Uri uri, String mode)
            throws FileNotFoundException {
        return context.getContentResolver().openFileDescriptor(uri, mode);
    }
}
