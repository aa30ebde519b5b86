/*
 * Click handler that pops the album fragment's back stack, returning to the previous fragment
 * entry.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AlbumFragment fragment;

    BackClickListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getFragmentManager().popBackStack();
    }
}
