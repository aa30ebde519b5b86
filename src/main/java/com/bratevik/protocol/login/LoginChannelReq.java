package com.bratevik.protocol.login;

import com.bratevik.base.ProtoReq;

import java.util.ArrayList;
import java.util.List;

/**
 * The login module's channel-list requests: the list of a type (answered by
 * LoginChannelListRes), adding or removing a favourite (LoginAddSListRes, LoginRemoveSListRes),
 * and channel details by id (LoginChannelInfoListRes). The request type is the answer's event
 * type.
 */
public class LoginChannelReq extends ProtoReq {
    public static final int QUERY_LIST = 12;
    public static final int ADD_FAVOR = 17;
    public static final int REMOVE_FAVOR = 18;
    public static final int QUERY_INFO = 22;

    /**
     * Also the answer's event type, for example QUERY_INFO 22 answered by event 10022.
     */
    public final int type;
    public int listType;
    public int queryId;
    public List<Long> sids = new ArrayList<>();

    public LoginChannelReq(int type) {
        this.type = type;
    }

    @Override
    public int modType() {
        return 1;
    }

    @Override
    public int reqType() {
        return type;
    }

    @Override
    public byte[] marshall() {
        // All fields go out for every type. Fields the type does not use are sent as 0 or an empty
        // list.
        pushInt(listType);
        pushInt(queryId);
        pushInt(sids.size());
        for (Long sid : sids) {
            // Only the low 32 bits of each sid are sent.
            pushInt(sid.intValue());
        }
        return super.marshall();
    }
}
