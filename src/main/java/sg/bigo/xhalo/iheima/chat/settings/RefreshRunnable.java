/*
 * Posted task that calls the contact setting activity's updateFamilyView when run.
 */
package sg.bigo.xhalo.iheima.chat.settings;

class RefreshRunnable implements Runnable {
    final ContactSettingActivity activity;

    RefreshRunnable(ContactSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.updateFamilyView();
    }
}
