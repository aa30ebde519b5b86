/*
 * Declares storage for the extra numbers kept under a main number (pnumber), with lookups by main
 * number alone or by the pair, plus an upsert and deletes.
 */
package com.velroto.superyellowpage.db.biz;

import com.velroto.superyellowpage.modelbean.TelephoneNum;

import java.util.List;

public interface TelephoneDaoBiz {
	public List<TelephoneNum> getAll(String number);

	public long insert(TelephoneNum tn,String number);

	public int generalInsert(TelephoneNum[] tels,String number);

	//判断主号码下是否已存在该号码
	public boolean find(String pnumber,String telNumber);
	//判断主号码下是否存在号码
	public boolean find(String pnumber);
	
	public int update(TelephoneNum tn, String number);
	
	public int delete(String number);
	
	public int deleteAll();
}
