/*
 * Creates sub_phonebook, a table of contact phone entries with names, pinyin, t91 and t92, raw and
 * formatted numbers, contact linkage, uid and starred. It also builds five indexes: one for t91,
 * t92 and phone filtering, one for name search, one for lookup by format_phone, one for grouping
 * by raw_contact_id, and one for lookup by contact plus phone. The table must be created first,
 * because each index statement refers to it. upgrade is empty.
 */
package sg.bigo.drarimex.iheima.content.db.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class SubPhonebookTable implements BaseColumns {
    
    public static void createTable(SQLiteDatabase db){
        // The format string has 25 %s placeholders, filled in order by the 25 strings after it:
        // first the table name, then the 24 column names. Each name lands in the slot at the same
        // position, so phone_type, for example, is TEXT. Adding a column needs a new placeholder
        // and a new name at matching positions.
        db.execSQL(String.format("CREATE TABLE %s ("
                + "%s INTEGER PRIMARY KEY AUTOINCREMENT, " 
                + "%s INTEGER, " 
                + "%s INTEGER, " 
                + "%s TEXT, "
                + "%s TEXT, "
                + "%s TEXT, "
                + "%s TEXT, "
                + "%s TEXT, "
                + "%s TEXT, "
                + "%s TEXT, "
                + "%s TEXT, " 
                + "%s TEXT, "
                + "%s TEXT, "
                + "%s TEXT, "
                + "%s INTEGER, "
                + "%s TEXT, "
                + "%s INTEGER, " 
                + "%s INTEGER, "
                + "%s TEXT ," 
                + "%s TEXT ,"
                + "%s INTEGER ,"//  whether has show obtain gifts view
                + "%s INTEGER ,"// kk uid of friends
                + "%s INTEGER,"
                + "%s INTEGER DEFAULT 0"
                + ");",  
                "sub_phonebook",
                "_id", 
                "data_id", 
                "contact_id", 
                "name", 
                "pinyin1", 
                "pinyin2",
                "t91", 
                "t92", 
                "phone", 
                "format_phone", 
                "phone_type", 
                "phone_type_label",
                "company", 
                "position",
                "version", 
                "lookup_key",
                "raw_contact_id",
                "linked_raw_contact_id",
                "sort_pinyin_name",
                "search_pinyin",
                "hasShown",
                "uid",
                "linked_primary_data_id",
                "starred"
                ));  

        // The index is ordered by t91, then t92, phone and format_phone, so a seek through it
        // needs a condition on t91.
        db.execSQL(String.format("CREATE INDEX sub_phonebook_filter_index ON %s (%s, %s, %s, %s)", 
                "sub_phonebook",
                "t91", 
                "t92", 
                "phone", 
                "format_phone")); 

        // The name index helps searches that constrain name, with pinyin1 and pinyin2 narrowing
        // further; pinyin alone cannot seek through it.
        db.execSQL(String.format("CREATE INDEX sub_phonebook_search_index ON %s (%s, %s, %s)", 
                "sub_phonebook",
                "name", 
                "pinyin1", 
                "pinyin2"));
        
        // format_phone gets its own index because it is last in the filter index and cannot be
        // searched alone there.
        db.execSQL(String.format("CREATE INDEX sub_phonebook_query_index ON %s (%s)", 
                "sub_phonebook",
                "format_phone"));
        
        // Lets rows that share a raw_contact_id be found together without a full scan.
        db.execSQL(String.format("CREATE INDEX sub_phonebook_agg_index ON %s (%s)",
                "sub_phonebook",
                "raw_contact_id"));

        // Serves lookups of a given contact's number by contact_id and then format_phone.
        db.execSQL(String.format("CREATE INDEX sub_phonebook_contact_phone_index ON %s  (%s, %s)", 
                "sub_phonebook",
                "contact_id", "format_phone"));
    }
    
    /**
     * Empty, and none of its arguments are read.
     */
    public static void upgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion){
    }
}
