/*
 * Exchanges a key with the UDP server over RSA, then wraps and unwraps packets with Xtea under
 * that one key in both directions. createRequest makes an RSA pair and sends its public parts with
 * a Blowfish-encrypted cookie built from the client id and those parts. checkResponse needs that
 * pair: it decrypts a 16-byte key from the reply and keeps the server's udpVersion. Until
 * checkResponse succeeds, encrypt passes packets through unchanged and decrypt returns null. Each
 * encrypted packet carries a sequence number from packetSeq.
 */
package sg.bigo.sdk.network.keyexchange;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import sg.bigo.sdk.network.encrypt.ExchangeKey;
import sg.bigo.sdk.network.keyexchange.protocol.EncryptUdpRouterCommon;
import sg.bigo.sdk.network.keyexchange.protocol.UdpExchangeKeyReq;
import sg.bigo.sdk.network.keyexchange.protocol.UdpExchangeKeyRes;
import sg.bigo.sdk.network.keyexchange.protocol.UdpRouterCommon;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.util.BlowfishUtil;
import sg.bigo.svcapi.util.Xtea;

public class UdpL2ExchangeKey implements ExchangeKey {
	private static final byte[] SALT = { 0, 0, 0, 0, 0, 0, 0, 0 };
	private int clientId;
	private int udpVersion;
	private int[] key;
	private RsaKeys rsaKeys = null;

	/**
	 * Seeded from the low 32 bits of the wall clock and pre-incremented for each encrypted packet,
	 * so it wraps on overflow.
	 */
	private int packetSeq = (int) System.currentTimeMillis();

	public UdpL2ExchangeKey(int clientId) {
		this.clientId = clientId;
	}

	@Override
	public ByteBuffer createRequest() throws Exception {
		SvcLog.info("UdpL2ExchangeKeyImpl", "Exchange key with udp server");

		// Up to five tries, stopping at the first pair that is not null.
		for (int i = 0; i < 5; i++) {
			try {
				this.rsaKeys = RsaKeys.generate();
			} catch (Exception e) {
				SvcLog.debug("UdpL2ExchangeKeyImpl", "ProtoRSA.generate fail", e);
			}

			if (this.rsaKeys != null) {
				break;
			}
		}

		if (this.rsaKeys == null) {
			SvcLog.warn("UdpL2ExchangeKeyImpl",
					"ProtoRSA.generate fail finally");
			throw new Exception("ProtoRSA.generate fail finally");
		}

		byte[] exponent = this.rsaKeys.getPublicKey().getPublicExponent()
				.toByteArray();
		byte[] modulus = this.rsaKeys.getPublicKey().getModulus()
				.toByteArray();
		byte[] cookie = buildCookie(this.clientId, modulus, exponent);
		// buildCookie returns null when a key part is null; a null cookie ends the exchange with
		// an exception.
		if (cookie == null) {
			SvcLog.warn("UdpL2ExchangeKeyImpl", "cookie is invalid");
			throw new Exception("cookie is invalid");
		}
		UdpExchangeKeyReq req = new UdpExchangeKeyReq(this.clientId, exponent,
				modulus, cookie);
		return ProtoMarshaller.marshall(65559, req);
	}

	@Override
	public boolean checkResponse(ByteBuffer response) {
		int uri = ProtoMarshaller.getUri(response);
		if ((uri != 65815)
				|| (ProtoMarshaller.getLength(response) != response.limit())) {
			SvcLog.warn("UdpL2ExchangeKeyImpl",
					"key from udp server is not valid, uri=" + uri);
			return false;
		}

		UdpExchangeKeyRes res = new UdpExchangeKeyRes();
		ProtoMarshaller.readHeader(response);
		try {
			res.unmarshall(response);
		} catch (InvalidProtocolData e) {
			SvcLog.error("UdpL2ExchangeKeyImpl",
					"unmarshal PCS_UdpExchangeKeyRes failed");
			return false;
		}

		if (res.encryptedKey.length <= 0) {
			SvcLog.warn("UdpL2ExchangeKeyImpl",
					"key from udp server is not valid, key.length <= 0");
			return false;
		}
		byte[] plainKey = this.rsaKeys.decrypt(res.encryptedKey);

		// The key must be exactly 16 bytes, enough for four ints; any other length fails the
		// exchange.
		if ((plainKey == null) || (plainKey.length != 16)) {
			SvcLog.warn("UdpL2ExchangeKeyImpl",
					"key from udp server is not valid, key == null");
			return false;
		}

		// Read as four little-endian ints, e.g. bytes 01 00 00 00 give key[0] = 1.
		ByteBuffer buffer = ByteBuffer.wrap(plainKey);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		this.key = new int[4];
		this.key[0] = buffer.getInt();
		this.key[1] = buffer.getInt();
		this.key[2] = buffer.getInt();
		this.key[3] = buffer.getInt();
		this.udpVersion = res.udpVersion;

		SvcLog.info("UdpL2ExchangeKeyImpl", "Exchange udp key succeed");
		return true;
	}

	@Override
	public ByteBuffer encrypt(ByteBuffer request) {
		ByteBuffer ret = request;
		if (this.key != null) {
			int uri = ProtoMarshaller.getUri(request);
			// Drops the 10-byte header; the rest becomes the router payload.
			byte[] payload = Arrays.copyOfRange(request.array(), 10, request.limit());

			UdpRouterCommon req = new UdpRouterCommon();
			req.udpVersion = this.udpVersion;
			req.uri = uri;
			req.payload = payload;
			// Pre-increment, so the first packet gets the seed plus one and each later packet a
			// new number.
			req.packetSeq = (++this.packetSeq);

			ByteBuffer bb = ByteBuffer.allocate(req.size());
			bb.order(ByteOrder.LITTLE_ENDIAN);
			req.marshall(bb);
			((Buffer) bb).flip();

			// array() returns the whole backing array of size() bytes whatever flip did to the
			// limit.
			byte[] encryptedData = Xtea.encrypt(bb.array(), this.key, 32);

			EncryptUdpRouterCommon encryptReq = new EncryptUdpRouterCommon();
			encryptReq.clientId = this.clientId;
			encryptReq.uri = uri;
			// The uri also travels in clear in the outer envelope, beside the encrypted copy
			// inside.
			encryptReq.payload = encryptedData;
			ret = ProtoMarshaller.marshall(66071, encryptReq);
		}
		return ret;
	}

	@Override
	public ByteBuffer decrypt(ByteBuffer rawDate) {
		ByteBuffer plainBuf = null;
		if (this.key != null) {
			ByteBuffer temp = ByteBuffer.allocate(rawDate.limit());
			temp.order(ByteOrder.LITTLE_ENDIAN);
			((Buffer) rawDate).rewind();
			temp.put(rawDate);
			((Buffer) rawDate).rewind();
			((Buffer) temp).flip();

			ProtoMarshaller.readHeader(temp);

			EncryptUdpRouterCommon encryptRes = new EncryptUdpRouterCommon();
			try {
				encryptRes.unmarshall(temp);
			} catch (InvalidProtocolData e) {
				SvcLog.debug("UdpL2ExchangeKeyImpl",
						"unmarshal PCS_EncryptUdpRouterCommon failed", e);
				return plainBuf;
			}
			byte[] encryptedData = encryptRes.payload;
			byte[] plainData = Xtea.decrypt(encryptedData, this.key, 32);

			ByteBuffer buffer = ByteBuffer.allocate(plainData.length);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.put(plainData);
			((Buffer) buffer).flip();

			UdpRouterCommon udpRes = new UdpRouterCommon();
			try {
				udpRes.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				SvcLog.debug("UdpL2ExchangeKeyImpl",
						"unmarshal PCS_UdpRouterCommon failed", e);
				return plainBuf;
			}

			int payloadLen = udpRes.payload == null ? 0 : udpRes.payload.length;

			// 10-byte header: total length, uri and a short marker
			int headerLen = 10;
			// E.g. a 20-byte payload gives 30 bytes starting with the int 30; the marker here is
			// 2.
			plainBuf = ByteBuffer.allocate(headerLen + payloadLen);
			plainBuf.order(ByteOrder.LITTLE_ENDIAN);
			plainBuf.putInt(headerLen + payloadLen);
			plainBuf.putInt(udpRes.uri);
			plainBuf.putShort((short) 2);
			if (udpRes.payload != null) {
				plainBuf.put(udpRes.payload);
			}
			((Buffer) plainBuf).flip();
		}

		return plainBuf;
	}

	// cookie input is "<clientId>:<n>:<e>", padded to a multiple of 8 bytes
	private byte[] buildCookie(int clientId, byte[] n, byte[] e) {
		if ((n == null) || (e == null)) {
			return null;
		}

		// Masked so the id prints as unsigned, e.g. -1 becomes 4294967295.
		String strClientId = String.valueOf(clientId & 0xFFFFFFFFL);
		// Adding 7 and clearing the low three bits rounds up to a multiple of 8: id 12345, a
		// 129-byte n and a 3-byte e need 5+129+3+2 = 139 bytes, padded to 144 with zeros at the
		// end.
		int len = (strClientId.length() + n.length + e.length + 2 + 7) & 0xFFFFFFF8;

		byte[] input = new byte[len];

		System.arraycopy(strClientId.getBytes(), 0, input, 0, strClientId.length());
		System.arraycopy(n, 0, input, strClientId.length() + 1, n.length);
		System.arraycopy(e, 0, input, strClientId.length() + n.length + 2, e.length);

		// Byte 58 is ':', placed between id and n (index 5 in the example) and between n and e
		// (index 135).
		input[strClientId.length()] = 58;
		input[(strClientId.length() + n.length + 1)] = 58;

		return BlowfishUtil.blowfishEncrypt("REPLACE_WITH_KEY", SALT, input);
	}
}
