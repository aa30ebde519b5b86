/*
 * Starts a city-list request on a background pool and reads the offline data version from the
 * locally stored city JSON.
 */
package com.velroto.superyellowpage.biz.offlinefile;

import com.pelnerix.android.common.pool.ThreadManager;
import com.velroto.superyellowpage.parser.OfflineVersionParser;
import com.velroto.superyellowpage.req.CityListReq;
import com.velroto.superyellowpage.utils.FileUtil;

import org.json.JSONException;

/**
 * 城市请求
 */

public class CityDataBizImpl implements CityDataBiz {

    @Override
    public void requestCityList() {
        CityListReq req = new CityListReq();
        // Hands the request to the short-task pool instead of running it on the calling thread.
        ThreadManager.getInstance().getShortPool().execute(req);
    }

    //查询当前活跃城市的离线数据的离线版本
    @Override
    public int getOfflineVersionInCity() {
        // Stays -1 if parsing throws a JSONException.
        int version = -1;
        String cityJson = FileUtil.readCityJsonStr();
        try {
            version = new OfflineVersionParser().parseJSON(cityJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return version;
    }
}
