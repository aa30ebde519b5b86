/*
 * Broadcast receiver that refreshes the call-log fragment's random-room entry views. It acts on
 * three actions: a frozen-state update, an online-total update and an entry-state change. Every
 * other action is logged and ignored. For a matching action it reads entry availability from
 * RandomRoomHelper, reads from shared preferences whether the user has entered before, and reads
 * the frozen flag from the intent or the fragment. It then sets the toast, the tip text and the
 * recommend badge from those values.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chatroom.x.RandomRoomHelper;
import sg.bigo.xhalo.iheima.chatroom.x.z.RandomRoomStaticInfo;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class RandomRoomReceiver extends BroadcastReceiver {

    final CallLogFragment fragment;

    RandomRoomReceiver(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        LevelLogUtil.info("CallLog", "broadcast:getAction" + action);
        if ("sg.bigo.xhalo.weihui.action.NOTIFY_UPDATE_RDCHATROOM_FROZEN".equals(action)
                || "sg.bigo.xhalo.weihui.action.NOTIFY_RANDOM_ROOM_ONLINE_TOTAL_UPDATED".equals(action)
                || "sg.bigo.xhalo.weihui.action.NOTIFY_RANDOM_ROOM_ENTRY_STATE_CHANGED"
                        .equals(action)) {
            boolean entryAvailble = RandomRoomHelper.isEntryAvailable();
            // The preference defaults to false when it was never written, so a first-time user
            // counts as never having entered.
            boolean hasEnterRandom = AppContext.getContext().getSharedPreferences("xhalo_SP_IVITE", Context.MODE_PRIVATE)
                    .getBoolean("HAD_ENTER_RDCHATROOM", false);
            // Only the frozen-update action carries the flag, as an int extra where 1 means
            // frozen, and a missing extra reads as 0 (not frozen). The other two actions fall back
            // to the fragment's current frozen state.
            boolean frozen = "sg.bigo.xhalo.weihui.action.NOTIFY_UPDATE_RDCHATROOM_FROZEN"
                    .equals(action) ? intent.getIntExtra("isRandomRoomFrozen", 0) == 1 : fragment
                    .isRandomRoomFrozen();
            // Availability is checked first: when the entry is unavailable the frozen flag is
            // ignored, the toast is hidden and the not-available text is shown.
            if (entryAvailble) {
                if (frozen) {
                    fragment.randomRoomToast.setVisibility(View.VISIBLE);
                    fragment.randomRoomTip.setText(fragment
                            .getString(R.string.xhalo_random_chatroom_frozen_subtitle));
                } else {
                    fragment.randomRoomToast.setVisibility(View.GONE);
                    // The online total is passed as the format argument of the tip string, so a
                    // total of 25 fills the string's placeholder with 25.
                    int onLineNumber = RandomRoomStaticInfo
                            .getOnlineTotal(AppContext.getContext());
                    fragment.randomRoomTip.setText(fragment.getString(
                            R.string.xhalo_call_log_enter_random_room_content, onLineNumber));
                }
            } else {
                fragment.randomRoomToast.setVisibility(View.GONE);
                fragment.randomRoomTip.setText(R.string.xhalo_random_room_not_available);
            }
            // The badge shows only when the entry is available and the user has never entered. For
            // example, available with no preference stored gives VISIBLE, and unavailable always
            // gives GONE.
            boolean neverJoinRandom = entryAvailble && !hasEnterRandom;
            if (neverJoinRandom) {
                fragment.randomRoomRecommend.setVisibility(View.VISIBLE);
            } else {
                fragment.randomRoomRecommend.setVisibility(View.GONE);
            }
        }
    }
}
