/*
 * Receives the result of AppVersionChecker for a VersionChecker. Unless the activity is destroyed
 * or finishing, it hands a new version to handleVersion and reports the outcome to the listener.
 */
package sg.bigo.xhalo.iheima.util;

import sg.bigo.drarimex.sdk.config.AppVersion;

class VersionCallback implements AppVersionChecker.UpdateCallback {
    final VersionChecker owner;
    VersionCallback(VersionChecker checker) {
        owner = checker;
    }

    @Override
    public void onUpdate(AppVersion version) {
        if (!owner.activity.isActivityDestroyed() && !owner.activity.isFinishing()) {
            owner.handleVersion(version);
            if (owner.listener != null) {
                // Unlike VersionRemoteCallback, this reads version without a null check, so the
                // version must be non-null.
                owner.listener.onCheckSucceeded(version.getVersionCode());
            }
        }
    }

    @Override
    public void onNoUpdate() {
        if (!owner.activity.isActivityDestroyed() && !owner.activity.isFinishing()) {
            if (owner.listener != null) {
                owner.listener.onCheckFailed();
            }
        }
    }
}
