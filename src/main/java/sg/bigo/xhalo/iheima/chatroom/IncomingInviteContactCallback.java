/*
 * Shows the inviter's contact details on the incoming invite. The name, gender and age are filled
 * in from the loaded map. Once the invite is loaded and entry is still pending, the invite is
 * tracked and bound to the invite view. On failure, the title falls back to the generic invite
 * text.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;
import java.util.HashMap;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.util.StringUtils;

class IncomingInviteContactCallback implements UserInfoPuller.UserInfoCallback {
    final ChatRoomIncomingInviteFragment fragment;

    IncomingInviteContactCallback(ChatRoomIncomingInviteFragment f)
    {
        fragment = f;
    }

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> hashmap)
    {
        // A fragment no longer attached to an activity is skipped, because getString and the views
        // need one.
        if(fragment.getActivity() == null)
            return;
        // The name starts as the unknown-person string and is replaced only by a non-empty contact
        // name.
        fragment.inviterName = fragment.getString(R.string.xhalo_chat_room_room_unknown_people);
        ContactInfoStruct contactinfostruct = hashmap.get(Integer.valueOf(fragment.inviterUid));
        if(contactinfostruct != null && !StringUtils.isEmpty(contactinfostruct.name))
            fragment.inviterName = contactinfostruct.name;
        fragment.titleText.setText(fragment.inviterName);
        // Gender and age are set only when a contact entry exists for inviterUid.
        if(contactinfostruct != null)
            fragment.genderAgeView.setGenderAndAge(contactinfostruct.gender, contactinfostruct.birthday);
        // The invite is tracked and bound only when inviteLoaded is set and pendingEnter is still
        // true; the accept click clears pendingEnter.
        if(fragment.inviteLoaded && fragment.pendingEnter) {
            fragment.inviteTracker.track(fragment.roomId, fragment.inviterUid, fragment.inviterName, fragment.enterSource, fragment.inviteRoom);
            fragment.inviteView.bind(this.fragment.roomId, this.fragment.inviterUid, this.fragment.inviterName, this.fragment.enterSource, this.fragment.inviteRoom);
        }
    }

    @Override
    public void onFailed()
    {
        if(fragment.getActivity() == null)
        {
            return;
        } else
        {
            // The fallback title formats the invite string with whatever inviterName holds, and
            // the gender and age view is hidden.
            fragment.titleText.setText(fragment.getString(R.string.xhalo_invite_into_chat_room, new Object[] {
                fragment.inviterName
            }));
            fragment.genderAgeView.setVisibility(View.GONE);
            return;
        }
    }
}
