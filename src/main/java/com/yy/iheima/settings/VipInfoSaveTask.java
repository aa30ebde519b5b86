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
        // Assumes the fragment still has an activity when this runs; the check was made before
        // posting.
        ContactInfoUtils.saveVipInfos(this.owner.fragment.getActivity().getApplicationContext(), this.infos);
    }
}
