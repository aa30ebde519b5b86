/*
 * Declares storage for review entries held as Comments. In the implementation, every taskID
 * argument is bound to the shop_id column.
 */
package com.velroto.superyellowpage.db.biz;

import com.velroto.superyellowpage.modelbean.Comments;

public interface DianPingDaoBiz {

    public long insertDianPingBean(Comments comments, String taskID);

    public boolean find(String reviewId, String taskID);

    public int update(Comments comments, String taskID);

    public int delete(String taskID);

    public Comments getDianPingBeanByShopId(String shopId);
}
