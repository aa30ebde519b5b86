package com.velroto.superyellowpage.biz.statics;

/**
 * Reports which part of a merchant's page the user opened (type 0 to 7, see StaticsReq).
 */
public interface StaticsBiz {

    /**
     * The type picks the page part, 0 to 7. shopId and data are not checked here.
     */
    void sendStatics(int type, String shopId, String data);
}
