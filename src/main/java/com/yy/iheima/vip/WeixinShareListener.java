/*
 * Listens for the result of sharing a pay request to Weixin. Only a completion with code 200
 * records the success event; starting and other codes record nothing.
 */
package com.yy.iheima.vip;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.HiidoConfig;

class WeixinShareListener implements SocializeListeners.SnsPostListener {

    final VIPBuyActivity activity;

    WeixinShareListener(VIPBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity postData) {
        if (eCode == 200) {
            HiidoSDK.getInstance().reportEvent(HiidoConfig.PAY_HIIDO_APPID, "VipReqPayToWeixinSucc");
        }
    }

}
