package com.bratevik.svc;

import com.bratevik.base.ProtoReq;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests of the service module (uris 0xxxx).
 */
public class SvcRequest {

    /** Data for one app service. */
    public static class SvcDataReq extends ProtoReq {
        public int svcType;
        public byte[] data;

        public SvcDataReq(int svcType, byte[] data) {
            this.svcType = svcType;
            this.data = data;
        }

        @Override
        public int modType() {
            // Module 0 is the service module. These requests extend ProtoReq directly, not
            // LoginRequest.
            return 0;
        }

        @Override
        public int reqType() {
            return 1;
        }

        @Override
        public byte[] marshall() {
            pushInt(svcType);
            // data has no default and is set only by the constructor.
            pushBytes32(data);
            return super.marshall();
        }
    }

    /** Subscribes to the data of some service types (answered by ETSvcSubscribeRes). */
    public static class SvcSubscribeReq extends ProtoReq {
        public List<Integer> svcTypes = new ArrayList<>();

        @Override
        public int modType() {
            return 0;
        }

        @Override
        public int reqType() {
            return 2;
        }

        @Override
        public byte[] marshall() {
            // An empty svcTypes list is still sent, as an empty list.
            pushIntList(svcTypes);
            return super.marshall();
        }
    }
}
