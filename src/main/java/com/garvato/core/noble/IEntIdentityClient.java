/*
 * Callback interface for listeners of the noble features. Each method receives one kind of result
 * or event: noble info lists, purchase and chat broadcasts, chat send and remaining-count results,
 * flash light set and query responses, growth cards, honour changes and overdue notices, plus UI
 * events such as emotion clicks and dismissing the notice red dot. Several payloads arrive as raw
 * maps keyed by Uint32 or String, so listeners have to read the fields themselves.
 */
package com.garvato.core.noble;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ICoreClient;
import com.garvato.core.noble.NobleProtocol.NobleActFlashLightRsp;
import com.garvato.core.noble.NobleProtocol.NobleGrowthRsp;
import com.garvato.core.noble.NobleProtocol.NobleHonourInfo;
import com.garvato.core.noble.NobleProtocol.NobleSetFlashLightRsp;

import java.util.List;
import java.util.Map;

public interface IEntIdentityClient extends ICoreClient{
    void onNobleInfoRsp(int type, List<Map<Uint32, String>> result);

    void onBuyNobleBc(Map<Uint32, String> result);

    void nobleChatSendResult(int retCode, int nobleLevel, Map<Uint32, String> strMap);

    void onNobleChatMsgBcForCommonChat(List<Map<Uint32, String>> content);

    void onNobleChatMsgBcForVideo(List<Map<Uint32, String>> content);

    /**
     * The counts and status arrive as separate arguments, and any further fields come in
     * extendInfo.
     */
    void onNobleChatRemainRsp(int resultCode, long userId, int remain, int total, int nameNum, int status, Map<String, String> extendInfo);

    void onNobleEmotionSendSuccess();

    void onSetNobelActFlastLightRsp(NobleSetFlashLightRsp result);

    void onNobelActFlastLightRsp(NobleActFlashLightRsp result);

    void onEmotionNotUse(boolean used);

    void onEmotionItemClick(String emotion);

    void onNobelGrowupCardRsp(NobleGrowthRsp result);

    void onQueryNobleInfoByUids(long uid, int userType, List<Map<String, String>> nobleInfoForAnyOne);

    void onNobleHonourChanged(NobleHonourInfo result);

    void onNobleOverDue(int identType, long sid, int orderType, String position, String portraits, int grantCount);

    void dismissNobleNoticeRedDot();
}
