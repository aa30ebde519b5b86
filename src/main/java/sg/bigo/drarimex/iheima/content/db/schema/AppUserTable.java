/*
 * Creates the app_user table, which links an app_id and a phone number to a uid. upgrade leaves an
 * existing table unchanged.
 */
package sg.bigo.drarimex.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class AppUserTable implements BaseColumns {
    
    public static void createTable(SQLiteDatabase db){
        // UNIQUE(app_id,phone) ON CONFLICT REPLACE means that inserting a pair that already exists
        // deletes the old row and inserts the new one with a fresh _id.
        db.execSQL("CREATE TABLE app_user"
                + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "app_id INTEGER,"
                + "uid INTEGER," // user unique id 
                + "phone TEXT,"
                + "UNIQUE(app_id,phone) ON CONFLICT REPLACE"
                + ");");
    }
    
    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        
    }
    
}
