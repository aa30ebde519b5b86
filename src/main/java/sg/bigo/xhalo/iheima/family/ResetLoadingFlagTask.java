/*
 * Clears the detail activity's loadingFlag when it runs.
 */
package sg.bigo.xhalo.iheima.family;

class ResetLoadingFlagTask implements Runnable {
    final FamilyDetailInfoActivity activity;

    ResetLoadingFlagTask(FamilyDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingFlag = false;
    }
}
