/*
 * Holds an unsigned 64-bit quantity in a BigInteger, reading negative int or long input as its
 * 64-bit two's-complement bits; equality and ordering use the full value, while the Number methods
 * return narrowed views.
 */
package com.yy.mobile.yyprotocol.core;

import java.math.BigInteger;

public class Uint64 extends Number implements Comparable<Uint64>{
	
	private static final long serialVersionUID = -1441706982311794007L;
	
	private BigInteger value;
	
	public Uint64(int value){
		if(value < 0){
			// The int is sign-extended to long first, so -1 gives 64 one bits and the value
			// 18446744073709551615.
			String bstr = Long.toBinaryString(value);
			this.value = new BigInteger(bstr, 2);
		}else{
			this.value = new BigInteger(value + "");
		}
	}
	
	public Uint64(long value){
		// A negative long is read as its unsigned 64-bit quantity, as in the int constructor.
		this.value = value < 0 ? new BigInteger(Long.toBinaryString(value), 2) : BigInteger.valueOf(value);
	}
	
	public Uint64(String value){
		this.value = new BigInteger(value);
	}
	
	public static Uint64 toUInt(int value){
		return new Uint64(value);
	}
	
	public static Uint64 toUInt(long value){
		return new Uint64(value);
	}
	
	public String toString(){
		return value.toString();
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the low 64 bits from longValue feed the hash, which stays consistent with equals
		// because equal values share those bits.
		result = prime * result + (int) (value.longValue() ^ (value.longValue() >>> 32));
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Uint64 other = (Uint64) obj;
		if (!value.equals(other.value))
			return false;
		return true;
	}

	@Override
	public int intValue() {
		return value.intValue();
	}

	@Override
	public long longValue() {
		// Truncates to the low 64 bits, so 18446744073709551615 returns -1.
		return value.longValue();
	}

	@Override
	public float floatValue() {
		return value.floatValue();
	}

	@Override
	public double doubleValue() {
		return value.doubleValue();
	}

	@Override
	public int compareTo(Uint64 o) {
		return this.value.compareTo(o.value);
	}

}
