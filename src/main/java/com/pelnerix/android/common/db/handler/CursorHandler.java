package com.pelnerix.android.common.db.handler;

import android.database.Cursor;
import android.database.SQLException;

/**
 * Turns the rows of a query's cursor into a result; the DAO closes the cursor afterwards.
 */
public interface CursorHandler<T> {
    T handle(Cursor cursor) throws SQLException;
}
