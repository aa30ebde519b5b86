package com.bratevik.db;

import android.util.SparseArray;

/**
 * The SDK's local databases, kept in memory while the app runs. Database 0 holds the login and
 * session tables the SDK fills as events arrive.
 */
public final class ProtoDbManager {
    public static final int DB_SDK = 0;

    /**
     * Guarded by the ProtoDbManager class lock. The static methods hold it, and the getters of the
     * nested classes take it.
     */
    private static final SparseArray<ProtoDb> DATABASES = new SparseArray<>();

    private ProtoDbManager() {
    }

    /** The database of the index; null for an index the SDK has none of. */
    public static synchronized IProtoDb getDatabase(int index) {
        // Only database 0 is created on demand. Nothing here adds any other index, so others
        // return null.
        return index == DB_SDK ? sdkDb() : DATABASES.get(index);
    }

    static synchronized ProtoDb sdkDb() {
        ProtoDb db = DATABASES.get(DB_SDK);
        if (db == null) {
            db = new ProtoDb();
            DATABASES.put(DB_SDK, db);
        }
        return db;
    }

    /** Sets an integer column, making the table and row when needed. */
    public static synchronized void putInt(ProtoTable.TABLE_ID table, int rowId, int column, int value) {
        // table and row create missing entries, so a write never finds an empty database in its
        // way.
        sdkDb().table(table.ordinal()).row(rowId).ints.put(column, value);
    }

    public static synchronized void putBytes(ProtoTable.TABLE_ID table, int rowId, int column, byte[] value) {
        sdkDb().table(table.ordinal()).row(rowId).bytes.put(column, value);
    }

    /** Empties a table, as on logout. */
    public static synchronized void clear(ProtoTable.TABLE_ID table) {
        // Drops the whole table, so getTable returns null until the next write. Rows a caller
        // already holds keep their old values.
        sdkDb().tables.remove(table.ordinal());
    }

    /** The in-memory database. */
    static final class ProtoDb implements IProtoDb {
        final SparseArray<Table> tables = new SparseArray<>();

        @Override
        public IProtoTable getTable(int tableId) {
            // Takes the same class lock as the static writers, because SparseArray is not
            // thread-safe.
            synchronized (ProtoDbManager.class) {
                return tables.get(tableId);
            }
        }

        /**
         * The caller must hold the ProtoDbManager class lock.
         */
        Table table(int tableId) {
            Table t = tables.get(tableId);
            if (t == null) {
                t = new Table();
                tables.put(tableId, t);
            }
            return t;
        }
    }

    /** An in-memory table. */
    static final class Table implements IProtoTable {
        final SparseArray<Row> rows = new SparseArray<>();

        @Override
        public IProtoRow getRow(int rowId) {
            synchronized (ProtoDbManager.class) {
                return rows.get(rowId);
            }
        }

        @Override
        public int getRowCount() {
            synchronized (ProtoDbManager.class) {
                return rows.size();
            }
        }

        /**
         * The caller must hold the ProtoDbManager class lock.
         */
        Row row(int rowId) {
            Row r = rows.get(rowId);
            if (r == null) {
                r = new Row();
                rows.put(rowId, r);
            }
            return r;
        }
    }

    /** An in-memory row. */
    static final class Row implements IProtoRow {
        final android.util.SparseIntArray ints = new android.util.SparseIntArray();
        final SparseArray<byte[]> bytes = new SparseArray<>();

        @Override
        public int getInt(int column) {
            synchronized (ProtoDbManager.class) {
                return ints.get(column, 0);
            }
        }

        @Override
        public byte[] getBytes(int column) {
            synchronized (ProtoDbManager.class) {
                byte[] v = bytes.get(column);
                // Returns the stored array itself, which putBytes also stored without copying.
                return v == null ? new byte[0] : v;
            }
        }
    }
}
