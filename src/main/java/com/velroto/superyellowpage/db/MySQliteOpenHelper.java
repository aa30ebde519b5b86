/*
 * Creates and migrates the SQLite file velroto_recognition.db, now at schema version 7, through
 * Android's SQLiteOpenHelper callbacks. A fresh install gets every table from createDatabase,
 * which onCreate calls. An existing file goes through onUpgrade, which picks one migration method
 * by the stored old version. Each buildDatabaseVnToHEAD takes its version straight to the current
 * schema instead of stepping through the versions between, so every one of them, like
 * createDatabase, must end with the same tables and columns. All statements are built from the
 * names in DatabaseStruct.
 */
package com.velroto.superyellowpage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnerix.android.common.utils.Logger;
import com.velroto.superyellowpage.utils.Utils;

/**
 * 创建，升级，取得数据库操作类
 */
public class MySQliteOpenHelper extends SQLiteOpenHelper{

private static final String TAG = MySQliteOpenHelper.class.getSimpleName();
	
	private static final String DB_NAME = "velroto_recognition.db";
	/**
	 * SQLiteOpenHelper stores this number in the file once onCreate or onUpgrade returns. A file
	 * holding a lower number reaches onUpgrade with that number as oldVersion when the helper
	 * first opens it.
	 */
	private static final int DB_VERSION = 7;

	/**
	 * Passes a null CursorFactory, so queries use the default cursors. The file is not opened here
	 * but when a caller first asks the helper for a database.
	 */
	public MySQliteOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Called by SQLiteOpenHelper when the file's stored version is 0. It runs inside the helper's
	 * transaction, so a failing statement leaves no half-built schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.e(TAG, "onCreate " + DB_VERSION);
		createDatabase(db);
	}

	/**
	 * Called when the stored version is below DB_VERSION. Each case breaks, so a version 3 file
	 * runs only buildDatabaseV3ToHEAD and none of the version 4 to 6 steps. An exception from any
	 * statement aborts the helper's transaction, which rolls back every change and keeps the old
	 * version number.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.e(TAG, "onUpgrade oldVersion=" + oldVersion + ",newVersion=" + newVersion);

		// add column which is not exist in the database
		switch(oldVersion) {
		// Example: oldVersion 1 and newVersion 7 run buildDatabaseV1ToHEAD alone, so that one
		// method must add everything introduced in versions 2 through 7.
		case 1:
			buildDatabaseV1ToHEAD(db);
			break;
		case 2:
			buildDatabaseV2ToHEAD(db);
			break;
		case 3:
			buildDatabaseV3ToHEAD(db);
			break;
		case 4:
			buildDatabaseV4ToHEAD(db);
			break;
		case 5:
			buildDatabaseV5ToHEAD(db);
			break;
		case 6:
			buildDatabaseV6ToHEAD(db);
			break;
		// Any other old version runs the full createDatabase against the existing file, whose
		// CREATE TABLE statements need none of the tables to be present.
		default:
			createDatabase(db);
			break;
		}
	}
	
	/**
	 * 创建数据库表
	 * @param db
	 */
	private void createDatabase(SQLiteDatabase db) {
		// Creates all eleven tables of the current schema. None of these CREATE TABLE statements
		// uses IF NOT EXISTS, so each one fails if its table already exists.
		Logger.e(TAG, "start create tables");

		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.CUSTOM_DETAIL.TABLE_NAME
				+ "("
				+ DatabaseStruct.CUSTOM_DETAIL.SHOP_ID + " VARCHAR(40), " 
				+ DatabaseStruct.CUSTOM_DETAIL.CUSTOM_DETAIL_URL + " VARCHAR(200))");
		
		// The category table must exist before the eight inserts below. It has no key, so running
		// the inserts twice would duplicate every row.
		db.execSQL("CREATE TABLE " + DatabaseStruct.TAGCATEGORY.TABLE_NAME
				+ "(" + DatabaseStruct.TAGCATEGORY.NAME + " VARCHAR(30)," + DatabaseStruct.TAGCATEGORY.ID + " VARCHAR(20))");
		
		// Seeds eight categories with ids '1' to '8'. The version 1 and 2 upgrade paths insert the
		// same eight rows, so a change to this list must be made in all three places.
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('骚扰电话','1')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('推销','2')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('中介','3')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('快递送餐','4')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('疑似诈骗','5')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('招聘猎头','6')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('出租车司机','7')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('手动输入','8')");
		
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.INTERCEPT.TABLE_NAME
				+ "("
				+ DatabaseStruct.INTERCEPT.KEYWORD + " VARCHAR(30))");

		// Has no primary key or unique constraint, so the schema lets two rows share a shop_id or
		// tel_number. SQLite does not enforce the VARCHAR lengths, so longer values are stored
		// whole.
		db.execSQL("CREATE TABLE " + DatabaseStruct.RECOGNIZE.TABLE_NAME
				+ "(" 
			+ DatabaseStruct.RECOGNIZE.SHOP_ID + " VARCHAR(40)," 
			+ DatabaseStruct.RECOGNIZE.NAME + " VARCHAR(40)," 
			+ DatabaseStruct.RECOGNIZE.TEL_NUMBER + " VARCHAR(20),"
			+ DatabaseStruct.RECOGNIZE.TEL_DESC + " VARCHAR(40)," 
			+ DatabaseStruct.RECOGNIZE.TEL_SOURCE + " VARCHAR(40)," 
			+ DatabaseStruct.RECOGNIZE.TEL_TYPE + " INTEGER," 
			+ DatabaseStruct.RECOGNIZE.TEL_FLAG + " VARCHAR(40)," 
			+ DatabaseStruct.RECOGNIZE.TEL_RANKING + " INTEGER," 
			+ DatabaseStruct.RECOGNIZE.LOCATION + " VARCHAR(40)," 
			+ DatabaseStruct.RECOGNIZE.LOGO + " VARCHAR(100)," 
			+ DatabaseStruct.RECOGNIZE.IMAGE + " VARCHAR(100)," 
			+ DatabaseStruct.RECOGNIZE.WEB + " VARCHAR(200)," 
			+ DatabaseStruct.RECOGNIZE.ADDRESS + " VARCHAR(200)," 
			+ DatabaseStruct.RECOGNIZE.WEIBO + " VARCHAR(40)," 
			+ DatabaseStruct.RECOGNIZE.CITY_NAME + " VARCHAR(20)," 
			+ DatabaseStruct.RECOGNIZE.CITY_ID + " VARCHAR(20)," 
			+ DatabaseStruct.RECOGNIZE.DISTRICT_NAME + " VARCHAR(40)," 
			+ DatabaseStruct.RECOGNIZE.DISTRICT_ID + " VARCHAR(20)," 
			+ DatabaseStruct.RECOGNIZE.INNTRO + " VARCHAR(400)," 
			+ DatabaseStruct.RECOGNIZE.URL + " VARCHAR(100)," 
			+ DatabaseStruct.RECOGNIZE.CATEGORY_IDS + " VARCHAR(40)," 
			+ DatabaseStruct.RECOGNIZE.CATEGORY_NAMES + " VARCHAR(80)," 
			+ DatabaseStruct.RECOGNIZE.FLAG_TYPE + " VARCHAR(10)," 
			+ DatabaseStruct.RECOGNIZE.FLAG_NUM + " INTEGER," 
			+ DatabaseStruct.RECOGNIZE.AUTH + " INTEGER,"
			+ DatabaseStruct.RECOGNIZE.HIGHRISK + " INTEGER,"
			+ DatabaseStruct.RECOGNIZE.SLOGAN + " VARCHAR(100)," 
			+ DatabaseStruct.RECOGNIZE.SLOGAN_IMG + " VARCHAR(100), " 
			+ DatabaseStruct.RECOGNIZE.DATETIME + " LONG," 
			+ DatabaseStruct.RECOGNIZE.LAT + " DOUBLE," 
			+ DatabaseStruct.RECOGNIZE.LNG + " DOUBLE, " 
			+ DatabaseStruct.RECOGNIZE.FAVORITES + " INTEGER, " 
			+ DatabaseStruct.RECOGNIZE.HISTORY_TIME + " LONG, " 
			+ DatabaseStruct.RECOGNIZE.PRICE + " VARCHAR(20), " 
			+ DatabaseStruct.RECOGNIZE.SCORE + " double)");

		// AUTOINCREMENT gives each row an increasing _id that SQLite does not reuse after rows are
		// deleted.
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.TELEPHONENUM.TABLE_NAME
				+ "("
				+ DatabaseStruct.TELEPHONENUM._ID + " Integer primary key autoincrement,"
				+ DatabaseStruct.TELEPHONENUM.NUMBER + " VARCHAR(20)," 
				+ DatabaseStruct.TELEPHONENUM.TELNUM + " VARCHAR(20)," 
				+ DatabaseStruct.TELEPHONENUM.TELDESC + " VARCHAR(40)," 
				+ DatabaseStruct.TELEPHONENUM.TELTYPE + " INTEGER,"
				+ DatabaseStruct.TELEPHONENUM.TELRANK + " INTEGER,"
				+ DatabaseStruct.TELEPHONENUM.FLAG + " VARCHAR(40))");

		// shop_id is part of this definition. Older databases gain it through ALTER TABLE in the
		// version 1 to 3 paths.
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.CUSTOMMENU.TABLE_NAME
				+ "("
				+ DatabaseStruct.CUSTOMMENU._ID + " Integer primary key autoincrement,"
				+ DatabaseStruct.CUSTOMMENU.NUMBER + " VARCHAR(20),"
				+ DatabaseStruct.CUSTOMMENU.TITLE + " VARCHAR(20)," 
				+ DatabaseStruct.CUSTOMMENU.SUBTITLE + " VARCHAR(30)," 
				+ DatabaseStruct.CUSTOMMENU.ICON + " VARCHAR(40)," 
				+ DatabaseStruct.CUSTOMMENU.URL + " VARCHAR(40), " 
				+ DatabaseStruct.CUSTOMMENU.SHOP_ID + " VARCHAR(40))");

		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.MEMORYIMAGE.TABLE_NAME
				+ "("				
				+ DatabaseStruct.MEMORYIMAGE.SHOP_ID + " VARCHAR(40)," 
				+ DatabaseStruct.MEMORYIMAGE.IMAGE + " VARCHAR(100))");
		
		// rebate, price and value get REAL affinity, and start_time and end_time are LONG. Of the
		// upgrade paths, only the version 1 path creates this table.
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.GROUPON.TABLE_NAME
				+ "("				
				+ DatabaseStruct.GROUPON._ID + " Integer primary key autoincrement,"
				+ DatabaseStruct.GROUPON.SHOP_ID + " VARCHAR(40)," 
				+ DatabaseStruct.GROUPON.groupon_id + " VARCHAR(40)," 
				+ DatabaseStruct.GROUPON.title + " VARCHAR(100)," 
				+ DatabaseStruct.GROUPON.short_title + " VARCHAR(40)," 
				+ DatabaseStruct.GROUPON.url + " VARCHAR(100)," 
				+ DatabaseStruct.GROUPON.wap_url + " VARCHAR(100)," 
				+ DatabaseStruct.GROUPON.detail + " VARCHAR(100)," 
				+ DatabaseStruct.GROUPON.city + " VARCHAR(20)," 
				+ DatabaseStruct.GROUPON.source + " VARCHAR(40)," 
				+ DatabaseStruct.GROUPON.category + " VARCHAR(40)," 
				+ DatabaseStruct.GROUPON.subcategory + " VARCHAR(40)," 
				+ DatabaseStruct.GROUPON.logo + " VARCHAR(100)," 
				+ DatabaseStruct.GROUPON.sold_out + " VARCHAR(40)," 
				+ DatabaseStruct.GROUPON.refund + " VARCHAR(40)," 
				+ DatabaseStruct.GROUPON.reservation + " VARCHAR(40)," 
				+ DatabaseStruct.GROUPON.rebate + " double," 
				+ DatabaseStruct.GROUPON.price + " double," 
				+ DatabaseStruct.GROUPON.value + " double," 
				+ DatabaseStruct.GROUPON.start_time + " LONG," 
				+ DatabaseStruct.GROUPON.bought + " INTEGER," 
				+ DatabaseStruct.GROUPON.end_time + " LONG)");
		
		// Because of DEFAULT 0, a row inserted without uploaded reads back as 0 rather than NULL.
		// timestamp is already in this definition, so fresh databases need no ALTER for it.
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.TAGNUMBER.TABLE_NAME
				+ "("
				+ DatabaseStruct.TAGNUMBER.TELNUMBER + " VARCHAR(20)," 
				+ DatabaseStruct.TAGNUMBER.MARK_TAG + " VARCHAR(40)," 
				+ DatabaseStruct.TAGNUMBER.TIMESTAMP + " VARCHAR(40),"
				+ DatabaseStruct.TAGNUMBER.UPLOADED+ " INTEGER DEFAULT 0)");
		
		// Includes a column written as the literal "url", which has no DatabaseStruct constant.
		// The same literal appears in every copy of this statement.
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.DIANPING.TABLE_NAME
				+ "("	
				+ DatabaseStruct.DIANPING._ID + " Integer primary key autoincrement,"
				+ DatabaseStruct.DIANPING.count + " VARCHAR(20)," 
				+ DatabaseStruct.DIANPING.SHOP_ID + " VARCHAR(40)," 
				+ DatabaseStruct.DIANPING.review_id + " VARCHAR(40)," 
				+ DatabaseStruct.DIANPING.more_reviews_url + " VARCHAR(100)," 
				+ DatabaseStruct.DIANPING.user_nickname + " VARCHAR(40)," 
				+ "url VARCHAR(100)," 
				+ DatabaseStruct.DIANPING.created_time + " LONG," 
				+ DatabaseStruct.DIANPING.text_excerpt + " VARCHAR(200)," 
				+ DatabaseStruct.DIANPING.review_rating + " double," 
				+ DatabaseStruct.DIANPING.product_rating + " double," 
				+ DatabaseStruct.DIANPING.decoration_rating + " double," 
				+ DatabaseStruct.DIANPING.service_rating + " double," 
				+ DatabaseStruct.DIANPING.review_url + " VARCHAR(100)," 
				+ DatabaseStruct.DIANPING.source + " VARCHAR(40)," 
				+ DatabaseStruct.DIANPING.source_logo + " VARCHAR(40))");
		
		// Same two-column definition as in every upgrade path, so a change here has to be repeated
		// in all six.
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.NECESSARYLOGS.TABLE_NAME
				+ "("	
				+ DatabaseStruct.NECESSARYLOGS.TYPE + " VARCHAR(10)," 
				+ DatabaseStruct.NECESSARYLOGS.CONTENT + " VARCHAR(50))");
		
		Logger.e(TAG, "tables were created");
	}
	
	/**
	 * 从版本6升级到当前最新版
	 * @param db
	 */
	private void buildDatabaseV6ToHEAD(SQLiteDatabase db){
		// The timestamp column is added only when the tag table still lacks it. The
		// necessary_logs table is created in either case.
		if (!Utils.checkDBColumnExist(db, DatabaseStruct.TAGNUMBER.TABLE_NAME, DatabaseStruct.TAGNUMBER.TIMESTAMP)) {
			db.execSQL("ALTER TABLE " + DatabaseStruct.TAGNUMBER.TABLE_NAME
					+ " ADD " + DatabaseStruct.TAGNUMBER.TIMESTAMP + " VARCHAR(40)");
		}
		// Needs a version 6 database with no necessary_logs table. The statement fails if one
		// exists.
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.NECESSARYLOGS.TABLE_NAME
				+ "("	
				+ DatabaseStruct.NECESSARYLOGS.TYPE + " VARCHAR(10)," 
				+ DatabaseStruct.NECESSARYLOGS.CONTENT + " VARCHAR(50))");
	}
	
	/**
	 * 从版本5升级到当前最新版
	 * @param db
	 */
	private void buildDatabaseV5ToHEAD(SQLiteDatabase db){
		// Brings a version 5 database to the current schema by adding custom_detail, the timestamp
		// column on tag and necessary_logs. Every other table and column must already be present.
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.CUSTOM_DETAIL.TABLE_NAME
				+ "("
				+ DatabaseStruct.CUSTOM_DETAIL.SHOP_ID + " VARCHAR(40), " 
				+ DatabaseStruct.CUSTOM_DETAIL.CUSTOM_DETAIL_URL + " VARCHAR(200))");
		
		// Adds timestamp without checking for it first, unlike the version 6 path. SQLite's ALTER
		// TABLE ADD fails with a duplicate column error if the column exists.
		db.execSQL("ALTER TABLE " + DatabaseStruct.TAGNUMBER.TABLE_NAME
					+ " ADD " + DatabaseStruct.TAGNUMBER.TIMESTAMP + " VARCHAR(40)");
		
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.NECESSARYLOGS.TABLE_NAME
				+ "("	
				+ DatabaseStruct.NECESSARYLOGS.TYPE + " VARCHAR(10)," 
				+ DatabaseStruct.NECESSARYLOGS.CONTENT + " VARCHAR(50))");
	}

	/**
	 * 从版本4升级到当前最新版
	 * @param db
	 */
	private void buildDatabaseV4ToHEAD(SQLiteDatabase db){
		// Does what the version 5 path does and also creates intercept_keywords. All four
		// statements need their table or column to be absent at version 4.
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.CUSTOM_DETAIL.TABLE_NAME
				+ "("
				+ DatabaseStruct.CUSTOM_DETAIL.SHOP_ID + " VARCHAR(40), " 
				+ DatabaseStruct.CUSTOM_DETAIL.CUSTOM_DETAIL_URL + " VARCHAR(200))");
		
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.INTERCEPT.TABLE_NAME
				+ "("
				+ DatabaseStruct.INTERCEPT.KEYWORD + " VARCHAR(30))");
		
		// Existing tag rows get NULL in the new timestamp column, since the ADD gives it no
		// default.
		db.execSQL("ALTER TABLE " + DatabaseStruct.TAGNUMBER.TABLE_NAME
				+ " ADD " + DatabaseStruct.TAGNUMBER.TIMESTAMP + " VARCHAR(40)");
		
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.NECESSARYLOGS.TABLE_NAME
				+ "("	
				+ DatabaseStruct.NECESSARYLOGS.TYPE + " VARCHAR(10)," 
				+ DatabaseStruct.NECESSARYLOGS.CONTENT + " VARCHAR(50))");
	}

	/**
	 * 从版本3升级到当前最新版
	 * @param db
	 */
	private void buildDatabaseV3ToHEAD(SQLiteDatabase db){
		// Adds to a version 3 database the tables custom_detail, intercept_keywords, dianping and
		// necessary_logs. It also adds slogan_img, price and score to recognize, shop_id to custom
		// and timestamp to tag.
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.CUSTOM_DETAIL.TABLE_NAME
				+ "("
				+ DatabaseStruct.CUSTOM_DETAIL.SHOP_ID + " VARCHAR(40), " 
				+ DatabaseStruct.CUSTOM_DETAIL.CUSTOM_DETAIL_URL + " VARCHAR(200))");
		
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.INTERCEPT.TABLE_NAME
				+ "("
				+ DatabaseStruct.INTERCEPT.KEYWORD + " VARCHAR(30))");
		
		// ALTER TABLE ADD appends the column at the end of recognize, so on upgraded files the
		// column positions differ from createDatabase's. Only lookups by column name give the same
		// result on both.
		db.execSQL("ALTER TABLE " + DatabaseStruct.RECOGNIZE.TABLE_NAME
				+ " ADD " + DatabaseStruct.RECOGNIZE.SLOGAN_IMG+ " VARCHAR(100)");
		
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.DIANPING.TABLE_NAME
				+ "("	
				+ DatabaseStruct.DIANPING._ID + " Integer primary key autoincrement,"
				+ DatabaseStruct.DIANPING.count + " VARCHAR(20)," 
				+ DatabaseStruct.DIANPING.SHOP_ID + " VARCHAR(40)," 
				+ DatabaseStruct.DIANPING.review_id + " VARCHAR(40)," 
				+ DatabaseStruct.DIANPING.more_reviews_url + " VARCHAR(100)," 
				+ DatabaseStruct.DIANPING.user_nickname + " VARCHAR(40)," 
				+ "url VARCHAR(100)," 
				+ DatabaseStruct.DIANPING.created_time + " LONG," 
				+ DatabaseStruct.DIANPING.text_excerpt + " VARCHAR(200)," 
				+ DatabaseStruct.DIANPING.review_rating + " double," 
				+ DatabaseStruct.DIANPING.product_rating + " double," 
				+ DatabaseStruct.DIANPING.decoration_rating + " double," 
				+ DatabaseStruct.DIANPING.service_rating + " double," 
				+ DatabaseStruct.DIANPING.review_url + " VARCHAR(100)," 
				+ DatabaseStruct.DIANPING.source + " VARCHAR(40)," 
				+ DatabaseStruct.DIANPING.source_logo + " VARCHAR(40))");
		
		// shop_id is added to custom with no default, so menu rows from before the upgrade hold
		// NULL.
		db.execSQL("ALTER TABLE " + DatabaseStruct.CUSTOMMENU.TABLE_NAME
				+ " ADD " + DatabaseStruct.CUSTOMMENU.SHOP_ID + " VARCHAR(40)");
		
		// price and score take two statements because SQLite's ALTER TABLE adds one column per
		// statement.
		db.execSQL("ALTER TABLE " + DatabaseStruct.RECOGNIZE.TABLE_NAME
				+ " ADD " + DatabaseStruct.RECOGNIZE.PRICE+ " VARCHAR(20)");
		db.execSQL("ALTER TABLE " + DatabaseStruct.RECOGNIZE.TABLE_NAME
				+ " ADD " + DatabaseStruct.RECOGNIZE.SCORE+ " double");
		
		// The tag table is altered here, not created, so it must already exist at version 3. The
		// version 1 and 2 paths create it instead.
		db.execSQL("ALTER TABLE " + DatabaseStruct.TAGNUMBER.TABLE_NAME
				+ " ADD " + DatabaseStruct.TAGNUMBER.TIMESTAMP + " VARCHAR(40)");
		
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.NECESSARYLOGS.TABLE_NAME
				+ "("	
				+ DatabaseStruct.NECESSARYLOGS.TYPE + " VARCHAR(10)," 
				+ DatabaseStruct.NECESSARYLOGS.CONTENT + " VARCHAR(50))");
	}

	/**
	 * 从版本2升级到当前最新版
	 * @param db
	 */
	private void buildDatabaseV2ToHEAD(SQLiteDatabase db) {
		Logger.e(TAG, "start create tables");
		// Runs the statements of the version 3 path except that tag is created with timestamp
		// rather than altered. It also adds tag_category with its seed rows and favorites and
		// history_time on recognize. It does not create groupon.
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.CUSTOM_DETAIL.TABLE_NAME
				+ "("
				+ DatabaseStruct.CUSTOM_DETAIL.SHOP_ID + " VARCHAR(40), " 
				+ DatabaseStruct.CUSTOM_DETAIL.CUSTOM_DETAIL_URL + " VARCHAR(200))");
		
		// The category table has to be created before its inserts, or the first insert fails with
		// no such table.
		db.execSQL("CREATE TABLE " + DatabaseStruct.TAGCATEGORY.TABLE_NAME
				+ "(" + DatabaseStruct.TAGCATEGORY.NAME + " VARCHAR(30)," + DatabaseStruct.TAGCATEGORY.ID + " VARCHAR(20))");
		
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('骚扰电话','1')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('推销','2')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('中介','3')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('快递送餐','4')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('疑似诈骗','5')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('招聘猎头','6')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('出租车司机','7')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('手动输入','8')");
		
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.INTERCEPT.TABLE_NAME
				+ "("
				+ DatabaseStruct.INTERCEPT.KEYWORD + " VARCHAR(30))");
		
		db.execSQL("ALTER TABLE " + DatabaseStruct.RECOGNIZE.TABLE_NAME
				+ " ADD " + DatabaseStruct.RECOGNIZE.SLOGAN_IMG+ " VARCHAR(100)");
		
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.DIANPING.TABLE_NAME
				+ "("	
				+ DatabaseStruct.DIANPING._ID + " Integer primary key autoincrement,"
				+ DatabaseStruct.DIANPING.count + " VARCHAR(20)," 
				+ DatabaseStruct.DIANPING.SHOP_ID + " VARCHAR(40)," 
				+ DatabaseStruct.DIANPING.review_id + " VARCHAR(40)," 
				+ DatabaseStruct.DIANPING.more_reviews_url + " VARCHAR(100)," 
				+ DatabaseStruct.DIANPING.user_nickname + " VARCHAR(40)," 
				+ "url VARCHAR(100)," 
				+ DatabaseStruct.DIANPING.created_time + " LONG," 
				+ DatabaseStruct.DIANPING.text_excerpt + " VARCHAR(200)," 
				+ DatabaseStruct.DIANPING.review_rating + " double," 
				+ DatabaseStruct.DIANPING.product_rating + " double," 
				+ DatabaseStruct.DIANPING.decoration_rating + " double," 
				+ DatabaseStruct.DIANPING.service_rating + " double," 
				+ DatabaseStruct.DIANPING.review_url + " VARCHAR(100)," 
				+ DatabaseStruct.DIANPING.source + " VARCHAR(40)," 
				+ DatabaseStruct.DIANPING.source_logo + " VARCHAR(40))");
		
		db.execSQL("ALTER TABLE " + DatabaseStruct.CUSTOMMENU.TABLE_NAME
				+ " ADD " + DatabaseStruct.CUSTOMMENU.SHOP_ID + " VARCHAR(40)");
		
		// favorites and history_time are added as INTEGER and LONG. Existing recognize rows get
		// NULL in both, not 0.
		db.execSQL("ALTER TABLE " + DatabaseStruct.RECOGNIZE.TABLE_NAME
				+ " ADD " + DatabaseStruct.RECOGNIZE.FAVORITES + " INTEGER");
		
		db.execSQL("ALTER TABLE " + DatabaseStruct.RECOGNIZE.TABLE_NAME
				+ " ADD " + DatabaseStruct.RECOGNIZE.HISTORY_TIME + " LONG");
		
		// Created with timestamp already in place, so this path runs no ALTER on tag.
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.TAGNUMBER.TABLE_NAME
				+ "("
				+ DatabaseStruct.TAGNUMBER.TELNUMBER + " VARCHAR(20)," 
				+ DatabaseStruct.TAGNUMBER.MARK_TAG + " VARCHAR(40)," 
				+ DatabaseStruct.TAGNUMBER.TIMESTAMP + " VARCHAR(40),"
				+ DatabaseStruct.TAGNUMBER.UPLOADED+ " INTEGER DEFAULT 0)");
		
		db.execSQL("ALTER TABLE " + DatabaseStruct.RECOGNIZE.TABLE_NAME
				+ " ADD " + DatabaseStruct.RECOGNIZE.PRICE+ " VARCHAR(20)");
		db.execSQL("ALTER TABLE " + DatabaseStruct.RECOGNIZE.TABLE_NAME
				+ " ADD " + DatabaseStruct.RECOGNIZE.SCORE+ " double");
		
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.NECESSARYLOGS.TABLE_NAME
				+ "("	
				+ DatabaseStruct.NECESSARYLOGS.TYPE + " VARCHAR(10)," 
				+ DatabaseStruct.NECESSARYLOGS.CONTENT + " VARCHAR(50))");
		
		Logger.e(TAG, "columns were added");
	}

	/**
	 * 从版本1升级到当前最新版
	 * @param db
	 */
	private void buildDatabaseV1ToHEAD(SQLiteDatabase db) {
		
		Logger.e(TAG, "start create tables");
		// Runs the same statements as the version 2 path and also creates groupon, which no other
		// upgrade path does.
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.CUSTOM_DETAIL.TABLE_NAME
				+ "("
				+ DatabaseStruct.CUSTOM_DETAIL.SHOP_ID + " VARCHAR(40), " 
				+ DatabaseStruct.CUSTOM_DETAIL.CUSTOM_DETAIL_URL + " VARCHAR(200))");
		
		db.execSQL("CREATE TABLE " + DatabaseStruct.TAGCATEGORY.TABLE_NAME
				+ "(" + DatabaseStruct.TAGCATEGORY.NAME + " VARCHAR(30)," + DatabaseStruct.TAGCATEGORY.ID + " VARCHAR(20))");
		
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('骚扰电话','1')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('推销','2')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('中介','3')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('快递送餐','4')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('疑似诈骗','5')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('招聘猎头','6')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('出租车司机','7')");
		db.execSQL("insert into " + DatabaseStruct.TAGCATEGORY.TABLE_NAME + " ("+ DatabaseStruct.TAGCATEGORY.NAME + "," + DatabaseStruct.TAGCATEGORY.ID + ") values ('手动输入','8')");
		
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.INTERCEPT.TABLE_NAME
				+ "("
				+ DatabaseStruct.INTERCEPT.KEYWORD + " VARCHAR(30))");
		
		db.execSQL("ALTER TABLE " + DatabaseStruct.RECOGNIZE.TABLE_NAME
				+ " ADD " + DatabaseStruct.RECOGNIZE.SLOGAN_IMG+ " VARCHAR(100)");
		
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.DIANPING.TABLE_NAME
				+ "("	
				+ DatabaseStruct.DIANPING._ID + " Integer primary key autoincrement,"
				+ DatabaseStruct.DIANPING.count + " VARCHAR(20)," 
				+ DatabaseStruct.DIANPING.SHOP_ID + " VARCHAR(40)," 
				+ DatabaseStruct.DIANPING.review_id + " VARCHAR(40)," 
				+ DatabaseStruct.DIANPING.more_reviews_url + " VARCHAR(100)," 
				+ DatabaseStruct.DIANPING.user_nickname + " VARCHAR(40)," 
				+ "url VARCHAR(100)," 
				+ DatabaseStruct.DIANPING.created_time + " LONG," 
				+ DatabaseStruct.DIANPING.text_excerpt + " VARCHAR(200)," 
				+ DatabaseStruct.DIANPING.review_rating + " double," 
				+ DatabaseStruct.DIANPING.product_rating + " double," 
				+ DatabaseStruct.DIANPING.decoration_rating + " double," 
				+ DatabaseStruct.DIANPING.service_rating + " double," 
				+ DatabaseStruct.DIANPING.review_url + " VARCHAR(100)," 
				+ DatabaseStruct.DIANPING.source + " VARCHAR(40)," 
				+ DatabaseStruct.DIANPING.source_logo + " VARCHAR(40))");
		
		db.execSQL("ALTER TABLE " + DatabaseStruct.CUSTOMMENU.TABLE_NAME
				+ " ADD " + DatabaseStruct.CUSTOMMENU.SHOP_ID + " VARCHAR(40)");
		db.execSQL("ALTER TABLE " + DatabaseStruct.RECOGNIZE.TABLE_NAME
				+ " ADD " + DatabaseStruct.RECOGNIZE.FAVORITES + " INTEGER");
		
		db.execSQL("ALTER TABLE " + DatabaseStruct.RECOGNIZE.TABLE_NAME
				+ " ADD " + DatabaseStruct.RECOGNIZE.HISTORY_TIME + " LONG");
		
		// Must stay the same as the groupon definition in createDatabase so that upgraded and
		// fresh databases match.
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.GROUPON.TABLE_NAME
				+ "("				
				+ DatabaseStruct.GROUPON._ID + " Integer primary key autoincrement,"
				+ DatabaseStruct.GROUPON.SHOP_ID + " VARCHAR(40)," 
				+ DatabaseStruct.GROUPON.groupon_id + " VARCHAR(40)," 
				+ DatabaseStruct.GROUPON.title + " VARCHAR(100)," 
				+ DatabaseStruct.GROUPON.short_title + " VARCHAR(40)," 
				+ DatabaseStruct.GROUPON.url + " VARCHAR(100)," 
				+ DatabaseStruct.GROUPON.wap_url + " VARCHAR(100)," 
				+ DatabaseStruct.GROUPON.detail + " VARCHAR(100)," 
				+ DatabaseStruct.GROUPON.city + " VARCHAR(20)," 
				+ DatabaseStruct.GROUPON.source + " VARCHAR(40)," 
				+ DatabaseStruct.GROUPON.category + " VARCHAR(40)," 
				+ DatabaseStruct.GROUPON.subcategory + " VARCHAR(40)," 
				+ DatabaseStruct.GROUPON.logo + " VARCHAR(100)," 
				+ DatabaseStruct.GROUPON.sold_out + " VARCHAR(40)," 
				+ DatabaseStruct.GROUPON.refund + " VARCHAR(40)," 
				+ DatabaseStruct.GROUPON.reservation + " VARCHAR(40)," 
				+ DatabaseStruct.GROUPON.rebate + " double," 
				+ DatabaseStruct.GROUPON.price + " double," 
				+ DatabaseStruct.GROUPON.value + " double," 
				+ DatabaseStruct.GROUPON.start_time + " LONG," 
				+ DatabaseStruct.GROUPON.bought + " INTEGER," 
				+ DatabaseStruct.GROUPON.end_time + " LONG)");
		
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.TAGNUMBER.TABLE_NAME
				+ "("
				+ DatabaseStruct.TAGNUMBER.TELNUMBER + " VARCHAR(20)," 
				+ DatabaseStruct.TAGNUMBER.MARK_TAG + " VARCHAR(40)," 
				+ DatabaseStruct.TAGNUMBER.TIMESTAMP + " VARCHAR(40),"
				+ DatabaseStruct.TAGNUMBER.UPLOADED+ " INTEGER DEFAULT 0)");
		
		db.execSQL("ALTER TABLE " + DatabaseStruct.RECOGNIZE.TABLE_NAME
				+ " ADD " + DatabaseStruct.RECOGNIZE.PRICE+ " VARCHAR(20)");
		db.execSQL("ALTER TABLE " + DatabaseStruct.RECOGNIZE.TABLE_NAME
				+ " ADD " + DatabaseStruct.RECOGNIZE.SCORE+ " double");
		
		db.execSQL("CREATE TABLE "
				+ DatabaseStruct.NECESSARYLOGS.TABLE_NAME
				+ "("	
				+ DatabaseStruct.NECESSARYLOGS.TYPE + " VARCHAR(10)," 
				+ DatabaseStruct.NECESSARYLOGS.CONTENT + " VARCHAR(50))");
		
		Logger.e(TAG, "tables were created");
	}

}
