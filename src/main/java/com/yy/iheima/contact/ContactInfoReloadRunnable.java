package com.yy.iheima.contact;

class ContactInfoReloadRunnable implements Runnable {
    final ContactInfoModel.LoadContactTask task;

    ContactInfoReloadRunnable(ContactInfoModel.LoadContactTask loadContactTask) {
        this.task = loadContactTask;
    }

    @Override
    public void run() {
        this.task.model.new ReloadTask().execute(new Void[0]);
    }
}
