/*
 * Declares message holders and encoders whose real work happens in native code. Each nested static
 * class exposes public fields plus a native parse method that takes a byte array and returns a
 * boolean. The static to* methods take primitives and arrays and return a byte array. No Java code
 * here reads or writes any of the fields, so their contents depend only on the native side. The
 * classes share no state, and the shown code requires no particular order of calls.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto {

    /**
     * Both arrays start as null because the class has no constructor that assigns them.
     */
    public static class CallConfig {
        public int[] a;
        public int[] b;

        /**
         * The boolean result is the only success signal this declaration exposes, so fields should
         * not be relied on unless it is checked.
         */
        public native boolean parse(byte[] bArr);
    }

    public static class ChatQualityVoice {
        public int a;
        public int b;
        public int c;
        public int d;
        public int e;
        public int f;
        public byte[] g;
        public byte[] h;

        public native boolean parse(byte[] bArr);
    }

    /**
     * Has the same fifteen field names and types, in the same order, as ChatQualityVoiceExRes,
     * which adds only p. They are unrelated classes, so an instance of one cannot be passed where
     * the other is expected.
     */
    public static class ChatQualityVoiceEx {
        public int a;
        public int b;
        public int c;
        public int d;
        public int e;
        public int f;
        public int g;
        public int h;
        public byte i;
        public boolean j;
        public int k;
        public byte[] l;
        public int m;
        public byte[] n;
        public byte[] o;

        /**
         * Unlike most parse methods here, this one takes an extra boolean that goes straight to
         * native code along with the bytes.
         */
        public native boolean parse(byte[] bArr, boolean z);
    }

    public static class ChatQualityVoiceExRes {
        public int a;
        public int b;
        public int c;
        public int d;
        public int e;
        public int f;
        public int g;
        public int h;
        public byte i;
        public boolean j;
        public int k;
        public byte[] l;
        public int m;
        public byte[] n;
        public byte[] o;
        public boolean p;

        /**
         * Sets p to false explicitly. Java already defaults a boolean field to false, so a new
         * instance looks the same as it would without this constructor.
         */
        public ChatQualityVoiceExRes() {
            this.p = false;
        }

        public native boolean parse(byte[] bArr, boolean z);
    }

    public static class ChatQualityVoiceRes {
        public int a;
        public int b;
        public int c;
        public int d;
        public int e;
        public int f;
        public byte[] g;
        public byte[] h;

        public native boolean parse(byte[] bArr);
    }

    /**
     * Inherits every field and the parse method from ChatQualityVoiceRes, and adds parseChatVoice
     * as a second native method with the same byte-array-in, boolean-out shape.
     */
    public static class ChatVoice extends ChatQualityVoiceRes {
        public native boolean parseChatVoice(byte[] bArr);
    }

    public static class CheckRes {
        public int a;
        public int b;
        public int c;

        public native boolean parse(byte[] bArr);
    }

    public static class ExchangeKeyRes {
        public byte[] a;

        public native boolean parse(byte[] bArr);
    }

    public static class LoginMediaProxyRes {
        public int a;
        public int b;

        public native boolean parse(byte[] bArr);
    }

    /**
     * The six constants cover the values 0 through 5 and have the same short type as field i, so
     * they can be compared with i without a cast.
     */
    public static class LoginMediaProxyResNew {
        public static final short CODE_0 = (short) 0;
        public static final short CODE_1 = (short) 1;
        public static final short CODE_2 = (short) 2;
        public static final short CODE_3 = (short) 3;
        public static final short CODE_4 = (short) 4;
        public static final short CODE_5 = (short) 5;
        public int g;
        public int h;
        public short i;

        public native boolean parse(byte[] bArr);
    }

    public static class MediaParams {
        public int a;
        public int b;
        public int[] c;
        public int[] d;

        public native boolean parse(byte[] bArr);
    }

    /**
     * Holds only two booleans. toMobileVoiceTextSwitch likewise takes two booleans, placed between
     * its two ints.
     */
    public static class MobileVoiceTextSwitchRes {
        public boolean a;
        public boolean b;

        public native boolean parse(byte[] bArr);
    }

    public static class NotifyVoicePkgLoss2 {
        public int a;
        public int b;
        public int c;
        public int d;
        public int e;
        public int f;

        public native boolean parse(byte[] bArr);
    }

    public static class NotifyVoicePkgNum {
        public int a;
        public int b;

        public native boolean parse(byte[] bArr);
    }

    /**
     * Is the only holder with a long array, e. toP2pPing3 likewise ends with a long[] followed by
     * an int[].
     */
    public static class P2pPing3 {
        public int a;
        public int b;
        public int c;
        public int d;
        public long[] e;
        public int[] f;

        public native boolean parse(byte[] bArr);
    }

    public static class PMediaSwitchRes {
        public int a;
        public int b;
        public int[] c;
        public int[] d;

        public native boolean parse(byte[] bArr);
    }

    public static class PingRes {
        public int a;
        public int b;
        public int c;
        public int d;
        public int e;

        public native boolean parse(byte[] bArr);
    }

    public static class PubText {
        public int a;
        public int b;
        public int c;
        public int d;
        public int e;
        public byte[] f;

        public native boolean parse(byte[] bArr);
    }

    public static class ResendVoice {
        public int a;
        public int b;

        public native boolean parse(byte[] bArr);
    }

    public static class ResendVoiceEx {
        public int a;
        public int b;
        public int c;
        public int d;

        public native boolean parse(byte[] bArr);
    }

    public static class StopVoice {
        public int a;
        public int b;

        public native boolean parse(byte[] bArr);
    }

    /**
     * Holds six ints, two booleans and one byte array. toVoiceFecDataPacket takes the same counts
     * of ints, booleans and byte arrays, but in a different order: a boolean first, then six ints,
     * a boolean and the bytes.
     */
    public static class VoiceFecData {
        public int a;
        public int b;
        public int c;
        public int d;
        public int e;
        public int f;
        public boolean g;
        public byte[] h;
        public boolean i;

        public native boolean parse(byte[] bArr);
    }

    /**
     * Is overloaded with the next method. Java chooses between the seven-argument and
     * nine-argument forms by the number of arguments at compile time.
     */
    public static native byte[] toChatQualityVoice(int i, int i2, byte[] bArr, int i3, int i4, int i5, int i6);

    public static native byte[] toChatQualityVoice(int i, int i2, byte[] bArr, int i3, int i4, int i5, int i6, int i7, int i8);

    /**
     * Takes eighteen arguments, including four chars and a short. Java chars are unsigned 16-bit
     * values, so any value from 0 to 65535 passes without sign extension, while the short s is
     * signed.
     */
    public static native byte[] toChatQualityVoiceEx(boolean z, char c, char c2, short s, int i, char c3, byte[] bArr, int i2, char c4, byte[] bArr2, int i3, int i4, int i5, int i6, int i7, boolean z2, boolean z3, boolean z4);

    public static native byte[] toCheckPacket(int i, int i2, int i3, int i4);

    public static native byte[] toExchangeKey(byte[] bArr, byte[] bArr2);

    public static native byte[] toGetCallConfig(int i, int i2, byte[] bArr);

    public static native byte[] toLeaveTcpPacket(int i, int i2, int i3);

    public static native byte[] toLeaveUdpPacket(int i, int i2, int i3);

    public static native byte[] toLoginMediaProxy2(int i, int i2, byte[] bArr, int i3, int i4);

    public static native byte[] toLoginPacket(int i, int i2, byte[] bArr, int i3);

    public static native byte[] toLoginUdp2Packet(int i, int i2, byte[] bArr, int i3, int i4);

    public static native byte[] toMediaProxyRealRtt2(int i, int i2, int i3, int i4);

    /**
     * The two int-array parameters match the two int-array fields declared by both PMediaSwitchRes
     * and MediaParams.
     */
    public static native byte[] toMediaSwitch(int i, int i2, int[] iArr, int[] iArr2);

    public static native byte[] toMobileVoiceTextSwitch(int i, boolean z, boolean z2, int i2);

    public static native byte[] toNotifyVoicePkgLoss(int i, int i2, int i3, int i4);

    public static native byte[] toNotifyVoicePkgNum2(int i, int i2, int i3, int i4, int i5);

    public static native byte[] toP2pPing3(int i, int i2, int i3, int i4, long[] jArr, int[] iArr);

    public static native byte[] toPingPacket(int i, int i2, int i3, int i4, int i5);

    public static native byte[] toPubTextPacket(int i, int i2, int i3, int i4, int i5, byte[] bArr);

    public static native byte[] toResendVoiceExPacket(int i, int i2, int i3, int i4);

    public static native byte[] toResendVoicePacket(int i, int i2);

    public static native byte[] toStopVoice(int i, int i2);

    public static native byte[] toVoiceFecDataPacket(boolean z, int i, int i2, int i3, int i4, int i5, int i6, boolean z2, byte[] bArr);
}
