/*
 * Shows gc_base_layout and puts a new GameDetailFragment into fragment_container. super.onCreate
 * runs first so the analytics call and the activity field are done before the fragment is added.
 */
package com.duowan.mobile.gamecenter.ui.activity;

import android.os.Bundle;

import com.duowan.mobile.gamecenter.ui.fragment.GameDetailFragment;
import com.yy.yymeet.R;

public class GameDetailActivity extends GameBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gc_base_layout);

		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		GameDetailFragment gameDetailFragment = new GameDetailFragment();
		fragmentTransaction.replace(R.id.fragment_container, gameDetailFragment).commit();
		// Runs the committed replace at once, so the fragment is attached before onCreate returns.
		fragmentManager.executePendingTransactions();
	}
}
