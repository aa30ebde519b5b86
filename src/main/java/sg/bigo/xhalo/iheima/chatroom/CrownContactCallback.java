/*
 * Shows the crown banner in the chat room once a user's contact details arrive. The lucky-gift
 * reward view of the receiver's activity is made visible and initialised. It is then bound to the
 * contact's name and hello id for crown type 3 or 4 and shown. A null contact leaves the view
 * untouched.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;
import android.content.Context;

import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class CrownContactCallback implements UserInfoLoader.UserInfoCallback {

    final CrownReceiver receiver;
    final Context context;
    /**
     * The value 3 or 4 picks the binding call; any other value still shows the crown with nothing
     * bound to it.
     */
    final int crownType;

    CrownContactCallback(CrownReceiver rec, Context ctx, int type) {
        this.receiver = rec;
        this.context = ctx;
        this.crownType = type;
    }

    @Override
    public void onUserInfo(ContactInfoStruct contactInfo) {
        if (contactInfo != null) {
            this.receiver.activity.luckyGiftRewardView.setVisibility(View.VISIBLE);
            this.receiver.activity.luckyGiftRewardView.init(context);
            if (this.crownType == 3) {
                this.receiver.activity.luckyGiftRewardView.bindCrownType3(contactInfo.name, contactInfo.helloId);
            } else if (this.crownType == 4) {
                this.receiver.activity.luckyGiftRewardView.bindCrownType4(contactInfo.name, contactInfo.helloId);
            }
            this.receiver.activity.luckyGiftRewardView.showCrown();
        }
    }
}
