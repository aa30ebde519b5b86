/*
 * Alert button handler that opens ReloginActivity and finishes the rebind activity. It reaches the
 * activity through the RebindCookieCallback it holds.
 */
package com.yy.iheima.login;

import android.content.Intent;
import android.view.View;

class ReloginClickListener implements View.OnClickListener{

	final RebindCookieCallback callback;
	
	ReloginClickListener(RebindCookieCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(callback.activity, ReloginActivity.class);
		callback.activity.startActivity(intent);
		callback.activity.finish();
	}

}
