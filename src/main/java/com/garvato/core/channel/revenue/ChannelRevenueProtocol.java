package com.garvato.core.channel.revenue;

import com.garvato.core.ent.protos.MapListMessage;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.io.Serializable;

/**
 * Revenue activity messages of the entertainment service. Item maps carry op (show, update,
 * close, web, combo, uncombo, quanfu), id, name, priority, url and param.
 */
public class ChannelRevenueProtocol {
    /**
     * Shared by ActionsReq and ActionsRsp. The response inherits it and changes only the uri.
     */
    public static final Uint32 SERVICE_ID = new Uint32(4500);

    /** An activity as the chat screen reads it. */
    public static class MobileActTagInfo extends RevenueProtocol.ActType {
    }

    /** An activity being shown, kept to show again when the chat screen comes back. */
    public static class ActCacheInfo implements Serializable {
        public String url = "";
        public String actName = "";
        public MobileActTagInfo tagInfo;
    }

    /** Asks the activities of a channel and anchor. */
    public static class ActionsReq extends MapListMessage {
        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return new Uint32(1);
        }
    }

    /** The activities' changes, answered or pushed. */
    public static class ActionsRsp extends ActionsReq {
        /**
         * ActionsRsp extends the request, so it keeps the service id. Only this uri tells an
         * answer from a request.
         */
        @Override
        public Uint32 getMessageUri() {
            return new Uint32(2);
        }
    }
}
