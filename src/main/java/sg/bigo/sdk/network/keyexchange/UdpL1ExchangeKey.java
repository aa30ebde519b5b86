/*
 * Wraps outgoing UDP packets in an encrypted router envelope and unwraps incoming ones, using keys
 * set from outside rather than exchanged here. encrypt strips the packet's 10-byte header and puts
 * uri, payload and request id into a UdpRouter. It encrypts that with Xtea under key and wraps the
 * result with the client id. decrypt runs the same steps backwards with reverseKey and rebuilds a
 * plain packet. Each direction has its own key; until setKey is called encrypt passes packets
 * through, and until setReverseKey is called decrypt returns null.
 */
package sg.bigo.sdk.network.keyexchange;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import sg.bigo.sdk.network.encrypt.ExchangeKey;
import sg.bigo.sdk.network.keyexchange.protocol.EncryptUdpRouter;
import sg.bigo.sdk.network.keyexchange.protocol.UdpRouter;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.util.Xtea;

public class UdpL1ExchangeKey implements ExchangeKey {
	private int clientId;
	private int[] key;
	private int[] reverseKey;
	private int requestId;

	public UdpL1ExchangeKey(int clientId) {
		this.clientId = clientId;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public void setKey(int[] key) {
		this.key = key;
	}

	public void setReverseKey(int[] reverseKey) {
		this.reverseKey = reverseKey;
	}

	@Override
	public ByteBuffer createRequest() throws Exception {
		return null;
	}

	@Override
	public boolean checkResponse(ByteBuffer response) {
		return false;
	}

	@Override
	public ByteBuffer encrypt(ByteBuffer request) {
		ByteBuffer encryptBuf = request;
		if (this.key != null) {
			int uri = ProtoMarshaller.getUri(request);
			// Skips the 10-byte header, e.g. a request with limit 30 gives a 20-byte payload;
			// needs a heap buffer whose array holds the packet from index 0.
			byte[] payload = Arrays.copyOfRange(request.array(), 10, request.limit());

			UdpRouter res = new UdpRouter();
			res.requestId = this.requestId;
			res.uri = uri;
			res.payload = payload;
			ByteBuffer temp = ByteBuffer.allocate(res.size());
			temp.order(ByteOrder.LITTLE_ENDIAN);
			res.marshall(temp);

			byte[] encryptedData = Xtea.encrypt(temp.array(), this.key, 32);
			EncryptUdpRouter encryptReq = new EncryptUdpRouter();
			encryptReq.clientId = this.clientId;
			encryptReq.payload = encryptedData;

			encryptBuf = ProtoMarshaller.marshall(3351, encryptReq);
		}

		return encryptBuf;
	}

	@Override
	public ByteBuffer decrypt(ByteBuffer rawDate) {
		ByteBuffer plainBuf = null;
		if (this.reverseKey != null) {
			ByteBuffer temp = ByteBuffer.allocate(rawDate.limit());
			temp.order(ByteOrder.LITTLE_ENDIAN);
			((Buffer) rawDate).rewind();
			temp.put(rawDate);
			((Buffer) rawDate).rewind();
			((Buffer) temp).flip();

			ProtoMarshaller.readHeader(temp);
			EncryptUdpRouter encryptRes = new EncryptUdpRouter();
			try {
				encryptRes.unmarshall(temp);
			} catch (InvalidProtocolData e) {
				SvcLog.debug("UdpL1ExchangeKeyImpl",
						"unmarshal PCS_EncryptUdpRouter failed", e);
				// Any parse failure returns null, the same result as having no reverse key.
				return plainBuf;
			}

			byte[] encryptedData = encryptRes.payload;
			byte[] plainData = Xtea.decrypt(encryptedData, this.reverseKey, 32);

			ByteBuffer buffer = ByteBuffer.allocate(plainData.length);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.put(plainData);
			((Buffer) buffer).flip();

			UdpRouter udpRes = new UdpRouter();
			try {
				udpRes.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				SvcLog.debug("UdpL1ExchangeKeyImpl",
						"unmarshal PCS_UdpRouter failed", e);
				return plainBuf;
			}

			int payloadLen = udpRes.payload == null ? 0 : udpRes.payload.length;

			// 10-byte header: total length, uri and a short marker
			int headerLen = 10;
			// E.g. a 20-byte payload gives a 30-byte buffer whose first int is 30; the marker is 1
			// here and 2 in UdpL2ExchangeKey, and the buffer ends flipped for reading.
			plainBuf = ByteBuffer.allocate(headerLen + payloadLen);
			plainBuf.order(ByteOrder.LITTLE_ENDIAN);
			plainBuf.putInt(headerLen + payloadLen);
			plainBuf.putInt(udpRes.uri);
			plainBuf.putShort((short) 1);
			if (udpRes.payload != null) {
				plainBuf.put(udpRes.payload);
			}
			((Buffer) plainBuf).flip();
		}

		return plainBuf;
	}
}
