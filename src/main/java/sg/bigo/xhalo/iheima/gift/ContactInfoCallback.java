package sg.bigo.xhalo.iheima.gift;

import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class ContactInfoCallback implements UserInfoLoader.UserInfoCallback {
    final XhaloGiftStoreFragment this$0;

    ContactInfoCallback(XhaloGiftStoreFragment xhaloGiftStoreFragment) {
        this.this$0 = xhaloGiftStoreFragment;
    }

    @Override
    public void onUserInfo(ContactInfoStruct info) {
        // A null result keeps the previous target icon, gender and name and skips rebinding the
        // avatar.
        if (info != null) {
            this.this$0.targetIcon = info.headIconUrl;
            this.this$0.targetGender = info.gender;
            // buildName receives remark, name and contact name in that order.
            this.this$0.targetName = NameAndAvatarUtils.buildName(this.this$0.getActivity(), info.remark, info.name, info.contactName);
            this.this$0.bindAvatar();
        }
    }
}
