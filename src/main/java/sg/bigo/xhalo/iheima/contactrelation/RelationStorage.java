package sg.bigo.xhalo.iheima.contactrelation;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class RelationStorage {
    public static final SharedPreferences prefs = AppContext.getContext().getSharedPreferences("xhalo_pref_ContactRelation_", Context.MODE_PRIVATE);

    /**
     * Prepares the store of the friends' relation lists after sign-in, on the shared other
     * handler thread, off the caller's thread: the folder is made, and lists left by another
     * account are dropped.
     */
    public static void loadAsync(final Context ctx) {
        ThreadHandlers.getOtherHandler().post(new Runnable() {
            @Override
            public void run() {
                prepare(ctx);
            }
        });
    }

    /** The folder of the relation lists; lists of an account other than the signed-in one go. */
    static void prepare(Context ctx) {
        File dir = new File(getRelationDir(ctx));
        int uid = 0;
        try {
            uid = sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy.getUid();
        } catch (sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException e) {
            return;
        }
        int owner = prefs.getInt("owner_uid", 0);
        if (owner != uid) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            prefs.edit().putInt("owner_uid", uid).apply();
        }
    }

    static String getRelationDir(Context ctx) {
        // mkdir creates only the last level; the files directory already exists.
        File dir = new File(ctx.getFilesDir().getAbsolutePath() + "/" + "relationFriend");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir.getAbsolutePath();
    }
}
