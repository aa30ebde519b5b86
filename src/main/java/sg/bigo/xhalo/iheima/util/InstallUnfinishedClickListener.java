/*
 * Click handler for the dialog that offers to install a package already downloaded: the positive
 * button installs the package file, and every button dismisses the checker's shared dialog.
 */
package sg.bigo.xhalo.iheima.util;

import android.view.View;

import sg.bigo.xhalo.iheima.settings.update.UpdateManager;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class InstallUnfinishedClickListener implements View.OnClickListener {
    final VersionChecker owner;
    final UpdateManager manager;
    InstallUnfinishedClickListener(VersionChecker checker, UpdateManager manager) {
        owner = checker;
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == DialogButtonIds.POSITIVE) {
            DisplayUtils.installApk(owner.context, manager.getPackageFile());
        }
        owner.dialog.dismiss();
    }
}
