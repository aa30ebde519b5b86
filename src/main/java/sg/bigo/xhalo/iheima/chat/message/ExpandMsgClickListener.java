/*
 * Handles a tap on an expandable message card, using the LinkTag stored on the tapped view. An
 * extra value starting with the app's own scheme is opened as a VIEW intent. Otherwise, if the
 * link needs a token, a progress indicator is shown and an auth token is requested, and the token
 * callback opens the web link later. In every other case the link opens at once with no query
 * string.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ExpandMsgClickListener implements View.OnClickListener {
    final ChatMessageAdapter owner;

    ExpandMsgClickListener(ChatMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ChatMessageAdapter.LinkTag tag = (ChatMessageAdapter.LinkTag) v.getTag();
        LevelLogUtil.info("xhalo-expandmsg", "title=" + tag.title + "  url=" + tag.gotoUrl + " needToken=" + tag.needToken + " hasTopBar=" + tag.hasTopBar + " followWebTitle=" + tag.followWebTitle + " externalWeb=" + tag.openExternal);
        if (!TextUtils.isEmpty(tag.extra) && tag.extra.startsWith("xhalo://")) {
            Uri uri = Uri.parse(tag.extra);
            if (this.owner.context != null) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(uri);
                try {
                    // If starting the activity fails, for example because nothing handles the URI,
                    // the exception is printed and otherwise ignored.
                    this.owner.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (tag.needToken) {
            // The token path needs a BaseActivity for its progress indicator and UI-thread
            // callbacks; with any other context the tap does nothing.
            if (this.owner.context instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) this.owner.context;
                activity.showProgress();
                UserServiceOutlets.getAuthToken(new ExpandMsgTokenCallback(this, activity, tag));
            }
        } else {
            this.owner.openWebLink(tag.title, tag.gotoUrl, null, tag.hasTopBar, tag.followWebTitle, tag.openExternal);
        }
    }
}
