/*
 * Callback interface extending ICoreClient for received packets, request errors and service
 * connection state changes; SvcConnectState turns the service's integer state into an enum
 * constant.
 */
package com.garvato.core.ent;

import com.garvato.core.ICoreClient;
import com.garvato.core.ent.protos.EntProtocol;

public interface IEntClient extends ICoreClient {

    public void onReceive(EntProtocol packet);

    public void onError(EntProtocol req, EntError reason);

    public void onSvcConnectChange(final SvcConnectState state);

    public static enum SvcConnectState {
        STATE_INIT(0),
        STATE_CONNECTED(1),
        STATE_READY(2),
        STATE_ERROR(3),
        STATE_UNKNOW_ERROR(4);

        private int mState;

        SvcConnectState(int state) {
            this.mState = state;
        }

        /**
         * Maps 0 to 4 to the constant at that ordinal, which matches its declared number, so 2
         * gives STATE_READY; anything outside that range, such as -1 or 7, gives
         * STATE_UNKNOW_ERROR.
         */
        public static SvcConnectState toSvcConnectState(int state) {
            if (state < 0 || state > 4) {
                return SvcConnectState.STATE_UNKNOW_ERROR;
            }
            return values()[state];
        }
    }
}
