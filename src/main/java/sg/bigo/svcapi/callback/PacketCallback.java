package sg.bigo.svcapi.callback;

import sg.bigo.svcapi.proto.Marshallable;

/**
 * Receives a response with its trigger type and result code.
 */
public interface PacketCallback {

	public void onResponse(Marshallable response, int triggerType, int resCode);

	public void onResponse(Marshallable response, int triggerType, int resCode, int extra);
}
