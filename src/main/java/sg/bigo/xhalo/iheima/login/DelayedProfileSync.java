/*
 * Runnable that syncs the profile for the host activity's user uid through ProfileSyncer; it reads
 * the uid when it runs, not when it is created.
 */
package sg.bigo.xhalo.iheima.login;

import sg.bigo.xhalo.iheima.common.ProfileSyncer;

class DelayedProfileSync implements Runnable {
    final VipTrialCallback host;

    DelayedProfileSync(VipTrialCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        ProfileSyncer.getInstance(this.host.activity).sync(this.host.activity.userInfo.uid);
    }
}
