/*
 * Reacts to call-service events while the assigning screen waits for a random room. A successful
 * chat room login loads topics, closes the assigning screen, opens RandomChatRoomActivity with the
 * current room info and reports how long entering took. A failed login releases the join and
 * schedules the activity's delayed task again after five seconds. Being kicked releases the join
 * and closes the screen, while a failed random join only shows a toast.
 */
package com.yy.iheima.chatroom.random;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.yymeet.R;

class EnterRoomCallback extends CallEventListener {
    final RandomChatRoomAssigningActivity activity;

    EnterRoomCallback(RandomChatRoomAssigningActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoginChatRoom(byte result, boolean roomFull, byte self_ns, boolean self_mic_on, byte micUpCount) {
        BaseLogger.info("RandomChatRoomAssignActivity", "onLoginChatRoom resCode: " + result);
        // A result of zero counts as success; any other value takes the failure and retry branch.
        if (result == 0) {
            activity.loadTopics();

            activity.finish();
            Intent intent = new Intent(activity, RandomChatRoomActivity.class);
            RoomInfo room = CallManager.getInstance(activity.getApplicationContext()).getRoomInfo();
            BaseLogger.debug("RandomChatRoomAssignActivity", "onLoginChatRoom room " + room);
            // The room screen receives the room info, a true is_ow_in_room flag and the
            // comeFromShowUpdate flag copied from the assigning activity.
            Bundle resultBundle = new Bundle();
            resultBundle.putParcelable("room_info", room);
            resultBundle.putBoolean("is_ow_in_room", true);
            resultBundle.putBoolean("extra_come_from_show_update", activity.comeFromShowUpdate);
            intent.putExtras(resultBundle);
            activity.startActivity(intent);

            // Time elapsed since joinStartTime: a join started at 1000 ms and logged in at 3500 ms
            // reports 2500.
            long enterCost = System.currentTimeMillis() - activity.joinStartTime;
            RandomChatRoomAssigningActivity.reportEnterStat("RandomRoomEnterRoom", enterCost);
            BaseLogger.info("RandomChatRoomAssignActivity", "enter room cost: " + enterCost);
            return true;
        } else {
            Toast.makeText(activity, "进入房间失败", Toast.LENGTH_SHORT).show();
            BaseLogger.info("RandomChatRoomAssignActivity", "enter-room enter fail releaseJoin");
            activity.releaseJoin(true);

            // Retry after a short delay.
            activity.mainHandler.removeCallbacks(activity.delayedTask);
            activity.mainHandler.postDelayed(activity.delayedTask, 5000L);
            return false;
        }
    }

    @Override
    public void onJoinRandomRoom(boolean start, long link, int errorType) {
        BaseLogger.debug("RandomChatRoomAssignActivity", "onJoinRandomRoom resCode: " + start);
        // Only a failed random join is surfaced to the user; a started join is just logged.
        if (!start) {
            Toast.makeText(activity, "匹配房间失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onUserKicked(long gid, int uid) {
        Toast.makeText(activity, R.string.random_room_topic_closed, Toast.LENGTH_SHORT).show();
        activity.releaseJoin(true);
        activity.finish();
        return true;
    }
}
