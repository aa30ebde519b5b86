package com.velroto.superyellowpage.db.biz;

import com.velroto.superyellowpage.modelbean.NecessaryLogs;

import java.util.List;

/**
 * Declares a log store: add entries, read all or the first n, delete the first n and count stored
 * entries.
 */
public interface NecessaryLogsDaoBiz {
    public long insert(NecessaryLogs necessaryLogs);

    public List<NecessaryLogs> getAll();

    public List<NecessaryLogs> getTopN(int n);

    public void deleteTopN(int n);

    public int getDBcount();
}
