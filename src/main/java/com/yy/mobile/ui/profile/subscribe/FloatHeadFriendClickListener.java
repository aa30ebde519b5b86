package com.yy.mobile.ui.profile.subscribe;

/**
 * The "friends followed" header shown above an empty list: the same as the list's own header.
 */
class FloatHeadFriendClickListener extends HeadFriendClickListener {

    FloatHeadFriendClickListener(SubscribeFragment fragment) {
        super(fragment);
    }
}
