package sg.bigo.xhalo.iheima.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/** "OK" of the web page's download question: hands the link to the browser to download. */
final class PptListCallback implements View.OnClickListener {
    final BaseWebPageActivity activity;
    final DialogButtonIds dialog;

    PptListCallback(BaseWebPageActivity activity, DialogButtonIds dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String url = activity.downloadUrl;
        activity.downloadUrl = null;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No browser; nothing to do.
        }
    }
}
