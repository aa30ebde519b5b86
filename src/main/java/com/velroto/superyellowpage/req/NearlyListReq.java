/*
 * Queries one page of merchants near a latitude and longitude in a given city, starting at the
 * given offset, and stores the result for observers. The search call gets no listener, false and
 * no database path. Event 91 marks success, and event 93 a timeout, protocol, JSON or I/O failure;
 * other exceptions are only printed.
 */
package com.velroto.superyellowpage.req;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncHttpRequest;
import com.velroto.superyellowpage.biz.LogicBizFactory;
import com.velroto.superyellowpage.modelbean.SearchEntity;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class NearlyListReq extends AsyncHttpRequest {

    public SearchEntity getmSearchEntity() {
        return mSearchEntity;
    }

    public void setmSearchEntity(SearchEntity mSearchEntity) {
        this.mSearchEntity = mSearchEntity;
    }

    private SearchEntity mSearchEntity;
    private int currentCityId;
    private int start;
    private int size;
    private double lat;
    private double lng;

    public NearlyListReq(Context context, String reqUrl,int currentCityId,int start, int size, double lat, double lng) {
        super(context, reqUrl);
        this.currentCityId=currentCityId;
        this.start=start;
        this.size=size;
        this.lat=lat;
        this.lng=lng;
    }

    @Override
    public void run() {



        try {
            setmSearchEntity(LogicBizFactory.createSearchBiz(context).queryMerchants(null,
                    reqUrl,
                    currentCityId,
                    start,
                    size,
                    lat,
                    lng,
                    false,
                    null));
            // Sent after the setter even when the search returned null, so observers should check
            // getmSearchEntity.
            notifyObserver(91,this);
        } catch (SocketTimeoutException e) {
            // These network catches send 93 without printing the exception.
            notifyObserver(93,this);
        } catch (ClientProtocolException e) {
            notifyObserver(93,this);
        } catch (JSONException e) {
            notifyObserver(93,this);
        } catch (IOException e) {
            notifyObserver(93,this);
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

}
