/*
 * Key listener for the forced download prompt; it consumes no key events, and showDialog marks
 * that dialog non-cancelable.
 */
package com.yy.iheima.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PatchForceUpdateKeyListener implements DialogInterface.OnKeyListener {
	final VersionChecker owner;

	PatchForceUpdateKeyListener(VersionChecker owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
}
