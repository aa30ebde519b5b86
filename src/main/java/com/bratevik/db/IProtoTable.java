package com.bratevik.db;

/**
 * A table of the SDK's database: rows by id.
 */
public interface IProtoTable {
    /** null when there is no such row. */
    IProtoRow getRow(int rowId);

    /**
     * The number of rows present. Row ids are arbitrary keys and need not run from 0 to this
     * count.
     */
    int getRowCount();
}
