package com.bratevik.db;

/**
 * One of the SDK's local databases: its tables by ProtoTable.TABLE_ID ordinal.
 */
public interface IProtoDb {
    /** null when the table holds nothing yet. */
    IProtoTable getTable(int tableId);
}
