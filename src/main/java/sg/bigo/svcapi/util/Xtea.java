/*
 * XTEA block cipher over 8-byte blocks of two little-endian ints, with a four-int key and N
 * rounds. encrypt and decrypt pad the input with zeros to whole blocks and run each block in turn
 * through encryptBlock or decryptBlock. A null input, a key that is not four ints long, or an N
 * that is not a multiple of 8 gives an empty array. Output is always a whole number of blocks
 * long.
 */
package sg.bigo.svcapi.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Xtea {

    // input is zero-padded to a multiple of the 8-byte block size
    public static byte[] encrypt(byte[] in, int[] key, int N) {
        byte[] out = null;
        // N of 0 passes this check and runs no rounds, so the padded input comes back unchanged.
        if (in == null || key == null || key.length != 4 || N % 8 != 0) {
            out = new byte[0];
        } else {
            int length;
            if (in.length % 8 == 0) {
                length = in.length;
            } else {
                // A 10-byte input gives 10 + (8 - 2) = 16 bytes: two blocks, the last one ending
                // in six zero bytes.
                length = in.length + (8 - in.length % 8);
            }
            ByteBuffer _in = ByteBuffer.allocate(length);
            _in.order(ByteOrder.LITTLE_ENDIAN);
            // Copies the input into a buffer of the padded size, and rewind moves back to the
            // start for block reads.
            _in.put(in);
            _in.rewind();
            ByteBuffer _out = ByteBuffer.allocate(length);
            _out.order(ByteOrder.LITTLE_ENDIAN);
            int i = 0;
            // Each call to encryptBlock takes 8 bytes from _in and writes 8 bytes to _out, moving
            // both buffer positions forward.
            while (i < length) {
                encryptBlock(_in, _out, key, N);
                i += 8;
            }
            out = _out.array();
        }
        return out;
    }

    /**
     * Decrypted output keeps any zero padding, because the original length is not recorded.
     */
    public static byte[] decrypt(byte[] in, int[] key, int N) {
        byte[] out = null;
        if (in == null || key == null || key.length != 4 || N % 8 != 0) {
            out = new byte[0];
        } else {
            int length;
            if (in.length % 8 == 0) {
                length = in.length;
            } else {
                length = in.length + (8 - in.length % 8);
            }
            ByteBuffer _in = ByteBuffer.allocate(length);
            _in.order(ByteOrder.LITTLE_ENDIAN);
            _in.put(in);
            _in.rewind();
            ByteBuffer _out = ByteBuffer.allocate(length);
            _out.order(ByteOrder.LITTLE_ENDIAN);
            int i = 0;
            // Stepping by 8 while under in.length runs the same number of blocks as the padded
            // length: 10 bytes give i = 0 and 8, so two blocks.
            while (i < in.length) {
                decryptBlock(_in, _out, key, N);
                i += 8;
            }
            out = _out.array();
        }
        return out;
    }

    private static void encryptBlock(ByteBuffer in, ByteBuffer out, int[] key, int N) {
        int k0 = key[0];
        int k1 = key[1];
        int k2 = key[2];
        int k3 = key[3];

        int v0 = in.getInt();
        int v1 = in.getInt();

        int sum = 0;
        for (int i = 0; i < N; i++) {
            // Subtracting 0x61C88647 is the same, modulo 2^32, as adding the delta 0x9e3779b9, so
            // sum after round i is delta times i.
            sum -= 0x61C88647;
            // Each half is mixed with shifted copies of the other half, the running sum and one
            // key pair: k0 and k1 for v0, k2 and k3 for v1.
            v0 += (((v1 << 4) + k0) ^ (v1 + sum) ^ ((v1 >>> 5) + k1));
            v1 += (((v0 << 4) + k2) ^ (v0 + sum) ^ ((v0 >>> 5) + k3));
        }
        out.putInt(v0);
        out.putInt(v1);
    }

    private static void decryptBlock(ByteBuffer in, ByteBuffer out, int[] key, int N) {
        int k0 = key[0];
        int k1 = key[1];
        int k2 = key[2];
        int k3 = key[3];

        // start from the final sum of encryption (delta * N)
        int sum;
        // Delta times 32 and times 16, modulo 2^32, are written out for the common round counts;
        // other values of N are computed directly.
        if (N == 32) {
            sum = 0xc6ef3720;
        } else if (N == 16) {
            sum = 0xe3779b90;
        } else {
            sum = 0x9e3779b9 * N;
        }

        int v0 = in.getInt();
        int v1 = in.getInt();

        // Undoes the rounds in reverse: v1 before v0, and the delta is removed after each round,
        // mirroring encryption, which adds it before each round.
        for (int i = 0; i < N; i++) {
            v1 -= (((v0 << 4) + k2) ^ (v0 + sum) ^ ((v0 >>> 5) + k3));
            v0 -= (((v1 << 4) + k0) ^ (v1 + sum) ^ ((v1 >>> 5) + k1));
            sum -= 0x9e3779b9;
        }
        out.putInt(v0);
        out.putInt(v1);
    }

}
