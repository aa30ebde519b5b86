/*
 * Holds one call's state for the IP call layer: its session and call ids, direction, starting and
 * current media types, call state, and the objects it reports to. Callers set the peer id, state,
 * type and buffer value through setters after construction, and reset clears only the ids and the
 * video flag. Actions such as answer, hangup, start, stop and sendExchangeInfo keep no state of
 * their own, apart from answer's type change. Each one passes this session to the Callback given
 * at construction.
 */
package sg.bigo.sdk.call.ip;

import java.util.HashSet;
import java.util.Map;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallState;
import sg.bigo.sdk.call.data.CallType;

public class CallSessionImpl
  implements ICallSession
{
  /**
   * Stays 0 until setPeerId runs; reset sets it to -1.
   */
  int mPeerId;
  String mCallId = "";
  CallType mInitialType = CallType.AUDIO_ONLY;
  CallType mCurrentType = CallType.AUDIO_ONLY;
  /**
   * Starts as TERMINATED and changes only through setState.
   */
  CallState mState = CallState.TERMINATED;
  CallDirection mDirection = CallDirection.OUTGOING;
  /**
   * Filled by setEventListener. A HashSet keeps one entry per listener, so adding the same
   * listener twice has no effect.
   */
  HashSet<CallEventListener> mListeners = new HashSet<>();
  int mSessionId;
  CallParams mParams;
  Callback mCallback;
  CallService mStats;
  VideoControl mVideoView;
  boolean mVideoMode;
  /**
   * The constructor sets it to 256, and setBufferSize and setStopReason both overwrite it.
   */
  int mBufferSize;

  public CallSessionImpl(int sessionId, CallType initialType, CallType currentType, CallDirection callDirection, CallParams callParams, Callback sessionCallback, CallService notifier, VideoControl videoControl)
  {
    this.mSessionId = sessionId;
    this.mInitialType = initialType;
    this.mCurrentType = currentType;
    this.mDirection = callDirection;
    this.mParams = callParams;
    this.mCallback = sessionCallback;
    this.mStats = notifier;
    this.mVideoView = videoControl;
    // callParams must not be null. Its caller uid and the session id together make the call
    // id.
    this.mCallId = CallUtils.formatUnsignedPair(callParams.mCallerUid, sessionId);
    // A call mode of 2 marks the call as in video mode. isActive reports this flag, and reset
    // clears it.
    this.mVideoMode = callParams.mCurCallMode == 2;
    this.mBufferSize = 256;
  }

  @Override
  public void setEventListener(CallEventListener eventListener)
  {
    // Only the listener set is guarded by a lock; every other field is read and written without
    // one.
    synchronized (this.mListeners)
    {
      this.mListeners.add(eventListener);
    }
  }

  public String getCallId()
  {
    return this.mCallId;
  }

  @Override
  public int getDecoderCfg()
  {
    return this.mBufferSize;
  }

  @Override
  public CallDirection getDirection()
  {
    return this.mDirection;
  }

  public CallType getInitialType()
  {
    return this.mInitialType;
  }

  @Override
  public CallService getNotifier()
  {
    return this.mStats;
  }

  @Override
  public CallParams getParams()
  {
    return this.mParams;
  }

  public int getPeerId()
  {
    return this.mPeerId;
  }

  public int getSessionId()
  {
    return this.mSessionId;
  }

  @Override
  public CallState getState()
  {
    return this.mState;
  }

  @Override
  public VideoControl getStateMachine()
  {
    // audio-only calls have no video control
    if (this.mInitialType == CallType.AUDIO_ONLY)
      return null;
    // The check above uses the initial type, so a call that started audio only still returns null
    // after setCurrentType switches it to video.
    return this.mVideoView;
  }

  @Override
  public CallType getType()
  {
    return this.mCurrentType;
  }

  @Override
  public boolean isActive()
  {
    return this.mVideoMode;
  }

  @Override
  public void sendExchangeInfo(String infoType, String infoData)
  {
    this.mCallback.onMessage(this, infoType, infoData);
  }

  @Override
  public void answer(CallType callType)
  {
    // Only a call that started as AUDIO_VIDEO may change type here. For example, an AUDIO_ONLY
    // call answered with AUDIO_VIDEO keeps AUDIO_ONLY, and the callback still fires with
    // AUDIO_ONLY.
    if (this.mInitialType == CallType.AUDIO_VIDEO)
      this.mCurrentType = callType;
    this.mCallback.onTypeChanged(this, this.mCurrentType);
  }

  @Override
  public void hangup(Map<String, String> extras)
  {
    this.mCallback.onExtrasChanged(this, extras);
  }

  /**
   * Clears the session id, peer id, call id and video flag. The types, direction, state, params
   * and callback keep their values.
   */
  public void reset()
  {
    this.mSessionId = -1;
    this.mPeerId = -1;
    this.mCallId = "";
    this.mVideoMode = false;
  }

  public void setBufferSize(int bufferSize)
  {
    this.mBufferSize = bufferSize;
  }

  /**
   * Unlike answer, this sets the type without checking the initial type and without notifying the
   * callback.
   */
  public void setCurrentType(CallType callType)
  {
    this.mCurrentType = callType;
  }

  public void setPeerId(int peerId)
  {
    this.mPeerId = peerId;
  }

  public void setState(CallState callState)
  {
    this.mState = callState;
  }

  @Override
  public void start()
  {
    this.mCallback.onEnded(this);
  }

  @Override
  public void stop()
  {
    this.mCallback.onReady(this);
  }

  public static abstract interface Callback
  {
    public abstract void onEnded(ICallSession callSession);

    public abstract void onExtrasChanged(ICallSession callSession, Map<String, String> extras);

    public abstract void onMessage(ICallSession callSession, String infoType, String infoData);

    public abstract void onReady(ICallSession callSession);

    public abstract void onTypeChanged(ICallSession callSession, CallType callType);
  }

  /** The call's session id (its ssrc). */
  public int getSid() {
    return this.mSessionId;
  }

  /** The call id made of the caller uid and the session id. */
  public String getCallKey() {
    return this.mCallId;
  }

  /** Records why the call stopped; the same value getDecoderCfg reports. */
  public void setStopReason(int reason) {
    this.mBufferSize = reason;
  }

  /**
   * The call's media as the signalling encodes it: 0 for a call that started audio only, 2 for
   * one that started with video.
   */
  @Override
  public int getMediaFlags() {
    return this.mInitialType == CallType.AUDIO_ONLY ? 0 : 2;
  }
}
