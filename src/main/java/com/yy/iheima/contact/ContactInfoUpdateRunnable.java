/*
 * Runnable that has a load-contact task's model update its contact info when it is run later.
 */
package com.yy.iheima.contact;

class ContactInfoUpdateRunnable implements Runnable {
    final ContactInfoModel.LoadContactTask task;

    ContactInfoUpdateRunnable(ContactInfoModel.LoadContactTask loadContactTask) {
        this.task = loadContactTask;
    }

    @Override
    public void run() {
        this.task.model.updateContactInfo();
    }
}
