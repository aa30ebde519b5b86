/*
 * Declares the list of intercept keywords: read all, add one, remove one and test for one.
 */
package com.velroto.superyellowpage.db.biz;

import java.util.List;

public interface InterceptDaoBiz {

    public List<String> getInterceptKeywords();

    public long insert(String keyword);

    public boolean delete(String keyWord);

    public boolean find(String keyWord);
}
