package com.yy.iheima.contact.region;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;
import android.support.v4.util.LruCache;

import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.ZipExtractor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 根据电话号码查询归属地(省份、城市、运营商)的辅助类
 */
public final class RegionHelper {

	private static SQLiteDatabase database;

	// 使能查询数据库
	private static AtomicBoolean enabled = new AtomicBoolean(true);

	/**
	 * Each cache holds 50 entries. Regions are keyed by the 7-digit string, places by their code.
	 */
	private static LruCache<String, RegionInfo> regionCache = new LruCache<String, RegionInfo>(50);
	private static LruCache<Integer, String> provinceCache = new LruCache<Integer, String>(50);
	private static LruCache<Integer, String> cityCache = new LruCache<Integer, String>(50);

	/**
	 * -1 means not computed yet; see getPrefixLength.
	 */
	private static int prefixLength = -1;
	// 各个表的预期行数
	private static HashMap<String, Integer> tableRowCounts = new HashMap<String, Integer>();
	private static RegionInfo unknownInfo;
	static {
		// 如果数据更新改这里的数量
		tableRowCounts.put("region", 288731);
		tableRowCounts.put("place", 455);
		tableRowCounts.put("operator", 3);

		unknownInfo = new RegionInfo();
		unknownInfo.prefix = "";
		unknownInfo.province = "";
		unknownInfo.city = "";
		unknownInfo.operator = "";
	}

	/**
	 * 运营商名字编码列表
	 */
	public static String[] operatorNames;
	static {
		// Indexed by the operator code stored in region rows. Index 0 is empty, and queryRegion
		// uses only 1 to 3.
		operatorNames = new String[] { "", "移动", "联通", "电信" };
	}

	private static RegionDatabaseHelper helper;

	private static synchronized boolean ensureOpen(Context context) {
		// helper is set before opening. If getWritableDatabase throws, later calls skip opening
		// and keep returning false until closeDatabase resets helper.
		if (helper == null) {
			synchronized (RegionHelper.class) {
				helper = new RegionDatabaseHelper(context.getApplicationContext());
				if (database == null) {
					try {
						database = helper.getWritableDatabase();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return database != null;
	}

	/**
	 * Called on corruption and before a rebuild. Whenever a helper is set, the database file is
	 * deleted too.
	 */
	private synchronized static void closeDatabase(Context context) {
		synchronized (RegionHelper.class) {
			if (database != null) {
				try {
					database.close();
				} catch (Exception e) {
				}
				database = null;
			}
			if (helper != null) {
				helper.close();
				// On corruption the database file is deleted as well. The next refreshData sees no
				// file and reloads from the assets.
				context.deleteDatabase(RegionDatabaseHelper.NAME);
				helper = null;
			}
		}
	}

	/**
	 * Example: a country code of length 2 makes findRegion skip the first 2 characters of the
	 * number.
	 */
	public static int getPrefixLength(Context context) {
		// Computed once and cached for the life of the process. A null country code gives 0, so no
		// digits are skipped.
		if (prefixLength == -1) {
			String phoneNum = PhoneNumUtil.getCountryCode(context);
			if (phoneNum != null) prefixLength = phoneNum.length();
			else prefixLength = 0;
		}
		return prefixLength;
	}

	/**
	 * 根据输入来查找其所属省份城市运行商
	 */
	public static RegionInfo findRegion(Context context, String phoneNum) {
		// findRegion needs at least 7 digits after the country-code length and uses exactly those
		// 7 as the lookup key.
		if (enabled.get() && (database != null || ensureOpen(context))) {
			int length = getPrefixLength(context);
			if (phoneNum != null && phoneNum.length() - length >= 7) {
				// With prefix length 2, "8613912345678" gives the key "1391234".
				return findRegionByPrefix(context, phoneNum.substring(length, length + 7));
			}
		}
		return null;
	}

	/**
	 * 根据输入的7位电话号码前缀来查找所属省份城市运行商
	 */
	public static RegionInfo findRegionByPrefix(Context context, String prefix) {
		if (enabled.get() && (database != null || ensureOpen(context))) {
			RegionInfo info = regionCache.get(prefix);
			if (info == null) {
				info = queryRegion(context, prefix);
				if (info == null) {
					// Misses are cached as the shared unknownInfo, with all fields empty, so
					// repeated unknown prefixes do not hit the database again. Callers must not
					// modify the returned object.
					info = unknownInfo;
				}
				// A failed or corrupted query also caches unknownInfo, so that prefix stays
				// unknown until the entry is evicted.
				regionCache.put(prefix, info);
			}
			return info;
		}
		return null;
	}

	/**
	 * Returns null when no row matches or when the query fails. Only the first matching row is
	 * used. The string argument is compared against an integer column, so SQLite applies numeric
	 * affinity to it.
	 */
	private synchronized static RegionInfo queryRegion(Context context, String prefix) {
		BaseLogger.info("RegionHelper", "query: " + prefix);
		String where = RegionColumns.Prefix + " = ? ";
		String[] args = { prefix };

		RegionInfo info = null;
		try {
			Cursor cursor = database.query(RegionColumns.TABLE_NAME, null, where, args, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					info = new RegionInfo();
					info.prefix = prefix;
					// 电话号码归属地数据
					final int province = cursor.getInt(cursor.getColumnIndex(RegionColumns.Province));
					final int city = cursor.getInt(cursor.getColumnIndex(RegionColumns.City));

					// Names come from the place table and are "" when the code has no entry.
					info.province = provinceName(province);
					info.city = cityName(city);

					final int operator = cursor.getInt(cursor.getColumnIndex(RegionColumns.Operator));
					// Only codes 1 to 3 map to a name. Other codes leave operator null, not empty.
					if (operator >= 1 && operator <= 3) {
						info.operator = operatorNames[operator];
					}
				}
				cursor.close();
			}
		} catch (SQLiteDatabaseCorruptException e) {
			BaseLogger.errorWithThrowable("yymeet-database", "region db corrupted, remove it.", e);
			// After this, database is null. The next lookup reopens through ensureOpen, which
			// creates new empty tables, so every prefix is unknown until refreshData reloads the
			// data.
			closeDatabase(context);
		} catch (Exception e) {
			BaseLogger.warnWithThrowable("yymeet-database", "region query error", e);
		}

		BaseLogger.info("RegionHelper", "query -> " + info);
		return info;
	}

	/**
	 * Synchronized on the class, like every other access to the shared database handle.
	 */
	private synchronized static String cityName(final int city) {
		String name = cityCache.get(city);
		if (name == null) {
			try {
				// Type 1 rows in place are cities and type 0 rows are provinces. Both share one
				// code space.
				String where = String.format("%s = ? AND %s = ?", PlaceColumns.Code, PlaceColumns.Type);
				String[] args = { String.valueOf(city), "1" };
				Cursor cursor = database.query(PlaceColumns.TABLE_NAME, null, where, args, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						name = cursor.getString(cursor.getColumnIndex(PlaceColumns.Name));
						if (name != null) {
							cityCache.put(city, name);
						}
					}
					cursor.close();
				}
			} catch (Exception e) {
				BaseLogger.warnWithThrowable("yymeet-database", "region helper getCity error", e);
			}
		}
		// A missing name is returned as "" and not cached, so it is queried again next time.
		return name == null ? "" : name;
	}

	private synchronized static String provinceName(final int province) {
		String name = provinceCache.get(province);
		if (name == null) {
			try {
				String where = String.format("%s = ? AND %s = ?", PlaceColumns.Code, PlaceColumns.Type);
				// Type "0" selects province rows of place.
				String[] args = { String.valueOf(province), "0" };
				Cursor cursor = database.query(PlaceColumns.TABLE_NAME, null, where, args, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						name = cursor.getString(cursor.getColumnIndex(PlaceColumns.Name));
						if (name != null) {
							provinceCache.put(province, name);
						}
					}
					cursor.close();
				}
			} catch (Exception e) {
				BaseLogger.warnWithThrowable("yymeet-database", "region helper getProvince error", e);
			}
		}
		return name == null ? "" : name;
	}

	/**
	 * 毁灭地把zip文件解压并导入数据库,有对文件是否存在的判断
	 */
	public static void refreshData(final Context context) {
		// A database that passes the row-count check is left as it is.
		if (!isDatabaseValid(context)) {

			// Lookups return null while the rebuild runs, so queries never see half-loaded tables.
			enabled.set(false);

			// Closes any database handle from ensureOpen first, then removes the file and its
			// side files.
			closeDatabase(context);
			deleteDatabaseFiles(context.getDatabasePath(RegionDatabaseHelper.NAME));

			// HashMap iteration order is unspecified, so the tables may load in any order. Each
			// loader opens the database itself if needed.
			for (String key : tableRowCounts.keySet()) {
				if ("region".equals(key)) {
					loadRegionFile(key, key, context);
				} else {
					loadTextFile(key, key + ".txt", context);
				}
			}
			// Lookups are enabled again even if a loader failed. A partly loaded database fails
			// the row counts, so the next refreshData rebuilds it again.
			enabled.set(true);
		}
	}

	/**
	 * VERSION is 1 and onUpgrade does nothing, so a version bump would keep the old tables and
	 * data.
	 */
	private static class RegionDatabaseHelper extends SQLiteOpenHelper {

		private static final String NAME = "region.db";
		private static final int VERSION = 1;

		public RegionDatabaseHelper(Context context) {
			super(context, NAME, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id is autoincrement and counted by isDatabaseValid. Prefix is stored as an integer.
			db.execSQL("create table " + RegionColumns.TABLE_NAME + " (" + BaseColumns._ID + " integer primary key autoincrement" + ", " + RegionColumns.Prefix
					+ " integer" + ", " + RegionColumns.Province + " integer" + ", " + RegionColumns.City + " integer" + ", " + RegionColumns.Operator
					+ " integer" + ")");
			db.execSQL("create table " + PlaceColumns.TABLE_NAME + " (" + BaseColumns._ID + " integer primary key autoincrement" + ", " + PlaceColumns.Code
					+ " integer" + ", " + PlaceColumns.Name + " text" + ", " + PlaceColumns.Type + " integer" + ")");
			db.execSQL("create table " + OperatorColumns.TABLE_NAME + " (" + BaseColumns._ID + " integer primary key autoincrement" + ", " + OperatorColumns.Code
					+ " integer" + ", " + OperatorColumns.Name + " text" + ")");
			// These indexes serve the lookups by place.code and region.prefix.
			db.execSQL("create index " + PlaceColumns.TABLE_NAME + "_idx on " + PlaceColumns.TABLE_NAME + " (" + PlaceColumns.Code + ")");
			db.execSQL("create index region_idx on " + RegionColumns.TABLE_NAME + " (" + RegionColumns.Prefix + ")");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static interface RegionColumns {
		public static final String TABLE_NAME = "region";
		public static final String Prefix = "prefix";
		public static final String Province = "province";
		public static final String City = "city";
		public static final String Operator = "operator";
	};

	private static interface PlaceColumns {
		public static final String TABLE_NAME = "place";
		public static final String Code = "code";
		public static final String Name = "name";
		public static final String Type = "type";
	};

	private static interface OperatorColumns {
		public static final String TABLE_NAME = "operator";
		public static final String Code = "code";
		public static final String Name = "name";
	};

	/**
	 * A missing value shows up as "" (unknownInfo or a missing place name). operator is null when
	 * the code was outside 1 to 3.
	 */
	public final static class RegionInfo {
		public String operator;
		public String province;
		public String city;
		public String prefix;

		public String getLocation() {
			// When city and province are the same name, it is shown once. Otherwise they are
			// concatenated.
			return city.equals(province) ? city : province + city;
		}

		@Override
		public String toString() {
			return "RegionInfo [prefix=" + prefix + ", province=" + province + ", city=" + city + ", operator=" + operator + "]";
		}
	}

	/**
	 * 是数据库文件和所有预期表是否都存在有正确条目,隐形处理了文件存在性检验
	 */
	private synchronized static boolean isDatabaseValid(final Context context) {
		File file = context.getDatabasePath(RegionDatabaseHelper.NAME);
		boolean exist = file.exists();
		if (exist) {
			SQLiteDatabase db = null;
			try {
				db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
				exist = true;
				Set<String> tbSet = tableRowCounts.keySet();
				for (String table : tbSet) {
					Cursor cursor = db.rawQuery("select count(_id) from " + table, null);
					if (cursor != null) {
						// 没有结果行时保持原判断
						if (cursor.moveToFirst() && cursor.getInt(0) != tableRowCounts.get(table)) {
							exist = false;
						}
						cursor.close();
					}
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
				exist = false;
			} finally {
				if (db != null) db.close();
			}
		}
		return exist;
	}

	/**
	 * 把assets中的 zip 文件完整解压为一个特定名称的文件, 前提是输入有效或者目标文件不存在
	 * 
	 * @param fileName
	 *            只取文件名不包括SD卡路径等其他字符
	 */
	private static boolean ensureDataFile(final Context context, final String fileName, final String assetName) {
		// Returns true when the file already exists or extraction succeeded. A null context or
		// files directory gives false.
		boolean succ = false;
		BaseLogger.info("RegionHelper", "checkFile");
		if (context != null) {
			File dir = context.getFilesDir();
			if (dir == null) {
				BaseLogger.error("RegionHelper", "getFilesDir = null!");
			} else {
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = new File(dir, fileName);
				// An existing extracted file is reused without any check. Extraction unpacks the
				// whole archive into the files directory.
				if (!file.exists()) {
					BaseLogger.debug("RegionHelper", "!file.exists()");
					try {
						InputStream ins = context.getAssets().open(assetName);
						succ = extractZip(context, dir, ins);
					} catch (Exception e) {
						BaseLogger.warn("RegionHelper", e.getMessage());
					}
				} else {
					succ = true;
				}
			}
		}
		return succ;
	}

	/**
	 * 向region,place或者operator表批量插入条目
	 */
	private static synchronized void insertRows(String table, ArrayList<String[]> contents) {
		SQLiteStatement stat = null;
		try {
			String sql = null;

			if (RegionColumns.TABLE_NAME.equals(table)) {
				sql = "insert into " + RegionColumns.TABLE_NAME + " (" + RegionColumns.Prefix + " , " + RegionColumns.Province + ", " + RegionColumns.City + ", "
						+ RegionColumns.Operator + " ) values( ?, ?, ?, ? )";
			} else if (PlaceColumns.TABLE_NAME.equals(table)) {
				sql = "insert into " + PlaceColumns.TABLE_NAME + " (" + PlaceColumns.Code + " , " + PlaceColumns.Name + ", " + PlaceColumns.Type
						+ " ) values( ?, ?, ? )";
			} else if (OperatorColumns.TABLE_NAME.equals(table)) {
				sql = "insert into " + OperatorColumns.TABLE_NAME + " (" + OperatorColumns.Code + " , " + OperatorColumns.Name + " ) values( ?, ? )";
			}
			stat = database.compileStatement(sql);
			database.beginTransaction();
			for (String[] strings : contents) {
				// Compares by reference. This works because callers pass the same interned
				// literals as the TABLE_NAME constants.
				if (table == RegionColumns.TABLE_NAME) {
					stat.bindLong(1, Integer.parseInt(strings[0]));
					stat.bindLong(2, Integer.parseInt(strings[1]));
					stat.bindLong(3, Integer.parseInt(strings[2]));
					stat.bindLong(4, Integer.parseInt(strings[3]));
				} else if (table == PlaceColumns.TABLE_NAME) {
					stat.bindLong(1, Integer.parseInt(strings[0]));
					stat.bindString(2, strings[1]);
					stat.bindLong(3, Integer.parseInt(strings[2]));
				} else if (table == OperatorColumns.TABLE_NAME) {
					stat.bindLong(1, Integer.parseInt(strings[0]));
					stat.bindString(2, strings[1]);
				}
				stat.executeInsert();
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			BaseLogger.warn("RegionHelper", e.getMessage());
		} finally {
			try {
				if (stat != null) {
					stat.close();
				}
				// endTransaction runs even after a parse error, without setTransactionSuccessful,
				// so one bad row rolls back the whole batch.
				database.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 把region文件中这种号码地址字串转化为sql语句导入表中,使用了local open file方式
	 */
	private static synchronized void loadRegionFile(String table, String fileName, Context context) {
		if (database != null || ensureOpen(context)) {
			// 把数据库和文件搞好,等候后面的批量添加
			if (ensureDataFile(context, fileName, "region.zip")) {
				try {
					FileInputStream in = context.openFileInput(fileName);

					// Example header 00 8B 40 00 00 02: prefix 139, operator 1, start value 0, two
					// 3-byte entries follow.
					int[] s12 = new int[6];
					int[] s4 = new int[3];
					byte[] buff12 = new byte[6];
					byte[] buff4 = new byte[3];
					ArrayList<String[]> items = new ArrayList<String[]>();
					int x = 0;
					boolean align = false;
					while (in.read(buff12, 0, 6) != -1) {
						for (int i = 0; i < 6; i++)
							s12[i] = buff12[i] & 0xff;

						// Each record starts with a 6-byte header: bytes 0-1 give the number's
						// leading digits (prefix), the top 2 bits of byte 2 give the operator
						// index, bytes 4-5 give how many 3-byte entries follow.
						int prefix = (s12[0] << 8) | s12[1];
						int operator = (s12[2] & 0xC0) >> 6;
						// The header's 6-bit value is shifted above the whole of byte 3, giving a
						// 14-bit number. It seeds the running four-digit suffix for this record.
						int len = ((s12[2] & 0x3F) << 8) | s12[3];
						int bound = (s12[4] << 8) | s12[5];

						while (bound > 0) {
							// Short reads are not checked. At end of file the buffer keeps the
							// previous bytes.
							in.read(buff4, 0, 3);
							for (int i = 0; i < 3; i++)
								s4[i] = buff4[i] & 0xff;
							bound--;
							// 填充数为0的条目是对齐记录,其后紧跟一个普通条目
							if ((s4[2] & 0x3F) == 0) {
								align = true;
								// Example: an alignment entry 00 01 00 holds 256; 256 >> 6 = 4,
								// and 4 * 15 = 60, added to len. The next normal entry then counts
								// from 60.
								x = (((s4[0] << 16) | (s4[1] << 8) | s4[2]) >> 6) * 15 + len;
								in.read(buff4, 0, 3);
								for (int i = 0; i < 3; i++)
									s4[i] = buff4[i] & 0xff;
								bound--;
							}
							// Entry layout: 5 bits province code, 9 bits city code, 4 bits step, 6
							// bits fill count.
							int region = (s4[0] & 0xF8) >> 3;
							int city = ((s4[0] & 0x07) << 6) | ((s4[1] & 0xFC) >> 2);
							int step = ((s4[1] & 0x03) << 2) | ((s4[2] & 0xC0) >> 6);
							int fill = (s4[2] & 0x3F);

							// A step of 0xF means "advance 63 from the previous x" without
							// touching len. Any other step adds to the current base, or to the
							// realigned base if an alignment entry came just before.
							if (step != 0xF) {
								if (align) {
									len = x;
								}
								// x is not advanced by fill, so the next entry's step counts from
								// the start of this run.
								x = len + step;
								align = false;
								len = x;
							} else {
								x += 63;
							}
							// Emits fill consecutive numbers starting at x, each as prefix plus a
							// zero-padded four-digit suffix. With prefix 139 and x 25, fill 2
							// gives 1390025 and 1390026. A suffix over 9999 would make a longer
							// string.
							for (int i = 0; i < fill; i++) {
								String[] a = new String[4];
								a[0] = Integer.toString(prefix) + String.format("%04d", x + i);
								a[1] = Integer.toString(region);
								a[2] = Integer.toString(city);
								a[3] = Integer.toString(operator);
								items.add(a);
							}
						}
						// Rows are inserted once per header record, in one transaction per record,
						// so memory holds only one record's entries.
						insertRows(table, items);
						items.clear();

					}
					in.close();
				} catch (Exception e) {
					BaseLogger.warn("RegionHelper", e.getMessage());
				}
			}
		}

	}

	/**
	 * 把place或者operator文件中这种编码名称串转化为sql语句导入表中
	 */
	private static synchronized void loadTextFile(String table, String fileName, Context context) {
		if (database != null || ensureOpen(context)) {
			// 把数据库和文件搞好,等候后面的批量添加
			if (ensureDataFile(context, fileName, "region.zip")) {
				BufferedReader reader;
				try {
					// Reads from the same files directory that ensureDataFile extracts into.
					reader = new BufferedReader(new InputStreamReader(new FileInputStream(context.getFilesDir() + "/" + fileName), "UTF-8"));

					ArrayList<String[]> items = new ArrayList<>();
					int count = 0;
					String line;
					while ((line = reader.readLine()) != null) {
						String[] goods = line.split(",");
						items.add(goods);

						count++;
						// Text files are flushed every 10000 lines. The remainder is flushed after
						// the loop.
						if (count % 10000 == 0) {
							insertRows(table, items);
							items.clear();
						}
					}
					if (!items.isEmpty()) {
						insertRows(table, items);
						items.clear();
					}
					reader.close();
				} catch (Exception e) {
					BaseLogger.warn("RegionHelper", e.getMessage());
				}
			}
		}
	}

	private synchronized static boolean extractZip(final Context context, final File toDir, final InputStream is) {
		BaseLogger.error("SplashActivity", "unzipFromRaw " + toDir.getName());
		return ZipExtractor.extractZip(is, toDir);
	}

	/**
	 * 删除一个sqlite数据库文件时,安全地删除其关联的一组其他文件<br>
	 * <code>-journal -shm -wal -mj<random characters></code>
	 * 
	 * @return <code>true</code> if any of the files were successfully deleted,
	 *         else <code>false</code>
	 */
	public static boolean deleteDatabaseFiles(File file) {
		// A null file throws instead of returning false.
		if (file == null) {
			throw new IllegalArgumentException("file must not be null");
		}
		final String aroundFix = "-";
		boolean deleted = false; // try to delete everything without skipping
									// any.
		deleted |= file.delete();
		deleted |= new File(file.getPath() + aroundFix + "journal").delete();
		deleted |= new File(file.getPath() + aroundFix + "shm").delete();
		deleted |= new File(file.getPath() + aroundFix + "wal").delete();
		File directory = file.getParentFile();
		if (directory != null) {
			// Side files start with the database name plus "-mj", "region.db-mj" here.
			String prefix = file.getName() + aroundFix + "mj";
			// listFiles gives null when the directory cannot be listed. Then only the fixed names
			// are removed.
			File[] files = directory.listFiles(new MjFileFilter(prefix));
			if (files != null) {
				for (File mjFile : files) {
					deleted |= mjFile.delete();
				}
			}
		}
		return deleted;
	}

}
