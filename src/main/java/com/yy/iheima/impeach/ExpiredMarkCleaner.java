/*
 * Deletes stored phone marks whose seconds-based time stamp is more than one month before now, as
 * computed by SQLite's strftime.
 */
package com.yy.iheima.impeach;

import com.yy.yymeet.content.PhoneMarkProvider;

class ExpiredMarkCleaner implements Runnable {
    final PhoneMarkManager manager;

    ExpiredMarkCleaner(PhoneMarkManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        String where = "time_stamp < strftime('%s','now', '-1 month')";
        manager.context.getContentResolver().delete(PhoneMarkProvider.CONTENT_URI, where, null);
    }
}
