package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

/**
 * The follow button of another user's profile.
 */
class FollowClickListener implements View.OnClickListener {
    final ContactFragment fragment;

    FollowClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Every tap passes true; this listener keeps no state.
        fragment.toggleFollow(true);
    }
}
