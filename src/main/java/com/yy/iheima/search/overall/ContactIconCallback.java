/*
 * Sets a search row's avatar from loaded contact info, using its head icon URL and gender, when
 * the load key still matches the row.
 */
package com.yy.iheima.search.overall;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.yymeet.R;

class ContactIconCallback implements ContactInfoManager.ContactInfoCallback<ContactInfoStruct> {

    final SearchItemDataView view;

    ContactIconCallback(SearchItemDataView view) {
        this.view = view;
    }

    @Override
    public void onInfoLoaded(ContactInfoStruct info, String key) {
        Object obj = view.avatarView.getTag(R.layout.layout_search_item_data);
        // The row's tag under layout_search_item_data is compared through toString, so a numeric
        // tag matches its decimal key. A null info, key or tag, or a different key, drops the
        // result.
        if (info == null || key == null || obj == null || !key.equals(obj.toString())) {
            return;
        }

        view.avatarView.setImageUrl(info.headIconUrl, info.gender);

    }
}
