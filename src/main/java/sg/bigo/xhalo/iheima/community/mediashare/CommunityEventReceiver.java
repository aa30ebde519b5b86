/*
 * On the IM-message-insert broadcast, sets the has-new-message flag in KkPreferences for the
 * current region code and sends an unread-update broadcast. If the service is unbound, the
 * exception skips both steps. Intents with any other action are ignored.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.community.mediashare.helper.KkPreferences;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

public class CommunityEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_IM_MSG_INSERT".equals(intent.getAction())) {
            try {
                KkPreferences.setHasNewMsg(AppContext.getContext(), ConfigServiceProxy.getRegionCode(), true);
                context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_IM_UNREAD_UPDATE"));
            } catch (YYServiceUnboundException e) {
            }
        }
    }
}
