/*
 * Click listener that shows the given BlackListChooseActivity's alertDialog on every click.
 */
package com.yy.iheima.chat;

import android.view.View;

class BlackListChooseClickListener implements View.OnClickListener{
	final BlackListChooseActivity activity;
	BlackListChooseClickListener(BlackListChooseActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.alertDialog.show();
	}

  }
