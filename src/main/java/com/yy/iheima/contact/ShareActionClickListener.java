/*
 * Performs one share action for a chosen target when clicked. The activity method is chosen by the
 * action type fixed at construction, and the target id is passed to it.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.outlets.YYServiceUnboundException;

class ShareActionClickListener implements View.OnClickListener {

    final int actionType;
    final long targetId;
    final ShareContactActivity activity;

    ShareActionClickListener(ShareContactActivity contactactivity, int actionType1, long targetId1) {
        activity = contactactivity;
        actionType = actionType1;
        targetId = targetId1;
    }

    @Override
    public void onClick(View view) {

        try {
            // Types 1, 4 and 6 send a shared contact, a picture with text and an album message.
            // Any other value makes the click do nothing.
            switch (actionType){
                case 1:
                    activity.shareContactToChat(targetId);
                    break;
                case 4:
                    activity.sendPictureWithText(targetId);
                    break;
                case 6:
                    activity.sendAlbumMessage(targetId);
                    break;
                default:
                    break;
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
