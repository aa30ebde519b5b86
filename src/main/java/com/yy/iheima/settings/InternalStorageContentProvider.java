package com.yy.iheima.settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Where the camera writes a photo when there is no shared storage: the screens' temporary photo
 * file (".temp_photo" in the app's private files) opened read-write for the camera app through
 * {@link #CONTENT_URI}. Registered in the manifest under the authority {@link #AUTHORITY}.
 */
public class InternalStorageContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.yy.yymeet.internalstorage";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");
    public static final String TEMP_PHOTO_FILE_NAME = ".temp_photo";

    /** The file behind CONTENT_URI (the screens' temporary photo file without shared storage). */
    public static File getTempFile(Context context) {
        return new File(context.getFilesDir(), TEMP_PHOTO_FILE_NAME);
    }

    @Override
    public boolean onCreate() {
        // There is nothing to set up: each call works on the one file.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = getTempFile(getContext());
        // The camera app writes into this file, so it is created when absent. An IOException
        // becomes a FileNotFoundException, the only checked exception openFile may throw.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }
        // The uri and the asked mode are not looked at. Every uri maps to the one file, opened
        // read-write.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public String getType(Uri uri) {
        // Always reports JPEG, whatever the uri.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException("the temporary photo is opened as a file");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the temporary photo is opened as a file");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes the temporary file whatever the uri: returns 1 if it was removed, 0 if not.
        return getTempFile(getContext()).delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the temporary photo is opened as a file");
    }
}
