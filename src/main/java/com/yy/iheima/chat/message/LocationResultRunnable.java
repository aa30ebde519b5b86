/*
 * Sends a location message built from the extras of a location-selection result Intent. It reads
 * the address, thumbnail path and coordinates and hands them, with the fragment's activity and
 * chat id, to MsgSendUtils.sendLocationMsg.
 */
package com.yy.iheima.chat.message;

import android.content.Intent;

import com.amap.api.services.core.LatLonPoint;
import com.yy.iheima.amap.SelectLocationFragment;
import com.yy.iheima.message.MsgSendUtils;
import com.yy.sdk.util.BaseLogger;

class LocationResultRunnable implements Runnable {

    final TimelineFragment fragment;
    final Intent intent;

    LocationResultRunnable(final TimelineFragment fragment,
                           final Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Any exception from reading the extras or sending is printed and dropped. In that case no
        // message goes out and the caller sees no error.
        try {
            BaseLogger.debug("ChatMsgManager_Timeline", "onActivityResult :SELECT_LOCATION_REQUEST ");
            SelectLocationFragment.Address address =
                    intent.getParcelableExtra("regeocode_address");

            String thumbImagePath =
                    intent.getStringExtra("thumbnail_path");

            LatLonPoint location =
                    intent.getParcelableExtra("location");

            MsgSendUtils.sendLocationMsg(fragment.getActivity(),
                    fragment.getChatId(), location, address, thumbImagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
