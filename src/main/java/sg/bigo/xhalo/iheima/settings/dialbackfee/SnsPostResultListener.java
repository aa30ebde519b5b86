/*
 * Receives the completion of a social share and forwards the platform, status code and entity,
 * together with the activity, to SocialShareUtil.onShareResult. It then removes itself from the
 * activity's share service.
 */
package sg.bigo.xhalo.iheima.settings.dialbackfee;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import sg.bigo.xhalo.iheima.util.SocialShareUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class SnsPostResultListener implements SocializeListeners.SnsPostListener{
	
	final ShareToGainChargeActivity activity;
	
	SnsPostResultListener(ShareToGainChargeActivity activity){
		this.activity =activity;
	}

	@Override
	public void onStart() {
		
		
	}

	@Override
	public void onComplete(SHARE_MEDIA aplatform, int aeCode, SocializeEntity aentity) {
    	LevelLogUtil.debug(ShareToGainChargeActivity.TAG, " msnspostlistener onComplete "+aeCode + " " + aplatform);
    	SocialShareUtil.onShareResult(activity.context,aplatform,aeCode,aentity,activity);
        // Pairs with the registerListener call that doShare makes before each share, so a later
        // share registers it afresh.
        activity.socialService.unregisterListener(activity.snsPostListener);
        LevelLogUtil.debug(ShareToGainChargeActivity.TAG, " mSnsPostListener onComplete end");
	}

}
