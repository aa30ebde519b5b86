/*
 * Click handler for the mandatory update dialog: the positive button starts the download and, if
 * it started, opens UpdateProgressActivity; every click dismisses the shared dialog.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.settings.update.UpdateManager;
import sg.bigo.xhalo.iheima.settings.update.UpdateProgressActivity;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.sdk.config.AppVersion;

class UpdateClickListener implements View.OnClickListener {
    final VersionChecker owner;
    final UpdateManager manager;
    final AppVersion version;
    final AppVersion.PatchInfo patchInfo;
    UpdateClickListener(VersionChecker checker, UpdateManager manager, AppVersion version, AppVersion.PatchInfo patchInfo) {
        owner = checker;
        this.manager = manager;
        this.version = version;
        this.patchInfo = patchInfo;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == DialogButtonIds.POSITIVE) {
            // patchInfo is null when UpdateManager offered no patch, and it is passed through as
            // is.
            boolean started = manager.startDownload(version, patchInfo);
            if (started) {
                // owner.context is the activity cast in VersionChecker's constructor, so starting
                // an activity from it needs no new-task flag.
                Intent intent = new Intent(owner.context,
                        UpdateProgressActivity.class);
                owner.context.startActivity(intent);
            }
        }
        owner.dialog.dismiss();
    }
}
