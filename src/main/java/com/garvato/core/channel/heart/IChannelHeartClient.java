package com.garvato.core.channel.heart;

import com.garvato.core.ICoreClient;

/**
 * 表白的UI回调
 */
public interface IChannelHeartClient extends ICoreClient {

    /**
     * 打响啪啪啪
     */
    void onSendHeartSucceed(int kingCarrots, int zeroStar, int oneStar, int twoStar, int fourStar, int allStar
            ,String userExperience, String addHeartTotal, String nowGrade, String renew1931show );

    /**
     * 查询主播身价
     * @param anchorId
     */
    void onQueryAnchorPriceSucceed(int result, int anchorId, String zeroStar, String oneStar, String twoStar, String fourStar, String allStar, String broadCast);
    /**
     * 亲密值
     * @param result
     */
    void onQueryIntimacySucceed(int result, int sourceId, int targetId, int fankisl,int friendValue,int curTime,int modTime );
    /**
     * 亲密值Info
     */
    void onQueryIntimacyInfoSucceed(int result, int sourceId, int targetId, int nextGradeNeeded, int exp, int currentGrade,int headSpecialPtr, int sourceSex,int targetSex);
    /**
     * 用户信息
     */
    void onQueryUserInfoSucceed(int result,int anchorId,int fansId,int headSpecialPtr,int nameColorPtr,int DeskBgPtr,int ChatBgPtr);

    /**
     * onHeart发生异常时的回调
     * @param errcode
     */
    void onHeartFailure(long errcode);


}
