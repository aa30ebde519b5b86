/*
 * Delivers an asynchronously loaded contact to a ranking row, and binds it through the adapter
 * only while the row's holder still carries the uid it was requested for.
 */
package sg.bigo.xhalo.iheima.settings.gift;

import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class ContactCallback implements UserInfoLoader.UserInfoCallback {

    final RankItemHolder holder;

    final int position;

    final RankingAdapter adapter;

    ContactCallback(RankingAdapter adapter, RankItemHolder holder, int pos) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = pos;
    }

    @Override
    public void onUserInfo(ContactInfoStruct contact) {
        // 条目可能已被复用，只处理仍属于该用户的结果
        int uid = contact == null ? 0 : contact.uid;
        // A null contact maps to uid 0, which matches only a holder whose uid is 0, as reset
        // leaves it.
        if (holder.uid == uid) {
            adapter.bindContact(holder, contact, position);
        }
    }
}
