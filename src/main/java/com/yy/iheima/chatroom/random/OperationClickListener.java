/*
 * Handles taps on the two operation buttons of the random chat room. Both act only when the
 * activity's ownerFlagA is set; otherwise each shows the same short wait toast. The left button
 * reports a dice event to analytics and notifies gift state 0 for the current room. The right
 * button stops the dice, resets the operation view's dice, and opens the owner menu if the user
 * owns the room.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.module.chatroom.gift.GameAndGiftHelper;
import com.yy.yymeet.R;

class OperationClickListener implements View.OnClickListener {
    final RandomChatRoomActivity activity;

    OperationClickListener(RandomChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_operation_left:
                if (activity.ownerFlagA) {
                    try {
                        HiidoSDK.getInstance().reportEvent(
                                UsagePrefs.eventAppId, "RandomRoomPlayDice", null, null);
                        GameAndGiftHelper.notifyGiftState(RandomChatRoomActivity.currentRoomId, (byte) 0);
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity, R.string.play_dice_wait, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_operation_right:
                if (activity.ownerFlagA) {
                    activity.stopDice();
                    // operationView may be null; the reset is then skipped, but the dice has
                    // already been stopped.
                    if (activity.operationView != null) {
                        activity.operationView.resetDice();
                    }
                    if (activity.roomController.isSelfOwner()) {
                        activity.showOwnMenu();
                    }
                } else {
                    Toast.makeText(activity, R.string.play_dice_wait, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
