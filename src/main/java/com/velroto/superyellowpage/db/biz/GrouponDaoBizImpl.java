/*
 * Stores Groupon deals through GrouponDao, with every taskID argument bound to the shop_id column.
 * Three values identify a deal row: groupon_id, source and shop_id. find and update use exactly
 * that key, so insertGrouponBatch can upsert each deal. getAllGrouponByShopId reads a fixed column
 * list back through a list handler.
 */
package com.velroto.superyellowpage.db.biz;

import android.content.Context;
import android.text.TextUtils;

import com.velroto.superyellowpage.db.dao.GrouponDao;
import com.velroto.superyellowpage.db.handler.CursorHandlerFactory;
import com.velroto.superyellowpage.modelbean.Groupon;

import java.util.List;

public class GrouponDaoBizImpl implements GrouponDaoBiz {

    private GrouponDao grouponDao;

    public GrouponDaoBizImpl(Context context) {
        this.grouponDao = new GrouponDao(context);
    }

    @Override
    public List<Groupon> getAllGrouponByShopId(String taskID) {
        // A null or empty task id returns null rather than an empty list, so callers must check
        // for null.
        if (TextUtils.isEmpty(taskID)) {
            return null;
        }

        // These 21 column names must match what the list handler reads. A column missing here is
        // absent from the cursor.
        String[] projection = {"shop_id", "groupon_id", "title", "short_title", "url", "wap_url",
                "detail", "city", "source", "category", "subcategory", "logo", "sold_out", "refund",
                "reservation", "rebate", "price", "value", "start_time", "bought", "end_time"
        };
        String selection = "shop_id = ?";
        String[] selectionArgs = {taskID};
        return grouponDao.query(projection, selection, selectionArgs, CursorHandlerFactory.createGrouponHandlerList());
    }

    @Override
    public long insertGrouponEntity(Groupon groupon, String taskID) {
        return grouponDao.insert(groupon, taskID);
    }

    @Override
    public int insertGrouponBatch(List<Groupon> grouponlist, String taskID) {
        // A null or empty list returns -1 before any database access.
        if (grouponlist == null || grouponlist.size() == 0) {
            return -1;
        }
        for (Groupon groupon : grouponlist) {
            // Source is part of the key. Example: id "7" arriving from two different sources gives
            // two rows, while the same id and source sent twice gives one row that is updated.
            if (find(groupon.getId(), groupon.getSource(), taskID))
                update(groupon, taskID);
            else
                insertGrouponEntity(groupon, taskID);
        }
        // Also -1 after processing, so the return value does not distinguish an empty list from a
        // processed one.
        return -1;
    }

    @Override
    public boolean find(String grouponId, String source, String taskId) {
        String[] projection = {"shop_id"};
        String selection = "groupon_id = ? and source = ? and shop_id = ? ";
        String[] selectionArgs = {grouponId, source, taskId};
        // Only shop_id is projected, because presence alone decides the result.
        Groupon groupon = grouponDao.query(projection, selection, selectionArgs, CursorHandlerFactory.createGrouponFindHandler());
        if (groupon != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int update(Groupon groupon, String taskID) {
        String selection = "groupon_id = ? and source = ? and shop_id = ? ";
        String[] selectionArgs = {groupon.getId(), groupon.getSource(), taskID};
        return grouponDao.update(groupon, selection, selectionArgs);
    }

    @Override
    public int delete(String taskID) {
        String selection = "shop_id = ?";
        String[] selectionArgs = {taskID};
        return grouponDao.delete(selection, selectionArgs);
    }

    @Override
    public int deleteAll() {
        // No selection is passed, so unlike delete this is not limited to one shop.
        return grouponDao.delete(null, null);
    }

}
