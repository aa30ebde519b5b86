/*
 * Hosts the profile page: it makes sure an auth core is available and, if so, places a
 * ProfileFragment in R.id.root_view; when no auth core can be had even after registering
 * AuthCoreImpl, the activity closes itself.
 */
package com.yy.mobile.ui.profile.personal;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.duowan.mobile.R;
import com.yy.mobile.ui.BaseActivity;
import com.garvato.core.CoreManager;
import com.garvato.core.ClientRegistry;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.IAuthCore;

/**
 * 我的主页
 * */
public class MyProfileAvtivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers AuthCoreImpl for IAuthCore only when no auth core is available and none is
		// registered, then checks again below.
		if(CoreManager.getAuthCore() == null && !ClientRegistry.isRegistered(IAuthCore.class)) {
			ClientRegistry.register(IAuthCore.class, AuthCoreImpl.class);
		}
		if(CoreManager.getAuthCore() == null) {
			finish();
		} else {
			setContentView(R.layout.activity_my_profile);
			// After recreation the fragment manager restores the earlier fragment into root_view,
			// so a new one is added only on first creation.
			if (getSupportFragmentManager().findFragmentById(R.id.root_view) == null) {
				addProfileFragment();
			}
		}
	}
	
	private void addProfileFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ProfileFragment fragment = ProfileFragment.newInstance();
		// Without addToBackStack, the commit returns a negative number, so pending transactions
		// run at once and the fragment is attached before onCreate returns; the
		// allowing-state-loss commit avoids an exception when state was already saved.
		if (ft.add(R.id.root_view, fragment).commitAllowingStateLoss() < 0) {
			fm.executePendingTransactions();
		}
	}
}
