/*
 * On click, only marks the tutorial item on the activity, without the save step that
 * TutorialNextListener also runs.
 */
package sg.bigo.xhalo.iheima.settings;

import android.view.View;

import sg.bigo.drarimex.sdk.module.tutorial.LazyAdapter;

class TutorialSkipListener implements View.OnClickListener {

    final TutorialActivity activity;

    final LazyAdapter.TutorialItem item;

    TutorialSkipListener(final TutorialActivity activity, final LazyAdapter.TutorialItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.markTutorialItem(item);
    }
}
