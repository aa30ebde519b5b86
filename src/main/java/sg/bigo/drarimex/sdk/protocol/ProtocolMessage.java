package sg.bigo.drarimex.sdk.protocol;

import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Interface for a generic protocol message
 */
public interface ProtocolMessage extends Marshallable {
}
