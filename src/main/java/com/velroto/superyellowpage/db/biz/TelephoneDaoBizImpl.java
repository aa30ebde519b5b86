/*
 * Stores extra telephone numbers in rows keyed by the main number in pNumber and the extra number
 * in telnum. generalInsert walks an array and, for each entry, updates the row for that pair when
 * find reports it and inserts it otherwise. RecognizeDaoBizImpl reads these rows back through
 * getAll.
 */
package com.velroto.superyellowpage.db.biz;

import android.content.Context;
import android.text.TextUtils;

import com.velroto.superyellowpage.db.dao.TelephoneDao;
import com.velroto.superyellowpage.db.handler.CursorHandlerFactory;
import com.velroto.superyellowpage.modelbean.TelephoneNum;

import java.util.List;

public class TelephoneDaoBizImpl implements TelephoneDaoBiz {
	private TelephoneDao telephoneDao;

	public TelephoneDaoBizImpl(Context context) {
		telephoneDao = new TelephoneDao(context);
	}

	@Override
	public List<TelephoneNum> getAll(String number) {
		// Returns every row under the main number; the number is not trimmed here, so it must
		// match pNumber exactly.
		return telephoneDao.query(new String[] { "telnum",
				"teldesc", "teltype",
				"telrank", "flag" },
				"pNumber = ? ", new String[] { number },
				CursorHandlerFactory.createtelephoneHandlerList());
	}

	@Override
	public long insert(TelephoneNum tn,String number) {
		return telephoneDao.insert(tn,number);
	}

	@Override
	public int update(TelephoneNum tn,String number) {
		// Matches on both the main number and the entry's own telnum, so only the row for that
		// pair changes.
		return telephoneDao.update(tn,
				"pNumber = ? and telnum = ? ",
				new String[] { number,tn.getTelNum() });
	}

	@Override
	public int generalInsert(TelephoneNum[] tns,String number) {
		// A null or empty array returns -1 and writes nothing.
		if(tns == null || tns.length == 0)
			return -1;
		else {
			for(TelephoneNum tn:tns){
				// A null entry, or one with an empty number, ends the loop, so entries after it
				// are not written and 1 is still returned. For example, [a, null, b] writes only
				// a.
				if(tn != null && !TextUtils.isEmpty(tn.getTelNum())){
					if(find(number,tn.getTelNum())){
						update(tn, number);
					}else{
						insert(tn, number);	
					}
				}else{
					break;
				}
			}
			return 1;
		}
	}

	@Override
	public boolean find(String number,String telnum) {
		Object obj = telephoneDao.query(new String[] { "telnum" },
				"pNumber = ? and telnum = ? ", new String[] { number,telnum },
				CursorHandlerFactory.createTelephoneFindHandler());
		// A non-null result from the find handler means at least one row matches both values.
		return (obj != null) ? true : false;
	}
	
	@Override
	public boolean find(String number) {
		Object obj = telephoneDao.query(new String[] { "telnum" },
				"pNumber = ? ", new String[] { number },
				CursorHandlerFactory.createTelephoneFindHandler());
		return (obj != null) ? true : false;
	}

	@Override
	public int delete(String number) {
		return telephoneDao
				.delete("pNumber = ?",
						new String[] { number });
	}

	@Override
	public int deleteAll() {
		// Passes a null selection and null arguments, which applies no row filter.
		return telephoneDao.delete(null,null);
	}
}
