package com.bratevik.svc;

import com.bratevik.base.ProtoEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Events of the service module (ids 1 to 3): service data, subscribe results and the state of the
 * service channel.
 */
public class SvcEvent {

    /** Base of the service events. */
    public abstract static class ETSvcEvent extends ProtoEvent {
        @Override
        public int modType() {
            // Every service event shares MOD_SVC, so eventType alone tells them apart.
            return MOD_SVC;
        }
    }

    /** Data of one app service (1); svcType says which. */
    public static class ETSvcData extends ETSvcEvent {
        public int svcType;
        public byte[] data = new byte[0];

        /**
         * Used before unmarshall. The default keeps data non-null until then.
         */
        public ETSvcData() {
        }

        public ETSvcData(int svcType, byte[] data) {
            this.svcType = svcType;
            this.data = data;
        }

        @Override
        public int eventType() {
            return 1;
        }

        @Override
        public byte[] marshall() {
            pushInt(svcType);
            // data uses the Bytes32 form. unmarshall pops svcType, then data, in the same forms.
            pushBytes32(data);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] bytes) {
            // The parameter is named bytes, so here the field data needs no "this.".
            super.unmarshall(bytes);
            svcType = popInt();
            data = popBytes32();
        }
    }

    /** Which service types the subscription took (succ) and which it did not (fail) (2). */
    public static class ETSvcSubscribeRes extends ETSvcEvent {
        public List<Integer> succ = new ArrayList<>();
        public List<Integer> fail = new ArrayList<>();

        @Override
        public int eventType() {
            return 2;
        }

        @Override
        public byte[] marshall() {
            // succ goes before fail. Swapping either side exchanges the two lists.
            pushIntList(succ);
            pushIntList(fail);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] bytes) {
            super.unmarshall(bytes);
            succ = popIntList();
            fail = popIntList();
        }
    }

    /**
     * State of the service channel (3): 0 init, 1 connected, 2 ready, 3 error, 4 lost.
     */
    public static class ETSvcChannelState extends ETSvcEvent {
        /**
         * The state values. Nothing here checks that a popped state is one of them.
         */
        public static final int INIT = 0;
        public static final int CONNECTED = 1;
        public static final int READY = 2;
        public static final int ERROR = 3;
        public static final int LOST = 4;

        public int state;

        public ETSvcChannelState() {
        }

        public ETSvcChannelState(int state) {
            this.state = state;
        }

        @Override
        public int eventType() {
            return 3;
        }

        @Override
        public byte[] marshall() {
            pushInt(state);
            return super.marshall();
        }

        @Override
        public void unmarshall(byte[] bytes) {
            super.unmarshall(bytes);
            state = popInt();
        }
    }
}
