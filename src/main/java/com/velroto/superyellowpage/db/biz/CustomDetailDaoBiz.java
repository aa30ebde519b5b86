/*
 * Stores, reads and removes one block of detail data keyed by shop id.
 */
package com.velroto.superyellowpage.db.biz;

public interface CustomDetailDaoBiz {
    public boolean insert(String shopId, String allData);

    public String find(String shopId);

    public boolean delete(String shopId);

}
