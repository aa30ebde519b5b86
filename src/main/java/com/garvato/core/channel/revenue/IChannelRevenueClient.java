/*
 * Callbacks that deliver revenue activity events to listeners: relaying parameters, showing,
 * closing or updating an activity of a given ActType, a broadcast with JSON, and combo display.
 */
package com.garvato.core.channel.revenue;

import com.garvato.core.ICoreClient;

public interface IChannelRevenueClient extends ICoreClient{

    void resWebToServer(String param,RevenueProtocol.ActType type);
    void showRevenueAct(String type,String token,RevenueProtocol.ActType ty);
    void closeRevenueAct(RevenueProtocol.ActType ty);
    void updateRevenueAct(String param,RevenueProtocol.ActType type);

    void onQuanfuBroadcast(String info,String json);

    void showCombo();
    void closeCombo();
}
