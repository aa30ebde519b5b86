/*
 * Handles taps in the VIP share action sheet. Each platform button picks a type string that is
 * passed to shareVip along with a fixed link. The in-app friend button opens YFriendChooseActivity
 * instead, and cancel only closes the dialog. The dialog is dismissed on every path.
 */
package com.yy.iheima.vip;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.chat.YFriendChooseActivity;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.yymeet.R;

class ZoneShareClickListener implements View.OnClickListener {
    final ActionSheetDialog dialog;
    final VIPZoneActivity activity;

    ZoneShareClickListener(VIPZoneActivity activity, ActionSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String type;
        switch (v.getId()) {
            case R.id.ll_share_to_circle:
                type = "wx_circle";
                break;
            case R.id.ll_share_to_qq_friend:
                type = "qq";
                break;
            case R.id.ll_share_to_weibo:
                type = "weibo";
                break;
            case R.id.ll_share_to_qzone:
                type = "qzone";
                break;
            case R.id.ll_share_to_renren:
                type = "renren";
                break;
            case R.id.ll_share_to_sms:
                type = "sms";
                break;
            case R.id.ll_share_to_weihui_friend:
                // This path sends preset share text with extra_from 4 and waits for a result under
                // request code 2, and it skips shareVip.
                String content = this.activity.getString(R.string.vip_share_content_to_friend);
                Intent intent = new Intent(this.activity, YFriendChooseActivity.class);
                intent.putExtra("extra_from", 4);
                intent.putExtra("extra_text", content);
                this.activity.startActivityForResult(intent, 2);
                this.dialog.dismiss();
                return;
            case R.id.ll_share_to_weixin_friend:
                type = "weixin";
                break;
            case R.id.tv_cancel:
                this.dialog.dismiss();
                return;
            default:
                // An unknown view id still calls shareVip, with an empty type.
                type = "";
                break;
        }
        // Every platform shares the same link; only the type differs.
        this.activity.shareVip(type, "http://www.vipshare.example/");
        this.dialog.dismiss();
    }
}
