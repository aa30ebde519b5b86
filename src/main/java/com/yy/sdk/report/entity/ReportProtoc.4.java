package com.yy.sdk.report.entity;
import com.yy.protobuf.GeneratedMessageLite;
import com.yy.protobuf.InvalidProtocolBufferException;
import com.yy.protobuf.d;
import com.yy.protobuf.g;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Container for the protobuf-lite report messages; each message keeps a presence bit per field, so
 * "set to empty string" and "never set" are told apart by the has-methods rather than by the
 * value.
 */
public final class ReportProtoc {

	public interface EventOrBuilder {
		boolean hasAct();
		String getAct();
		boolean hasSessionId();
		String getSessionId();
		boolean hasDty();
		String getDty();
		boolean hasPro();
		String getPro();
		boolean hasEid();
		String getEid();
		boolean hasEidDesc();
		String getEidDesc();
		boolean hasDur();
		String getDur();
		boolean hasNum();
		String getNum();
		boolean hasAti();
		String getAti();
		boolean hasGam();
		String getGam();
		boolean hasGse();
		String getGse();
		boolean hasContent();
		String getContent();
		boolean hasContentid();
		String getContentid();
		List<KeyValue>
		getExtList();
		KeyValue getExt(int index);
		int getExtCount();

	}

	public static final class Event extends GeneratedMessageLite implements EventOrBuilder {

		private int bitField0_;

		private Object act_;

		private Object sessionId_;

		private Object dty_;

		private Object pro_;

		private Object eid_;

		private Object eidDesc_;

		private Object dur_;

		private Object num_;

		private Object ati_;

		private Object gam_;

		private Object gse_;

		private Object content_;

		private Object contentid_;

		private List<KeyValue> ext_;

		public static final class Builder extends GeneratedMessageLite.a_2<Event, Builder> implements EventOrBuilder {
			private int bitField0_;
			
			private Object act_ = "";
			
			private Object sessionId_ = "";
			
			private Object dty_ = "";
			
			private Object pro_ = "";
			
			private Object eid_ = "";
			
			private Object eidDesc_ = "";
			
			private Object dur_ = "";
			
			private Object num_ = "";
			
			private Object ati_ = "";
			
			private Object gam_ = "";
			
			private Object gse_ = "";
			
			private Object content_ = "";
			
			private Object contentid_ = "";
			
			private List<KeyValue> ext_ = Collections.emptyList();

			public g build() {
				return build_2();
			}

			@Override
			public g.a_2 clear() {
				return clear_2();
			}

			@Override
			public g.a_2 clone() {
				return clone_2();
			}

			@Override
			public g getDefaultInstanceForType() {
				return getDefaultInstanceForType_2();
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
			}

			private static Builder create() {
				return new Builder();
			}

			@Override
			public Builder clear_2() {
				// Resets every field to its empty default and clears all presence bits, including
				// ext ownership.
				super.clear_2();
				act_ = "";
				bitField0_ = (bitField0_ & ~0x00000001);
				sessionId_ = "";
				bitField0_ = (bitField0_ & ~0x00000002);
				dty_ = "";
				bitField0_ = (bitField0_ & ~0x00000004);
				pro_ = "";
				bitField0_ = (bitField0_ & ~0x00000008);
				eid_ = "";
				bitField0_ = (bitField0_ & ~0x00000010);
				eidDesc_ = "";
				bitField0_ = (bitField0_ & ~0x00000020);
				dur_ = "";
				bitField0_ = (bitField0_ & ~0x00000040);
				num_ = "";
				bitField0_ = (bitField0_ & ~0x00000080);
				ati_ = "";
				bitField0_ = (bitField0_ & ~0x00000100);
				gam_ = "";
				bitField0_ = (bitField0_ & ~0x00000200);
				gse_ = "";
				bitField0_ = (bitField0_ & ~0x00000400);
				content_ = "";
				bitField0_ = (bitField0_ & ~0x00000800);
				contentid_ = "";
				bitField0_ = (bitField0_ & ~0x00001000);
				ext_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00002000);
				return this;
			}

			@Override
			public Builder clone_2() {
				// Copies through a built message, so the clone shares field values and, until
				// either side edits, the ext list.
				return create().mergeFrom(buildPartial());
			}

			@Override
			public Event getDefaultInstanceForType_2() {
				return Event.getDefaultInstance();
			}

			/**
			 * Throws if the message is not initialized; since isInitialized always returns true
			 * here, this never fails for Event.
			 */
			public Event build_2() {
				Event result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Same as build_2 but reports a missing required field as
			 * InvalidProtocolBufferException, for use while parsing.
			 */
			private Event buildParsed()
					throws InvalidProtocolBufferException {
				Event result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(
							result).a();
				}
				return result;
			}

			@Override
			public Event buildPartial() {
				Event result = new Event(this);
				// from_bitField0_ is read before ext_ handling clears bit 0x2000, and only bits
				// 0x0001 to 0x1000 are copied to the result, since ext_ has no presence bit in the
				// message, only in the builder.
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.act_ = act_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.sessionId_ = sessionId_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				result.dty_ = dty_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
					to_bitField0_ |= 0x00000008;
				}
				result.pro_ = pro_;
				if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
					to_bitField0_ |= 0x00000010;
				}
				result.eid_ = eid_;
				if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
					to_bitField0_ |= 0x00000020;
				}
				result.eidDesc_ = eidDesc_;
				if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
					to_bitField0_ |= 0x00000040;
				}
				result.dur_ = dur_;
				if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
					to_bitField0_ |= 0x00000080;
				}
				result.num_ = num_;
				if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
					to_bitField0_ |= 0x00000100;
				}
				result.ati_ = ati_;
				if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
					to_bitField0_ |= 0x00000200;
				}
				result.gam_ = gam_;
				if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
					to_bitField0_ |= 0x00000400;
				}
				result.gse_ = gse_;
				if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
					to_bitField0_ |= 0x00000800;
				}
				result.content_ = content_;
				if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
					to_bitField0_ |= 0x00001000;
				}
				result.contentid_ = contentid_;
				// Bit 0x2000 means the builder owns a private mutable copy of ext_. Freezing it
				// here and clearing the bit hands the list to the built Event; any later add on
				// this builder goes through ensureExtIsMutable and copies first, so the built
				// message is never changed afterwards.
				if (((bitField0_ & 0x00002000) == 0x00002000)) {
					ext_ = Collections.unmodifiableList(ext_);
					bitField0_ = (bitField0_ & ~0x00002000);
				}
				result.ext_ = ext_;
				result.bitField0_ = to_bitField0_;
				return result;
			}

			@Override
			public Builder mergeFrom(Event other) {
				// Merging the default instance would change nothing, so it returns early; any
				// other message overwrites only the fields it has set and appends its ext entries
				// after ours.
				if (other == Event.getDefaultInstance()) {
					return this;
				}
				if (other.hasAct()) {
					setAct(other.getAct());
				}
				if (other.hasSessionId()) {
					setSessionId(other.getSessionId());
				}
				if (other.hasDty()) {
					setDty(other.getDty());
				}
				if (other.hasPro()) {
					setPro(other.getPro());
				}
				if (other.hasEid()) {
					setEid(other.getEid());
				}
				if (other.hasEidDesc()) {
					setEidDesc(other.getEidDesc());
				}
				if (other.hasDur()) {
					setDur(other.getDur());
				}
				if (other.hasNum()) {
					setNum(other.getNum());
				}
				if (other.hasAti()) {
					setAti(other.getAti());
				}
				if (other.hasGam()) {
					setGam(other.getGam());
				}
				if (other.hasGse()) {
					setGse(other.getGse());
				}
				if (other.hasContent()) {
					setContent(other.getContent());
				}
				if (other.hasContentid()) {
					setContentid(other.getContentid());
				}
				// When this builder's list is empty it shares the other message's list instead of
				// copying it; the cleared 0x2000 bit records that the list is not owned, so a
				// later add copies it before writing. Example: merging a message with 3 ext
				// entries into an empty builder copies nothing until the first addExt.
				if (!other.ext_.isEmpty()) {
					if (ext_.isEmpty()) {
						ext_ = other.ext_;
						bitField0_ = (bitField0_ & ~0x00002000);
					} else {
						ensureExtIsMutable();
						ext_.addAll(other.ext_);
					}

				}
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			@Override
			public Builder mergeFrom(
					com.yy.protobuf.c input,
					d extensionRegistry)
					throws IOException {
				// Reads tags until end of input (tag 0) or an end-group tag that parseUnknownField
				// refuses. Each tag is field number times 8 plus wire type 2 (length-delimited):
				// 10 is field 1 act, 18 field 2, up to 114 for field 14 ext.
				while (true) {
					int tag = input.a();
					switch (tag) {
						case 0:
							return this;
						default: {
							if (!parseUnknownField(input, extensionRegistry, tag)) {
								return this;
							}
							break;
						}
						case 10: {
							// A repeated scalar tag overwrites the previous value, so the last
							// occurrence wins; ext (tag 114) instead appends one entry per
							// occurrence.
							bitField0_ |= 0x00000001;
							// The raw value from the stream is stored undecoded; the getter
							// converts it to a String on first read.
							act_ = input.d();
							break;
						}
						case 18: {
							bitField0_ |= 0x00000002;
							sessionId_ = input.d();
							break;
						}
						case 26: {
							bitField0_ |= 0x00000004;
							dty_ = input.d();
							break;
						}
						case 34: {
							bitField0_ |= 0x00000008;
							pro_ = input.d();
							break;
						}
						case 42: {
							bitField0_ |= 0x00000010;
							eid_ = input.d();
							break;
						}
						case 50: {
							bitField0_ |= 0x00000020;
							eidDesc_ = input.d();
							break;
						}
						case 58: {
							bitField0_ |= 0x00000040;
							dur_ = input.d();
							break;
						}
						case 66: {
							bitField0_ |= 0x00000080;
							num_ = input.d();
							break;
						}
						case 74: {
							bitField0_ |= 0x00000100;
							ati_ = input.d();
							break;
						}
						case 82: {
							bitField0_ |= 0x00000200;
							gam_ = input.d();
							break;
						}
						case 90: {
							bitField0_ |= 0x00000400;
							gse_ = input.d();
							break;
						}
						case 98: {
							bitField0_ |= 0x00000800;
							content_ = input.d();
							break;
						}
						case 106: {
							bitField0_ |= 0x00001000;
							contentid_ = input.d();
							break;
						}
						case 114: {
							// Each ext entry is parsed into its own builder and added with
							// buildPartial, so an entry is kept even if it would fail
							// isInitialized.
							KeyValue.Builder subBuilder = KeyValue.newBuilder();
							input.a(subBuilder, extensionRegistry);
							addExt(subBuilder.buildPartial());
							break;
						}
					}
				}
			}

			
			@Override
			public boolean hasAct() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}
			@Override
			public String getAct() {
				// Fields may hold either a String or raw bytes from parsing; the first call
				// decodes and caches the String so later calls skip decoding.
				Object ref = act_;
				if (!(ref instanceof String)) {
					String s = ((com.yy.protobuf.b) ref).b();
					act_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			
			/**
			 * Null is rejected so a has-bit never pairs with a null value.
			 */
			public Builder setAct(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000001;
				act_ = value;

				return this;
			}
			
			public Builder clearAct() {
				bitField0_ = (bitField0_ & ~0x00000001);
				// Restores the value held by the default instance while clearing the presence bit,
				// so getAct still returns a non-null value after clearing.
				act_ = getDefaultInstance().getAct();
				return this;
			}
			
			/**
			 * Package-private path that stores raw bytes directly; getAct decodes them on first
			 * read.
			 */
			void setAct(com.yy.protobuf.b value) {
				bitField0_ |= 0x00000001;
				act_ = value;

			}

			
			@Override
			public boolean hasSessionId() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}
			@Override
			public String getSessionId() {
				Object ref = sessionId_;
				if (!(ref instanceof String)) {
					String s = ((com.yy.protobuf.b) ref).b();
					sessionId_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			
			public Builder setSessionId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000002;
				sessionId_ = value;

				return this;
			}
			
			public Builder clearSessionId() {
				bitField0_ = (bitField0_ & ~0x00000002);
				sessionId_ = getDefaultInstance().getSessionId();
				return this;
			}
			
			void setSessionId(com.yy.protobuf.b value) {
				bitField0_ |= 0x00000002;
				sessionId_ = value;

			}

			
			@Override
			public boolean hasDty() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}
			@Override
			public String getDty() {
				Object ref = dty_;
				if (!(ref instanceof String)) {
					String s = ((com.yy.protobuf.b) ref).b();
					dty_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			
			public Builder setDty(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000004;
				dty_ = value;

				return this;
			}
			
			public Builder clearDty() {
				bitField0_ = (bitField0_ & ~0x00000004);
				dty_ = getDefaultInstance().getDty();
				return this;
			}
			
			void setDty(com.yy.protobuf.b value) {
				bitField0_ |= 0x00000004;
				dty_ = value;

			}

			
			@Override
			public boolean hasPro() {
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}
			@Override
			public String getPro() {
				Object ref = pro_;
				if (!(ref instanceof String)) {
					String s = ((com.yy.protobuf.b) ref).b();
					pro_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			
			public Builder setPro(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000008;
				pro_ = value;

				return this;
			}
			
			public Builder clearPro() {
				bitField0_ = (bitField0_ & ~0x00000008);
				pro_ = getDefaultInstance().getPro();
				return this;
			}
			
			void setPro(com.yy.protobuf.b value) {
				bitField0_ |= 0x00000008;
				pro_ = value;

			}

			
			@Override
			public boolean hasEid() {
				return ((bitField0_ & 0x00000010) == 0x00000010);
			}
			@Override
			public String getEid() {
				Object ref = eid_;
				if (!(ref instanceof String)) {
					String s = ((com.yy.protobuf.b) ref).b();
					eid_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			
			public Builder setEid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000010;
				eid_ = value;

				return this;
			}
			
			public Builder clearEid() {
				bitField0_ = (bitField0_ & ~0x00000010);
				eid_ = getDefaultInstance().getEid();
				return this;
			}
			
			void setEid(com.yy.protobuf.b value) {
				bitField0_ |= 0x00000010;
				eid_ = value;

			}

			
			@Override
			public boolean hasEidDesc() {
				return ((bitField0_ & 0x00000020) == 0x00000020);
			}
			@Override
			public String getEidDesc() {
				Object ref = eidDesc_;
				if (!(ref instanceof String)) {
					String s = ((com.yy.protobuf.b) ref).b();
					eidDesc_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			
			public Builder setEidDesc(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000020;
				eidDesc_ = value;

				return this;
			}
			
			public Builder clearEidDesc() {
				bitField0_ = (bitField0_ & ~0x00000020);
				eidDesc_ = getDefaultInstance().getEidDesc();
				return this;
			}
			
			void setEidDesc(com.yy.protobuf.b value) {
				bitField0_ |= 0x00000020;
				eidDesc_ = value;

			}

			
			@Override
			public boolean hasDur() {
				return ((bitField0_ & 0x00000040) == 0x00000040);
			}
			@Override
			public String getDur() {
				Object ref = dur_;
				if (!(ref instanceof String)) {
					String s = ((com.yy.protobuf.b) ref).b();
					dur_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			
			public Builder setDur(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000040;
				dur_ = value;

				return this;
			}
			
			public Builder clearDur() {
				bitField0_ = (bitField0_ & ~0x00000040);
				dur_ = getDefaultInstance().getDur();
				return this;
			}
			
			void setDur(com.yy.protobuf.b value) {
				bitField0_ |= 0x00000040;
				dur_ = value;

			}

			
			@Override
			public boolean hasNum() {
				return ((bitField0_ & 0x00000080) == 0x00000080);
			}
			@Override
			public String getNum() {
				Object ref = num_;
				if (!(ref instanceof String)) {
					String s = ((com.yy.protobuf.b) ref).b();
					num_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			
			public Builder setNum(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000080;
				num_ = value;

				return this;
			}
			
			public Builder clearNum() {
				bitField0_ = (bitField0_ & ~0x00000080);
				num_ = getDefaultInstance().getNum();
				return this;
			}
			
			void setNum(com.yy.protobuf.b value) {
				bitField0_ |= 0x00000080;
				num_ = value;

			}

			
			@Override
			public boolean hasAti() {
				return ((bitField0_ & 0x00000100) == 0x00000100);
			}
			@Override
			public String getAti() {
				Object ref = ati_;
				if (!(ref instanceof String)) {
					String s = ((com.yy.protobuf.b) ref).b();
					ati_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			
			public Builder setAti(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000100;
				ati_ = value;

				return this;
			}
			
			public Builder clearAti() {
				bitField0_ = (bitField0_ & ~0x00000100);
				ati_ = getDefaultInstance().getAti();
				return this;
			}
			
			void setAti(com.yy.protobuf.b value) {
				bitField0_ |= 0x00000100;
				ati_ = value;

			}

			
			@Override
			public boolean hasGam() {
				return ((bitField0_ & 0x00000200) == 0x00000200);
			}
			@Override
			public String getGam() {
				Object ref = gam_;
				if (!(ref instanceof String)) {
					String s = ((com.yy.protobuf.b) ref).b();
					gam_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			
			public Builder setGam(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000200;
				gam_ = value;

				return this;
			}
			
			public Builder clearGam() {
				bitField0_ = (bitField0_ & ~0x00000200);
				gam_ = getDefaultInstance().getGam();
				return this;
			}
			
			void setGam(com.yy.protobuf.b value) {
				bitField0_ |= 0x00000200;
				gam_ = value;

			}

			
			@Override
			public boolean hasGse() {
				return ((bitField0_ & 0x00000400) == 0x00000400);
			}
			@Override
			public String getGse() {
				Object ref = gse_;
				if (!(ref instanceof String)) {
					String s = ((com.yy.protobuf.b) ref).b();
					gse_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			
			public Builder setGse(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000400;
				gse_ = value;

				return this;
			}
			
			public Builder clearGse() {
				bitField0_ = (bitField0_ & ~0x00000400);
				gse_ = getDefaultInstance().getGse();
				return this;
			}
			
			void setGse(com.yy.protobuf.b value) {
				bitField0_ |= 0x00000400;
				gse_ = value;

			}

			
			@Override
			public boolean hasContent() {
				return ((bitField0_ & 0x00000800) == 0x00000800);
			}
			@Override
			public String getContent() {
				Object ref = content_;
				if (!(ref instanceof String)) {
					String s = ((com.yy.protobuf.b) ref).b();
					content_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			
			public Builder setContent(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000800;
				content_ = value;

				return this;
			}
			
			public Builder clearContent() {
				bitField0_ = (bitField0_ & ~0x00000800);
				content_ = getDefaultInstance().getContent();
				return this;
			}
			
			void setContent(com.yy.protobuf.b value) {
				bitField0_ |= 0x00000800;
				content_ = value;

			}

			
			@Override
			public boolean hasContentid() {
				return ((bitField0_ & 0x00001000) == 0x00001000);
			}
			@Override
			public String getContentid() {
				Object ref = contentid_;
				if (!(ref instanceof String)) {
					String s = ((com.yy.protobuf.b) ref).b();
					contentid_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}
			
			public Builder setContentid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00001000;
				contentid_ = value;

				return this;
			}
			
			public Builder clearContentid() {
				bitField0_ = (bitField0_ & ~0x00001000);
				contentid_ = getDefaultInstance().getContentid();
				return this;
			}
			
			void setContentid(com.yy.protobuf.b value) {
				bitField0_ |= 0x00001000;
				contentid_ = value;

			}

			/**
			 * Copies ext_ into a fresh ArrayList unless the builder already owns it, because ext_
			 * may be the shared empty list, an unmodifiable list from buildPartial, or another
			 * message's list from mergeFrom.
			 */
			private void ensureExtIsMutable() {
				if (!((bitField0_ & 0x00002000) == 0x00002000)) {
					ext_ = new ArrayList<KeyValue>(ext_);
					bitField0_ |= 0x00002000;
				}
			}


			@Override
			public List<KeyValue> getExtList() {
				// Returned as an unmodifiable view so callers cannot bypass ensureExtIsMutable;
				// the view still reflects later changes made through this builder.
				return Collections.unmodifiableList(ext_);
			}

			@Override
			public int getExtCount() {
				return ext_.size();
			}
			
			@Override
			public KeyValue getExt(int index) {
				return ext_.get(index);
			}

			/**
			 * Replaces an existing entry; the index must already be in range, as List.set
			 * requires.
			 */
			public Builder setExt(
					int index, KeyValue value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureExtIsMutable();
				ext_.set(index, value);

				return this;
			}
			/**
			 * Builds the sub-builder with build_2 before storing it, so later edits to that
			 * builder do not affect this list.
			 */
			public Builder setExt(
					int index, KeyValue.Builder builderForValue) {
				ensureExtIsMutable();
				ext_.set(index, builderForValue.build_2());

				return this;
			}
			public Builder addExt(KeyValue value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureExtIsMutable();
				ext_.add(value);

				return this;
			}
			public Builder addExt(
					int index, KeyValue value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureExtIsMutable();
				ext_.add(index, value);

				return this;
			}
			public Builder addExt(
					KeyValue.Builder builderForValue) {
				ensureExtIsMutable();
				ext_.add(builderForValue.build_2());

				return this;
			}
			public Builder addExt(
					int index, KeyValue.Builder builderForValue) {
				ensureExtIsMutable();
				ext_.add(index, builderForValue.build_2());

				return this;
			}
			public Builder addAllExt(
					Iterable<? extends KeyValue> values) {
				ensureExtIsMutable();
				// Copies every element of values onto the end of ext_ after making it mutable.
				a_2.addAll(
						values, ext_);

				return this;
			}
			/**
			 * Resets to the shared empty list and marks it not owned, so the next add allocates a
			 * new list.
			 */
			public Builder clearExt() {
				ext_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00002000);

				return this;
			}
			/**
			 * Removes by position, so later entries shift down by one.
			 */
			public Builder removeExt(int index) {
				ensureExtIsMutable();
				ext_.remove(index);

				return this;
			}

		}

	}
}
