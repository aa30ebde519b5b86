/*
 * Passes every click to the list activity's toggleEditMode.
 */
package sg.bigo.xhalo.iheima.musicplayer;

import android.view.View;

class MusicListButtonListener implements View.OnClickListener {

    final MusicListActivity activity;

    MusicListButtonListener(MusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleEditMode();
    }
}
