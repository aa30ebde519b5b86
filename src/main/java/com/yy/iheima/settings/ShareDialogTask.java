/*
 * Runnable that logs the share request. When LinkdHelper reports a connection, it shows an action
 * sheet of six share targets whose clicks go to ShareDialogListener; otherwise it shows a
 * no-network toast. The task also holds the title, content, url and image url that the listener
 * reads when a row is picked.
 */
package com.yy.iheima.settings;

import android.widget.Toast;

import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

class ShareDialogTask implements Runnable {


    final String title;
    final String content;
    final String url;
    final String imageUrl;
    final BaseWebPageActivity.OpenApp openApp;

    ShareDialogTask(BaseWebPageActivity.OpenApp openApp, String title, String content, String url, String imageUrl) {
        this.openApp = openApp;
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        BaseLogger.debug("lorlator-app", "OpenShareDialog -> title" + title + " , content: " + content + " , content: " + url + " , content: " + imageUrl);
        insureConnected();
    }

    /**
     * Returns true when the sheet is shown and false after the toast; run ignores the value.
     */
    private boolean insureConnected() {
        if (LinkdHelper.isConnected()) {
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(openApp.activity);
            // The order of these addItem calls sets the indexes 0 to 5 that ShareDialogListener
            // switches on, so reordering or inserting rows here must be matched there.
            actionSheetDialog.addItem(R.string.dialback_call_suggest_gain_charge_wechat_invite);
            actionSheetDialog.addItem(R.string.dialback_call_suggest_gain_charge_qq_invite);
            actionSheetDialog.addItem(R.string.dialback_call_suggest_gain_charge_circle_invite);
            actionSheetDialog.addItem(R.string.dialback_call_suggest_gain_charge_qq_zone);
            actionSheetDialog.addItem(R.string.dialback_call_suggest_gain_charge_renren);
            actionSheetDialog.addItem(R.string.dialback_call_suggest_gain_charge_sina);

            actionSheetDialog.setCancelText(R.string.cancel);
            actionSheetDialog.setListener(new ShareDialogListener(this));
            actionSheetDialog.show();
            return true;
        } else {
            Toast.makeText(openApp.activity, R.string.nonetwork, Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
