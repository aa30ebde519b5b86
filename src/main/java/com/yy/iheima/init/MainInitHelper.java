package com.yy.iheima.init;

import android.content.Context;

import com.yy.iheima.MyApplication;
import com.yy.iheima.fgservice.VipFetcher;
import com.yy.iheima.util.CityCodeResolver;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.BaseLogger;

/**
 * The setup the main screen puts off until it is shown, done once per process on a background
 * thread: the number tables of the current country, the area code database, the pinyin
 * converter and the VIP fetcher.
 */
public final class MainInitHelper {
    private static final MainInitHelper instance = new MainInitHelper();

    /**
     * Guarded by the lock of init. It is set before the thread starts, so a second call while
     * setup is still running also returns.
     */
    private boolean started;

    private MainInitHelper() {
    }

    public static MainInitHelper getInstance() {
        return instance;
    }

    /** Starts the setup; later calls do nothing. */
    public synchronized void init() {
        if (started) {
            return;
        }
        started = true;
        // Taken on the calling thread and captured by the worker.
        final Context context = MyApplication.getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PhoneNumUtil.initAreaCodeInfo(context);
                // A failed database write is only logged; the pinyin and VIP steps still run after
                // it.
                if (!CityCodeResolver.unpackDatabase(context)) {
                    BaseLogger.warn("MainInitHelper", "area code database not written");
                }
                sg.bigo.drarimex.iheima.util.PinyinUtil.runDelayedTask();
                VipFetcher.getInstance().init(context);
            }
        }, "main-init").start();
    }
}
