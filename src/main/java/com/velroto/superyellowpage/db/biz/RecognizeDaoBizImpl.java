/*
 * Reads and writes recognition entries in the table behind RecognizeDao, matching rows on a
 * trimmed telephone number, and fills each loaded entry with its extra numbers from
 * TelephoneDaoBiz. Every query that returns entities passes through querySingleMoreItem, either
 * directly or through setMoreNumber, so callers get the main row plus an otherTels array. Writes
 * first call find on the trimmed number. If a row exists they update it, otherwise they insert a
 * new one. Favourite and history operations are handed straight to the DAO.
 */
package com.velroto.superyellowpage.db.biz;

import android.content.Context;
import android.text.TextUtils;

import com.pelnerix.android.common.utils.Logger;
import com.velroto.superyellowpage.db.dao.RecognizeDao;
import com.velroto.superyellowpage.db.handler.CursorHandlerFactory;
import com.velroto.superyellowpage.modelbean.CallLogItem;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.modelbean.TelephoneNum;
import com.velroto.superyellowpage.utils.Utils;

import java.util.List;

public class RecognizeDaoBizImpl implements RecognizeDaoBiz {
	private static final String TAG = RecognizeDaoBizImpl.class.getSimpleName();
	
	/**
	 * DAO for the main recognition table; every lookup below uses its tel_number column as the
	 * key.
	 */
	private RecognizeDao recognizeDao;
	/**
	 * Source of the extra numbers attached to each entity, obtained through DAOBizFactory.
	 */
	private TelephoneDaoBiz telephoneDaoBiz;
	public RecognizeDaoBizImpl(Context context) {
		recognizeDao = new RecognizeDao(context);
		telephoneDaoBiz = DAOBizFactory.createTelephoneDaoBiz(context);
	}
	@Override
	public List<RecognitionTelephone> getAllRecognitionTelephones() {
		// Loads every row with no filter, then attaches extra numbers to each item with a
		// non-empty number, which costs one TelephoneDaoBiz query per item.
		return setMoreNumber(recognizeDao.query(new String[] { "shop_id",
				"shop_name", "tel_number", 
				"tel_desc", "tel_source", 
				"tel_type", "tel_flag",
				"tel_ranking", "tel_location", 
				"logo", "image", "website", 
				"address", "weibo", "city_name", 
				"city_id", "district_name", "district_id", 
				"intro", "url", "cat_ids",
				"cat_names", "flag_type", "flag_num", 
				"auth", "highrisk", "slogan", "date_time",
				"lat", "lng", "favorites",
				"history_time", "price", "score", "slogan_img"}, null, null,
				CursorHandlerFactory.createRecognizeHandlerList()));
	}

	@Override
	public RecognitionTelephone getRecognitionEntity(String phoneNum) {
		// The number is trimmed with Utils.trimTelNum before matching, so it compares against the
		// form that insert and update also store.
		RecognitionTelephone rt = recognizeDao.query(new String[] { "shop_id",
				"shop_name", "tel_number", 
				"tel_desc", "tel_source", 
				"tel_type", "tel_flag",
				"tel_ranking", "tel_location", 
				"logo", "image", "website", 
				"address", "weibo", "city_name", 
				"city_id", "district_name", "district_id", 
				"intro", "url", "cat_ids",
				"cat_names", "flag_type", "flag_num", 
				"auth", "highrisk", "slogan", "date_time",
				"lat", "lng", "favorites",
				"history_time", "price", "score", "slogan_img"}, 
				"tel_number = ?", 
				new String[] { Utils.trimTelNum(phoneNum) }, 
				CursorHandlerFactory.createRecognizeHandler());
		// Called even when no row matched, because querySingleMoreItem returns early on a null
		// entity.
		querySingleMoreItem(rt);
		return rt;
	}

	@Override
	public int insertBatch(List<RecognitionTelephone> telList) {
		// A null or empty list writes nothing.
		if (telList != null && telList.size() != 0) {
			for (RecognitionTelephone rt : telList) {
				// The existence check here uses the raw number; insert and update trim it again
				// themselves.
				if (find(rt.getTel().getTelNum())) {
					update(rt);
				} else {
					insert(rt);
				}
			}
		}
		// -1 is returned in every case, whatever rows were written.
		return -1;
	}

	@Override
	public long insert(RecognitionTelephone rt) {
		long id;
		// When the row exists this delegates to update, so the value returned is then an
		// updated-row count rather than a new row id.
		if (find(Utils.trimTelNum(rt.getTel().getTelNum()))) {
			id = update(rt);
		} else {
			Logger.i(TAG, "insert rt = " + rt.toString());
			// The entity's own number is overwritten with the trimmed form before insertion, so
			// the caller's object changes too.
			rt.getTel().setTelNum(Utils.trimTelNum(rt.getTel().getTelNum()));
		    id = recognizeDao.insert(rt);
		}
		return id;
	}

	@Override
	public int update(RecognitionTelephone rt) {
		// Writing the trimmed number back into the entity makes the stored tel_number and the
		// WHERE argument identical; the result is the number of updated rows.
		String number =Utils.trimTelNum(rt.getTel().getTelNum());
		rt.getTel().setTelNum(number);
		Logger.i(TAG, "update number = " + number + " rt = " + rt.toString());
		return recognizeDao.update(rt, "tel_number = ?", new String[] { number });
	}

	@Override
	public CallLogItem getFlag(String number) {
		// An unknown number gives a null entity and null is returned; a non-numeric flag type throws
		// NumberFormatException.
		RecognitionTelephone rt = getRecognitionEntity(number);
		if (rt == null) {
			return null;
		}
		CallLogItem result = new CallLogItem();
		// The flag count becomes the item's number as text, e.g. a count of 12 gives "12".
		result.setNumber(String.valueOf(rt.getFlag().getNum()));
		result.setType(Integer.parseInt(rt.getFlag().getType()));
		return result;
	}

	@Override
	public boolean find(String number) {
		boolean result =  false;
		
		// Null or empty numbers return false without touching the database.
		if( ( null==number ) || 0>=number.length() ){
			return result;
		}
		String column = "tel_number";
		// Only tel_number is read; a non-null result from the find handler means a matching row
		// exists.
		Object findResult = recognizeDao.query(new String[] { column },
				"tel_number = ?",
				new String[] { Utils.trimTelNum(number) },
				CursorHandlerFactory.createRecognizeFindHandler());
		if (findResult != null)
			result = true;
		return  result;
	}

	@Override
	public boolean delete(String number) {
        // Starts true and is cleared on invalid input or when nothing was removed, so true means
        // at least one row was deleted.
        boolean deleted = true;
		
		//判断参数是否合法
		if( ( null==number ) || 0>=number.length() ){
			deleted = false;
		}
		//参数合法的情况下进行删除表操作
		else{
			//返回影响行数，即删除的行数
			int tmpDeleted = recognizeDao.delete("tel_number = ?", new String[] { Utils.trimTelNum(number) });
			//判断删除表内容是否成功
			if( tmpDeleted<=0 ){
				deleted = false;
			}
		}
		return deleted;
	}
	
	@Override
	public List<RecognitionTelephone> queryHistoryList() {
		// The selection string carries the ORDER BY clause, so only rows with a positive
		// history_time come back, newest first. The columns are the same as in
		// getAllRecognitionTelephones, in a different order.
		return setMoreNumber(recognizeDao.query(new String[] { "shop_id",
				"shop_name", "tel_number", 
				"tel_desc", "tel_source", 
				"tel_type", "tel_flag",
				"tel_ranking", "tel_location", 
				"logo", "image", "website", 
				"address", "weibo", "city_name", 
				"city_id", "district_name", "district_id", 
				"intro", "url", "slogan_img","cat_ids",
				"cat_names", "flag_type", "flag_num", 
				"auth", "highrisk", "slogan", "date_time",
				"lat", "lng", "favorites",
				"history_time", "price", "score"}, 
				"history_time > 0 ORDER BY history_time DESC", null,
				CursorHandlerFactory.createRecognizeHandlerList()));
	}
	@Override
	public List<RecognitionTelephone> queryFavoriteList() {
		// Only rows whose favorites column equals 1 are returned.
		return setMoreNumber(recognizeDao.query(new String[] { "shop_id",
				"shop_name", "tel_number", 
				"tel_desc", "tel_source", 
				"tel_type", "tel_flag",
				"tel_ranking", "tel_location", 
				"logo", "image", "website", 
				"address", "weibo", "city_name", 
				"city_id", "district_name", "district_id", 
				"intro", "url", "cat_ids",
				"cat_names", "flag_type", "flag_num", 
				"auth", "highrisk", "slogan", "slogan_img","date_time",
				"lat", "lng", "favorites",
				"history_time", "price", "score"}, 
				"favorites = 1" , null,
				CursorHandlerFactory.createRecognizeHandlerList()));
	}
	@Override
	public boolean cancelFavoriteTelephone(String number) {
		// These favourite and history calls pass the number to RecognizeDao as given, without the
		// trimming used by the methods above.
		return recognizeDao.cancelFav(number);
	}
	@Override
	public boolean clearAllHistories() {
		return recognizeDao.clearAllHistories();
	}
	@Override
	public boolean clearHistoryByNumber(String number) {
		return recognizeDao.clearHistoryByNumber(number);
	}
	@Override
	public boolean isFavorited(String number) {
		return recognizeDao.isFavorited(number);
	}
	@Override
	public boolean addFavoriteTelephone(String number) {
		return recognizeDao.addFavoriteTelephone(number);
	}
	@Override
	public boolean addHistory(String number) {
		return recognizeDao.addHistory(number);
	}
	
	/**
	 * Changes the items in place and returns the same list; items with an empty number get no
	 * extra numbers.
	 */
	private List<RecognitionTelephone>  setMoreNumber(List<RecognitionTelephone>  list){
		for(RecognitionTelephone item : list){
			if( !TextUtils.isEmpty(item.getTel().getTelNum()) ){
				querySingleMoreItem(item);
			}
		}
		
		return list;
	}
	
	/**
	 * Leaves otherTels as it was when there are no extra numbers; otherwise copies them into an
	 * array in list order.
	 */
	private void querySingleMoreItem(RecognitionTelephone recognitionEntity){
		if( null==recognitionEntity 
				|| null==recognitionEntity.getTel() 
				|| TextUtils.isEmpty(recognitionEntity.getTel().getTelNum())){
			return;
		}
		// Extra numbers are looked up by the entity's stored number, which TelephoneDaoBiz matches
		// against pNumber.
		List<TelephoneNum> morelist = telephoneDaoBiz.getAll(recognitionEntity.getTel().getTelNum());
		if( null==morelist || 0>=morelist.size() ){}
		else{
			TelephoneNum[]  telNumItems = new TelephoneNum[morelist.size()];
			for( int vLoop=0; vLoop<telNumItems.length; vLoop++ ){
				telNumItems[vLoop] = morelist.get(vLoop);
			}
			recognitionEntity.setOtherTels(telNumItems);
		}
	}
}
