/*
 * Keeps Comments rows in a DianPingDao table, keyed by the pair review_id and shop_id, with every
 * taskID parameter bound to shop_id. insertDianPingBean upserts through find followed by update or
 * insert. getDianPingBeanByShopId reads the full column set back through a handler that yields a
 * single Comments object.
 */
package com.velroto.superyellowpage.db.biz;

import android.content.Context;
import android.text.TextUtils;

import com.velroto.superyellowpage.db.dao.DianPingDao;
import com.velroto.superyellowpage.db.handler.CursorHandlerFactory;
import com.velroto.superyellowpage.modelbean.Comments;

public class DianPingDaoBizImpl implements DianPingDaoBiz {

    private DianPingDao dianPingDao;

    public DianPingDaoBizImpl(Context context) {
        this.dianPingDao = new DianPingDao(context);
    }

    @Override
    public long insertDianPingBean(Comments comments, String taskID) {
        // The review id is converted to a string for the selection argument. If a row with this
        // review id and shop exists it is updated, otherwise a new row is inserted.
        if (find(String.valueOf(comments.getReview_id()), taskID)) {
            update(comments, taskID);
        } else {
            dianPingDao.insert(comments, taskID);
        }
        // Returns -1 whichever branch ran, so callers cannot learn the new row id or the update
        // count from this method.
        return -1;
    }

    @Override
    public boolean find(String reviewId, String taskID) {
        String[] projection = {"shop_id"};
        String selection = "review_id = ? and shop_id = ? ";
        String[] selectionArgs = {reviewId, taskID};
        // Only shop_id is projected, because find only checks whether the handler returns
        // non-null.
        Comments comments = dianPingDao.query(projection, selection, selectionArgs, CursorHandlerFactory.createDianPingFindHandler());

        if (comments != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int update(Comments comments, String taskID) {
        // Uses the same key as find, so the update hits exactly the row that find reported.
        String selection = "review_id = ? and shop_id = ? ";
        String[] selectionArgs = {String.valueOf(comments.getReview_id()), taskID};
        return dianPingDao.update(comments, selection, selectionArgs);
    }

    @Override
    public int delete(String taskID) {
        // Removes every review stored for one shop.
        String selection = "shop_id = ?";
        String[] selectionArgs = {taskID};
        return dianPingDao.delete(selection, selectionArgs);
    }
    @Override
    public Comments getDianPingBeanByShopId(final String shopId) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one returns null without
        // running a query.
        if (TextUtils.isEmpty(shopId)) {
            return null;
        }

        // These names must stay in step with the columns the handler from createDianPingHandler
        // reads. A column left out here is absent from the cursor.
        String[] projection = {
                "shop_id",
                "count",
                "more_reviews_url",
                "review_id",
                "user_nickname",
                "created_time",
                "text_excerpt",
                "review_rating",
                "product_rating",
                "decoration_rating",
                "service_rating",
                "review_url",
                "source",
                "source_logo"
        };

        String selection = "shop_id = ?";
        String[] selectionArgs = {shopId};

        return dianPingDao.query(projection, selection, selectionArgs, CursorHandlerFactory.createDianPingHandler());
    }
}
