/*
 * Maps TelephoneNum beans onto the "telephone" table for the shared base DAO, and adds an insert
 * that also writes a pNumber column the base mapping leaves out.
 */
package com.velroto.superyellowpage.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnerix.android.common.db.SQLiteOpenHelperBaseDAO;
import com.velroto.superyellowpage.db.SQLiteOpenHelperFactory;
import com.velroto.superyellowpage.modelbean.TelephoneNum;

public class TelephoneDao extends SQLiteOpenHelperBaseDAO<TelephoneNum> {
    private String tableName = "telephone";
    private Context context;

    public TelephoneDao(Context context){
    	this.context = context;
    }
    
    @Override
    protected SQLiteOpenHelper getSQLiteOpenHelper() {
        return SQLiteOpenHelperFactory.createSQLiteOpenHelper(context);
    }

    @Override
    protected String getTableName() {
        return tableName;
    }
    
    @Override
    protected ContentValues beanToContentValues(TelephoneNum tel) {
        ContentValues values = new ContentValues();

        values.put("telnum", tel.getTelNum());
        values.put("teldesc", tel.getTelDesc());
        values.put("teltype", tel.getTelType());
        values.put("telrank", tel.getTelRanking());
        values.put("flag", tel.getTelFlag());

        return values;
    }
    
    /**
     * Opens the writable database through the same helper hook and inserts one row built by the
     * two-argument mapper; the result is SQLiteDatabase.insert's new row id, or -1 when the insert
     * fails.
     */
    public long insert(TelephoneNum bean,String pNumber) {
        long flag = 0;
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        flag = db.insert(getTableName(), null, beanToContentValues(bean,pNumber));
        return flag;
    }
    
    /**
     * Writes the same five columns as the one-argument mapper plus pNumber, so a new column has to
     * be added to both mappers to reach every insert path.
     */
    protected ContentValues beanToContentValues(TelephoneNum tel,String pNumber) {
    	
        ContentValues values = new ContentValues();
        values.put("pNumber",pNumber);
        values.put("telnum", tel.getTelNum());
        values.put("teldesc", tel.getTelDesc());
        values.put("teltype", tel.getTelType());
        values.put("telrank", tel.getTelRanking());
        values.put("flag", tel.getTelFlag());
        

        return values;
      }
    
}
