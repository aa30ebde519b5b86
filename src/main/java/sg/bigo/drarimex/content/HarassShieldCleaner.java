/*
 * Deletes each harass_shield row whose expiry, read as epoch milliseconds, is earlier than the
 * current clock. Rows with expiry -1 are kept.
 */
package sg.bigo.drarimex.content;

import android.database.sqlite.SQLiteDatabase;

import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;

class HarassShieldCleaner implements Runnable {
    
    final HarassShieldProvider provider;
    
    HarassShieldCleaner(HarassShieldProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // Removes expired shield entries; an expiry of -1 never expires
        String where = "expiry!=-1 AND expiry<" + System.currentTimeMillis();
        // The cutoff time is built into the where string when run() is called, so no selection
        // arguments are passed.
        db.delete("harass_shield", where, null);
    }

}
