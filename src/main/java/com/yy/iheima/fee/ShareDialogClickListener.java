/*
 * Handles the share button of the month-gain dialog: it shares the prepared content through the
 * given social service, then dismisses the dialog. The activity is cast to BaseActivity at click
 * time, so an activity of any other type throws ClassCastException there.
 */
package com.yy.iheima.fee;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.umeng.socialize.controller.UMSocialService;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.share.ShareHelper;

final class ShareDialogClickListener implements View.OnClickListener {
    final Activity activity;
    final UMSocialService shareService;
    final String content;
    final Dialog dialog;

    ShareDialogClickListener(Activity activity, UMSocialService shareService, String content, Dialog dialog) {
        this.activity = activity;
        this.shareService = shareService;
        this.content = content;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 分享当月获得的时长
        ShareHelper.share((BaseActivity) activity, shareService, content);
        dialog.dismiss();
    }
}
