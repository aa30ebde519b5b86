package sg.bigo.xhalo.iheima.settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Where the camera writes a photo when there is no shared storage: one file, temp_photo.jpg, in
 * the app's private files, opened read-write for the camera app through {@link #CONTENT_URI}.
 * Registered in the manifest under the authority sg.bigo.xhalo.internalstorage.
 */
public class InternalStorageContentProvider extends ContentProvider {

    public static final String AUTHORITY = "sg.bigo.xhalo.internalstorage";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

    /** The file behind CONTENT_URI. */
    public static File getTempFile(android.content.Context context) {
        // One fixed file: each new photo overwrites the previous one.
        return new File(context.getFilesDir(), TEMP_PHOTO_FILE_NAME);
    }

    @Override
    public boolean onCreate() {
        // If the file cannot be created, false is returned and the provider is not loaded.
        try {
            File file = getTempFile(getContext());
            if (!file.exists()) {
                file.createNewFile();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = getTempFile(getContext());
        // Recreated if it was deleted since onCreate; a failure is reported as
        // FileNotFoundException, the only checked exception openFile may throw.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE
                | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only file access is served; queries, inserts, deletes and updates do nothing.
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
