/*
 * Keeps tags attached to telephone numbers in the table behind TagDao, keyed by the number column,
 * and turns a tag name into its category id through TagCatDao. insert calls find first and becomes
 * an update when the number already has a row. Numbers are used exactly as given, without
 * trimming.
 */
package com.velroto.superyellowpage.db.biz;

import android.content.Context;
import android.text.TextUtils;

import com.velroto.superyellowpage.db.dao.TagCatDao;
import com.velroto.superyellowpage.db.dao.TagDao;
import com.velroto.superyellowpage.db.handler.CursorHandlerFactory;
import com.velroto.superyellowpage.modelbean.Tag;
import com.velroto.superyellowpage.modelbean.TagTelephone;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagDaoBizImpl implements TagDaoBiz {
	private static final String TAG = TagDaoBizImpl.class.getSimpleName();
	
	private TagDao markDao = null;
	/**
	 * Kept so that getTagByNumber can open a TagCatDao on each call.
	 */
	private Context context ;
	public TagDaoBizImpl(Context context) {
		markDao = new TagDao(context);
		this.context = context;
	}

	@Override
	public List<TagTelephone> getAll() {
		return markDao.query(new String[]{"number", "tag_name",
				"timestamp", "uploaded" }, null, null, CursorHandlerFactory.createMarkHanderList());
	}

	@Override
	public Map<String, String> getAllMarkNums() {
		// Builds a map from each tagged number to itself, which works as a membership set; a
		// number that appears twice collapses to one key.
		List<TagTelephone> list = getAll();
		Map<String, String> result = new HashMap<String, String>();
		for (TagTelephone mt : list) {
			result.put(mt.getNumber(), mt.getNumber());
		}
		return result;
	}

	@Override
	public long insert(TagTelephone tagTelephone) {
		// Gives an updated-row count when the number exists and the new row id otherwise, both
		// returned as long.
		return find(tagTelephone.getNumber()) ? update(tagTelephone) : markDao.insert(tagTelephone);
	}

	@Override
	public int update(TagTelephone tagTelephone) {
		return markDao.update(tagTelephone, "number = ? ", new String[] { tagTelephone.getNumber() });
	}

	@Override
	public Tag getTagByNumber(String number) {
		if(number == null)
			return null;
		
		TagTelephone tt = markDao.query(new String[]{"number", "tag_name",
				"timestamp", "uploaded" }, 
				"number = ?", new String[] { number }, CursorHandlerFactory.createMarkHandler());
		Tag tag = null;
		// Only a row with a non-empty tag name yields a Tag; a missing row or an empty name
		// returns null.
		if(tt != null && !TextUtils.isEmpty(tt.getMarkTag())){
			com.pelnerix.android.common.utils.Logger.e(tt.toString());
			tag = new Tag();
			tag.setName(tt.getMarkTag());
			com.pelnerix.android.common.utils.Logger.e(tag.toString());
			// Looks up the category row with the same name so its id can be copied onto the
			// returned Tag.
			TagCatDao dao = new TagCatDao(context);
			Tag sign = dao.query(new String[] { "id",
					"tag_name" },
					"tag_name = ?", new String[] { tt.getMarkTag() },
					CursorHandlerFactory.createSignHandler());
			if(sign !=null){
				tag.setId(sign.getId());
				com.pelnerix.android.common.utils.Logger.e(tag.toString());
			}else {
				// When the name matches no category, a fixed id is assigned instead.
				tag.setId("8");
			}
		}
		
		return tag;
	}

	@Override
	public boolean find(String number) {
		boolean result = false;
		if( null!=number ){
			TagTelephone findResult = markDao.query(
					new String[] { "number", "tag_name",
							"timestamp", "uploaded" }, 
							"number = ?",
					new String[] { number }, 
					CursorHandlerFactory.createMarkHandler());
			if( null!=findResult ){
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean delete(String number) {
		//删除成功为true，否则为false
		if( null==number ){
			return false;
		}
		// True only when at least one row with that exact number was removed.
		return markDao.delete("number = ? ", new String[] { number })>0;
	}

	@Override
	public List<TagTelephone> getNonUploadedTels() {
		// Selects the rows whose uploaded column is 0.
		return markDao.query(
				new String[] { "number", "tag_name",
						"timestamp",
						"uploaded" }, "uploaded = 0 ", null,
				CursorHandlerFactory.createMarkHanderList());
	}
}
