package sg.bigo.svcapi.callback;

import sg.bigo.svcapi.proto.Marshallable;

/**
 * Receives a response with its trigger type and result code.
 */
public interface PacketCallback {

	public void onResponse(Marshallable response, int triggerType, int resCode);

	public void onResponse(Marshallable response, int triggerType, int resCode, int extra);

	/** The form the call SDK's statistics senders call: a record with its uri and sequence id. */
	default void send(Marshallable record, int uri, int seq) {
		onResponse(record, uri, seq);
	}

	default void report(Marshallable record, int uri, int seq) {
		onResponse(record, uri, seq);
	}
}
