package sg.bigo.sdk.network.encrypt;

import java.nio.ByteBuffer;

/**
 * The key exchange and encryption of one channel: the request that opens the exchange, the check
 * of the server's answer, then encryption of what is sent and decryption of what arrives.
 */
public interface ExchangeKey {

    /** The first packet of the exchange, or null when the key is agreed elsewhere. */
    ByteBuffer createRequest() throws Exception;

    /** Whether the answer is valid; the session key is taken from it. */
    boolean checkResponse(ByteBuffer response);

    /**
     * Needs the session key that checkResponse takes from the server's answer.
     */
    ByteBuffer encrypt(ByteBuffer data);

    /** The decrypted packet, or null when it can't be decrypted. */
    ByteBuffer decrypt(ByteBuffer data);
}
