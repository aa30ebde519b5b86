/*
 * Stores tag categories by name in the table behind TagCatDao, and calls find before insert so an
 * existing tag_name is not written again.
 */
package com.velroto.superyellowpage.db.biz;

import android.content.Context;

import com.velroto.superyellowpage.db.dao.TagCatDao;
import com.velroto.superyellowpage.db.handler.CursorHandlerFactory;
import com.velroto.superyellowpage.modelbean.Tag;

import java.util.List;

public class TagCatDaoBizImpl implements TagCatDaoBiz {
	private TagCatDao mSignDao = null;

	public TagCatDaoBizImpl(Context context) {
		mSignDao = new TagCatDao(context);
	}

	@Override
	public List<Tag> getAll() {
		return mSignDao.query(new String[] { "id",
				"tag_name" },
				null, null, CursorHandlerFactory.createSignHandlerList());
	}

	@Override
	public int insert(String name) {
		if (find(name))
			return 1;
		else {
			// Only the name is set before insertion, and the long result from the DAO is narrowed
			// to int.
			Tag sign = new Tag();
			sign.setName(name);
			return (int) mSignDao.insert(sign);
		}
	}

	@Override
	public boolean find(String name) {
		Tag result = mSignDao.query(new String[] { "id",
				"tag_name" },
				"tag_name = ?", new String[] { name },
				CursorHandlerFactory.createSignHandler());
		return result == null ? false : true;
	}
	
	
}
