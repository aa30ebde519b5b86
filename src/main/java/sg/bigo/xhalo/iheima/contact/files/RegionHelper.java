package sg.bigo.xhalo.iheima.contact.files;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.v4.util.LruCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.iheima.util.ZipUtils;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public final class RegionHelper
{
    private static class RegionDbHelper extends SQLiteOpenHelper
    {

        public void onCreate(SQLiteDatabase sqlitedatabase)
        {
            // The importers fill these three tables. region maps a numeric prefix to place codes
            // and an operator code. place holds both provinces (type 0) and cities (type 1) keyed
            // by code.
            sqlitedatabase.execSQL("create table region (_id integer primary key autoincrement, prefix integer, province integer, city integer, operator integer)");
            sqlitedatabase.execSQL("create table place (_id integer primary key autoincrement, code integer, name text, type integer)");
            sqlitedatabase.execSQL("create table operator (_id integer primary key autoincrement, code integer, name text)");
            sqlitedatabase.execSQL("create index place_idx on place (code)");
            sqlitedatabase.execSQL("create index region_idx on region (prefix)");
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
        }

        public RegionDbHelper(Context context)
        {
            // Schema version 1 with an empty onUpgrade. A schema change means deleting the file so
            // that onCreate runs again.
            super(context, DBNAME, null, 1);
        }
    }

    public static final class RegionInfo
    {

        public String operator;
        public String prefix;
        public String province;
        public String city;
        

        /**
         * For fields filled by queryRegionFromDb or taken from unknownRegion, neither field is
         * ever null, because the name lookups return "" and not null. unknownRegion yields "".
         */
        public String getRegionName()
        {
            // When city and province carry the same name, it is shown once instead of twice.
            return city.equals(province) ? city : province + city;
        }

        public String toString()
        {
            return "RegionInfo [prefix=" + prefix + ", province=" + province + ", city=" + city + ", operator=" + operator + "]";
        }

        public RegionInfo()
        {
        }
    }


    private static final String DBNAME = "region.db";
    private static final String TABLE_OPERATOR = "operator";
    private static final String TABLE_PLACE = "place";
    private static final String TABLE_REGION = "region";
    private static SQLiteDatabase database;
    private static RegionDbHelper dbHelper;
    private static AtomicBoolean enabled = new AtomicBoolean(true);
    private static LruCache<String, RegionInfo> lruCache;
    private static LruCache<Integer, String> mCity;
    private static LruCache<Integer, String> mProvince;
    /**
     * This field is not synchronized. Threads that compute it at the same time all write the same
     * value.
     */
    private static int prefixLength = -1;
    // Expected row count of each table in a complete database
    private static HashMap<String, Integer> tableMap;
    private static final RegionInfo unknownRegion;
    /**
     * Indexed by operator code. Slot 0 keeps codes 1 to 3 at their own index.
     */
    public static String operators[] = {
        "", "\u79FB\u52A8", "\u8054\u901A", "\u7535\u4FE1"
    };

    public RegionHelper()
    {
    }

    /**
     * Returns whether a database handle exists. Once dbHelper is set, a failed open is not retried
     * by this method, so it keeps returning false until closeAndDelete clears dbHelper.
     */
    private static synchronized boolean ensureOpen(Context context)
    {
        // ensureOpen is already synchronized on RegionHelper.class, so this inner block takes the
        // same monitor again and adds no further exclusion.
        if(dbHelper == null){
            synchronized(RegionHelper.class){
                dbHelper = new RegionDbHelper(context.getApplicationContext());
               if(database== null){
                   try
                   {
                       database = dbHelper.getWritableDatabase();
                   }
                   catch(Exception i)
                   {
                       i.printStackTrace();
                   }
               }
            }
        }
        
        
        return database != null;
    }

    private static synchronized void closeAndDelete(Context context)
    {
        synchronized(RegionHelper.class){
            
            if(database != null){
                try
                {
                    database.close();
                }
                catch(Exception i)
                {}
            
                database = null;
            }
            if(dbHelper != null){
                dbHelper.close();
                // Removes the file as well as the handles, so the next ensureOpen creates a fresh,
                // empty schema through onCreate.
                context.deleteDatabase("region.db");
                dbHelper = null;
            }
        }
    }

    public static int getPrefixLength(Context context)
    {
        // -1 means not computed yet. The value is worked out once per process: the country prefix
        // length, or 0 when no prefix is known.
        if(prefixLength==-1){
            String s = PhoneNumUtil.getCountryPrefix(context);
            if(s!=null){
                prefixLength = s.length();
            }else{
                prefixLength = 0;
            }
            
        }
        
        return prefixLength;
    }

    public static RegionInfo queryRegion(Context context, String phoneNumber)
    {
        Object obj = null;
        if(enabled.get()){
            // Reading database outside the lock lets lookups skip the synchronized ensureOpen once
            // a handle exists.
            if(database != null || ensureOpen(context)){
                int i = getPrefixLength(context);
                // The 7 digits following the country prefix identify the region
                if(phoneNumber!=null && phoneNumber.length()-i>=7){
                    obj = getRegionByPrefix(context, phoneNumber.substring(i, i+7));
                }else{
                    obj = null;
                }
            }
            
        }
        
        return ((RegionInfo) (obj));
    }

    public static RegionInfo getRegionByPrefix(Context context, String prefix)
    {
        RegionInfo regioninfo=null;
        if(enabled.get()){
            if(database != null || ensureOpen(context))
            {
                // A miss in the database is cached as unknownRegion, so repeated unknown prefixes
                // skip the query. Callers then get empty strings, not null.
                RegionInfo regioninfo1 = lruCache.get(prefix);
                if(regioninfo1 == null)
                {
                    regioninfo1 = queryRegionFromDb(context, prefix);
                    if(regioninfo1 == null)
                        regioninfo1 = unknownRegion;
                    lruCache.put(prefix, regioninfo1);
                }
                regioninfo = regioninfo1;
            }else{
                regioninfo = null;
            }
        }
        
        return(regioninfo);
    }

    /**
     * Returns null when no row matches or the query fails. A corrupt database is deleted on the
     * spot.
     */
    private static synchronized RegionInfo queryRegionFromDb(Context context, String prefix)
    {
        boolean isOk1 = true;
        Cursor c = null;
        RegionInfo info = null;
        LevelLogUtil.info("RegionHelper", (new StringBuilder()).append("query: ").append(prefix).toString());
        String[] args = new String[1];
        args[0] = prefix;
        try
        {
            // The prefix column has integer affinity, so SQLite converts the text argument to a
            // number before comparing, and a substring with leading zeros matches the row stored
            // without them.
            c = database.query("region", null, "prefix = ? ", args, null, null, null);
            if(c != null){
                isOk1 = true;
            }else{
                isOk1 = false;
            }
            
            if(isOk1){
                // Only the first matching row is read. Any further rows with the same prefix are
                // ignored.
                isOk1 = c.moveToFirst();
                if(isOk1){
                    info = new RegionInfo();
                    info.prefix =prefix;
                    int provinceCode = c.getInt(c.getColumnIndex("province"));
                    int cityCode = c.getInt(c.getColumnIndex("city"));
                    info.province= getProvinceName( provinceCode);
                    info.city=getCityName( cityCode);
                    int operatorCode = c.getInt(c.getColumnIndex("operator"));
                    // Only codes 1 to 3 index operators. Any other code leaves operator null, and
                    // index 0 is never used.
                    if(!(operatorCode < 1 || operatorCode > 3)){
                        info.operator = operators[operatorCode];
                    }
                }else{
                    info = null;
                }
                c.close();
            }
        }
        catch(SQLiteDatabaseCorruptException sqlitedatabasecorruptexception1)
        {

            LevelLogUtil.errorWithThrowable("xhalo-database", "region db corrupted, remove it.", sqlitedatabasecorruptexception1);
            // The file is removed, so later lookups find an empty region table until reloadData
            // imports it again.
            closeAndDelete(context);
        }
        catch(Exception exception)
        {

            LevelLogUtil.warnWithThrowable("xhalo-database", "region query error", exception);
        }
        
        LevelLogUtil.info("RegionHelper", (new StringBuilder()).append("query -> ").append(info).toString());
        
        return(info);
    }

    private static synchronized String getCityName(int cityCode)
    {
        // Only non-null names are cached, so a missing city is queried again each time. The method
        // returns "" rather than null.
        String s1 = mCity.get(cityCode);
        if(s1 == null)
            try
            {
                Cursor c = null;
                String[] args = new String[2];
                args[0] = String.valueOf(cityCode);
                // type 1 selects city rows in place, and getProvinceName uses type 0 for the same
                // code space.
                args[1] = "1";
                c = database.query("place", null, String.format("%s = ? AND %s = ?", new Object[] {
                    "code", "type"
                }), args, null, null, null);
                if(c != null){
                    if(c.moveToFirst()){
                        String cityName = c.getString(c.getColumnIndex("name"));
                        s1 = cityName;
                        if(cityName != null){
                            mCity.put(cityCode, s1);
                        }
                    }
                    c.close();
                }else{
                    s1 = null;
                }
            }
            catch(Exception exception)
            {

                LevelLogUtil.warnWithThrowable("xhalo-database", "region helper getCity error", exception);
            }
        String s = s1;
        if(s1 == null){
            s = "";
        }
        
        return s;
    }

    private static synchronized String getProvinceName(int provinceCode)
    {
        String s1 = mProvince.get(provinceCode);
        if(s1 == null)
            try
            {
                Cursor c = null;
                String[] args = new String[2];
                args[0] = String.valueOf(provinceCode);
                args[1] = "0";
                c = database.query("place", null, String.format("%s = ? AND %s = ?", new Object[] {
                    "code", "type"
                }), args, null, null, null);
                if(c != null){
                    if(c.moveToFirst()){
                        String provinceName = c.getString(c.getColumnIndex("name"));
                        s1 = provinceName;
                        if(provinceName != null){
                            mProvince.put(provinceCode, s1);
                        }
                    }
                    c.close();
                }else{
                    s1 = null;
                }
            }
            catch(Exception exception)
            {
                LevelLogUtil.warnWithThrowable("xhalo-database", "region helper getProvince error", exception);
            }
        String s = s1;
        if(s1 == null){
            s = "";
        }
        
        return s;
    }

    public static void reloadData(Context context)
    {
        // Queries check enabled, so they return null while the tables are rebuilt. An open handle is
        // closed and the files deleted first so the import starts from an empty schema.
        boolean isValid = isDatabaseValid(context);
        if(!isValid){
            enabled.set(false);
            closeAndDelete(context);
            File file = context.getDatabasePath("region.db");
            deleteDatabaseFiles(file);
            String table;
            // region comes from the binary file inside region.zip. The other tables come from
            // "<table>.txt" files, also extracted from region.zip.
            for(Iterator i = tableMap.keySet().iterator(); i.hasNext();){
                table = (String)i.next();
                if("region".equals(table))
                    importRegionZip( table, table, context);
                else
                    importTextFile( table, (new StringBuilder()).append(table).append(".txt").toString(), context);
            }
            
            // This runs whether or not the imports succeeded. A partial import leaves counts that
            // differ from tableMap, so the next reloadData rebuilds the database again.
            enabled.set(true);
        }
        
    }

    private static synchronized boolean isDatabaseValid(Context context)
    {
        SQLiteDatabase sqlitedatabase = null;
        boolean isOk;
        Cursor cursor;
        isOk = false;
        cursor = null;
        File file = context.getDatabasePath("region.db");
        if(!file.exists()){
            // A missing file counts as invalid, and reloadData then imports all tables.
            return false;
        }
        
        try
        {
            // Flag 1 is SQLiteDatabase.OPEN_READONLY. The check never modifies the file.
            sqlitedatabase = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, 1);
            Iterator i = tableMap.keySet().iterator();
            isOk = true;
            while(i.hasNext()) {
                String table = (String)i.next();
                cursor = sqlitedatabase.rawQuery((new StringBuilder()).append("select count(_id) from ").append(table).toString(), null);
                if(cursor != null){
                    if(cursor.moveToFirst() ){
                        // The database counts as complete only when every table has exactly the
                        // row count recorded in tableMap. A missing table raises SQLiteException,
                        // which yields false.
                        if(cursor.getInt(0) != tableMap.get(table).intValue()){
                            isOk = false;
                        }
                    }
                    cursor.close();
                }
                
            }
            if(sqlitedatabase != null){
                sqlitedatabase.close();
            }
            
        }
        catch(SQLiteException sqliteexception)
        {
            sqliteexception.printStackTrace();
            if(sqlitedatabase != null)
                sqlitedatabase.close();
            isOk = false;
            
        }
        catch(Throwable throwable)
        {
            if(sqlitedatabase != null)
                sqlitedatabase.close();
            // Anything other than SQLiteException is passed on to the caller after the handle is
            // closed.
            throw throwable;
        }

        return isOk;
    }

    private static boolean copyAssetIfMissing(Context context, String localFileName, String assetFileName)
    {
        boolean isOk = false;
        LevelLogUtil.info("RegionHelper", (new StringBuilder()).append("checkFile").toString());
        if(context != null)
        {
            File localDir = context.getFilesDir();
            if(localDir == null)
            {
                LevelLogUtil.error("RegionHelper", "getFilesDir = null!");
            } else
            {
                if(!localDir.exists())
                    localDir.mkdirs();
                File file = new File(localDir, localFileName);
                // An extracted file that already exists is reused as is and is not extracted
                // again.
                if(!file.exists())
                {
                    LevelLogUtil.debug("RegionHelper", "!file.exists()");
                    try
                    {
                        InputStream inputstream = context.getAssets().open(assetFileName);
                        // The check uses localFileName, but what is extracted is the archive named
                        // by assetFileName, into localDir.
                        isOk = unzipFromRaw(context, localDir, inputstream);
                    }
                    catch(Exception exception)
                    {
                        LevelLogUtil.warn("RegionHelper", exception.getMessage());
                    }

                }else{
                    isOk = true;
                }
            }
        }
        
        return isOk;
    }

    private static synchronized void insertRows(String table, ArrayList<String[]> list)
    {
        SQLiteStatement sqlitestatement = null;
        String sql = null;

        // Any other table name leaves sql null. compileStatement then throws, the exception is
        // logged, and no rows are inserted.
        sql = "region".equals(table) ? "insert into region (prefix , province, city, operator ) values( ?, ?, ?, ? )" : "place".equals(table) ? "insert into place (code , name, type ) values( ?, ?, ? )" : "operator".equals(table) ? "insert into operator (code , name ) values( ?, ? )" : sql;
        try
        {
            sqlitestatement = database.compileStatement(sql);
            // All rows of one call go in a single transaction, so a parse error in any row rolls
            // back the whole batch.
            database.beginTransaction();
            for(Iterator iterator = list.iterator(); iterator.hasNext();){
                String as[] = (String[])iterator.next();
                               
                // This compares references, not string contents. It matches only because callers
                // pass the key strings of tableMap, which are these same constants.
                if(TABLE_REGION == table){
                    // Every numeric column goes through Integer.parseInt, so values must fit in an
                    // int. A value above 2147483647 throws, and the whole batch of this call is
                    // rolled back.
                    sqlitestatement.bindLong(1, Integer.parseInt(as[0]));
                    sqlitestatement.bindLong(2, Integer.parseInt(as[1]));
                    sqlitestatement.bindLong(3, Integer.parseInt(as[2]));
                    sqlitestatement.bindLong(4, Integer.parseInt(as[3]));
                }else if(TABLE_PLACE == table){
                    sqlitestatement.bindLong(1, Integer.parseInt(as[0]));
                    sqlitestatement.bindString(2, as[1]);
                    sqlitestatement.bindLong(3, Integer.parseInt(as[2]));
                }else if(TABLE_OPERATOR == table){
                    sqlitestatement.bindLong(1, Integer.parseInt(as[0]));
                    sqlitestatement.bindString(2, as[1]);
                }
                sqlitestatement.executeInsert();
            }
            database.setTransactionSuccessful();
        }
        catch(Exception exception)
        {
            LevelLogUtil.warn("RegionHelper", exception.getMessage());
        }
        finally
        {
            try
            {
                if(sqlitestatement != null)
                    sqlitestatement.close();
                // endTransaction commits only when setTransactionSuccessful was reached and rolls
                // back otherwise. If compileStatement threw before beginTransaction, there is no
                // transaction to end, and the exception that follows is caught below.
                database.endTransaction();
            }
            catch(Exception exception1)
            {
                exception1.printStackTrace();
            }
        }
        
    }

    private static synchronized void importRegionZip(String table, String filename, Context context)
    {
        if(database == null && !ensureOpen(context))
            return;
        if(copyAssetIfMissing(context, filename, "region.zip")){
            try
            {
                // openFileInput reads from the app files directory, the same directory that
                // copyAssetIfMissing extracts into.
                FileInputStream fis = context.openFileInput(filename);
                byte[] tmpRow = new byte[6];
                byte[] tmpPlace = new byte[3];
                int row[] = new int[6];
                int place[] = new int[3];
                ArrayList result = new ArrayList();
                boolean last = false;
                int start = 0;
            
                // Each 6-byte record is followed by a number of packed 3-byte range entries
                while(fis.read(tmpRow, 0, 6) != -1)
                {
                    
                    for(int i = 0; i < 6; i++)
                        row[i] = tmpRow[i] & 0xff;
        
                    // The first two bytes give the numeric prefix in big-endian order. For
                    // example, 0x05 0x1A gives 1306.
                    String prefix = Integer.toString((row[0] << 8) + row[1]);
                    // The top two bits of byte 2 give the operator code, for example 0x45 gives 1.
                    // The low six bits are the high bits of base, above byte 3.
                    String operator = Integer.toString((row[2] & 0xc0) >> 6);
                    // For example, row[2]=0x45 and row[3]=0x10 give 0x0510 = 1296.
                    int base = ((row[2] & 0x3f) << 8) | row[3];
                    // count is the number of 3-byte entries after this record, including jump
                    // entries. Each read subtracts one.
                    int count = (row[4] << 8) + row[5];
                    
                    while(count > 0){ 
                        fis.read(tmpPlace, 0, 3);
                        for(int i = 0; i < 3; i++)
                            place[i] = tmpPlace[i] & 0xff;
        
                        count--;
                        // The jump test reads the same six low bits that hold resident in a
                        // regular entry. An entry with resident 0 is therefore always read as a
                        // jump, so every regular entry covers at least one number.
                        if((place[2] & 0x3f) == 0){
                            // Jump entry: sets a new start, the actual entry follows
                            last = true;
                            // The upper 18 bits of the jump entry, times 15, plus base. For
                            // example, a value of 4 with base 21 gives start 81.
                            start = (((place[0] << 16) + (place[1] << 8) + place[2]) >> 6) * 15 + base;
                            fis.read(tmpPlace, 0, 3);
                            for(int i = 0; i < 3; i++)
                                place[i] = tmpPlace[i] & 0xff;
        
                            count--;
                        }
                        // Entry layout: 5 bits province, 9 bits city, 4 bits step, 6 bits resident
                        // count.
                        String province = Integer.toString((place[0] & 0xf8) >> 3);
                        String city = Integer.toString(((place[0] & 7) << 6) + ((place[1] & 0xfc) >> 2));
                        // step has 4 bits, so it ranges from 0 to 15, and 15 is reserved for
                        // continuation. For example, after an entry starting at 100 with 63
                        // numbers (100 to 162), a step-15 entry starts at 163.
                        int step = ((place[1] & 3) << 2) + ((place[2] & 0xc0) >> 6);
                        int resident = place[2] & 0x3f;
                        // A step of 15 does not advance from base. It continues the previous run
                        // by 63 numbers. Any other step moves start to base + step, and after a
                        // jump the jump's start becomes the new base.
                        if(step != 15){
                            if(last)
                                base = start;
                            // Steps are relative to the start of the previous entry, because base
                            // is moved to start right after. For example, base 1296 with step 5
                            // gives start 1301, and a following step 3 gives 1304.
                            start = base + step;
                            last = false;
                            base = start;
                        } else{
                            start += 63;
                        }
                        // resident consecutive suffixes are emitted starting at start, each padded
                        // to four digits. For example, prefix 1306 with start 21 gives "13060021".
                        for(int i = 0; i < resident; i++){
                            // %04d pads but never truncates. A start + i of 10000 or more adds a
                            // fifth digit, which lengthens the number.
                            String phoneNumber = (new StringBuilder(String.valueOf(prefix))).append(String.format("%04d", new Object[] {
                                Integer.valueOf(start + i)
                            })).toString();
                            // The column order here must match the region insert in insertRows:
                            // number, province, city, operator.
                            result.add(new String[]{phoneNumber, province, city, operator});
                        }    
                    }
                    // Rows are inserted per 6-byte record, so each record is its own transaction.
                    insertRows(table, result);
                    result.clear();
                    
                }
                
            
                fis.close();
            }
            catch(Exception exception)
            {
                LevelLogUtil.warn("RegionHelper", exception.getMessage());
            }
   
        }
    }

    private static synchronized void importTextFile(String table, String filename, Context context)
    {
        if(database != null || ensureOpen(context))
            if(copyAssetIfMissing(context, filename, "region.zip")){       
                try
                {    
                    // The path is built by hand from getFilesDir, so it points at the same
                    // location that copyAssetIfMissing checked.
                    BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(new FileInputStream((new StringBuilder()).append(context.getFilesDir()).append("/").append(filename).toString()), "UTF-8"));
                    ArrayList result = new ArrayList();
                    
                    int i = 0;
                    String s1;
                    while((s1 = bufferedreader.readLine()) != null) {
                        // Each line is split on commas. The columns must match the insert order in
                        // insertRows, otherwise parseInt or the binding index throws and the batch
                        // is lost.
                        result.add(s1.split(","));
                        i++;
                        // Text rows are flushed every 10000 lines to bound memory. The remainder
                        // is inserted after the loop.
                        if(i % 10000 == 0){
                            insertRows(table, result);
                            result.clear();
                        }
                    }
                    if(!result.isEmpty()){
                        insertRows(table, result);
                        result.clear();
                    }

                    bufferedreader.close();
                }
                catch(Exception exception)
                {
                    LevelLogUtil.warn("RegionHelper", exception.getMessage());
                }

            }
    }

    private static boolean unzipFromRaw(Context context, File file, InputStream inputstream)
    {
        boolean isOk;
        synchronized(RegionHelper.class){
            LevelLogUtil.error("SplashActivity", (new StringBuilder()).append("unzipFromRaw ").append(file.getName()).toString());
            isOk = ZipUtils.unzip( inputstream, file);
        } 
        return isOk;
    }
   
    public static boolean deleteDatabaseFiles(File file)
    {
        if(file == null){
            throw new IllegalArgumentException("file must not be null");
        }
        
        boolean isOk = false;
        isOk = file.delete();
        // The bitwise | is not short-circuit, so every sidecar file is attempted. The result is
        // true if any deletion succeeded.
        isOk = isOk | (new File((new StringBuilder()).append(file.getPath()).append("-journal").toString())).delete();
        isOk = isOk | (new File((new StringBuilder()).append(file.getPath()).append("-shm").toString())).delete();
        isOk = isOk | (new File((new StringBuilder()).append(file.getPath()).append("-wal").toString())).delete();
        File file2 = file.getParentFile();
        if(file2 != null){
            String s1 = (new StringBuilder()).append(file.getName()).append("-mj").toString();
            // Also removes SQLite's "-mj" master journal files that share the database name as a
            // prefix.
            File file3[] = file2.listFiles(new JournalFileFilter(s1));
            if(file3 != null){
                File afile1[] = file3;
                int i = 0;
                for(;i < afile1.length;i++){
                    
                    File file1 = afile1[i];
                    isOk = isOk | file1.delete();
                    
                }
            }
        }
        return isOk;
    }

    static 
    {
        // Each cache holds at most 50 entries, so lookups past that evict the least recently used
        // ones.
        lruCache = new LruCache<String, RegionInfo>(50);
        // Province and city names are cached by code separately from lruCache. Entries evicted
        // from lruCache can still hit here.
        mProvince = new LruCache<Integer, String>(50);
        mCity = new LruCache<Integer, String>(50);
        tableMap = new HashMap<String, Integer>();
        // The text-table imports are expected to yield exactly these row counts, and
        // isDatabaseValid compares against them.
        tableMap.put(TABLE_REGION, Integer.valueOf(288731));
        tableMap.put(TABLE_PLACE, Integer.valueOf(455));
        tableMap.put(TABLE_OPERATOR, Integer.valueOf(3));
        // This one shared instance is returned for every miss. A caller that changes its fields
        // changes the result of all later misses.
        unknownRegion = new RegionInfo();
        unknownRegion.prefix = "";
        unknownRegion.province = "";
        unknownRegion.city = "";
        unknownRegion.operator = "";
    }
}
