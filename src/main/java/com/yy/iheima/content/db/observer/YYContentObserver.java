/*
 * Observer that calls onChangeEvent on each change notification delivered through the handler
 * given at construction. By default that hook only logs a debug line with the string passed as
 * which, and subclasses override it to react.
 */
package com.yy.iheima.content.db.observer;

import android.annotation.SuppressLint;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.yy.sdk.util.BaseLogger;

public class YYContentObserver extends ContentObserver {
    private String activity;
    public YYContentObserver(Handler handler, String which) {
        super(handler);
        this.activity = which;
    }
    
    protected void onChangeEvent() {
        BaseLogger.debug("yymeet-app", "YYContentObserver onChangeEvent activity:" + activity);
    }
    
    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }
    
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        onChangeEvent();
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
    }
}
