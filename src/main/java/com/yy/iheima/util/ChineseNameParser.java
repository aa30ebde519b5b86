package com.yy.iheima.util;

import android.content.Context;

import com.yy.sdk.util.BaseLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * Tells whether a character is a Chinese family name, from the list of family names in a raw
 * resource (one per line; R.raw.chinese_first_name), loaded once off the main thread.
 */
public final class ChineseNameParser {
    private static ChineseNameParser instance;

    private final Context context;
    private final Set<Character> familyNames = new HashSet<Character>();
    /**
     * volatile, so isLoaded() can read it without the lock that load() holds.
     */
    private volatile boolean loaded;

    private ChineseNameParser(Context context) {
        // Keeps the application context, so an activity passed in is not held by the singleton.
        this.context = context.getApplicationContext();
    }

    public static synchronized ChineseNameParser getInstance(Context context) {
        if (instance == null) {
            instance = new ChineseNameParser(context);
        }
        return instance;
    }

    /** Reads the family names (first character of each line) once; false when the list cannot be read. */
    public synchronized boolean load(int rawResId) {
        // Once loaded, later calls return true without reading, even for another resource id.
        if (loaded) {
            return true;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(rawResId), "utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0) {
                    // Only the first character of each trimmed line counts: a line "ab" adds only
                    // 'a'. Blank lines are skipped.
                    familyNames.add(line.charAt(0));
                }
            }
            loaded = true;
            return true;
        } catch (IOException e) {
            BaseLogger.error("ChineseNameParser", "family names read failed: " + e);
            // Names read before the error are dropped, so a failed load leaves the set empty.
            // loaded stays false, so a later call reads again.
            familyNames.clear();
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // already read
                }
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Whether c is a family name of the list (false before the list is loaded). */
    public boolean containsFirstName(char c) {
        return familyNames.contains(c);
    }

    /** The same, for a boxed character. */
    public boolean isFamilyName(Character c) {
        return c != null && containsFirstName(c);
    }
}
