/*
 * Loader callback that writes a fetched contact's name into the row's name view. A null result
 * leaves the view unchanged.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class ContactNameCallback implements UserInfoLoader.UserInfoCallback {
    final CommentAdapter.CommentViewHolder  holder;

    ContactNameCallback(CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onUserInfo(ContactInfoStruct item) {
        if (item != null) {
            holder.nameView.setText(item.name);
        }
    }
}
