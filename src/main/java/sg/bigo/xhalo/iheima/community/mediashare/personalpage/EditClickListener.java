package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.view.View;

/** Back on the top bar of the profile editor: asks whether to save first, as the back key does. */
class EditClickListener implements View.OnClickListener {
    final VideoCommunityPersonalPageEditActivity activity;

    EditClickListener(VideoCommunityPersonalPageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is saved or closed here; the dialog's buttons decide.
        activity.showSaveDraftDialog();
    }
}
