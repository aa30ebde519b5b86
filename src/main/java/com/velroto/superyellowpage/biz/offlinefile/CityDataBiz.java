package com.velroto.superyellowpage.biz.offlinefile;

/**
 * 城市数据请求
 */

public interface CityDataBiz {

    //查询当前活跃的一级城市
    public void requestCityList();
    //查询当前活跃城市的离线数据的离线版本
    public int getOfflineVersionInCity();

}
