/*
 * Little-endian order that Frame, Packet and TextPacket set on the buffers they allocate.
 */
package sg.bigo.sdk.network.packet;

import java.nio.ByteOrder;

public final class PacketConstants {
	public static final ByteOrder BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;
}
