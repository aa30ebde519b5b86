/*
 * Wraps one CustomDao and builds shop-scoped SQL selections with bound arguments for each call.
 * Reads turn cursor rows into objects through handlers from CursorHandlerFactory. generalInsert
 * combines find, update and insert into a per-entry upsert, where the pair shop_id and title
 * identifies a row. The DAO created in the constructor is the only state.
 */
package com.velroto.superyellowpage.db.biz;

import android.content.Context;

import com.velroto.superyellowpage.db.dao.CustomDao;
import com.velroto.superyellowpage.db.handler.CursorHandlerFactory;
import com.velroto.superyellowpage.modelbean.CustomMenu;

import java.util.List;

public class CustomDaoBizImpl implements CustomDaoBiz{

    private CustomDao customDao;

    public CustomDaoBizImpl(Context context) {
        this.customDao = new CustomDao(context);
    }

    @Override
    public List<CustomMenu> getAll(String shopId) {
        // Only these five columns are read, so the list handler can use no others.
        String[] projection = {"title","subtitle","icon","url", "shop_id"};
        String selection = "shop_id = ? ";
        String[] selectionArgs = {shopId};
        List<CustomMenu> customMenuList = customDao.query(projection, selection, selectionArgs, CursorHandlerFactory.createCustomHandlerList());
        return customMenuList;
    }

    @Override
    public long insert(CustomMenu customMenu, String shopId) {
        return customDao.insert(customMenu, shopId);
    }

    @Override
    public int generalInsert(CustomMenu[] customMenus, String shopId) {
        // A null or empty array returns -1 without touching the database. Any non-empty array
        // returns 1 however many rows were written, so the result carries no row counts.
        if (customMenus == null || customMenus.length == 0) {
            return -1;
        }

        for (CustomMenu customMenu : customMenus) {
            // Each entry costs one query and one write. Example: an array with titles "A" and "A"
            // inserts the first and then updates that same row with the second, leaving one row
            // for "A".
            if (find(shopId, customMenu.getTitle())) {
                update(customMenu, shopId);
            } else {
                insert(customMenu, shopId);
            }
        }
        return 1;
    }

    @Override
    public boolean find(String shopId, String title) {
        String[] projection = {"title"};
        String selection = "shop_id = ? and title = ? ";
        String[] selectionArgs = {shopId, title};
        // Only the title column is fetched, because find only checks whether the handler produced
        // a non-null object.
        CustomMenu customMenu = customDao.query(projection, selection, selectionArgs, CursorHandlerFactory.createCustomFindHandler());
        if (customMenu != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int update(CustomMenu customMenu, String shopId) {
        // The key is the same shop_id and title pair that find uses, so a matched row keeps its
        // title.
        String selection = "shop_id = ? and title = ? ";
        String[] selectionArgs = {shopId, customMenu.getTitle()};
        return customDao.update(customMenu, selection, selectionArgs);
    }

    @Override
    public int delete(String shopId) {
        String selection = "shop_id = ?";
        String[] selectionArgs = {shopId};
        return customDao.delete(selection, selectionArgs);
    }

    @Override
    public int deleteAll() {
        // No selection is passed at all, so unlike delete(shopId) this call is not limited to one
        // shop.
        return customDao.delete(null, null);
    }


}
