package com.yy.iheima.contacts.cache;

import android.content.Context;
import android.os.SystemClock;

import com.yy.sdk.util.BaseLogger;

class CacheLoadTask implements Runnable {
        final ContactPoolCache cache;
        final Context context;
        final ContactPoolCache.FinishCallback callback;

        CacheLoadTask(ContactPoolCache cache, Context context, ContactPoolCache.FinishCallback callback) {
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
