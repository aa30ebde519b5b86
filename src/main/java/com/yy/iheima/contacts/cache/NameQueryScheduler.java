/*
 * Runs on the cache's main-thread handler once the refresh delay ends. It builds the batch name
 * query once, keeps it on the cache, and hands that same instance to the executor on every run.
 */
package com.yy.iheima.contacts.cache;

import sg.bigo.drarimex.iheima.util.TaskExecutor;

class NameQueryScheduler implements Runnable {
    final PhoneBookCache owner;

    NameQueryScheduler(PhoneBookCache owner) {
      this.owner = owner;
    }

    @Override
    public void run() {
      if (owner.nameQueryRunnable == null) {
        owner.nameQueryRunnable = owner.new QueryNameDBRunnable();
      }
      TaskExecutor.getInstance().execute(owner.nameQueryRunnable);
    }
  }
