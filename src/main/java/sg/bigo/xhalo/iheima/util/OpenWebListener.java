/*
 * Click listener for the download dialog's OK button: it dismisses the dialog, then opens
 * WebPageActivity on the given URL.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.settings.WebPageActivity;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

final class OpenWebListener implements android.view.View.OnClickListener {
    final DialogButtonIds dialog;
    final Context context;
    final String url;

    OpenWebListener(DialogButtonIds dialogbuttonids, Context context1, String pageUrl) {
        dialog = dialogbuttonids;
        context = context1;
        url = pageUrl;
    }

    @Override
    public void onClick(View view) {
        // The dialog is closed before the activity starts, so it is gone whichever way the
        // activity launch turns out.
        dialog.dismiss();
        Intent intent = new Intent(context, WebPageActivity.class);
        // Extras are looked up by these exact key strings, so whatever reads them must use the
        // same text.
        intent.putExtra("tutorial_url", url);
        intent.putExtra("extra_web_title", true);
        context.startActivity(intent);
    }
}
