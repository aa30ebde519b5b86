/*
 * Declares storage for user tags attached to telephone numbers: reading all of them or one by
 * number, upserting, deleting, and listing rows not yet marked uploaded.
 */
package com.velroto.superyellowpage.db.biz;

import com.velroto.superyellowpage.modelbean.Tag;
import com.velroto.superyellowpage.modelbean.TagTelephone;

import java.util.List;
import java.util.Map;

public interface TagDaoBiz {

	public List<TagTelephone> getAll();

	public Map<String, String> getAllMarkNums();

	public long insert(TagTelephone tagTelephone);

	public int update(TagTelephone tagTelephone);

	public Tag getTagByNumber(String number);

	public boolean find(String number);

	public boolean delete(String number);
	
	public List<TagTelephone> getNonUploadedTels();
}
