package sg.bigo.sdk.network.keyexchange;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

import sg.bigo.svcapi.log.SvcLog;

/**
 * A fresh RSA key pair for one key exchange: the public key goes to the server, which sends the
 * session key back encrypted with it.
 */
public class RsaKeys {
    /**
     * With a 512-bit key and PKCS#1 padding, at most 512/8 - 11 = 53 bytes fit in one block.
     */
    private static final int KEY_BITS = 512;

    private final KeyPair keyPair;

    private RsaKeys(KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    /**
     * A new key pair on every call. It throws when no RSA generator is available.
     */
    public static RsaKeys generate() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(KEY_BITS);
        return new RsaKeys(generator.generateKeyPair());
    }

    public RSAPublicKey getPublicKey() {
        return (RSAPublicKey) keyPair.getPublic();
    }

    /** The data decrypted with the private key (PKCS#1 padding), or null when it can't be. */
    public byte[] decrypt(byte[] data) {
        try {
            // A new Cipher per call, so calls share no cipher state.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            return cipher.doFinal(data);
        } catch (Exception e) {
            // A wrong key, bad padding or oversized data all give null.
            SvcLog.warn("RsaKeys", "rsa decrypt failed", e);
            return null;
        }
    }

    /** The data encrypted with the public key, as the server does. */
    byte[] encrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
        return cipher.doFinal(data);
    }
}
