/*
 * On click, marks the tutorial item on the activity and then saves it, in that order;
 * TutorialSkipListener differs only in leaving out the save.
 */
package sg.bigo.xhalo.iheima.settings;

import android.view.View;

import sg.bigo.drarimex.sdk.module.tutorial.LazyAdapter;

class TutorialNextListener implements View.OnClickListener {

    final TutorialActivity activity;

    final LazyAdapter.TutorialItem item;

    TutorialNextListener(final TutorialActivity activity, final LazyAdapter.TutorialItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.markTutorialItem(item);
        activity.saveTutorialItem(item);
    }

}
