package com.yy.yymeet.content;

import android.database.sqlite.SQLiteDatabase;

import com.yy.iheima.content.db.DatabaseHelper;

/**
 * Purges the expired entries of the harassment shield list (an expiry of -1 never expires) and
 * tells the list's observers.
 */
class RefreshTask implements Runnable {

    final HarassShieldProvider provider;

    RefreshTask(HarassShieldProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // Expiry is compared with the current time in milliseconds. Rows with -1 are kept however
        // old they are.
        int rows = db.delete("harass_shield", "expiry!=-1 AND expiry<?",
                new String[] { String.valueOf(System.currentTimeMillis()) });
        // Without a context the rows are still purged; only the notice is skipped.
        if (rows > 0 && provider.getContext() != null) {
            provider.getContext().getContentResolver().notifyChange(HarassShieldProvider.shieldListUri, null);
        }
    }
}
