/*
 * Long-press handler that opens the picture viewer's more-options dialog.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.view.View;

class LongClickListener implements View.OnLongClickListener {
    final PictureViewerActivityV2 activity;

    LongClickListener(PictureViewerActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        this.activity.showMoreDialog();
        // Returning false leaves the long click unconsumed, so other handling of the same press,
        // such as a click on release, can still run.
        return false;
    }
}
