/*
 * Mention click listener that opens the contact page for the clicked uid. The holder is used only
 * to reach the adapter's context.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.drarimex.sdk.module.message.MentionUtils;

class UserClickCallback implements MentionUtils.MentionSpan.UidClickListener {
    final CommentAdapter.CommentViewHolder  holder;

    UserClickCallback(CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onUidClicked(int uid) {
        ContactLauncher.openContactByUid(holder.adapter.context, uid);
    }
}
