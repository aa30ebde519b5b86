/*
 * Declares the storage operations for custom menu entries. Every method except deleteAll is scoped
 * to one shop id, so callers can read, upsert and clear one shop's menus.
 */
package com.velroto.superyellowpage.db.biz;

import com.velroto.superyellowpage.modelbean.CustomMenu;

import java.util.List;

public interface CustomDaoBiz {
    public List<CustomMenu> getAll(String shopId);

    public long insert(CustomMenu customMenu, String shopId);

    /**
     * Upsert of several entries at once; the implementation matches existing rows by shop id and
     * title.
     */
    public int generalInsert(CustomMenu[] customMenus, String shopId);

    public boolean find(String shopId, String title);

    public int update(CustomMenu customMenu, String shopId);

    public int delete(String shopId);

    public int deleteAll();

}
