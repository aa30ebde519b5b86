/*
 * Holds an unsigned 32-bit quantity in a long so that values above Integer.MAX_VALUE stay
 * positive; the constructors and toUInt build it, and the Number and Comparable methods read the
 * stored long.
 */
package com.yy.mobile.yyprotocol.core;

public class Uint32 extends Number implements Comparable<Uint32>{
	
	private static final long serialVersionUID = 2512773791709683898L;
	
	private long value;
	
	public Uint32(int value){
		if(value < 0){
			// Integer.toBinaryString yields the 32-bit two's-complement bits, so parsing them in
			// base 2 gives the unsigned value: -1 becomes 4294967295.
			this.value = Long.valueOf(Integer.toBinaryString(value), 2);
		}else{
			this.value = value;
		}
	}

	public Uint32(long value){
		this.value = value;
	}

	public Uint32(String value){
		this.value = Long.valueOf(value);
	}
	
	public static Uint32 toUInt(int val){
		return new Uint32(val);
	}
	
	public static Uint32 toUInt(long val){
		return new Uint32(val);
	}
	
	public String toString(){
		return Long.toString(value);
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (value ^ (value >>> 32));
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Uint32 other = (Uint32) obj;
		if (value != other.value)
			return false;
		return true;
	}

	@Override
	public int compareTo(Uint32 o) {
		long other = o.longValue();
		return value < other ? -1 : (value == other ? 0 : 1);
	}

	@Override
	public int intValue() {
		// Narrowing keeps only the low 32 bits, so 4294967295 comes back as -1.
		return (int)value;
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
