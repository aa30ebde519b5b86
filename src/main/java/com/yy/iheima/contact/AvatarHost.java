package com.yy.iheima.contact;

import android.graphics.drawable.BitmapDrawable;

/**
 * A contact screen with an avatar in its header: it shows a phone-book photo once loaded, and
 * opens the avatar full size when tapped.
 */
interface AvatarHost {
    /** The phone-book photo was loaded (null when there is none). */
    void setAvatarDrawable(BitmapDrawable drawable);

    /** Opens the avatar full size: the given phone-book photo, or the user's picture. */
    void showBigAvatar(BitmapDrawable drawable);
}
