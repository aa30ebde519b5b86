package com.yy.iheima.contact;

/**
 * Posted once the local contact is loaded for a user: loads the user's work and education from
 * the relation table.
 */
class ContactInfoRefreshCallbackHolder implements Runnable {
    final ContactInfoModel.LoadContactTask task;

    ContactInfoRefreshCallbackHolder(ContactInfoModel.LoadContactTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // A new task is built on each run, because an AsyncTask can execute only once.
        this.task.model.new LoadRelationDataTask().execute();
    }
}
