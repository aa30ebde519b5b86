/*
 * Runnable that only asks the reward activity to refresh its task status, so that refresh can be
 * posted to a thread or delayed.
 */
package sg.bigo.xhalo.iheima.settings.dialbackfee;

class RewardRefreshTask implements Runnable {
    final GainCompleteRewardActivity activity;
    
    RewardRefreshTask(GainCompleteRewardActivity activity) { this.activity = activity; }
    
    @Override
    public void run() {
        activity.refreshTaskStatus();
    }
}
