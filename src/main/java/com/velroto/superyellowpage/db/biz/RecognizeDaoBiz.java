/*
 * Declares the phone-number storage API: per-number favourite and history flags and list queries
 * for each, plain and batch insert, find, update and delete of RecognitionTelephone records, and
 * lookup of a single record or call-log flag by number.
 */
package com.velroto.superyellowpage.db.biz;

import com.velroto.superyellowpage.modelbean.CallLogItem;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;

import java.util.List;

public interface RecognizeDaoBiz {

    /**
     * 是否已收藏
     */
    boolean isFavorited(String phoneNumber);

    /**
     * 取消收藏
     */
    boolean cancelFavoriteTelephone(String phoneNumber);

    /**
     * 加入到收藏
     */
    boolean addFavoriteTelephone(String phoneNumber);

    /**
     * 添加到历史
     */
    boolean addHistory(final String phoneNumber);

    /**
     * 清空所有的历史
     */
    boolean clearAllHistories();

    /**
     * 删除指定号码的历史
     */
    boolean clearHistoryByNumber(final String phoneNumber);

    List<RecognitionTelephone> queryHistoryList();

    List<RecognitionTelephone> queryFavoriteList();

    public long insert(RecognitionTelephone recognitionTelephone);

    public int insertBatch(List<RecognitionTelephone> recognitionTelephoneList);

    /**
     * Every number-based method below uses the phone number string as its lookup key.
     */
    public boolean find(String phoneNumber);

    public int update(RecognitionTelephone recognitionTelephone);

    public boolean delete(String phoneNumber);

    public List<RecognitionTelephone> getAllRecognitionTelephones();

    public RecognitionTelephone getRecognitionEntity(String phonNum);

    /**
     * 获取号码标识
     */
    public CallLogItem getFlag(String phonNum);
}
