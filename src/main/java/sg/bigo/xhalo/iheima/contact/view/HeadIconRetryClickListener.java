/*
 * Handles the avatar-upload failure dialog. The positive button shows the uploading indicator and
 * retries updateHeadIcon with the URL kept by the failed HeadIconSaveCallback.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class HeadIconRetryClickListener implements View.OnClickListener {
    final HeadIconSaveCallback parent;

    HeadIconRetryClickListener(HeadIconSaveCallback callback) {
        this.parent = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == DialogButtonIds.POSITIVE) {
            // If the host activity is already gone, the retry still runs but no indicator is
            // shown.
            if (this.parent.fragment.getHostActivity() != null) {
                this.parent.fragment.getHostActivity().showLoading(R.string.xhalo_uploading_avatar);
            }
            this.parent.fragment.updateHeadIcon(this.parent.url);
        }
        // The dialog is dismissed for every button, after any retry has started.
        if (this.parent.fragment.getHostActivity() != null) {
            this.parent.fragment.getHostActivity().dismissDialog();
        }
    }
}
