package com.yy.iheima.util;

/**
 * Runnable that retries the profile data initialization.
 */
class ProfileInitRunnable implements Runnable {
    final ProfileInitializer initializer;

    /**
     * Constructs the runnable with the initializer
     * @param initializer the initializer
     */
    ProfileInitRunnable(ProfileInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void run() {
        // Reschedules the completion-rate check only while the reward is still unclaimed.
        if (!ProfileHelper.rewardClaimed) {
            ProfileHelper.scheduleCompleteRateCheck();
        }

        // try to sync relationship again
        if (!this.initializer.relationSynced) {
            this.initializer.postRelationshipSync();
        }
    }
}
