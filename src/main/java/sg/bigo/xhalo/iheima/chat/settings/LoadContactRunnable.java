/*
 * Checks whether the activity's uid is blocked, stores the answer in the activity's blocked field,
 * then posts a HideProgressRunnable so the view update follows the check.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.drarimex.iheima.content.ContactInfoUtils;

class LoadContactRunnable implements Runnable {
    final ContactSettingActivity activity;

    LoadContactRunnable(ContactSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.blocked = ContactInfoUtils.isBlocked(this.activity, this.activity.uid);
        this.activity.handler.post(new HideProgressRunnable(this));
    }
}
