/*
 * Completes the user lookup started for a gift exchange history row, and shows the fetched
 * contact's name only if the row's holder still refers to that uid.
 */
package sg.bigo.xhalo.iheima.settings.gift;

import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class ContactLookupCallback implements UserInfoLoader.UserInfoCallback {

    final GiftExchangeHistoryAdapter.ExchangeHolder holder;

    final GiftExchangeHistoryAdapter adapter;

    ContactLookupCallback(GiftExchangeHistoryAdapter adapter,
            GiftExchangeHistoryAdapter.ExchangeHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onUserInfo(ContactInfoStruct contact) {
        // 条目可能已被复用，只处理仍属于该用户的结果
        int uid = contact == null ? 0 : contact.uid;
        // A null contact counts as uid 0, so it binds only to a holder whose uid is 0.
        if (holder.uid == uid) {
            adapter.bindContact(holder, contact);
        }
    }
}
