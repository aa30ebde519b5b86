/*
 * Decides whether to look for a newer build and reports the answer through UpdateCallback. Debug
 * builds and version names without SNAPSHOT get onNoUpdate at once. Snapshot names start an
 * asynchronous HTTP GET, and SnapshotUpdateHandler turns its JSON reply into onUpdate or
 * onNoUpdate.
 */
package sg.bigo.xhalo.iheima.util;

import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.sdk.config.AppVersion;
import sg.bigo.drarimex.sdk.util.DebugFlags;

public class AppVersionChecker {

    public interface UpdateCallback {
        void onUpdate(final AppVersion version);
        void onNoUpdate();
    }

    public static void checkUpdate(final int updateFlag, final String curVersionName, final UpdateCallback callback) {
        // Debug builds return before any network call is made.
        if (DebugFlags.isDebug) {
            if (callback != null) {
                callback.onNoUpdate();
            }
            return;
        }

        // A null version name also falls to the else branch.
        if (curVersionName != null && curVersionName.contains("SNAPSHOT")) { // check snapshot
            HttpFileTransfer.getHttpClient().get("https://mob.app.example/packages/Android/app/snapshot.json", new SnapshotUpdateHandler("UTF-8", callback));
        }  else {
            if (callback != null) {
                callback.onNoUpdate();
            }
        }
    }
}
