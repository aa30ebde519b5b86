/*
 * Runs on the main thread to hand a finished lookup's contact and tag to its callback.
 */
package com.yy.iheima.contacts.cache;

class ResultDeliverer implements Runnable {
    final PhoneBookCache.QuerySimplePhoneStructTask task;

    ResultDeliverer(PhoneBookCache.QuerySimplePhoneStructTask task) {
      this.task = task;
    }

    @Override
    public void run() {
      task.callback.onResult(task.contact, task.tag);
    }
  }
