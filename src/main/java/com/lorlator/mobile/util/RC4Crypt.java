/*
 * Encrypts or decrypts a ByteBuffer in place with an RC4Cipher built from the key given to setKey.
 * When the static useNative flag is set, it hands the buffer and raw key to the native doEncrypt
 * or doDecrypt instead. Until setKey runs, both calls return true.
 */
package com.lorlator.mobile.util;

import com.lorlator.mobile.crypto.rc4.RC4Cipher;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class RC4Crypt {
    /**
     * Shared by every instance; when false, the Java RC4Cipher path is taken.
     */
    private static boolean useNative;
    private RC4Cipher cipher;
    private byte[] key;

    public void setKey(byte[] key) {
        this.key = key;
        this.cipher = new RC4Cipher(this.key);
    }

    // Without a key the data is left untouched and the call counts as successful.
    public boolean encrypt(ByteBuffer data) {
        boolean bSucc = true;
        if (this.key != null) {
            if (useNative) {
                bSucc = doEncrypt(data, this.key);
            } else if (this.cipher != null) {
                // Reads limit() bytes from the current position, so the position must be 0 or get
                // throws BufferUnderflowException; clear and flip then leave position 0 and limit
                // at that same count.
                byte[] encData = new byte[data.limit()];
                data.get(encData);
                this.cipher.encrypt(encData);
                ((Buffer) data).clear();
                data.put(encData);
                ((Buffer) data).flip();
            } else {
                bSucc = false;
            }
        }
        return bSucc;
    }

    // Without a key the data is left untouched and the call counts as successful.
    public boolean decrypt(ByteBuffer data) {
        boolean bSucc = true;
        if (this.key != null) {
            if (useNative) {
                bSucc = doDecrypt(data, this.key);
            } else if (this.cipher != null) {
                byte[] encData = new byte[data.limit()];
                data.get(encData);
                this.cipher.decrypt(encData);
                ((Buffer) data).clear();
                data.put(encData);
                ((Buffer) data).flip();
            } else {
                bSucc = false;
            }
        }
        return bSucc;
    }

    private native boolean doEncrypt(ByteBuffer buffer, byte[] key);

    private native boolean doDecrypt(ByteBuffer buffer, byte[] key);
}
