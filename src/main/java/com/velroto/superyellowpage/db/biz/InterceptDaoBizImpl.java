/*
 * Manages a keyword table through InterceptKeyDao, matching every lookup exactly on the key_word
 * column. insert calls find first, so adding an existing keyword rewrites that row instead of
 * creating a second one. The other methods check for a null keyword before touching the DAO.
 */
package com.velroto.superyellowpage.db.biz;

import android.content.Context;
import android.text.TextUtils;

import com.velroto.superyellowpage.db.dao.InterceptKeyDao;
import com.velroto.superyellowpage.db.handler.CursorHandlerFactory;

import java.util.List;

public class InterceptDaoBizImpl implements InterceptDaoBiz {

    private InterceptKeyDao interceptKeyDao;

    public InterceptDaoBizImpl(Context context) {
        this.interceptKeyDao = new InterceptKeyDao(context);
    }

    @Override
    public List<String> getInterceptKeywords() {
        String[] projection = {"key_word"};
        // With no selection, every stored keyword is returned.
        String selection = null;
        String[] selectionArgs = null;
        return interceptKeyDao.query(projection, selection, selectionArgs, CursorHandlerFactory.createInterceptHandler());

    }

    @Override
    public long insert(String keyword) {
        long ret = 0;
        // A null or empty keyword returns 0 without any database call.
        if (keyword != null && !TextUtils.isEmpty(keyword)) {
            if (find(keyword)) {
                // An existing keyword is rewritten with the same value, so ret holds the DAO's
                // update result here. For a new keyword it holds the insert result, so its meaning
                // depends on the branch.
                ret = interceptKeyDao.update(keyword, "key_word = ?", new String[]{keyword});
            } else {
                ret = interceptKeyDao.insert(keyword);
            }
        }
        return ret;
    }

    @Override
    public boolean delete(String keyWord) {
        boolean ret = false;
        if (keyWord != null) {
            // True only when at least one row matched. A null keyword gives false without a query.
            ret = interceptKeyDao.delete("key_word = ?", new String[]{keyWord}) > 0;
        }
        return ret;
    }

    @Override
    public boolean find(String keyWord) {
        boolean ret = false;
        if (keyWord != null) {
            String selection = "key_word = ?";
            String[] selectionArgs = {keyWord};
            String[] projection = {"key_word"};
            // Existence is decided inside InterceptKeyDao.find. A null keyword skips the call and
            // stays false.
            ret = interceptKeyDao.find(projection, selection, selectionArgs);
        }
        return ret;
    }
}
