/*
 * Callback that receives a pushed message's uri, its body buffer and a broadcast-room flag.
 */
package sg.bigo.drarimex.sdk.protocol;

import java.nio.ByteBuffer;

public interface PushListener {
	void dispatch(int uri, ByteBuffer content, boolean isBroadcastRoom);
}
