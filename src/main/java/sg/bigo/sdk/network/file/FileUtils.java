package sg.bigo.sdk.network.file;

import android.content.Context;

import java.io.File;

/**
 * Files the network SDK keeps in the app's private files folder.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static File getFile(Context context, String name) {
        // Only names the file; nothing is created on disk.
        return new File(context.getFilesDir(), name);
    }
}
