package com.yy.sdk.report.entity;

import com.yy.protobuf.CodedOutputStream;
import com.yy.protobuf.GeneratedMessageLite;
import com.yy.protobuf.InvalidProtocolBufferException;
import com.yy.protobuf.d;
import com.yy.protobuf.f;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;

public final class ReportProtoc {

	public interface KeyValueOrBuilder {

		boolean hasKey();

		String getKey();

		boolean hasValue();

		String getValue();
	}

	public static final class SessionData extends GeneratedMessageLite implements SessionDataOrBuilder {
		/**
		 * Presence bits: bit n-1 marks field number n as set, so 0x00000001 is field 1 and
		 * 0x20000000 is field 30. Field 31, ext_, is a list and uses no bit.
		 */
		private int bitField0_;
		/**
		 * Each string field holds either a String or a com.yy.protobuf.b; the getters below swap
		 * one form for the other and cache the result in place.
		 */
		private Object act_;
		private Object sessionId_;
		private Object dty_;
		private Object sessionType_;
		private Object mid_;
		private Object pas_;
		private Object yyuid_;
		private Object udbid_;
		private Object appkey_;
		private Object platform_;
		private Object pro_;
		private Object gam_;
		private Object gse_;
		private Object rso_;
		private Object rsoDesc_;
		private Object cha_;
		private Object channelDesc_;
		private Object ref_;
		private Object refDesc_;
		private Object ive_;
		private Object uve_;
		private Object bve_;
		private Object lla_;
		private Object os_;
		private Object sco_;
		private Object sre_;
		private Object machine_;
		private Object netType_;
		private Object sdkVer_;
		private Object ati_;
		/**
		 * -1 means not yet checked; 1 means initialized. Only isInitialized writes it.
		 */
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;

		/**
		 * Returns the field as a String. When it holds bytes, they are converted, and the String
		 * replaces the bytes only when f.a accepts them, so bytes it rejects are converted again
		 * on every call.
		 */
		public String getIve() {
			Object ref = ive_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				com.yy.protobuf.b bs = (com.yy.protobuf.b) ref;
				String s = bs.b();
				if (f.a(bs)) {
					ive_ = s;
				}
				return s;
			}
		}

		/**
		 * Returns the field as bytes. A String is converted once and the bytes replace it, so
		 * later writes and size calls reuse the same object.
		 */
		private com.yy.protobuf.b getIveBytes() {
			Object ref = ive_;
			if (ref instanceof String) {
				com.yy.protobuf.b b = com.yy.protobuf.b.a((String) ref);
				ive_ = b;
				return b;
			} else {
				return (com.yy.protobuf.b) ref;
			}
		}

		/**
		 * Tests bit 0x00100000, the presence bit for field 21. The field keeps its default value
		 * when the bit is clear.
		 */
		public boolean hasUve() {
			return (bitField0_ & 0x00100000) == 0x00100000;
		}

		public String getUve() {
			Object ref = uve_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				com.yy.protobuf.b bs = (com.yy.protobuf.b) ref;
				String s = bs.b();
				if (f.a(bs)) {
					uve_ = s;
				}
				return s;
			}
		}

		private com.yy.protobuf.b getUveBytes() {
			Object ref = uve_;
			if (ref instanceof String) {
				com.yy.protobuf.b b = com.yy.protobuf.b.a((String) ref);
				uve_ = b;
				return b;
			} else {
				return (com.yy.protobuf.b) ref;
			}
		}

		public boolean hasBve() {
			return (bitField0_ & 0x00200000) == 0x00200000;
		}

		public String getBve() {
			Object ref = bve_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				com.yy.protobuf.b bs = (com.yy.protobuf.b) ref;
				String s = bs.b();
				if (f.a(bs)) {
					bve_ = s;
				}
				return s;
			}
		}

		private com.yy.protobuf.b getBveBytes() {
			Object ref = bve_;
			if (ref instanceof String) {
				com.yy.protobuf.b b = com.yy.protobuf.b.a((String) ref);
				bve_ = b;
				return b;
			} else {
				return (com.yy.protobuf.b) ref;
			}
		}

		public boolean hasLla() {
			return (bitField0_ & 0x00400000) == 0x00400000;
		}

		public String getLla() {
			Object ref = lla_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				com.yy.protobuf.b bs = (com.yy.protobuf.b) ref;
				String s = bs.b();
				if (f.a(bs)) {
					lla_ = s;
				}
				return s;
			}
		}

		private com.yy.protobuf.b getLlaBytes() {
			Object ref = lla_;
			if (ref instanceof String) {
				com.yy.protobuf.b b = com.yy.protobuf.b.a((String) ref);
				lla_ = b;
				return b;
			} else {
				return (com.yy.protobuf.b) ref;
			}
		}

		public boolean hasOs() {
			return (bitField0_ & 0x00800000) == 0x00800000;
		}

		public String getOs() {
			Object ref = os_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				com.yy.protobuf.b bs = (com.yy.protobuf.b) ref;
				String s = bs.b();
				if (f.a(bs)) {
					os_ = s;
				}
				return s;
			}
		}

		private com.yy.protobuf.b getOsBytes() {
			Object ref = os_;
			if (ref instanceof String) {
				com.yy.protobuf.b b = com.yy.protobuf.b.a((String) ref);
				os_ = b;
				return b;
			} else {
				return (com.yy.protobuf.b) ref;
			}
		}

		public boolean hasSco() {
			return (bitField0_ & 0x01000000) == 0x01000000;
		}

		public String getSco() {
			Object ref = sco_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				com.yy.protobuf.b bs = (com.yy.protobuf.b) ref;
				String s = bs.b();
				if (f.a(bs)) {
					sco_ = s;
				}
				return s;
			}
		}

		private com.yy.protobuf.b getScoBytes() {
			Object ref = sco_;
			if (ref instanceof String) {
				com.yy.protobuf.b b = com.yy.protobuf.b.a((String) ref);
				sco_ = b;
				return b;
			} else {
				return (com.yy.protobuf.b) ref;
			}
		}

		public boolean hasSre() {
			return (bitField0_ & 0x02000000) == 0x02000000;
		}

		public String getSre() {
			Object ref = sre_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				com.yy.protobuf.b bs = (com.yy.protobuf.b) ref;
				String s = bs.b();
				if (f.a(bs)) {
					sre_ = s;
				}
				return s;
			}
		}

		private com.yy.protobuf.b getSreBytes() {
			Object ref = sre_;
			if (ref instanceof String) {
				com.yy.protobuf.b b = com.yy.protobuf.b.a((String) ref);
				sre_ = b;
				return b;
			} else {
				return (com.yy.protobuf.b) ref;
			}
		}

		public boolean hasMachine() {
			return (bitField0_ & 0x04000000) == 0x04000000;
		}

		public String getMachine() {
			Object ref = machine_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				com.yy.protobuf.b bs = (com.yy.protobuf.b) ref;
				String s = bs.b();
				if (f.a(bs)) {
					machine_ = s;
				}
				return s;
			}
		}

		private com.yy.protobuf.b getMachineBytes() {
			Object ref = machine_;
			if (ref instanceof String) {
				com.yy.protobuf.b b = com.yy.protobuf.b.a((String) ref);
				machine_ = b;
				return b;
			} else {
				return (com.yy.protobuf.b) ref;
			}
		}

		public boolean hasNetType() {
			return (bitField0_ & 0x08000000) == 0x08000000;
		}

		public String getNetType() {
			Object ref = netType_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				com.yy.protobuf.b bs = (com.yy.protobuf.b) ref;
				String s = bs.b();
				if (f.a(bs)) {
					netType_ = s;
				}
				return s;
			}
		}

		private com.yy.protobuf.b getNetTypeBytes() {
			Object ref = netType_;
			if (ref instanceof String) {
				com.yy.protobuf.b b = com.yy.protobuf.b.a((String) ref);
				netType_ = b;
				return b;
			} else {
				return (com.yy.protobuf.b) ref;
			}
		}

		public boolean hasSdkVer() {
			return (bitField0_ & 0x10000000) == 0x10000000;
		}

		public String getSdkVer() {
			Object ref = sdkVer_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				com.yy.protobuf.b bs = (com.yy.protobuf.b) ref;
				String s = bs.b();
				if (f.a(bs)) {
					sdkVer_ = s;
				}
				return s;
			}
		}

		private com.yy.protobuf.b getSdkVerBytes() {
			Object ref = sdkVer_;
			if (ref instanceof String) {
				com.yy.protobuf.b b = com.yy.protobuf.b.a((String) ref);
				sdkVer_ = b;
				return b;
			} else {
				return (com.yy.protobuf.b) ref;
			}
		}

		public boolean hasAti() {
			return (bitField0_ & 0x20000000) == 0x20000000;
		}

		public String getAti() {
			Object ref = ati_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				com.yy.protobuf.b bs = (com.yy.protobuf.b) ref;
				String s = bs.b();
				if (f.a(bs)) {
					ati_ = s;
				}
				return s;
			}
		}

		private com.yy.protobuf.b getAtiBytes() {
			Object ref = ati_;
			if (ref instanceof String) {
				com.yy.protobuf.b b = com.yy.protobuf.b.a((String) ref);
				ati_ = b;
				return b;
			} else {
				return (com.yy.protobuf.b) ref;
			}
		}

		private List<ReportProtoc.KeyValue> ext_;

		/**
		 * Returns ext_ directly. After initFields this is the shared empty list from
		 * Collections.emptyList, which throws on any attempt to add to it.
		 */
		public List<ReportProtoc.KeyValue> getExtList() {
			return ext_;
		}

		/**
		 * Returns the same list as getExtList, seen through the KeyValueOrBuilder interface.
		 */
		public List<? extends ReportProtoc.KeyValueOrBuilder> getExtOrBuilderList() {
			return ext_;
		}

		public int getExtCount() {
			return ext_.size();
		}

		/**
		 * Throws IndexOutOfBoundsException unless 0 <= index < getExtCount().
		 */
		public ReportProtoc.KeyValue getExt(int index) {
			return ext_.get(index);
		}

		public ReportProtoc.KeyValueOrBuilder getExtOrBuilder(int index) {
			return ext_.get(index);
		}

		/**
		 * Sets every string field to the empty string and ext_ to an immutable empty list, so
		 * getters never return null before parsing. The presence bits stay clear.
		 */
		private void initFields() {
			act_ = "";
			sessionId_ = "";
			dty_ = "";
			sessionType_ = "";
			mid_ = "";
			pas_ = "";
			yyuid_ = "";
			udbid_ = "";
			appkey_ = "";
			platform_ = "";
			pro_ = "";
			gam_ = "";
			gse_ = "";
			rso_ = "";
			rsoDesc_ = "";
			cha_ = "";
			channelDesc_ = "";
			ref_ = "";
			refDesc_ = "";
			ive_ = "";
			uve_ = "";
			bve_ = "";
			lla_ = "";
			os_ = "";
			sco_ = "";
			sre_ = "";
			machine_ = "";
			netType_ = "";
			sdkVer_ = "";
			ati_ = "";
			ext_ = Collections.emptyList();
		}

		/**
		 * No required fields are checked, so this always returns true; the result is cached in
		 * memoizedIsInitialized.
		 */
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			// A cached value other than -1 is returned without checking again.
			if (isInitialized != -1)
				return isInitialized == 1;

			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Calls getSerializedSize first so the memoized size is cached before any bytes are
		 * written; the fields written below must match the fields counted there, in the same bit
		 * tests and field numbers, or the cached size will disagree with the output.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((bitField0_ & 0x00000001) == 0x00000001) {
				output.a(1, getActBytes());
			}
			if ((bitField0_ & 0x00000002) == 0x00000002) {
				output.a(2, getSessionIdBytes());
			}
			if ((bitField0_ & 0x00000004) == 0x00000004) {
				output.a(3, getDtyBytes());
			}
			if ((bitField0_ & 0x00000008) == 0x00000008) {
				output.a(4, getSessionTypeBytes());
			}
			if ((bitField0_ & 0x00000010) == 0x00000010) {
				output.a(5, getMidBytes());
			}
			if ((bitField0_ & 0x00000020) == 0x00000020) {
				output.a(6, getPasBytes());
			}
			if ((bitField0_ & 0x00000040) == 0x00000040) {
				output.a(7, getYyuidBytes());
			}
			if ((bitField0_ & 0x00000080) == 0x00000080) {
				output.a(8, getUdbidBytes());
			}
			if ((bitField0_ & 0x00000100) == 0x00000100) {
				output.a(9, getAppkeyBytes());
			}
			if ((bitField0_ & 0x00000200) == 0x00000200) {
				output.a(10, getPlatformBytes());
			}
			if ((bitField0_ & 0x00000400) == 0x00000400) {
				output.a(11, getProBytes());
			}
			if ((bitField0_ & 0x00000800) == 0x00000800) {
				output.a(12, getGamBytes());
			}
			if ((bitField0_ & 0x00001000) == 0x00001000) {
				output.a(13, getGseBytes());
			}
			if ((bitField0_ & 0x00002000) == 0x00002000) {
				output.a(14, getRsoBytes());
			}
			if ((bitField0_ & 0x00004000) == 0x00004000) {
				output.a(15, getRsoDescBytes());
			}
			if ((bitField0_ & 0x00008000) == 0x00008000) {
				output.a(16, getChaBytes());
			}
			if ((bitField0_ & 0x00010000) == 0x00010000) {
				output.a(17, getChannelDescBytes());
			}
			if ((bitField0_ & 0x00020000) == 0x00020000) {
				output.a(18, getRefBytes());
			}
			if ((bitField0_ & 0x00040000) == 0x00040000) {
				output.a(19, getRefDescBytes());
			}
			if ((bitField0_ & 0x00080000) == 0x00080000) {
				output.a(20, getIveBytes());
			}
			if ((bitField0_ & 0x00100000) == 0x00100000) {
				output.a(21, getUveBytes());
			}
			if ((bitField0_ & 0x00200000) == 0x00200000) {
				output.a(22, getBveBytes());
			}
			if ((bitField0_ & 0x00400000) == 0x00400000) {
				output.a(23, getLlaBytes());
			}
			if ((bitField0_ & 0x00800000) == 0x00800000) {
				output.a(24, getOsBytes());
			}
			if ((bitField0_ & 0x01000000) == 0x01000000) {
				output.a(25, getScoBytes());
			}
			if ((bitField0_ & 0x02000000) == 0x02000000) {
				output.a(26, getSreBytes());
			}
			if ((bitField0_ & 0x04000000) == 0x04000000) {
				output.a(27, getMachineBytes());
			}
			if ((bitField0_ & 0x08000000) == 0x08000000) {
				output.a(28, getNetTypeBytes());
			}
			if ((bitField0_ & 0x10000000) == 0x10000000) {
				output.a(29, getSdkVerBytes());
			}
			if ((bitField0_ & 0x20000000) == 0x20000000) {
				output.a(30, getAtiBytes());
			}
			// Each ext_ element is written under field number 31 in list order; an empty list
			// writes nothing.
			for (int i = 0; i < ext_.size(); i++) {
				output.a(31, ext_.get(i));
			}
		}

		/**
		 * Computes the encoded size once and caches it in memoizedSerializedSize; -1 means not yet
		 * computed. The cache is never cleared, so any change to fields after the first call
		 * leaves a stale size.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			// Each present field contributes the size of its tag plus its length-prefixed bytes;
			// absent fields, whose bit is clear, contribute nothing even if they hold an empty
			// string.
			if ((bitField0_ & 0x00000001) == 0x00000001) {
				size += CodedOutputStream.b(1, getActBytes());
			}
			if ((bitField0_ & 0x00000002) == 0x00000002) {
				size += CodedOutputStream.b(2, getSessionIdBytes());
			}
			if ((bitField0_ & 0x00000004) == 0x00000004) {
				size += CodedOutputStream.b(3, getDtyBytes());
			}
			if ((bitField0_ & 0x00000008) == 0x00000008) {
				size += CodedOutputStream.b(4, getSessionTypeBytes());
			}
			if ((bitField0_ & 0x00000010) == 0x00000010) {
				size += CodedOutputStream.b(5, getMidBytes());
			}
			if ((bitField0_ & 0x00000020) == 0x00000020) {
				size += CodedOutputStream.b(6, getPasBytes());
			}
			if ((bitField0_ & 0x00000040) == 0x00000040) {
				size += CodedOutputStream.b(7, getYyuidBytes());
			}
			if ((bitField0_ & 0x00000080) == 0x00000080) {
				size += CodedOutputStream.b(8, getUdbidBytes());
			}
			if ((bitField0_ & 0x00000100) == 0x00000100) {
				size += CodedOutputStream.b(9, getAppkeyBytes());
			}
			if ((bitField0_ & 0x00000200) == 0x00000200) {
				size += CodedOutputStream.b(10, getPlatformBytes());
			}
			if ((bitField0_ & 0x00000400) == 0x00000400) {
				size += CodedOutputStream.b(11, getProBytes());
			}
			if ((bitField0_ & 0x00000800) == 0x00000800) {
				size += CodedOutputStream.b(12, getGamBytes());
			}
			if ((bitField0_ & 0x00001000) == 0x00001000) {
				size += CodedOutputStream.b(13, getGseBytes());
			}
			if ((bitField0_ & 0x00002000) == 0x00002000) {
				size += CodedOutputStream.b(14, getRsoBytes());
			}
			if ((bitField0_ & 0x00004000) == 0x00004000) {
				size += CodedOutputStream.b(15, getRsoDescBytes());
			}
			if ((bitField0_ & 0x00008000) == 0x00008000) {
				size += CodedOutputStream.b(16, getChaBytes());
			}
			if ((bitField0_ & 0x00010000) == 0x00010000) {
				size += CodedOutputStream.b(17, getChannelDescBytes());
			}
			if ((bitField0_ & 0x00020000) == 0x00020000) {
				size += CodedOutputStream.b(18, getRefBytes());
			}
			if ((bitField0_ & 0x00040000) == 0x00040000) {
				size += CodedOutputStream.b(19, getRefDescBytes());
			}
			if ((bitField0_ & 0x00080000) == 0x00080000) {
				size += CodedOutputStream.b(20, getIveBytes());
			}
			if ((bitField0_ & 0x00100000) == 0x00100000) {
				size += CodedOutputStream.b(21, getUveBytes());
			}
			if ((bitField0_ & 0x00200000) == 0x00200000) {
				size += CodedOutputStream.b(22, getBveBytes());
			}
			if ((bitField0_ & 0x00400000) == 0x00400000) {
				size += CodedOutputStream.b(23, getLlaBytes());
			}
			if ((bitField0_ & 0x00800000) == 0x00800000) {
				size += CodedOutputStream.b(24, getOsBytes());
			}
			if ((bitField0_ & 0x01000000) == 0x01000000) {
				size += CodedOutputStream.b(25, getScoBytes());
			}
			if ((bitField0_ & 0x02000000) == 0x02000000) {
				size += CodedOutputStream.b(26, getSreBytes());
			}
			if ((bitField0_ & 0x04000000) == 0x04000000) {
				size += CodedOutputStream.b(27, getMachineBytes());
			}
			if ((bitField0_ & 0x08000000) == 0x08000000) {
				size += CodedOutputStream.b(28, getNetTypeBytes());
			}
			if ((bitField0_ & 0x10000000) == 0x10000000) {
				size += CodedOutputStream.b(29, getSdkVerBytes());
			}
			if ((bitField0_ & 0x20000000) == 0x20000000) {
				size += CodedOutputStream.b(30, getAtiBytes());
			}
			// Repeated entries have no presence bit: every element of ext_ is counted, and an
			// empty list adds zero.
			for (int i = 0; i < ext_.size(); i++) {
				size += CodedOutputStream.b(31, ext_.get(i));
			}
			memoizedSerializedSize = size;
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static ReportProtoc.SessionData parseFrom(com.yy.protobuf.b data)
				throws InvalidProtocolBufferException {
			// Parses by merging data into a fresh builder and then building the message; malformed
			// input raises InvalidProtocolBufferException.
			return newBuilder().mergeFrom_3(data).buildParsed();
		}

		public static ReportProtoc.SessionData parseFrom(com.yy.protobuf.b data,
                                                         d extensionRegistry)
				throws InvalidProtocolBufferException {
			// Same as the single-argument form, but passes extensionRegistry to the merge so
			// registered extensions are used while parsing.
			return newBuilder().mergeFrom_4(data, extensionRegistry).buildParsed();
		}

		public static ReportProtoc.SessionData parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			// Parses from a raw byte array; like the other forms it goes through a fresh builder,
			// so no state is shared between calls.
			return newBuilder().mergeFrom(data).buildParsed();
		}
	}
}
