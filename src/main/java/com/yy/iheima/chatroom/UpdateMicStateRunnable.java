/*
 * Applies a fresh seat map to the mic controls on the main thread. Non-owners are set up from
 * activity.mySeat, while the owner only has the mute button refreshed from the recorder's muted
 * state.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.yymeet.R;

class UpdateMicStateRunnable implements Runnable{
    final ChatRoomCallListener listener;
    UpdateMicStateRunnable(ChatRoomCallListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        
        
        // Any exception, such as from a null view field, is printed and the remaining steps are
        // skipped.
        try {
            if (listener.activity.roomInfo.ownerUid != listener.activity.myUid) {
                // A non-owner with a seat gets the off-mic button, a redraw of the mic display
                // from micUserStatusMap, and the on-mic animation.
                if (listener.activity.mySeat > 0) {
                    listener.activity.memberOnMicView.setVisibility(View.GONE);
                    listener.activity.cancelQueueView.setVisibility(View.GONE);
                    listener.activity.memberOffMicView.setVisibility(View.VISIBLE);
                    listener.activity.refreshMicsDisplay(listener.activity.micUserStatusMap);
                    listener.activity.updateOnMicAnim();
                } else {
                    // Without a seat, the user is muted and shown the pressed mute icon. A pending
                    // queued seat is cancelled and queuedSeat is reset to 0, so a later run does
                    // not cancel it again.
                    CallManager.getInstance(MyApplication.getContext())
                            .muteAudio(true);
                    if (listener.activity.muteMicView != null) {
                    	listener.activity.muteMicView.setCompoundDrawablesWithIntrinsicBounds(
                                                0,
                                                R.drawable.chatroom_menu_mute_pressed,
                                                0, 0);
                    }
                    listener.activity.memberOnMicView.setVisibility(View.VISIBLE);
                    listener.activity.cancelQueueView.setVisibility(View.GONE);
                    listener.activity.memberOffMicView.setVisibility(View.GONE);
                    if (listener.activity.queuedSeat > 0) {
                        listener.activity.cancelTopMic(listener.activity.roomInfo.roomId,
                        		listener.activity.queuedSeat, (short) 1);
                        listener.activity.queuedSeat = 0;
                    }
                }
            } else {            	
                // The owner's mute button stays clickable in both cases. A muted recorder also
                // gets muteAudio(true) again and the pressed icon.
                if (! CallManager.getInstance(MyApplication.getContext())
                        .isRecorderMuted()) {
                	if (listener.activity.muteMicView != null) {
                        listener.activity.muteMicView.setClickable(true);
                        listener.activity.muteMicView.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.chatroom_menu_mute_normal, 0, 0);
                    }
                }else {
                    CallManager.getInstance(listener.activity.getApplicationContext())
                            .muteAudio(true);
                    if (listener.activity.muteMicView != null) {
                        listener.activity.muteMicView.setClickable(true);
                        listener.activity.muteMicView.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.chatroom_menu_mute_pressed, 0, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }   
    }
}
