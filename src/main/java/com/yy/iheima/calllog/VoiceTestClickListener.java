/*
 * Opens the voice testing screen only when no call is in progress. It checks the phone state
 * monitor, the voip manager, the P2P and call managers and the application's in-call flag, and
 * shows a calling toast if any of them is busy.
 */
package com.yy.iheima.calllog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.PhoneStateMonitor;
import com.yy.iheima.R;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.settings.VoiceTestingActivity;

class VoiceTestClickListener implements View.OnClickListener {
	final CallLogFragment fragment;
	final SharedPreferences preferences;

	VoiceTestClickListener(CallLogFragment fragment, SharedPreferences preferences) {
		this.fragment = fragment;
		this.preferences = preferences;
	}

	@Override
	public void onClick(View view) {
		// 这里做电话监听判断
		boolean isIdle = PhoneStateMonitor.getInstance().isIdle();

		// One busy source is enough: an idle phone with an active CallManager call still shows the
		// toast.
		if (!isIdle || !drarimex.com.miui.voip.MiuiVoipManager.getInstance().isIdle() || P2pCallManager.getInstance(fragment.getActivity().getApplicationContext()).hasCallApi() || CallManager.getInstance(fragment.getActivity().getApplicationContext()).isCallActive() || MyApplication.isInCall()) {
			Toast.makeText(fragment.getActivity(), R.string.calling, Toast.LENGTH_SHORT).show();
		} else {
			// A boolean is set to true and committed synchronously before the screen starts, so it
			// is stored even if the launch does not happen.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("", true);
			editor.commit();
			Intent it = new Intent(fragment.getActivity(), VoiceTestingActivity.class);
			// The intent names its target class, so that class alone decides which screen opens;
			// ACTION_VIEW rides along on it.
			it.setAction(Intent.ACTION_VIEW);
			fragment.getActivity().startActivity(it);
		}
	}
}
