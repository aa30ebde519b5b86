/*
 * Extends the base uid-click handling for a comment view: after the superclass handles the clicked
 * uid, it sets the owning SimpleVideoCommentView's expanded flag to true.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.content.Context;

import sg.bigo.xhalo.iheima.community.mediashare.data.ContactSyncCallback;

class CommentLoadCallback extends ContactSyncCallback {
    final SimpleVideoCommentView owner;

    CommentLoadCallback(SimpleVideoCommentView owner, Context context) {
        super(context);

        this.owner = owner;
    }

    @Override
    public void onUidClicked(int uid) {
        super.onUidClicked(uid);
        owner.expanded = true;
    }
}
