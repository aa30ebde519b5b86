/*
 * Maps a shop id to one stored image string through MemoryImageDao, using the shop_id and
 * old_image columns. insert and update reject a null or empty key or value with -1. insert calls
 * find first, so each shop id keeps a single row. query returns "" rather than null when nothing
 * is stored.
 */
package com.velroto.superyellowpage.db.biz;

import android.content.Context;

import com.velroto.superyellowpage.db.dao.MemoryImageDao;
import com.velroto.superyellowpage.db.handler.CursorHandlerFactory;
import com.velroto.superyellowpage.modelbean.MemoryImageBean;

public class MemoryImageDaoBizImpl implements MemoryImageDaoBiz {

    private MemoryImageDao memoryImageDao;

    public MemoryImageDaoBizImpl(Context context) {
        this.memoryImageDao = new MemoryImageDao(context);
    }

    @Override
    public String query(String key) {

        String[] projection = {"shop_id", "old_image"};
        String selection = "shop_id = ?";
        String[] selectionArgs = {key};

        MemoryImageBean memoryImageBean = memoryImageDao.query(projection, selection, selectionArgs, CursorHandlerFactory.createMemoryImageHandler());
        // A missing row and a row with a null image both become "", so callers cannot tell the two
        // apart.
        if (memoryImageBean != null && memoryImageBean.getImageUrl() != null) {
            return memoryImageBean.getImageUrl();
        }
        return "";
    }

    @Override
    public long insert(String key, String value) {
        // Example: insert("12", "") returns -1 without a query, while insert("12", "x") for an
        // unknown key returns the DAO's insert result.
        if (key != null && value != null && !key.equals("") && !value.equals("")) {
            if (find(key)) {
                // For an existing key, the int from update is widened to long, so this result is a
                // rows-changed count and not a row id.
                return update(key, value);
            } else {
                return memoryImageDao.insert(new MemoryImageBean(key, value));
            }
        }
        return -1;
    }

    @Override
    public int update(String key, String value) {
        if (key != null && value != null && !key.equals("") && !value.equals("")) {
            // The bean is built with the same key used in the selection, so the matched row keeps
            // its shop id.
            return memoryImageDao.update(new MemoryImageBean(key, value), "shop_id = ?", new String[]{key});
        } else {
            return -1;
        }
    }

    @Override
    public boolean find(String key) {
        String[] projection = {"shop_id", "old_image"};
        String selection = "shop_id = ?";
        String[] selectionArgs = {key};

        // Uses the same lookup as query, but true is returned for any row found, even one whose
        // image is null.
        MemoryImageBean memoryImageBean = memoryImageDao.query(projection, selection, selectionArgs, CursorHandlerFactory.createMemoryImageHandler());
        if (memoryImageBean != null) {
            return true;
        } else {
            return false;
        }
    }
}
