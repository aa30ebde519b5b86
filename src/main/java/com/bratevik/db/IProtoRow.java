package com.bratevik.db;

/**
 * A row of an SDK table: integer and byte-string columns by the ordinal of the table's column enum.
 */
public interface IProtoRow {
    /** 0 when the column is not set. */
    int getInt(int column);

    /** An empty array when the column is not set. */
    byte[] getBytes(int column);
}
