/*
 * Loads merchant data for a category through the search logic, passing the cache flag and path
 * through unchanged. The data is published via event 91 only when the merchant list is non-empty.
 * An empty result, a null entity and every exception end silently, so observers receive no event
 * in those cases.
 */
package com.velroto.superyellowpage.req;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncHttpRequest;
import com.velroto.superyellowpage.biz.LogicBizFactory;
import com.velroto.superyellowpage.modelbean.SearchEntity;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class LoadHotlineDataReq extends AsyncHttpRequest {

    private SearchEntity searchEntity;
    /**
     * Declared here and filled by the constructor, which relies on the superclass's no-argument
     * constructor; run uses this field.
     */
    private Context context;
    private Map<String, String> requestParamMap;
    private boolean isCache=false;
    private String catId;
    private String cachePath;

    public SearchEntity getSearchEntity() {
        return searchEntity;
    }

    public void setSearchEntity(SearchEntity searchEntity) {
        this.searchEntity = searchEntity;
    }

    public LoadHotlineDataReq(Context context,Map<String, String> requestParamMap,boolean isCache,String catId,String cachePath) {
        this.context=context;
        this.requestParamMap=requestParamMap;
        this.isCache=isCache;
        this.catId=catId;
        this.cachePath=cachePath;
    }

    @Override
    public void run() {
        try {
            SearchEntity entity= LogicBizFactory.createSearchBiz(context).loadOnlineFile(requestParamMap,isCache,catId,cachePath);
            // Checked in this order so a null entity or null list never reaches size.
            if(entity!=null&&entity.merchantList!=null&&entity.merchantList.size()!=0){
                setSearchEntity(entity);
                notifyObserver(91,this);
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
