/*
 * Passes calls through to CustomDetailDao. Only insert adds logic, turning the returned row id
 * into a boolean.
 */
package com.velroto.superyellowpage.db.biz;

import android.content.Context;

import com.velroto.superyellowpage.db.dao.CustomDetailDao;

public class CustomDetailDaoBizImpl implements CustomDetailDaoBiz {

    CustomDetailDao detailDao;

    public CustomDetailDaoBizImpl(Context mContext) {
        this.detailDao = new CustomDetailDao(mContext);
    }

    @Override
    public boolean insert(String shopId, String allData) {
        long id = detailDao.insert(shopId, allData);
        // A positive id counts as success. Zero or a negative value such as -1 gives false.
        if (id > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String find(String shopId) {
        return detailDao.find(shopId);
    }

    @Override
    public boolean delete(String shopId) {
        return detailDao.delete(shopId);
    }
}
