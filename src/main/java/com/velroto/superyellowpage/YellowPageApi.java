package com.velroto.superyellowpage;

import android.app.Activity;
import android.content.Context;

import com.velroto.superyellowpage.modelbean.CustomService;
import com.velroto.superyellowpage.modelbean.HomeEntity;
import com.velroto.superyellowpage.modelbean.Promotion;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.modelbean.ShopItem;
import com.velroto.superyellowpage.modelbean.VelrotoLocation;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

import java.io.IOException;

/**
 * The yellow pages: addresses of coordinates, merchants' services and pages, the home data, the
 * library's screens, and the offline data update.
 */
public interface YellowPageApi {

    VelrotoLocation queryAddressByGeo(double longitude, double latitude, int cityCode);

    /**
     * This overload reports through the callback on the worker thread.
     */
    CustomService queryCustomService(String shopId, AsyncDataCallback<CustomService> callback);

    /**
     * Blocking form: failures arrive as these exceptions rather than through a callback.
     */
    CustomService queryCustomService(String shopId) throws ClientProtocolException, IOException, JSONException;

    String getDetailWebUrl(String shopId);

    String getCorrectionWebUrl(String shopId, String telNumber);

    /**
     * Blocking form of the home request.
     */
    HomeEntity requestHomeEntityData();

    /**
     * This overload reports through the callback on the worker thread.
     */
    HomeEntity requestHomeEntityData(AsyncDataCallback<HomeEntity> callback);

    void startActivityByPromotion(Activity activity, Promotion promotion);

    void startActivityByUrl(Context context, String url, String title);

    void startDetailActivity(Activity activity, ShopItem shopItem);

    void startDetailActivity(String telNum);

    void startTagActivity(RecognitionTelephone recognitionTelephone);

    void setNetworkAccess(boolean access);

    String getAreaCodeByCityName(String cityName);

    String getEnterCentreUrl(String userId, String entry);

    void updateOfflineFile();
}
