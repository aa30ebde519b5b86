/*
 * Runnable that writes a map of VIP info into stored contact data through ContactInfoUtils, using
 * the activity as the context; the raw map is passed on as given.
 */
package sg.bigo.xhalo.iheima.chat.call;

import java.util.Map;

import sg.bigo.drarimex.iheima.content.ContactInfoUtils;

class SaveContactsTask implements Runnable {
    final P2pCallActivity activity;
    final Map vipInfos;

    SaveContactsTask(P2pCallActivity activity, Map vipInfos) {
        this.activity = activity;
        this.vipInfos = vipInfos;
    }

    @Override
    public void run() {
        ContactInfoUtils.updateVipInfos(activity, vipInfos);
    }
}
