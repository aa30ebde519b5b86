/*
 * Fills the inviter area of the incoming-invite fragment once UserInfoPuller answers. On success
 * it picks a display name, sets the avatar, feeds a cached bitmap to the fragment's background
 * helper and writes the name through setRoomName. On failure it writes the unknown-person text.
 * Both paths do nothing once the fragment has no activity.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.util.StringUtils;

class InviteAvatarCallback implements UserInfoPuller.UserInfoCallback {

    final ChatRoomIncomingInviteFragment fragment;
    final int uid;
    final YYAvatar avatar;

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> contactInfos) {
        // A detached fragment cannot resolve strings with getString, so results that arrive after
        // detach are ignored.
        if (fragment.getActivity() != null) {
            String defaultName = fragment
                    .getString(R.string.xhalo_chat_room_room_unknown_people);
            // The name starts as the unknown-person string and is replaced only by a contact name
            // that is not blank.
            ContactInfoStruct contactInfoStruct = contactInfos.get(uid);
            if (contactInfoStruct != null && !StringUtils.isBlank(contactInfoStruct.name)) {
                defaultName = contactInfoStruct.name;
            }

            if (contactInfoStruct != null) {
                // With a big icon URL, the small icon's cached bitmap becomes the placeholder and
                // error image while the big one loads. The background helper receives that bitmap
                // even when it is null. Without a big URL, the small icon and gender choose the
                // avatar.
                if (!TextUtils.isEmpty(contactInfoStruct.headIconUrlBig)) {
                    Bitmap b = ImageCacheManager.getInstance().getAvatarCache()
                            .getBitmap(contactInfoStruct.headIconUrl);
                    if (b != null) {
                        avatar.setDefaultImage(b);
                        avatar.setErrorImage(b);
                    }
                    fragment.backgroundHelper.setBitmap(b);
                    avatar.setImageUrl(contactInfoStruct.headIconUrlBig);
                } else {
                    avatar.setAvatarUrlWithGender(contactInfoStruct.headIconUrl,
                            contactInfoStruct.gender);
                }
            }

            // The name is written on every loaded path, including when the contact is missing.
            fragment.setRoomName(fragment.inviterNameView, defaultName);
        }

    }

    @Override
    public void onFailed() {
        if (fragment.getActivity() != null) {
            String defaultName = fragment.getString(R.string.xhalo_chat_room_room_unknown_people);
            fragment.setRoomName(fragment.inviterNameView, defaultName);
        }
    }

    InviteAvatarCallback(ChatRoomIncomingInviteFragment fragment, int uid,
            YYAvatar avatar) {
        this.fragment = fragment;
        this.uid = uid;
        this.avatar = avatar;
    }

}
