/*
 * Declares access to tag categories: listing all of them, inserting a name only when it is absent,
 * and checking that a name exists.
 */
package com.velroto.superyellowpage.db.biz;

import com.velroto.superyellowpage.modelbean.Tag;

import java.util.List;

public interface TagCatDaoBiz {
	/**
	 * 取得所有标签分类数据
	 * 
	 * @return
	 */
	public List<Tag> getAll();

	/**
	 * 插入标签分类
	 * 
	 * @return 1：已有相同记录 否则为插入结果
	 */
	public int insert(String name);
	
	public boolean find(String name);
}
