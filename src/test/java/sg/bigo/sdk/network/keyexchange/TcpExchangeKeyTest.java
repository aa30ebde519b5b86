package sg.bigo.sdk.network.keyexchange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.bigo.sdk.network.codec.EncryptionCodec;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * The TCP key exchange against a server side played by the test: the client's RSA key encrypts
 * the RC4 key, after which both sides read what the other encrypts.
 */
@RunWith(RobolectricTestRunner.class)
public class TcpExchangeKeyTest {

    /**
     * Acts as the server. It checks the request's URI and rebuilds the client's RSA public key
     * from the modulus and exponent sent. It then returns the RC4 key, encrypted under that key,
     * in a response framed under 5380.
     */
    private static ByteBuffer serverAnswer(ByteBuffer request, byte[] rc4Key) throws Exception {
        assertEquals(4356, ProtoMarshaller.peekUri(request));
        ProtoMarshaller.skipHeader(request);
        TcpExchangeKeyReq req = new TcpExchangeKeyReq();
        req.unmarshall(request);
        // BigInteger(byte[]) reads big-endian two's complement, so the request's bytes must read
        // as positive numbers.
        PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(new BigInteger(req.modulus), new BigInteger(req.exponent)));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, pub);
        TcpExchangeKeyRes res = new TcpExchangeKeyRes();
        res.encryptedKey = rsa.doFinal(rc4Key);
        return ProtoMarshaller.marshall(5380, res);
    }

    @Test
    public void exchangedKeyEncryptsBothWays() throws Exception {
        byte[] rc4Key = "0123456789abcdef".getBytes("US-ASCII");
        TcpExchangeKey client = new TcpExchangeKey();

        // A true result means the client took the key. The two codec passes below show it is the
        // same key the server holds.
        assertTrue(client.checkResponse(serverAnswer(client.createRequest(), rc4Key)));

        EncryptionCodec server = new EncryptionCodec();
        server.setKey(rc4Key);
        byte[] plain = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        ByteBuffer sent = client.encrypt(ByteBuffer.wrap(plain.clone()));
        // decrypt works in place in the buffer's array, which the assert on sent.array() relies
        // on.
        server.decrypt(sent);
        assertArrayEquals(plain, sent.array());

        ByteBuffer answer = server.encrypt(ByteBuffer.wrap(plain.clone()));
        assertArrayEquals(plain, client.decrypt(answer).array());
    }

    @Test
    public void answerUnderAnotherUriIsRefused() throws Exception {
        TcpExchangeKey client = new TcpExchangeKey();
        client.createRequest();
        TcpExchangeKeyRes res = new TcpExchangeKeyRes();
        res.encryptedKey = new byte[] {1};
        // The same body framed under 5381 instead of 5380 must be refused.
        assertFalse(client.checkResponse(ProtoMarshaller.marshall(5381, res)));
    }
}
