/*
 * Shows the lucky-gift reward banner once the winner's contact details load. The activity's reward
 * view is made visible, initialised, given the user name and amount, and then shown. A null
 * contact shows nothing.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;
import android.content.Context;

import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class LuckyGiftRewardContactCallback implements UserInfoLoader.UserInfoCallback {

    final LuckyGiftRewardReceiver receiver;
    final Context context;
    /**
     * The reward amount arrives already divided by 100 by LuckyGiftRewardReceiver, so 250 becomes
     * 2.5.
     */
    final double amount;


    LuckyGiftRewardContactCallback(LuckyGiftRewardReceiver rec, Context ctx, double value) {
        this.receiver = rec;
        this.context = ctx;
        this.amount = value;
    }

    @Override
    public void onUserInfo(ContactInfoStruct contactInfo) {
        if (contactInfo != null) {
            this.receiver.activity.luckyGiftRewardView.setVisibility(View.VISIBLE);
            this.receiver.activity.luckyGiftRewardView.init(context);
            this.receiver.activity.luckyGiftRewardView.setLuckyGiftReward(contactInfo.name, this.amount);
            this.receiver.activity.luckyGiftRewardView.showLuckyGiftReward();
        }
    }
}
