/*
 * Second step of the dialog's refresh chain; it posts queryRunnable onto the dialog's main-looper
 * handler.
 */
package com.yy.iheima.contact.add;

class RefreshPoster implements Runnable {

	final ContactNonfriendDialog dialog;
	
	RefreshPoster(ContactNonfriendDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		dialog.handler.post(dialog.queryRunnable);
	}

}
