package com.yy.iheima.settings;

/** Shows the business card the screen holds now, on the main thread. */
class BusinessCardRunnable implements Runnable {
    final BusinessCardActivity activity;

    BusinessCardRunnable(BusinessCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The task may run after the screen began finishing; its views are not touched then.
        if (!activity.isFinishing()) {
            activity.updateViews();
        }
    }
}
