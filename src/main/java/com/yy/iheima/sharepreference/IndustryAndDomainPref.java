package com.yy.iheima.sharepreference;

import android.content.Context;

import com.yy.sdk.util.BaseLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The cached lists of the relationship screens: the industries, and the domains of each
 * industry, per client type, each with the server's version and the time it was fetched. The
 * lists are kept as files in the app's files folder, their versions and times in preferences.
 */
public final class IndustryAndDomainPref {
    private static final String TAG = "IndustryAndDomainPref";
    private static final String NAME = "industry_domain";

    private IndustryAndDomainPref() {
    }

    /**
     * Industries are keyed by type only, and industryId is ignored; domains are keyed by type and
     * industry. Type 2 gives "industries_2.dat", and type 2, industry 7 gives "domains_2_7.dat".
     */
    private static File listFile(Context context, boolean industry, int type, int industryId) {
        String name = industry ? "industries_" + type : "domains_" + type + "_" + industryId;
        return new File(context.getFilesDir(), name + ".dat");
    }

    /**
     * Writes an ArrayList copy, so any List implementation is stored as the same class. A failure
     * is only logged; the caller is not told.
     */
    private static void writeList(File file, List<?> list) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(new ArrayList<Object>(list));
        } catch (IOException e) {
            BaseLogger.warn(TAG, "save list failed: " + file, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    BaseLogger.warn(TAG, "close failed", e);
                }
            }
        }
    }

    /**
     * Never returns null. A missing file, an unreadable one, or one not holding a Collection all
     * give an empty list. The element type is unchecked, so a wrong T fails only when an element
     * is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> Collection<T> readList(File file) {
        if (!file.exists()) {
            return new ArrayList<T>();
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            Object o = in.readObject();
            return o instanceof Collection ? (Collection<T>) o : new ArrayList<T>();
        } catch (IOException | ClassNotFoundException e) {
            BaseLogger.warn(TAG, "read list failed: " + file, e);
            return new ArrayList<T>();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    BaseLogger.warn(TAG, "close failed", e);
                }
            }
        }
    }

    public static void saveIndustries(Context context, int type, List<? extends Serializable> industries) {
        writeList(listFile(context, true, type, 0), industries);
    }

    public static <T> Collection<T> getIndustries(Context context, int type) {
        return readList(listFile(context, true, type, 0));
    }

    public static void saveDomains(Context context, int type, List<? extends Serializable> domains, int industryId) {
        writeList(listFile(context, false, type, industryId), domains);
    }

    public static <T> Collection<T> getDomains(Context context, int type, int industryId) {
        return readList(listFile(context, false, type, industryId));
    }

    /**
     * Unlike the file names, this key always holds industryId, even for industries. Reads and
     * writes must pass the same id: type 2, id 0 gives "version_industry_2_0".
     */
    private static String versionKey(boolean industry, int type, int industryId) {
        return (industry ? "version_industry_" : "version_domain_") + type + "_" + industryId;
    }

    /** The server version of the cached industries (or of an industry's domains). */
    public static int getVersion(Context context, boolean industry, int type, int industryId) {
        // 0 when never set, so a stored version 0 and no version look alike.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(versionKey(industry, type, industryId), 0);
    }

    public static void setVersion(Context context, int version, boolean industry, int type, int industryId) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putInt(versionKey(industry, type, industryId), version).apply();
    }

    /** When a list (key prefix, type, id) was last fetched. */
    public static long getUpdateTime(Context context, String prefix, int type, int id) {
        // The key is the prefix, then type, "_" and id: prefix "t_", type 2, id 5 gives "t_2_5".
        // Returns 0 when never saved.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(prefix + type + "_" + id, 0);
    }

    public static void saveUpdateTime(Context context, String prefix, int type, int id) {
        // Stores the current wall-clock time, not a time passed in. apply() writes in the
        // background.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putLong(prefix + type + "_" + id, System.currentTimeMillis()).apply();
    }
}
