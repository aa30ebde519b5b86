/*
 * Declares storage for Groupon deals per shop: list, single and batch insert, existence check,
 * update and deletion. The groupon id, its source and the task id together identify a deal.
 */
package com.velroto.superyellowpage.db.biz;

import com.velroto.superyellowpage.modelbean.Groupon;

import java.util.List;

public interface GrouponDaoBiz {

    public List<Groupon> getAllGrouponByShopId(String taskID);

    public long insertGrouponEntity(Groupon groupon, String taskID);

    public int insertGrouponBatch(List<Groupon> grouponlist, String taskID);

    public boolean find(String grouponId, String source, String taskId);

    public int update(Groupon groupon, String taskID);

    public int delete(String taskID);

    public int deleteAll();

}
