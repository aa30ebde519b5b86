/*
 * Fetches the first page of merchants for a request URL in the city saved in shared preferences
 * and stores the result in entity for observers. Success raises event 27, and timeouts, protocol,
 * JSON and I/O failures raise event 70. Any other exception is only printed.
 */
package com.velroto.superyellowpage.req;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncHttpRequest;
import com.pelnerix.android.common.job.AsyncJobListener;
import com.pelnerix.android.common.utils.SharedPreferencesUtility;
import com.velroto.superyellowpage.biz.LogicBizFactory;
import com.velroto.superyellowpage.modelbean.SearchEntity;
import com.velroto.superyellowpage.utils.Constant;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class CategoryListReq extends AsyncHttpRequest {

    /**
     * Never changed here, so each run asks for offset 0 with 20 items.
     */
    private int step_index = 0;
    private int step_size = 20;
    private SharedPreferencesUtility spUtil;
    private int currentCityId;
    private SearchEntity entity=null;
    private AsyncJobListener listener;

    public CategoryListReq(Context context, String reqUrl,AsyncJobListener listener) {
        super(context, reqUrl);
        this.listener=listener;

    }

    public SearchEntity getEntity() {
        return entity;
    }

    public void setEntity(SearchEntity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        try {

            spUtil = LogicBizFactory.createSharedPreferencesUtility(context);
            // Falls back to 0 when no city has been stored.
            currentCityId = spUtil.getInt("currentCityId", 0);
            try {
                // The two zeros sit where NearlyListReq passes latitude and longitude, and the
                // listener given to the constructor is forwarded to the search call.
                entity = LogicBizFactory.createSearchBiz(context).queryMerchants(listener,
                        reqUrl,
                        currentCityId,
                        step_index,
                        step_size,
                        0,
                        0,
                        true,
                        Constant.APP_DB_PATH);
                setEntity(entity);
                //notify this is request of query merchants
                notifyObserver(27, this);

            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                notifyObserver(70,this);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                notifyObserver(70,this);
            } catch (JSONException e) {
                e.printStackTrace();
                notifyObserver(70,this);
            } catch (IOException e) {
                e.printStackTrace();
                notifyObserver(70,this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
