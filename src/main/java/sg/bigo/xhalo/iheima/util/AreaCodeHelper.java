package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import sg.bigo.xhalo.iheima.util.location.LocationInfo;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Where the phone is: the telephone area code database, which ships zipped among the raw
 * resources (xhalo_tel_area_code) and is unpacked once into the app's databases, and the last
 * located province, city and area code.
 */
public class AreaCodeHelper {
    static final String TAG = "xhalo-areacode";
    /** The unpacked database. */
    public static final String DB_NAME = "xhalo_tel_area_code.db";
    /** The raw resource the database ships in, zipped. */
    static final String RAW_NAME = "xhalo_tel_area_code";
    static final String PREFS = "xhalo_area_code";

    /**
     * Makes sure the area code database is unpacked: true when it is there afterwards, false when
     * the app ships no database or unpacking failed.
     */
    public static synchronized boolean unzipTelAreaCodeDb(Context context) {
        File db = context.getDatabasePath(DB_NAME);
        // An empty file counts as missing, so a zero-length database left by an earlier attempt is
        // unpacked again.
        if (db.exists() && db.length() > 0) {
            return true;
        }
        // The resource is looked up by name, so a build without it gets 0 here rather than failing
        // to compile.
        int resId = context.getResources().getIdentifier(RAW_NAME, "raw", context.getPackageName());
        if (resId == 0) {
            LevelLogUtil.warn(TAG, "no area code database in the app");
            return false;
        }
        File parent = db.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // Unpacking writes to a .tmp file that is renamed only at the end, so the database path
        // never holds a half-written file.
        File tmp = new File(db.getPath() + ".tmp");
        InputStream raw = null;
        try {
            raw = context.getResources().openRawResource(resId);
            ZipInputStream zip = new ZipInputStream(raw);
            // Only the first entry of the zip is unpacked. A zip with no entries gives false.
            ZipEntry entry = zip.getNextEntry();
            if (entry == null) {
                return false;
            }
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = zip.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
            return tmp.renameTo(db);
        } catch (IOException e) {
            LevelLogUtil.error(TAG, "unzip area code database failed:" + e);
            tmp.delete();
            return false;
        } finally {
            if (raw != null) {
                try {
                    raw.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Keeps the province, city and area code of a location fix. */
    public static void saveLocation(Context context, LocationInfo location) {
        if (location == null) {
            return;
        }
        // apply() writes to disk in the background. A read right after it already sees the new
        // values.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString("province", location.province);
        editor.putString("city", location.city);
        editor.putInt("ad_code", location.adCode);
        editor.apply();
    }
}
