/*
 * Takes a loaded contact record and copies its avatar URL, its gender and a built display name
 * into the gift store fragment's target fields, then asks the fragment to rebind its avatar.
 */
package sg.bigo.xhalo.iheima.gift;

import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class ContactInfoCallback implements UserInfoLoader.UserInfoCallback {
    final XhaloGiftStoreFragment fragment;

    ContactInfoCallback(XhaloGiftStoreFragment xhaloGiftStoreFragment) {
        this.fragment = xhaloGiftStoreFragment;
    }

    @Override
    public void onUserInfo(ContactInfoStruct info) {
        // A null result leaves the earlier target fields and avatar as they were.
        if (info != null) {
            this.fragment.targetIcon = info.headIconUrl;
            this.fragment.targetGender = info.gender;
            this.fragment.targetName = NameAndAvatarUtils.buildName(this.fragment.getActivity(), info.remark, info.name, info.contactName);
            this.fragment.bindAvatar();
        }
    }
}
