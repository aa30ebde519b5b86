/*
 * Stores log entries through NecessaryLogsDao and also keeps a writable SQLiteDatabase for raw
 * SQL. Reads go through the DAO with a handler from createNecessaryLogsHandlerList, after setNum
 * is called with 0 for getAll or n for getTopN. deleteTopN and getDBcount bypass the DAO and run
 * SQL directly on the necessary_logs table.
 */
package com.velroto.superyellowpage.db.biz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velroto.superyellowpage.db.dao.NecessaryLogsDao;
import com.velroto.superyellowpage.db.handler.CursorHandlerFactory;
import com.velroto.superyellowpage.modelbean.NecessaryLogs;

import java.util.List;

public class NecessaryLogsDaoBizImpl implements NecessaryLogsDaoBiz {

    private NecessaryLogsDao dao = null;
    private Context context;
    SQLiteDatabase database = null;

    public NecessaryLogsDaoBizImpl(Context context) {
        dao = new NecessaryLogsDao(context);
        // Opening the database here means construction itself does that work, including any create
        // or upgrade steps SQLiteOpenHelper runs on first open.
        database = dao.getSQLiteOpenHelper().getWritableDatabase();
        this.context = context;
    }


    @Override
    public long insert(NecessaryLogs necessaryLogs) {
        return dao.insert(necessaryLogs);
    }

    @Override
    public List<NecessaryLogs> getAll() {
        String[] projection = {"type", "content"};

        // The query has no selection, so which rows come back depends on the handler configured
        // through setNum.
        CursorHandlerFactory.createNecessaryLogsHandlerList().setNum(0);
        return dao.query(projection, null, null, CursorHandlerFactory.createNecessaryLogsHandlerList());

    }

    @Override
    public List<NecessaryLogs> getTopN(int n) {
        String[] projection = {"type", "content"};

        CursorHandlerFactory.createNecessaryLogsHandlerList().setNum(n);
        return dao.query(projection, null, null, CursorHandlerFactory.createNecessaryLogsHandlerList());
    }

    @Override
    public void deleteTopN(int n) {
        // n is concatenated into the SQL, so only an int is possible here. Rows are matched by
        // rowid, so only the first n rows are deleted.
        database.execSQL("delete from necessary_logs where rowid in(select rowid from necessary_logs limit " + n + ")");
    }

    @Override
    public int getDBcount() {
        // Only rows with non-null content are counted, whereas deleteTopN's subquery counts every
        // row.
        String sql = "select count(content) from necessary_logs where content is not null";
        // The statement is compiled on every call, and simpleQueryForLong reads the single value
        // of the first result row.
        SQLiteStatement statement = database.compileStatement(sql);
        long databaseCount = statement.simpleQueryForLong();
        // The count is narrowed from long to int, which would wrap above Integer.MAX_VALUE rows.
        return (int) databaseCount;
    }


}
