/*
 * Runnable that builds a new ReloadTask of the model and executes it with no parameters, each time
 * it runs.
 */
package com.yy.iheima.contact;

class ContactInfoReloadRunnable implements Runnable {
    final ContactInfoModel model;

    ContactInfoReloadRunnable(ContactInfoModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        this.model.new ReloadTask().execute(new Void[0]);
    }
}
