/*
 * Listens for share posts from UnbindPhoneFriendActivity. Both callbacks are empty, so the start
 * and completion of a share trigger nothing.
 */
package sg.bigo.xhalo.iheima.contact;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class UnbindShareListener implements SocializeListeners.SnsPostListener {

	final UnbindPhoneFriendActivity activity;
			
	UnbindShareListener(UnbindPhoneFriendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart()
	{
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity postData)
	{
	}
}
