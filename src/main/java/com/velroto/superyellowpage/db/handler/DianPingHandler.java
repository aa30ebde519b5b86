/*
 * Fills one Comments bean from the next cursor row, mapping each review column to its setter, and
 * returns null when the cursor is null or has no further row.
 */
package com.velroto.superyellowpage.db.handler;

import android.database.Cursor;
import android.database.SQLException;

import com.pelnerix.android.common.db.handler.CursorHandler;
import com.velroto.superyellowpage.modelbean.Comments;

public class DianPingHandler implements CursorHandler<Comments> {
    @Override
    public Comments handle(Cursor cursor) throws SQLException {
        Comments recognize = null;

        // Reads at most one row; any later rows stay unread on the cursor.
        if (null != cursor && cursor.moveToNext()) {
        	recognize = new Comments();

        	recognize.setShopId(cursor.getString(cursor.getColumnIndex("shop_id")));
        	// The typed getters decide each field's type: count, review_id and the three
        	// sub-ratings are ints, created_time is a long and review_rating a double, so a stored
        	// 4.5 keeps its fraction only in review_rating.
        	recognize.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        	recognize.setMore_reviews_url(cursor.getString(cursor.getColumnIndex("more_reviews_url")));
        	recognize.setReview_id(cursor.getInt(cursor.getColumnIndex("review_id")));
        	recognize.setUser_nickname(cursor.getString(cursor.getColumnIndex("user_nickname")));
        	recognize.setCreated_time(cursor.getLong(cursor.getColumnIndex("created_time")));
        	recognize.setText_excerpt(cursor.getString(cursor.getColumnIndex("text_excerpt")));
        	recognize.setReview_rating(cursor.getDouble(cursor.getColumnIndex("review_rating")));
        	recognize.setProduct_rating(cursor.getInt(cursor.getColumnIndex("product_rating")));
        	recognize.setDecoration_rating(cursor.getInt(cursor.getColumnIndex("decoration_rating")));
        	recognize.setService_rating(cursor.getInt(cursor.getColumnIndex("service_rating")));
        	recognize.setReview_url(cursor.getString(cursor.getColumnIndex("review_url")));
        }

        return recognize;
    }
}
