package com.yy.mobile.yyprotocol.core;

/**
 * Holds an unsigned 16-bit quantity in an int, so values above Short.MAX_VALUE stay positive.
 */
public class Uint16 extends Number implements Comparable<Uint16> {

    private static final long serialVersionUID = 3254963871290517822L;

    private final int value;

    /** Keeps the low 16 bits, so -1 becomes 65535. */
    public Uint16(int value) {
        this.value = value & 0xFFFF;
    }

    public Uint16(short value) {
        this.value = value & 0xFFFF;
    }

    public Uint16(String value) {
        // Parsed as an int, then cut to 16 bits: "70000" becomes 4464. A non-number throws
        // NumberFormatException.
        this(Integer.parseInt(value));
    }

    public static Uint16 toUInt(int value) {
        return new Uint16(value);
    }

    public static Uint16 toUInt(short value) {
        return new Uint16(value);
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }

    @Override
    public int hashCode() {
        return 31 + value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Needs an exact class match, so a subclass instance never equals a Uint16.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return value == ((Uint16) obj).value;
    }

    @Override
    public int compareTo(Uint16 o) {
        return Integer.compare(value, o.value);
    }

    @Override
    public short shortValue() {
        // Signed view of the same bits: 65535 gives -1, which Pack writes as FF FF.
        return (short) value;
    }

    @Override
    public int intValue() {
        return value;
    }

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public float floatValue() {
        return value;
    }

    @Override
    public double doubleValue() {
        return value;
    }
}
