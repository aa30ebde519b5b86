/*
 * Facade that forwards each cache query or update to a DAO biz object obtained from DAOBizFactory
 * with the stored context, covering recognized numbers, tagged numbers, tags and intercept
 * keywords. The context is its only state, and the factory is called again on every method call.
 */
package com.velroto.superyellowpage.impl;

import android.content.Context;

import com.velroto.superyellowpage.CacheManageApi;
import com.velroto.superyellowpage.db.biz.DAOBizFactory;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.modelbean.Tag;
import com.velroto.superyellowpage.modelbean.TagTelephone;

import java.util.List;

public class CacheManageApiImpl implements CacheManageApi {
    
    private Context context;

    /**
     * The context is kept as given, unlike AuthenticationApiImpl, which switches to the
     * application context.
     */
    public CacheManageApiImpl(Context context) {
        this.context = context;
    }

    public List<RecognitionTelephone> getAllRecognitionTelephones() {
        return DAOBizFactory.createRecognizeDaoBiz(context).getAllRecognitionTelephones();
    }

    public List<TagTelephone> getAllTagTelephones() {
        return DAOBizFactory.createMarkDaoBiz(context).getAll();
    }

    /**
     * Returns the mark DAO's result for deleting the tag on this number.
     */
    public boolean cancelTagTelephoneNumber(String number) {
        return DAOBizFactory.createMarkDaoBiz(context).delete(number);
    }

    public List<Tag> getAllTags() {
        return DAOBizFactory.createTagDaoBiz(context).getAll();
    }

    /**
     * Answers through the mark DAO's find for the number.
     */
    public boolean isNumberTagged(String number) {
        return DAOBizFactory.createMarkDaoBiz(context).find(number);
    }

    public Tag getNumberTag(String number) {
        return DAOBizFactory.createMarkDaoBiz(context).getTagByNumber(number);
    }

    public List<String> getInterceptKeywords() {
        return DAOBizFactory.createInterceptDaoBiz(context).getInterceptKeywords();
    }

    /**
     * Returns the long produced by the intercept DAO's insert for this keyword.
     */
    public long insertInterceptKey(String name) {
        return DAOBizFactory.createInterceptDaoBiz(context).insert(name);
    }

    public boolean deleteInterceptKey(String name) {
        return DAOBizFactory.createInterceptDaoBiz(context).delete(name);
    }

}
