package com.bratevik.sdk.event;

import com.bratevik.base.PropBag;

/**
 * The signed-in user's own data (10011), sent after a successful login. Keys of info: 1 uid,
 * 4 login ip, 5 login port, 100 nick, 101 sign, 103 cookie, 104 passport, 105 ticket.
 */
public class MyInfoEvent extends LoginEvent {
    public MyInfo info = new MyInfo();

    @Override
    public int eventType() {
        return 11;
    }

    @Override
    public byte[] marshall() {
        // The whole property bag is written and read as one, under the keys listed above.
        info.writeTo(this);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        info.readFrom(this);
    }

    /** The property set of MyInfoEvent. */
    public static class MyInfo extends PropBag {
        /** An integer property read as unsigned 32-bit. */
        public long getLong(int key) {
            // The mask gives the unsigned value: a stored -1 is returned as 4294967295.
            return intOf(key) & 0xFFFFFFFFL;
        }

        public byte[] getBytes(int key) {
            return bytesOf(key);
        }
    }
}
