/*
 * Builds and migrates the contacts_info table, which holds one row per uid with profile, pinyin
 * sort/search and relationship fields. createTable defines the current schema and a phone index.
 * upgradeTable takes one of two paths. Databases older than 26 are rebuilt: the old table is
 * renamed, the new one created, the columns the old version had are copied over, and then a fixed
 * sequence of private fix-up passes runs. Newer databases only get the columns added since their
 * version, through ALTER TABLE. Each fix-up pass first loads the affected columns into a map,
 * closes the cursor, and then writes back through one compiled UPDATE statement.
 */
package com.yy.iheima.content.db.schema;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.PinyinUtil;

import java.util.HashMap;
import java.util.Map;

public class ContactsInfoTable implements BaseColumns {

    /**
     * Keep this column list in step with the ALTER TABLE steps in upgradeTable. A rebuilt database
     * gets every column from here, while an upgraded one gets them only through those steps.
     */
    public static void createTable(SQLiteDatabase database) {
    	database.execSQL("CREATE TABLE contacts_info("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER UNIQUE,"
                + "huanju_id TEXT,"
                + "phone TEXT,"
                + "name TEXT NOT NULL,"
                + "email TEXT,"
                + "gender TEXT,"
    			+ "birthday TEXT,"
                + "city TEXT,"
                + "intro TEXT,"
                + "version INTEGER DEFAULT 0,"
                + "report INTEGER DEFAULT -1,"
                + "head_icon_url TEXT,"
                + "head_icon_url_big TEXT,"
                + "type INTEGER DEFAULT 0,"
                + " foreign_name TEXT,"
                + "company TEXT,"
                + "department TEXT,"
                + "post TEXT,"
                + "display_email TEXT,"
    		    + "show_phone INTEGER DEFAULT 1,"
    		    + "pinyin1 TEXT,"
                + "pinyin2 TEXT,"
                + "friend INTEGER DEFAULT 0,"
                + "blocked INTEGER DEFAULT 0,"
                + "remark TEXT,"
				+ "industry TEXT,"//行业信息
				+ "industry_domain TEXT,"//行业信息domain=0=见过，domain=1=点赞，domain=其他=自定义
				+ "extra_json TEXT,"//额外信息，暂时不用，json字段
				+ "site TEXT,"//地点
				+ "hometown TEXT,"//家乡
				+ "contact_distance INTEGER,"//与联系人的距离
				+ "in_contact_list INTEGER,"//是否出现在关系链中，0-不出现，1-出现
                + "name_t91 TEXT,"
                + "name_t92 TEXT,"
                + "remark_pinyin1 TEXT,"
                + "remark_pinyin2 TEXT,"
                + "remark_t91 TEXT,"
                + "remark_t92 TEXT,"
                + "sort_pinyin_name TEXT,"
                + "sort_pinyin_remark TEXT,"
                + "search_pinyin TEXT,"
                + "search_remark_pinyin TEXT,"
                + "add_me_from_pub_room INTEGER DEFAULT 1,"
                + "starred INTEGER DEFAULT 0,"
                + "friend_src INTEGER DEFAULT 0, "
                + "hide_phone_to_roomfriend INTEGER DEFAULT 1, "
                + "vip INTEGER DEFAULT 0, "
                + "vip_expire_date INTEGER DEFAULT 0, "
                + "buddy_to_me_mask INTEGER DEFAULT 0 "
                + ");");
    	// Created together with the table, so both a fresh install and the pre-26 rebuild get the
    	// phone index.
    	database.execSQL("CREATE INDEX contacts_info_phone_index ON contacts_info (phone)");
    }
    
    public static void upgradeTable(Context context, SQLiteDatabase database, int oldVersion, int newVersion) {
        // When oldVersion is not below newVersion, nothing runs.
        if (oldVersion < newVersion) {
        	// Older than 26 means rebuild. The new table already has every current column, which
        	// is why the ALTER steps sit only in the else branch; adding those columns again would
        	// fail as duplicates.
        	if (oldVersion < 26) {
        		// Renaming first frees the name for createTable and keeps the old rows readable
        		// for the copy below.
        		database.execSQL("ALTER TABLE contacts_info RENAME TO contacts_info_tmp");
        		createTable(database);
        		
                // Ordered by the version in which each column appeared, so trimming from the end
                // leaves exactly the columns an older schema has.
                String[] fieldNames = new String[] {
                		"_id",
                        "uid",
                        "huanju_id",
                        "phone",
                		"name",
                        "email",
                        "gender",
                        "birthday",
                        "city",
                        "intro",
                        "version",
                        "report",
                        "head_icon_url",
                        "head_icon_url_big",
                        "type",
                        "foreign_name",
                        "company",
                        "department",
                        "post",
                        "display_email",
                        "show_phone",
                        "pinyin1",
                        "pinyin2"
                };
                
                // All 23 names apply from version 22 up, and the checks below stack. From version
                // 1 the count is 23 − 2 − 1 − 5 − 1 − 1 = 13, so _id through head_icon_url are
                // copied. From version 15 only pinyin1 and pinyin2 are dropped, leaving 21, which
                // ends at show_phone.
                int len = fieldNames.length;
                // Trimming map: below 22 drops pinyin1 and pinyin2, below 13 drops show_phone,
                // below 12 drops foreign_name through display_email, below 3 drops type, and below
                // 2 drops head_icon_url_big.
                if (oldVersion < 22) {
                    len = len - 2;
                }
                if (oldVersion < 13) {
                	len = len - 1;
                }
                if (oldVersion < 12) {
                    len = len - 5;
                }
                if (oldVersion < 3) {
                	len = len - 1;
                }
                if (oldVersion < 2) {
                	len = len - 1;
                }

                // len is at least 13, so the builder is never empty when deleteCharAt removes the
                // trailing comma.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < len; i++) {
                	builder.append(fieldNames[i]).append(",");
                }
                builder.deleteCharAt(builder.length() - 1);

                final String fields = builder.toString();
                // One list names both the target and the source columns, so each value lands in
                // the same-named column. Columns that are not copied take their defaults or NULL,
                // including friend and the pinyin fields that the passes below fill.
                database.execSQL("INSERT INTO contacts_info(" + fields + ") SELECT " + fields + " FROM contacts_info_tmp");

                // The passes run on the new table after the copy, in this order: phone
                // normalization for versions before 16, name pinyin for versions before 22, then
                // the merge and the sort pinyin on every rebuild.
                if (oldVersion < 16) {
                    upgradePhoneNumbers(context, database);
                }
                if (oldVersion < 22) {
                	updatePinyinNames(context, database);
                }

                // Must run before updateSortPinyin, which reads the remark values that this merge
                // brings over from contacts.
                mergeContactsTable(database);
                updateSortPinyin(context, database);
                
                // Dropped last, after the copy and every pass have run.
                database.execSQL("DROP TABLE IF EXISTS contacts_info_tmp");
        	} else {
        		// modify for version-34, add column search_pinyin, search_remark_pinyin.
        		if (oldVersion < 34){
        			database.execSQL("ALTER TABLE contacts_info ADD COLUMN search_pinyin TEXT");
        			database.execSQL("ALTER TABLE contacts_info ADD COLUMN search_remark_pinyin TEXT");
        		}
        		if(oldVersion < 40){
        			database.execSQL(" ALTER TABLE contacts_info ADD COLUMN add_me_from_pub_room INTEGER DEFAULT 1");
        		}
        		
				// Unlike the other steps, this block is wrapped in try. An exception is printed,
				// and any ALTERs after the failing one in this block are skipped.
				if (oldVersion < 40) {
					try{
						database.execSQL("ALTER TABLE contacts_info ADD COLUMN industry TEXT");
						database.execSQL("ALTER TABLE contacts_info ADD COLUMN industry_domain TEXT");
						database.execSQL("ALTER TABLE contacts_info ADD COLUMN extra_json TEXT");
						database.execSQL("ALTER TABLE contacts_info ADD COLUMN site TEXT");
						database.execSQL("ALTER TABLE contacts_info ADD COLUMN hometown TEXT");
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				// A database several versions behind passes through every matching block in turn.
				// For example, from 45 it gains starred, friend_src, hide_phone_to_roomfriend,
				// vip, vip_expire_date and buddy_to_me_mask.
				if(oldVersion < 41) {
					database.execSQL("ALTER TABLE contacts_info ADD COLUMN contact_distance INTEGER");
					database.execSQL("ALTER TABLE contacts_info ADD COLUMN in_contact_list INTEGER");
				}
				if(oldVersion < 47) {
					database.execSQL("ALTER TABLE contacts_info ADD COLUMN starred INTEGER DEFAULT 0 ");
				}
				if(oldVersion < 49) {
					database.execSQL("ALTER TABLE contacts_info ADD COLUMN friend_src INTEGER DEFAULT 0 ");
				}
				if(oldVersion < 49) {
					database.execSQL("ALTER TABLE contacts_info ADD COLUMN hide_phone_to_roomfriend INTEGER DEFAULT 1 ");
				}
				if(oldVersion < 50)
				{
					database.execSQL("ALTER TABLE contacts_info ADD COLUMN vip INTEGER DEFAULT 0 ");
					database.execSQL("ALTER TABLE contacts_info ADD COLUMN vip_expire_date INTEGER DEFAULT 0 ");
				}
				if(oldVersion < 59){
					database.execSQL("ALTER TABLE contacts_info ADD COLUMN buddy_to_me_mask INTEGER DEFAULT 0 ");
				}		
        	}
        }
    }
    
    /**
     * Rewrites each phone into the form returned by PhoneNumUtil.normalizePhone, matching rows by
     * uid. Rows with a NULL phone, or whose phone normalizes to null, keep their stored value;
     * bindString does not accept null, which is why both checks come before binding.
     */
    private static void upgradePhoneNumbers(Context context, SQLiteDatabase database) {
        Map<Integer, String> updateMap = new HashMap<Integer, String>();

        Cursor c = database.query("contacts_info",
                                    new String[] { "uid", "phone" },
                                    null, null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                updateMap.put(c.getInt(0), c.getString(1));
            }
            c.close();
        }

        BaseLogger.info("contacts_info", "upgradeDatasToV16");

        if (!updateMap.isEmpty()) {
            SQLiteStatement realUpdate = database.compileStatement("UPDATE contacts_info"
                    + " SET phone = ?  WHERE uid = ? ");

            String phone;
            for (Map.Entry<Integer, String> e : updateMap.entrySet()) {
                phone = e.getValue();

                if (phone != null) {
                    phone = PhoneNumUtil.normalizePhone(phone);

                    if (phone != null) {
                        realUpdate.bindString(1, phone);
                        realUpdate.bindLong(2, e.getKey());
                        realUpdate.execute();
                    }
                }
            }
        }
    }

    /**
     * Fills pinyin1 and pinyin2 for every row, keyed by _id, from PinyinUtil's pinyin array for
     * the name. A null or empty name writes empty strings, so every row read gets an UPDATE.
     */
    private static void updatePinyinNames(Context context, SQLiteDatabase database) {
            Map<Long, String> updateMap = new HashMap<Long, String>();

            Cursor c = database.query("contacts_info",
                                        new String[] { "_id", "name" },
                                        null, null, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    updateMap.put(c.getLong(0), c.getString(1));
                }
                c.close();
            }

            if (!updateMap.isEmpty()) {
                SQLiteStatement realUpdate = database.compileStatement("UPDATE contacts_info"
                        + " SET pinyin1 = ?, pinyin2 = ?  WHERE _id = ? ");

                String name;
                String pinyin1;
                String pinyin2;
                String[] pinyins;
                for (Map.Entry<Long, String> e : updateMap.entrySet()) {
                    name = e.getValue();

                    if (!TextUtils.isEmpty(name)) {
                        pinyins = PinyinUtil.getPinyinArray(context, name);

                        pinyin1 = PinyinUtil.getPinyin1(pinyins);
                        pinyin2 = PinyinUtil.getPinyin2(pinyins);
                    } else {
                    	pinyin1 = "";
                    	pinyin2 = "";
                    }

                    realUpdate.bindString(1, pinyin1);
                    realUpdate.bindString(2, pinyin2);
                    realUpdate.bindLong(3, e.getKey());

                    realUpdate.execute();
                }
            }
    }

    /**
     * Folds the legacy contacts table into contacts_info. Each row whose uid appears in contacts
     * gets friend=1, plus blocked, remark, name_t91/name_t92 and the four remark_ columns, each
     * taken from the matching contacts row by a subquery on uid. Rows without a match are skipped
     * by the EXISTS filter, so their friend stays at the column default of 0. A contacts table
     * with these columns must exist here. It is dropped right after, so the merge cannot run
     * twice.
     */
    private static void mergeContactsTable(SQLiteDatabase database) {
        database.execSQL("UPDATE contacts_info"
                + " SET friend=1"
                + ",blocked=(SELECT contacts.blocked FROM contacts WHERE contacts_info.uid=contacts.uid)"
            	+ ",remark=(SELECT contacts.remark FROM contacts WHERE contacts_info.uid=contacts.uid)"

                + ",name_t91=(SELECT contacts.name_t91 FROM contacts WHERE contacts_info.uid=contacts.uid)"
                + ",name_t92=(SELECT contacts.name_t92 FROM contacts WHERE contacts_info.uid=contacts.uid)"

                + ",remark_pinyin1=(SELECT contacts.remark_pinyin1 FROM contacts WHERE contacts_info.uid=contacts.uid)"
                + ",remark_pinyin2=(SELECT contacts.remark_pinyin2 FROM contacts WHERE contacts_info.uid=contacts.uid)"
                + ",remark_t91=(SELECT contacts.remark_t91 FROM contacts WHERE contacts_info.uid=contacts.uid)"
                + ",remark_t92=(SELECT contacts.remark_t92 FROM contacts WHERE contacts_info.uid=contacts.uid)"
                + "WHERE EXISTS (SELECT * FROM contacts"
                + " WHERE contacts_info.uid=contacts.uid)");
        database.execSQL("DROP TABLE IF EXISTS contacts");
    }

    /**
     * Computes sort_pinyin_name and sort_pinyin_remark for each uid by passing each text's pinyin
     * array and the text itself to PinyinUtil.toSortPinyin.
     */
    private static void updateSortPinyin(Context context, SQLiteDatabase database) {
        Map<Integer, Pair<String, String>> updateMap = new HashMap<Integer, Pair<String, String>>();

        Cursor c = database.query("contacts_info", new String[] {"uid", "name", "remark"},
                null, null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                updateMap.put(c.getInt(0), new Pair<String, String>(c.getString(1), c.getString(2)));
            }
            c.close();
        }

        if (!updateMap.isEmpty()) {
            SQLiteStatement realUpdate = database.compileStatement("UPDATE contacts_info"
                    + " SET sort_pinyin_name = ? "
                    + ", sort_pinyin_remark = ? "
                    + " WHERE uid = ? ");

            Pair<String, String> e;
            String name;
            String remark;
            String sortedPinyinName;
            String sortedPinyinRemark;

            for (Map.Entry<Integer, Pair<String, String>> entry : updateMap.entrySet()) {
                e = entry.getValue();
                if (e != null) {
                    name = e.first;
                    remark = e.second;

                    sortedPinyinName = PinyinUtil.toSortPinyin(
                            PinyinUtil.getPinyinArray(context, name), name);
                    sortedPinyinRemark = PinyinUtil.toSortPinyin(
                            PinyinUtil.getPinyinArray(context, remark), remark);

                    // bindString refuses null, so a null result is simply left unbound. Clearing
                    // first makes that parameter NULL instead of the value bound for the previous
                    // row.
                    realUpdate.clearBindings();
                    if (sortedPinyinName != null) {
                        realUpdate.bindString(1, sortedPinyinName);
                    }
                    if (sortedPinyinRemark != null) {
                        realUpdate.bindString(2, sortedPinyinRemark);
                    }
                    realUpdate.bindLong(3, entry.getKey());
                    realUpdate.execute();
                }
            }
        }
    }
}
