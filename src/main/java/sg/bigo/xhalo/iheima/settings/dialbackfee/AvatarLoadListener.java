package sg.bigo.xhalo.iheima.settings.dialbackfee;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

// only used to fill the image cache; the result is read later when sharing
class AvatarLoadListener implements ImageLoader.ImageListener {
	
	/**
	 * The activity reference is kept but not used by either callback.
	 */
	final ShareToGainChargeActivity activity;
	
	AvatarLoadListener(ShareToGainChargeActivity activity){
		this.activity=activity;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		
		
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		
		
	}

}
