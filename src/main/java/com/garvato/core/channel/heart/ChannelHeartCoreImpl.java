/*
 * Sends heart and intimacy requests to the server and turns the replies into IChannelHeartClient
 * callbacks. Each public method copies long ids into Uint32 fields of a request object and passes
 * it to sendEntRequest; nothing is returned, and the reply comes back later through onReceive.
 * onReceive keeps only HEART messages and routes them by min type to a handler. The handler casts,
 * logs, and then notifies clients with an on...Succeed call when resultCode is 0, or with
 * onHeartFailure otherwise. Replies are matched by type only, not to the request that caused them.
 */
package com.garvato.core.channel.heart;

import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.BaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.heart.ChannelHeartProtocol.QueryAnchorPriceReq;
import com.garvato.core.channel.heart.ChannelHeartProtocol.QueryAnchorPriceRsp;
import com.garvato.core.channel.heart.ChannelHeartProtocol.QueryIntimacyInfoReq;
import com.garvato.core.channel.heart.ChannelHeartProtocol.QueryIntimacyInfoRsp;
import com.garvato.core.channel.heart.ChannelHeartProtocol.QueryIntimacyReq;
import com.garvato.core.channel.heart.ChannelHeartProtocol.QueryIntimacyRsp;
import com.garvato.core.channel.heart.ChannelHeartProtocol.QueryUserInfoReq;
import com.garvato.core.channel.heart.ChannelHeartProtocol.QueryUserInfoRsp;
import com.garvato.core.channel.heart.ChannelHeartProtocol.SendHeartReq;
import com.garvato.core.channel.heart.ChannelHeartProtocol.SendHeartRsp;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.EntProtocol;

/**
 * 表白核心
 */
public class ChannelHeartCoreImpl extends BaseCore implements ChannelHeartCore, IEntClient {

    /**
     * Registers this object with CoreManager and runs the heart protocol registration once per
     * instance, before any request can be sent or answered.
     */
    public ChannelHeartCoreImpl(){
        CoreManager.addClient((Object) this);
        ChannelHeartProtocol.registerProtocols();

    }

    @Override
    public void onReceive(EntProtocol ent) {
        // Every handler below casts without checking, so this max-type filter must come before any
        // min-type dispatch.
        if (ent.getMaxType() != ChannelHeartProtocol.MsgMaxType.HEART) {
            return;
        }
        // A min type not in this chain is dropped with no callback.
        if (ent.getMinType() == ChannelHeartProtocol.MsgMinType.SEND_HEART_RSP) {
            handleSendHeartResponse(ent);
        }else if (ent.getMinType() == ChannelHeartProtocol.MsgMinType.QUERY_INTIMACY_RSP){
            handleIntimacyResponse(ent);
        }else if (ent.getMinType() == ChannelHeartProtocol.MsgMinType.QUERY_ANCHOR_PRICE_RSP){
            handleQueryAnchorPriceResponse(ent);
        }else if (ent.getMinType() == ChannelHeartProtocol.MsgMinType.QUERY_USER_INFO_RSP){
            handleQueryUserInfoResponse(ent);
        }else if (ent.getMinType() == ChannelHeartProtocol.MsgMinType.QUERY_INTIMACY_INFO_RSP){
            handleQueryIntimacyInfoResponse(ent);
        }
    }

    /**
     * Left empty, so request errors produce no client callback: callers receive neither a success
     * call nor onHeartFailure.
     */
    @Override
    public void onError(EntProtocol ent, EntError error) {
    }

    @Override
    public void onSvcConnectChange(IEntClient.SvcConnectState connectState) {
    }

    //---->response handle<----
    private void handleSendHeartResponse(EntProtocol ent) {
        // The cast holds only because onReceive already matched SEND_HEART_RSP.
        SendHeartRsp result = (SendHeartRsp) ent;
        LiveChannelLog.info("Konka","[Channel].[SendHeart].[onSendHeartSucceed] onSendHeartRes result=" + (result.resultCode));
        // A resultCode of 0 is success; any other value goes unchanged, as a long, to
        // onHeartFailure. The four extendInfo lookups are passed as the four trailing String
        // arguments of onSendHeartSucceed, in that order.
        if(result.resultCode.longValue() == 0) {
            notifyClients(IChannelHeartClient.class,
                    "onSendHeartSucceed", result.kingCarrots.intValue(), result.zeroStar.intValue()
                    , result.oneStar.intValue(), result.twoStar.intValue(),
                    result.fourStar.intValue(), result.allStar.intValue(),
                        result.extendInfo.get("userExperience"), result.extendInfo.get("addHeartTotal"),
                    result.extendInfo.get("nowGrade"), result.extendInfo.get("renew1931show")
            );
        }else{
            //TODO 要处理每个错误号 抛到UI
            notifyClients(IChannelHeartClient.class, "onHeartFailure", result.resultCode.longValue());
        }
    }

    /**
     * sourceId fills anchorId and targetId fills fansId. For example, sendHeart(100, 200, 5) sends
     * anchorId 100, fansId 200, ballotCount 5, and the answer arrives in handleSendHeartResponse.
     */
    public void sendHeart(long sourceId, long targetId,int number) {
        LiveChannelLog.info("Konka", "[Channel].[SendHeart].[send] " + "anchorId = " + sourceId + " " + "fansId = " + targetId + " ballotCount = " + number);
        SendHeartReq req = new SendHeartReq();
        req.userPair.anchorId = Uint32.toUInt(sourceId);
        req.userPair.fansId = Uint32.toUInt(targetId);
        req.ballotCount = Uint32.toUInt(number);
        sendEntRequest(req);
        // The request is logged only after it has been handed to sendEntRequest.
        LiveChannelLog.debug("Konka", "[Channel].[SendHeart].[send] req = " + req );
    }

    /**
     * On success, seven ints go out in the order status, sourceId, targetId, fankisl, friendValue,
     * curTime, modTime. The first is the reply's status field, not resultCode, even though the
     * callback names it result.
     */
    private void handleIntimacyResponse(EntProtocol ent) {
        QueryIntimacyRsp result = (QueryIntimacyRsp) ent;
        LiveChannelLog.info("Konka.Heart","onIntimacyRes result=" + result.resultCode);
        if(result.resultCode.longValue() == 0) {
            notifyClients(IChannelHeartClient.class,"onQueryIntimacySucceed"
                    , result.status.intValue()
                    , result.sourceId.intValue()
                    , result.targetId.intValue()
                    , result.fankisl.intValue()
                    , result.friendValue.intValue()
                    , result.curTime.intValue()
                    , result.modTime.intValue());
        }else{
            //TODO 要处理每个错误号 抛到UI
            notifyClients(IChannelHeartClient.class,"onHeartFailure", result.resultCode.longValue());
        }
    }

    /**
     * Answered through handleIntimacyResponse.
     */
    public void queryIntimacy(long anchorId, long fansId) {
        QueryIntimacyReq req = new QueryIntimacyReq();
        req.userPair.anchorId = Uint32.toUInt(anchorId);
        req.userPair.fansId = Uint32.toUInt(fansId);
        sendEntRequest(req);
        LiveChannelLog.info("Konka.Heart","queryIntimacy req = " + req );
    }

    /**
     * The five prices are read from priceMap by the PriceKey constants and passed in star order
     * (zero, one, two, four, all), followed by the broadCast entry from extendInfo.
     */
    private void handleQueryAnchorPriceResponse(EntProtocol ent) {
        QueryAnchorPriceRsp result = (QueryAnchorPriceRsp) ent;
        LiveChannelLog.info("Konka.Heart","onQueryAnchorPriceRes result=" + result.resultCode);
        if(result.resultCode.longValue() == 0) {
            notifyClients(IChannelHeartClient.class,"onQueryAnchorPriceSucceed"
                    , result.status.intValue()
                    , result.anchorId.intValue()
                    , result.priceMap.get(ChannelHeartProtocol.PriceKey.ZERO_STAR)
                    , result.priceMap.get(ChannelHeartProtocol.PriceKey.ONE_STAR)
                    , result.priceMap.get(ChannelHeartProtocol.PriceKey.TWO_STAR)
                    , result.priceMap.get(ChannelHeartProtocol.PriceKey.FOUR_STAR)
                    , result.priceMap.get(ChannelHeartProtocol.PriceKey.ALL_STAR)
                    , result.extendInfo.get("broadCast"));
        }else{
            //TODO 要处理每个错误号 抛到UI
            notifyClients(IChannelHeartClient.class,"onHeartFailure", result.resultCode.longValue());
        }
    }

    /**
     * Takes only the anchor id; the reply is handled by handleQueryAnchorPriceResponse.
     */
    public void queryAnchorPrice(long anchorId)
    {
        QueryAnchorPriceReq req = new QueryAnchorPriceReq();
        req.anchorId = Uint32.toUInt(anchorId);
        sendEntRequest(req);
        LiveChannelLog.info("Konka.Heart", "queryAnchorPrice req = " + req);
    }
    /**
     * On success, nine ints go out in the order status, sourceId, targetId, nextGradeNeeded, exp,
     * currentGrade, headSpecialPtr, sourceSex, targetSex, which must match the parameter order of
     * onQueryIntimacyInfoSucceed.
     */
    private void handleQueryIntimacyInfoResponse(EntProtocol ent) {
        QueryIntimacyInfoRsp result = (QueryIntimacyInfoRsp) ent;
        LiveChannelLog.info("Konka.Heart","onQueryIntimacyInfoRes result=" + result.resultCode);
        if(result.resultCode.longValue() == 0) {
            notifyClients(IChannelHeartClient.class,"onQueryIntimacyInfoSucceed"
                    , result.status.intValue()
                    , result.sourceId.intValue()
                    , result.targetId.intValue()
                    , result.nextGradeNeeded.intValue()
                    , result.exp.intValue()
                    , result.currentGrade.intValue()
                    , result.headSpecialPtr.intValue()
                    , result.sourceSex.intValue()
                    , result.targetSex.intValue()
            );
        }else{
            //TODO 要处理每个错误号 抛到UI
            notifyClients(IChannelHeartClient.class, "onHeartFailure", result.resultCode.longValue());
        }
    }
    /**
     * Uid goes into the fansId slot of the user pair; the answer comes through
     * handleQueryIntimacyInfoResponse.
     */
    public void queryIntimacyInfo(long anchorId,long Uid) {
        QueryIntimacyInfoReq req = new QueryIntimacyInfoReq();
        req.userPair.anchorId = Uint32.toUInt(anchorId);
        req.userPair.fansId = Uint32.toUInt(Uid);
        sendEntRequest(req);
        LiveChannelLog.info("Konka.Heart", "queryIntimacyInfo req = " + req);
    }
    /**
     * On success, passes status, anchorId and fansId followed by the four ...Ptr values, in the
     * order onQueryUserInfoSucceed declares them.
     */
    private void handleQueryUserInfoResponse(EntProtocol ent) {
        QueryUserInfoRsp result = (QueryUserInfoRsp) ent;
        LiveChannelLog.info("Konka.Heart","onQueryUserInfoRes result=" + result.resultCode);
        if(result.resultCode.longValue() == 0) {
            notifyClients(IChannelHeartClient.class,"onQueryUserInfoSucceed"
                    , result.status.intValue()
                    , result.anchorId.intValue()
                    , result.fansId.intValue()
                    , result.headSpecialPtr.intValue()
                    , result.nameColorPtr.intValue()
                    , result.deskBgPtr.intValue()
                    , result.chatBgPtr.intValue()
            );
        }else{
            //TODO 要处理每个错误号 抛到UI
            notifyClients(IChannelHeartClient.class,"onHeartFailure",result.resultCode.longValue());
        }
    }
    /**
     * Sends only anchorId; the reply is dispatched to handleQueryUserInfoResponse.
     */
    @Override
    public void queryUserInfo(long anchorId) {
        QueryUserInfoReq req = new QueryUserInfoReq();
        req.anchorId = Uint32.toUInt(anchorId);
        sendEntRequest(req);
        LiveChannelLog.info("Konka.Heart","queryUserInfo req = " + req );
    }

}
