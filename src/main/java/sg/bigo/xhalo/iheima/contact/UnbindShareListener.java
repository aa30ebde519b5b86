package sg.bigo.xhalo.iheima.contact;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Share post listener for the unbind screen; both callbacks do nothing.
 */
class UnbindShareListener implements SocializeListeners.SnsPostListener {

	final UnbindPhoneFriendActivity activity;
			
	UnbindShareListener(UnbindPhoneFriendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void z()
	{
	}

	@Override
	public void z(SHARE_MEDIA platform, int eCode, com.umeng.socialize.bean.aq postData)
	{
	}
}
