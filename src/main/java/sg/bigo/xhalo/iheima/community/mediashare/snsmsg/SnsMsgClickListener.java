/*
 * Loads the next page of messages when the attached view is clicked, through the fragment's
 * loadNextPage.
 */
package sg.bigo.xhalo.iheima.community.mediashare.snsmsg;

import android.view.View;

class SnsMsgClickListener implements View.OnClickListener {

    final KKSnsMsgFragment fragment;

    SnsMsgClickListener(KKSnsMsgFragment mGetSnsMsgFragment) {
        fragment = mGetSnsMsgFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadNextPage();
    }
}
