package com.yy.iheima.content;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.sdk.protocol.recruit.RecruitSelfResumeInfo;
import com.yy.sdk.util.BaseLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * What the recruiting screens keep on the device: small numbered flags and times (by key), and
 * the user's own resume as last saved.
 */
public final class ProfileFlagStore {
    private static final String TAG = "yymeet-recruit";
    private static final String PREFS = "recruit_profile_flags";
    private static final String RESUME_FILE = "recruit_self_resume.dat";

    private ProfileFlagStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The flag under the key; 0 when never set. */
    public static int getFlag(Context context, byte key) {
        // Stored as "flag_" plus the key in decimal, so key 3 is "flag_3" and key -1 is "flag_-1".
        return prefs(context).getInt("flag_" + key, 0);
    }

    public static void setFlag(Context context, byte key, int value) {
        prefs(context).edit().putInt("flag_" + key, value).apply();
    }

    /** Keeps the user's resume for the screens that read it without asking the server. */
    public static void saveSelfResume(Context context, RecruitSelfResumeInfo resume) {
        File file = new File(context.getFilesDir(), RESUME_FILE);
        // Saving null removes the file, so later loads return null.
        if (resume == null) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(resume);
        } catch (IOException e) {
            BaseLogger.warnWithThrowable(TAG, "saveSelfResume failed", e);
        }
    }

    /** The user's resume as last saved, or null. */
    public static RecruitSelfResumeInfo loadSelfResume(Context context) {
        File file = new File(context.getFilesDir(), RESUME_FILE);
        if (!file.isFile()) {
            return null;
        }
        // Any read or cast failure gives null instead of throwing, so callers treat an unreadable
        // file as no saved resume.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (RecruitSelfResumeInfo) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            BaseLogger.warnWithThrowable(TAG, "loadSelfResume failed", e);
            return null;
        }
    }

    /**
     * Reads the file again on every call, the same as loadSelfResume.
     */
    public static RecruitSelfResumeInfo getSelfResume(Context context) {
        return loadSelfResume(context);
    }

    public static RecruitSelfResumeInfo getSelfResumeInfo(Context context) {
        return loadSelfResume(context);
    }
}
