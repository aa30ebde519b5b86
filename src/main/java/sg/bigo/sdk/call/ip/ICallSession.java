package sg.bigo.sdk.call.ip;

import java.util.Map;

import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallState;
import sg.bigo.sdk.call.data.CallType;

/**
 * Public view of a call session: its state, parameters, lifecycle and extras.
 */
public interface ICallSession {
    CallDirection getDirection();

    /**
     * In CallSessionImpl this is the buffer size or stop reason, whichever was set last.
     */
    int getDecoderCfg();

    CallService getNotifier();

    CallParams getParams();

    int getMediaFlags();

    VideoControl getStateMachine();

    int getSid();

    CallState getState();

    CallType getType();

    boolean isActive();

    /**
     * In CallSessionImpl, start reports onEnded and stop reports onReady to its callback.
     */
    void start();

    void stop();

    void setEventListener(CallEventListener callEventListener);

    /** Sends an exchange-info pair (type and data) to the peer. */
    void sendExchangeInfo(String type, String data);

    /** Ends the call; the extras say why (manual switch, busy for a system call). */
    void hangup(Map<String, String> extras);

    /** Answers an incoming call as audio only or with video. */
    void answer(CallType callType);
}
