package sg.bigo.xhalo.iheima.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/** "Cancel" of the web page's download question: closes it and forgets the link. */
final class LazyAdapter implements View.OnClickListener {
    final BaseWebPageActivity activity;
    final DialogButtonIds dialog;

    LazyAdapter(BaseWebPageActivity activity, DialogButtonIds dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Cleared so a later confirm cannot open this link.
        activity.downloadUrl = null;
        dialog.dismiss();
    }
}
