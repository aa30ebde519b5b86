package sg.bigo.sdk.call.ip;

import java.util.Map;

import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallState;
import sg.bigo.sdk.call.data.CallType;

/**
 * Public view of a call session: its state, parameters, lifecycle and extras.
 */
public interface CallSession2 {
    CallDirection getDirection();

    int getDecoderCfg();

    CallService getNotifier();

    CallParams getParams();

    int getMediaFlags();

    VideoStateMachine getStateMachine();

    int getSid();

    CallState getState();

    CallType getType();

    boolean isActive();

    void start();

    void stop();

    void setListener(CallEventListener callEventListener);

    void putExtra(String key, String value);

    void putExtras(Map<String, String> map);

    void setCallType(CallType callType);
}
