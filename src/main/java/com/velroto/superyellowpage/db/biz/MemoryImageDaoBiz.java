package com.velroto.superyellowpage.db.biz;

/**
 * Declares a string store keyed by shop id, with lookup, insert, update and an existence test.
 */
public interface MemoryImageDaoBiz {
    public String query(String key);

    public long insert(String key, String value);

    public int update(String key, String value);

    public boolean find(String key);

}
