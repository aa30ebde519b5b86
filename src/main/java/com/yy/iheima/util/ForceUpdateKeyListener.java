/*
 * Key listener for the forced install prompt; returning false leaves every key event unconsumed,
 * so the dialog's own key handling applies.
 */
package com.yy.iheima.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ForceUpdateKeyListener implements DialogInterface.OnKeyListener {
	final VersionChecker owner;

	ForceUpdateKeyListener(VersionChecker versionChecker) {
		this.owner = versionChecker;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
}
