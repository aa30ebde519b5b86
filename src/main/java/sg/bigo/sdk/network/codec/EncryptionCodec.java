package sg.bigo.sdk.network.codec;

import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * RC4 stream encryption of a TCP connection once its key is exchanged: one key stream for what
 * is sent and one for what is received. Before setKey both pass data through unchanged.
 */
public class EncryptionCodec {
    private Cipher encryptor;
    private Cipher decryptor;

    public synchronized void setKey(byte[] key) {
        try {
            // One key for both directions; each Cipher keeps its own key stream position.
            SecretKeySpec spec = new SecretKeySpec(key, "RC4");
            Cipher enc = Cipher.getInstance("RC4");
            enc.init(Cipher.ENCRYPT_MODE, spec);
            Cipher dec = Cipher.getInstance("RC4");
            dec.init(Cipher.DECRYPT_MODE, spec);
            // Both are assigned only after both ciphers are set up, so a failure leaves the old
            // state.
            this.encryptor = enc;
            this.decryptor = dec;
        } catch (Exception e) {
            throw new IllegalStateException("RC4 not available", e);
        }
    }

    /** A new buffer with the encrypted bytes from position to limit of data. */
    public synchronized ByteBuffer encrypt(ByteBuffer data) {
        if (encryptor == null) {
            // Before setKey the same buffer is returned, not a copy.
            return data;
        }
        byte[] plain = new byte[data.remaining()];
        data.duplicate().get(plain);
        // update() advances the send key stream, so each byte must be encrypted exactly once and
        // in send order.
        ByteBuffer out = ByteBuffer.wrap(encryptor.update(plain));
        out.order(data.order());
        return out;
    }

    /** Decrypts the bytes from position to limit of data in place. */
    public synchronized void decrypt(ByteBuffer data) {
        if (decryptor == null) {
            return;
        }
        int pos = data.position();
        byte[] bytes = new byte[data.remaining()];
        data.duplicate().get(bytes);
        byte[] plain = decryptor.update(bytes);
        for (int i = 0; i < plain.length; i++) {
            // Absolute puts: data's position and limit stay as they were.
            data.put(pos + i, plain[i]);
        }
    }
}
