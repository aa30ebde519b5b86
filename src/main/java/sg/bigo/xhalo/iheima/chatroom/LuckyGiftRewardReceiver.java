/*
 * On the lucky-gift reward broadcast, looks up the rewarded user and hands the display to
 * LuckyGiftRewardContactCallback.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalo.iheima.util.UserInfoLoader;

class LuckyGiftRewardReceiver extends BroadcastReceiver {

    final ChatRoomActivity activity;

    LuckyGiftRewardReceiver(ChatRoomActivity act) {
        this.activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("sg.bigo.xhalo.weihui.action.NOTIFY_USER_GET_LUCKY_GIFT_REWARD")) {
            int uid = intent.getIntExtra("user_get_lucky_gift_reward_uid", 0);
            // The integer count is converted to a double and divided by 100, so 1234 becomes
            // 12.34. Missing extras give uid 0 and an amount of 0.0.
            UserInfoLoader.getInstance().getUserInfoByUid(uid, new LuckyGiftRewardContactCallback(this, context, ((double) intent.getIntExtra("user_get_lucky_gift_reward_count", 0)) / 100.0d));
        }
    }
}
