/*
 * Final step of the dialog's refresh chain: creates a new QueryTask, stores it on the dialog, and
 * executes it with an empty String array.
 */
package com.yy.iheima.contact.add;

class StartQueryRunnable implements Runnable {

	final ContactNonfriendDialog dialog;
	
	StartQueryRunnable(ContactNonfriendDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		dialog.queryTask = dialog.new QueryTask();
        dialog.queryTask.execute(new String[0]);
        
	}

}
