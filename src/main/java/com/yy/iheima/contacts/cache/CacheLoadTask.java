package com.yy.iheima.contacts.cache;

import android.content.Context;
import android.os.SystemClock;

import com.yy.sdk.util.BaseLogger;

class CacheLoadTask implements Runnable {
        final ContactCache2 cache;
        final Context context;
        final ContactCache2.FinishCallback callback;

        CacheLoadTask(ContactCache2 cache, Context context, ContactCache2.FinishCallback callback) {
            this.cache = cache;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void run() {
            long loadStartTime = SystemClock.uptimeMillis();
            synchronized (cache.lock) {
                cache.phoneToUid = cache.loadPhoneUidsFromLocal(context);
                cache.uidToPhone = cache.loadUidPhonesFromLocal(context);
                callback.onFinished();
            }
            BaseLogger.info("mark", "ContactCache#loadCache:" + (SystemClock.uptimeMillis() - loadStartTime));
        }
    }
