package com.velroto.superyellowpage;

import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.modelbean.Tag;
import com.velroto.superyellowpage.modelbean.TagTelephone;

import java.util.List;

/**
 * The library's local store: looked-up numbers, the user's marks, mark categories and the
 * intercept keywords.
 */
public interface CacheManageApi {

    /**
     * These read and write only the local store.
     */
    List<RecognitionTelephone> getAllRecognitionTelephones();

    List<TagTelephone> getAllTagTelephones();

    boolean cancelTagTelephoneNumber(String number);

    List<Tag> getAllTags();

    boolean isNumberTagged(String number);

    Tag getNumberTag(String number);

    List<String> getInterceptKeywords();

    long insertInterceptKey(String name);

    boolean deleteInterceptKey(String name);
}
