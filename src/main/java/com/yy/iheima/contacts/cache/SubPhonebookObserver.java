/*
 * Watches the phonebook URI for the cache. On every change, including ones this process makes
 * itself, it marks the cache stale and schedules a debounced refresh; both onChange forms do the
 * same thing.
 */
package com.yy.iheima.contacts.cache;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.yy.sdk.util.BaseLogger;

class SubPhonebookObserver extends ContentObserver {
    final PhoneBookCache owner;

    SubPhonebookObserver(PhoneBookCache owner, Handler handler) {
      super(handler);
      this.owner = owner;
    }

    @Override
    public boolean deliverSelfNotifications() {
      return true;
    }

    @Override
    public void onChange(boolean selfChange) {
      BaseLogger.info("PhoneBookUtil", "PhoneBookUtils SubPhonebookObserver onChange");
      owner.needsRefresh = true;
      owner.scheduleRefresh();
    }

    @Override
    public void onChange(boolean arg, Uri uri) {
      onChange(arg);
    }
  }
