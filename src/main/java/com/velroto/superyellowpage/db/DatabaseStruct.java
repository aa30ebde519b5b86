/*
 * Groups the SQLite table and column names into one nested class per table, each holding
 * TABLE_NAME and the column keys of that table. MySQliteOpenHelper builds its CREATE TABLE and
 * ALTER TABLE statements from these strings. Changing a value here changes the SQL sent to new and
 * upgrading databases, while databases already on disk keep the name they were built with.
 */
package com.velroto.superyellowpage.db;

/**
 * 数据库定义类，包括数据库各场景定义
 */
public class DatabaseStruct {
	/**
	 * 自定义菜单封装ID号
	 */
	public static class CUSTOMMENU {
		/**
		 * Built with an autoincrement _id key. shop_id reaches older databases by ALTER TABLE in
		 * the version 1, 2 and 3 upgrade paths, so rows that existed before such an upgrade hold
		 * NULL there.
		 */
		public static final String TABLE_NAME = "custom";
		public static final String _ID = "_id";
		/**
		 * Same column name "pNumber" as TELEPHONENUM.NUMBER, though the two columns live in
		 * different tables.
		 */
		public static final String NUMBER = "pNumber";
		public static final String TITLE = "title";
		public static final String SUBTITLE = "subtitle";
		public static final String ICON = "icon";
		public static final String URL = "url";
		public static final String SHOP_ID = "shop_id";
	}

	/**
	 * 定义intercept库的字段
	 */
	public static class INTERCEPT {
		/**
		 * Single-column table with no key or unique constraint, so the same keyword can be stored
		 * more than once.
		 */
		public static final String TABLE_NAME = "intercept_keywords";
		public static final String KEYWORD = "key_word";
	}
	
	/**
	 * Pairs a shop id with a detail URL, and neither column is a key. Created by createDatabase
	 * and by every upgrade path from version 1 through 5, but not by the version 6 path.
	 */
	public static class CUSTOM_DETAIL {
		public static final String TABLE_NAME = "custom_detail";
		public static final String SHOP_ID = "shop_id";
		public static final String CUSTOM_DETAIL_URL = "custom_detail_url";
	}

	/**
	 * 电话号码的表字段
	 */
	public static class TELEPHONENUM {
		/**
		 * Created only by createDatabase with an autoincrement _id key. No upgrade path creates or
		 * alters it, so upgraded databases keep whatever form of it they already had.
		 */
		public static final String TABLE_NAME = "telephone";
		public static final String _ID = "_id";
		public static final String NUMBER = "pNumber";
		public static final String TELNUM = "telnum";
		public static final String TELDESC = "teldesc";
		public static final String TELTYPE = "teltype";
		public static final String TELRANK = "telrank";
		public static final String FLAG = "flag";
		public static final String MARKICON = "markicon";
		public static final String UPLOADED = "uploaded";
	}

	/**
	 * 识别之后的商户信息抽象成的表字段
	 */
	public static class RECOGNIZE {
		/**
		 * Created only by createDatabase. Upgrade paths only ALTER it, adding slogan_img, price
		 * and score from versions 1 to 3 and favorites and history_time from versions 1 and 2, so
		 * those statements need the table to exist already.
		 */
		public static final String TABLE_NAME = "recognize";
		public static final String SHOP_ID = "shop_id";
		public static final String NAME = "shop_name";
		public static final String TEL_NUMBER = "tel_number";
		public static final String TEL_DESC = "tel_desc";
		public static final String TEL_TYPE = "tel_type";
		public static final String TEL_FLAG = "tel_flag";
		public static final String TEL_RANKING = "tel_ranking";
		public static final String LOGO = "logo";
		public static final String IMAGE = "image";
		public static final String TEL_SOURCE = "tel_source";
		public static final String LOCATION = "tel_location";
		public static final String WEB = "website";
		public static final String ADDRESS = "address";
		public static final String WEIBO = "weibo";
		public static final String CITY_NAME = "city_name";// 商户所在城市名称
		public static final String CITY_ID = "city_id";
		public static final String DISTRICT_NAME = "district_name";
		public static final String DISTRICT_ID = "district_id";
		/**
		 * Declared as VARCHAR(400), the widest text column in the schema.
		 */
		public static final String INNTRO = "intro";
		public static final String URL = "url";
		public static final String CATEGORY_IDS = "cat_ids";
		public static final String CATEGORY_NAMES = "cat_names";
		public static final String FLAG_TYPE = "flag_type";
		public static final String FLAG_NUM = "flag_num";
		public static final String AUTH = "auth";// 认证类型
		public static final String HIGHRISK = "highrisk";
		public static final String SLOGAN = "slogan"; // 品牌口号
		public static final String SLOGAN_IMG = "slogan_img"; // 品牌口号图片
		/**
		 * Declared with type LONG, which SQLite gives NUMERIC affinity, so whole-number values are
		 * kept as integers.
		 */
		public static final String DATETIME = "date_time"; // 查询的时间戳
		public static final String LAT = "lat"; // 纬度
		public static final String LNG = "lng"; // 经度
		public static final String FAVORITES = "favorites"; // 是否是收藏电话
		public static final String HISTORY_TIME = "history_time"; // 收藏时间
		/**
		 * Stored as VARCHAR(20), so it sorts as text while SCORE below is double and sorts
		 * numerically; as text, '9' sorts after '10'.
		 */
		public static final String PRICE = "price";
		public static final String SCORE = "score";
	}

	/**
	 * 标记分类的表字段
	 */
	public static class TAGCATEGORY{
		/**
		 * Seeded with eight rows whose id column holds the text values '1' to '8'.
		 */
		public static final String TABLE_NAME = "tag_category";
		/**
		 * The column name tag_name is also used by TAGNUMBER.MARK_TAG, so a query joining the two
		 * tables must qualify it with the table name.
		 */
		public static final String NAME = "tag_name";
		public static final String ID = "id";
	}
	
	/**
	 * 以tag为key的表字段
	 */
	public static class TAGNUMBER{
		/**
		 * Pairs a number with a tag name and has no key. UPLOADED defaults to 0 when an insert
		 * leaves it out.
		 */
		public static final String TABLE_NAME = "tag";
		public static final String TELNUMBER = "number";
		public static final String MARK_TAG = "tag_name";
		/**
		 * Text column (VARCHAR(40)), not a number. It is part of the CREATE TABLE in
		 * createDatabase and in the version 1 and 2 paths, and the version 3 to 6 paths add it by
		 * ALTER TABLE.
		 */
		public static final String TIMESTAMP = "timestamp";
		public static final String UPLOADED = "uploaded";
	}

	/**
	 * 保存记录的图片的表字段
	 */
	public static class MEMORYIMAGE {
		/**
		 * Maps a shop id to a value in column old_image. The table has no key, so one shop can
		 * have several rows.
		 */
		public static final String TABLE_NAME = "largeimage";
		public static final String SHOP_ID = "shop_id";
		public static final String IMAGE = "old_image";
	}
	
	/**
	 * 团购信息表字段
	 */
	public static class GROUPON {
		/**
		 * Each constant here equals its column string. The table has an autoincrement _id, rebate,
		 * price and value are double, and start_time and end_time are LONG.
		 */
		public static final String TABLE_NAME = "groupon";
		public static final String _ID = "_id";
		public static final String SHOP_ID = "shop_id";
		public static final String groupon_id = "groupon_id";
		public static final String title = "title";
		public static final String short_title = "short_title";
		public static final String url = "url";
		public static final String wap_url = "wap_url";
		public static final String detail = "detail";
		public static final String city = "city";
		public static final String source = "source";
		public static final String category = "category";
		public static final String subcategory = "subcategory";
		public static final String logo = "logo";
		public static final String sold_out = "sold_out";
		public static final String refund = "refund";
		public static final String reservation = "reservation";
		public static final String rebate = "rebate";
		public static final String price = "price";
		public static final String value = "value";
		public static final String start_time = "start_time";
		public static final String bought = "bought";
		public static final String end_time = "end_time";
	}
	
	/**
	 * 点评信息表字段
	 */
	public static class DIANPING {
		/**
		 * The created table also has a column literally named "url" with no constant here, so code
		 * reading it must spell the name out. count is VARCHAR(20), not a number.
		 */
		public static final String TABLE_NAME = "dianping";
		public static final String _ID = "_id";
		public static final String count = "count";
		public static final String SHOP_ID = "shop_id";
		public static final String review_id = "review_id";
		public static final String more_reviews_url = "more_reviews_url";
		public static final String user_nickname = "user_nickname";
		public static final String created_time = "created_time";
		public static final String text_excerpt = "text_excerpt";
		public static final String review_rating = "review_rating";
		public static final String product_rating = "product_rating";
		public static final String decoration_rating = "decoration_rating";
		public static final String service_rating = "service_rating";
		public static final String review_url = "review_url";
		public static final String source = "source";
		public static final String source_logo = "source_logo";
	}
	
	/**
	 * 必要日志记录
	 */
	public static class NECESSARYLOGS {
		/**
		 * Created by createDatabase and by every upgrade path, including version 6, as two text
		 * columns with no key.
		 */
		public static final String TABLE_NAME = "necessary_logs";
		public static final String TYPE = "type";
		public static final String CONTENT = "content";
	}
}
