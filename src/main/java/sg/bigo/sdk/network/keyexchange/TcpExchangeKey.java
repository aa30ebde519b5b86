/*
 * Runs a key exchange with the TCP server, then encrypts and decrypts traffic with the key it
 * receives. createRequest makes a fresh RSA key pair and marshals its public exponent and modulus
 * into a request. checkResponse must come after it, since it decrypts the server's key with that
 * pair. The decrypted key is set on the EncryptionCodec, which encrypt and decrypt use from then
 * on.
 */
package sg.bigo.sdk.network.keyexchange;

import java.nio.ByteBuffer;

import sg.bigo.sdk.network.codec.EncryptionCodec;
import sg.bigo.sdk.network.encrypt.ExchangeKey;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class TcpExchangeKey implements ExchangeKey {
	private EncryptionCodec codec = new EncryptionCodec();
	private RsaKeys rsaKeys = null;

	@Override
	public ByteBuffer createRequest() throws Exception {
		SvcLog.info("TcpExchangeKeyImpl", "Exchange key with tcp server");

		// Generation may throw; up to five tries are made, and the loop stops at the first pair
		// that is not null.
		for (int i = 0; i < 5; i++) {
			try {
				this.rsaKeys = RsaKeys.generate();
			} catch (Exception e) {
				SvcLog.debug("TcpExchangeKeyImpl", "ProtoRSA.generate fail", e);
			}

			if (this.rsaKeys != null) {
				break;
			}
		}

		if (this.rsaKeys == null) {
			SvcLog.warn("TcpExchangeKeyImpl", "ProtoRSA.generate fail finally");
			throw new Exception("ProtoRSA.generate fail finally");
		}

		// BigInteger.toByteArray gives big-endian two's-complement bytes, so the modulus may start
		// with an extra zero byte.
		byte[] exponent = this.rsaKeys.getPublicKey().getPublicExponent()
				.toByteArray();
		byte[] modulus = this.rsaKeys.getPublicKey().getModulus()
				.toByteArray();
		TcpExchangeKeyReq req = new TcpExchangeKeyReq(exponent, modulus);
		return ProtoMarshaller.marshall(4356, req);
	}

	@Override
	public boolean checkResponse(ByteBuffer response) {
		int uri = ProtoMarshaller.getUri(response);
		// Rejects a buffer whose uri is not the expected reply or whose length field differs from
		// its limit, so the reply must arrive whole and alone in the buffer.
		if ((uri != 5380)
				|| (ProtoMarshaller.getLength(response) != response.limit())) {
			SvcLog.warn("TcpExchangeKeyImpl",
					"key from tcp media server is not valid, uri=" + uri);
			return false;
		}

		TcpExchangeKeyRes res = new TcpExchangeKeyRes();
		// The header is skipped so unmarshall starts at the body.
		ProtoMarshaller.readHeader(response);
		try {
			res.unmarshall(response);
		} catch (InvalidProtocolData e) {
			SvcLog.debug("TcpExchangeKeyImpl",
					"unmarshal exchange key res failed", e);
			return false;
		}

		if (res.encryptedKey.length <= 0) {
			SvcLog.warn("TcpExchangeKeyImpl",
					"key from tcp server is not valid, key.length <= 0");
			return false;
		}
		byte[] rc4Key = this.rsaKeys.decrypt(res.encryptedKey);

		if (rc4Key == null) {
			SvcLog.warn("TcpExchangeKeyImpl",
					"key from tcp server is not valid, rc4key == null");
			return false;
		}

		this.codec.setKey(rc4Key);
		SvcLog.info("TcpExchangeKeyImpl", "Exchange tcp key succeed");
		return true;
	}

	@Override
	public ByteBuffer encrypt(ByteBuffer rawData) {
		return this.codec.encrypt(rawData);
	}

	@Override
	public ByteBuffer decrypt(ByteBuffer encryptedData) {
		// The codec's return value is not used; the caller gets back the same buffer it passed in.
		this.codec.decrypt(encryptedData);
		return encryptedData;
	}
}
