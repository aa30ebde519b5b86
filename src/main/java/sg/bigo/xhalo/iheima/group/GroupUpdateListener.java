/*
 * Receives the answers to the update requests sent by GroupSettingFragment.saveSettings(), plus
 * the group's permission info. Each of the four update answers takes the same steps: decrement the
 * fragment's pendingCount and hide progress at zero, store its success flag on the fragment, then
 * post a result runnable to the UI thread that shows a failure toast or closes the screen once all
 * four flags are true. The info answer sets the join mode shown in the settings item.
 */
package sg.bigo.xhalo.iheima.group;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;

class GroupUpdateListener extends EmptyGroupOutlet {
    final GroupSettingFragment fragment;

    GroupUpdateListener(GroupSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMemberState(Group cur, boolean isSuccess, int resCode) {
        LevelLogUtil.debug(GroupSettingFragment.TAG3, "onUpdateNameRes isSuc:" + isSuccess);
        // The count is decremented on failure too, so a failed request still lets progress hide
        // once the others answer.
        if (fragment.pendingCount.decrementAndGet() == 0) {
            fragment.hideProgress();
        }
        // The flag is written before the runnable is posted, so the runnable sees this answer's
        // value.
        fragment.nameUpdated = isSuccess;
        BaseActivity activity = fragment.getBaseActivity();
        // With a destroyed activity no runnable is posted, and the new flag has no visible effect.
        if (activity != null && !activity.isActivityDestroyed()) {
            activity.runOnUiThread(new NameUpdateResultRunnable(this, resCode));
        }
    }

    @Override
    public void onIdEvent(int resCode, long roomId) {
        LevelLogUtil.debug(GroupSettingFragment.TAG3, "onUpdateGroupExtensionRes resCode:" + resCode);
        if (fragment.pendingCount.decrementAndGet() == 0) {
            fragment.hideProgress();
        }
        fragment.extensionUpdated = resCode == 200;
        BaseActivity activity = fragment.getBaseActivity();
        if (activity != null && !activity.isActivityDestroyed()) {
            activity.runOnUiThread(new ExtensionResultRunnable(this));
        }
    }

    /** The answer to setting the intro or notice (the library's onSwitchEvent). */
    @Override
    public void onSwitchEvent(boolean isSuccess, int resCode) {
        LevelLogUtil.debug(GroupSettingFragment.TAG3, "onSetGroupIntroRes isSuc:" + isSuccess + ", resCode:" + resCode);
        if (fragment.pendingCount.decrementAndGet() == 0) {
            fragment.hideProgress();
        }
        fragment.introUpdated = isSuccess;
        BaseActivity activity = fragment.getBaseActivity();
        if (activity != null && !activity.isActivityDestroyed()) {
            activity.runOnUiThread(new IntroResultRunnable(this));
        }
    }

    /** The answer to setting a permission option (the library's onFlagEvent). */
    @Override
    public void onFlagEvent(boolean bSuccess, int resCode) {
        LevelLogUtil.debug(GroupSettingFragment.TAG3, "onSetGroupPermission isSuc:" + bSuccess + ", resCode:" + resCode);
        if (fragment.pendingCount.decrementAndGet() == 0) {
            fragment.hideProgress();
        }
        fragment.permissionUpdated = bSuccess;
        BaseActivity activity = fragment.getBaseActivity();
        if (activity != null && !activity.isActivityDestroyed()) {
            activity.runOnUiThread(new PermissionResultRunnable(this));
        }
    }

    /** The group's info with its permission settings (the library's onRoomEvent). */
    @Override
    public void onRoomEvent(boolean bSuccess, int i, long l, int j, String s, String reason, int k, int resCode, int m, int n) {
        // Only bSuccess and resCode are passed on; resCode carries the join mode, 0 or 1, that
        // InvitePermissionRunnable shows.
        BaseActivity activity = fragment.getBaseActivity();
        // Unlike the update answers, this one is also dropped while the activity is finishing.
        if (activity != null && !activity.isActivityDestroyed() && !activity.isFinishing()) {
            activity.runOnUiThread(new InvitePermissionRunnable(this, bSuccess, resCode));
        }
    }
}
