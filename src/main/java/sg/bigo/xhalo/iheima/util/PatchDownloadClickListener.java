/*
 * Click handler for the optional update dialog. The positive button starts a download of the
 * version or its patch and shows a toast if the download started. The negative button records the
 * time the user declined, and every click dismisses the checker's shared dialog.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.settings.update.UpdateManager;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.sdk.config.AppVersion;

class PatchDownloadClickListener implements View.OnClickListener {
    final VersionChecker owner;
    final UpdateManager manager;
    final AppVersion version;
    final AppVersion.PatchInfo patchInfo;
    final SharedPreferences preferences;
    PatchDownloadClickListener(VersionChecker checker, UpdateManager manager, AppVersion version, AppVersion.PatchInfo patchInfo, SharedPreferences prefs) {
        owner = checker;
        this.manager = manager;
        this.version = version;
        this.patchInfo = patchInfo;
        preferences = prefs;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == DialogButtonIds.POSITIVE) {
            boolean started = manager.startDownload(version, patchInfo);
            if (started) {
                Toast.makeText(owner.context, R.string.xhalo_download_on_back,
                        Toast.LENGTH_LONG).show();
            }
        }

        if (v.getId() == DialogButtonIds.NEGATIVE) {
            long curTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = preferences.edit();
            // The preferences come from handleVersion, so the decline time is stored in the same
            // file as the other version-check keys; commit writes it synchronously.
            editor.putLong("CLIENT_CHECK_MILLIS", curTime);
            editor.commit();
        }

        owner.dialog.dismiss();
    }
}
