package com.yy.iheima.settings;

import com.yy.iheima.content.ContactInfoUtils;

import java.util.Map;

/**
 * Saves the VIP map on the main thread.
 */
class VipInfoSaveTask implements Runnable {
    final Map infos;
    final VipQueryCallback owner;

    VipInfoSaveTask(VipQueryCallback paramVipQueryCallback, Map paramMap) {
        this.owner = paramVipQueryCallback;
        this.infos = paramMap;
    }

    public void run() {
        // The fragment may have lost its activity since the check made before posting; skip the
        // save then.
        if (this.owner.fragment.getActivity() == null) {
            return;
        }
        ContactInfoUtils.saveVipInfos(this.owner.fragment.getActivity().getApplicationContext(), this.infos);
    }
}
