package com.yy.iheima.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yy.iheima.contact.ShowBigAvatarActivity;
import com.yy.iheima.contacts.ContactInfoStruct;

/**
 * Click on the avatar of a {@link ContactCard} showing a user: opens the big avatar of that user
 * (the big picture when there is one, else the small one).
 */
public class LazyAdapter implements View.OnClickListener {
    private final ContactCard card;
    private final ContactInfoStruct info;

    public LazyAdapter(ContactCard card, ContactInfoStruct info) {
        this.card = card;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // Without info, or with neither URL set, the click does nothing.
        if (info == null) {
            return;
        }
        // The small URL stands in when there is no big one; it is also sent as the thumbnail.
        String big = !TextUtils.isEmpty(info.headIconUrlBig) ? info.headIconUrlBig : info.headIconUrl;
        if (TextUtils.isEmpty(big)) {
            return;
        }
        Intent intent = new Intent(card.getContext(), ShowBigAvatarActivity.class);
        // The uid comes from the card, not from the info.
        intent.putExtra("extra_big_avatar_uid", card.uid);
        intent.putExtra("extra_big_avatar_url", big);
        intent.putExtra("extra_big_avatar_thumbnail_url", info.headIconUrl);
        intent.putExtra("extra_big_avatar_gender", info.gender);
        card.getContext().startActivity(intent);
    }
}
