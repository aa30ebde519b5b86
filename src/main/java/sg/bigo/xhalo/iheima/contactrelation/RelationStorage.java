package sg.bigo.xhalo.iheima.contactrelation;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class RelationStorage {
    public static final SharedPreferences prefs = AppContext.getContext().getSharedPreferences("xhalo_pref_ContactRelation_", Context.MODE_PRIVATE);

    /**
     * Loading runs on the shared other handler thread, off the caller's thread.
     */
    public static void loadAsync(Context ctx) {
        ThreadHandlers.getOtherHandler().post(new SetFamilyPhoneCallback(ctx));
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
