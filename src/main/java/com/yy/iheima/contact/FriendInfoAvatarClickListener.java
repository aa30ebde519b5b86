package com.yy.iheima.contact;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.yymeet.R;

/** The avatar of a friend's page: opens the friend's picture full size. */
class FriendInfoAvatarClickListener implements View.OnClickListener {
    final HuanjuFriendInfoActivity activity;

    FriendInfoAvatarClickListener(HuanjuFriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ContactInfoStruct info = activity.contactInfo;
        // Nothing opens until contactInfo is set.
        if (info == null) {
            return;
        }
        Intent intent = new Intent(activity, ShowBigAvatarActivity.class);
        intent.putExtra("extra_big_avatar_uid", info.uid);
        // The big picture when there is one, else the small one.
        intent.putExtra("extra_big_avatar_url",
                TextUtils.isEmpty(info.headIconUrlBig) ? info.headIconUrl : info.headIconUrlBig);
        // The thumbnail is always the small picture. With no big one, both URL extras are equal.
        intent.putExtra("extra_big_avatar_thumbnail_url", info.headIconUrl);
        intent.putExtra("extra_big_avatar_gender", info.gender);
        activity.startActivity(intent);
        // The transition must follow startActivity to apply to this launch.
        activity.overridePendingTransition(R.anim.show_avatar_animation_in, R.anim.show_avatar_animation_exit);
    }
}
