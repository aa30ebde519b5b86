package com.yy.sdk.module.community;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A community request: its fields in wire order (numbers, strings, lists and maps), with the
 * place of the sequence id that the manager fills when it sends the request.
 */
public class CommunityRequest implements Marshallable {
    /** A field: its value, and for a list or map the types of its elements. */
    static final class Field {
        Object value;
        final Class<?> keyType;
        final Class<?> valueType;

        Field(Object value, Class<?> keyType, Class<?> valueType) {
            this.value = value;
            this.keyType = keyType;
            this.valueType = valueType;
        }
    }

    /** Stands where the sequence id goes. */
    private static final Object SEQ = new Object();

    private final List<Field> fields = new ArrayList<Field>();
    private int seqId;

    public int getSeqId() {
        return seqId;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    /** The place of the sequence id. */
    public CommunityRequest seq() {
        // Only a marker is stored. marshall() and get() read seqId when they run, so setSeqId may
        // come after the request is built.
        fields.add(new Field(SEQ, null, null));
        return this;
    }

    public CommunityRequest putByte(byte value) {
        return add(value);
    }

    public CommunityRequest putInt(int value) {
        return add(value);
    }

    public CommunityRequest putLong(long value) {
        return add(value);
    }

    public CommunityRequest putString(String value) {
        // A null string is written as an empty one, keeping the field count and order.
        fields.add(new Field(value == null ? "" : value, null, String.class));
        return this;
    }

    public CommunityRequest putInts(int[] values) {
        List<Integer> list = new ArrayList<Integer>();
        if (values != null) {
            for (int v : values) {
                list.add(v);
            }
        }
        return putList(list, Integer.class);
    }

    public CommunityRequest putLongs(long[] values) {
        List<Long> list = new ArrayList<Long>();
        if (values != null) {
            for (long v : values) {
                list.add(v);
            }
        }
        return putList(list, Long.class);
    }

    public CommunityRequest putList(Collection<?> values, Class<?> type) {
        // A null list or map becomes an empty one, which still takes its place on the wire.
        fields.add(new Field(values == null ? new ArrayList<Object>() : values, null, type));
        return this;
    }

    public CommunityRequest putMap(Map<?, ?> values, Class<?> keyType, Class<?> valueType) {
        fields.add(new Field(values == null ? new HashMap<Object, Object>() : values, keyType, valueType));
        return this;
    }

    private CommunityRequest add(Object value) {
        // The boxed Byte, Integer or Long decides how size(), marshall() and unmarshall() treat
        // the field.
        fields.add(new Field(value, null, value.getClass()));
        return this;
    }

    /** The value of the field at index (the sequence id at its place). */
    public Object get(int index) {
        Object v = fields.get(index).value;
        return v == SEQ ? Integer.valueOf(seqId) : v;
    }

    public int fieldCount() {
        return fields.size();
    }

    @Override
    public int size() {
        // Must give exactly the bytes marshall() writes: 4 for an int or the seq, 8 for a long, 1
        // for a byte. For example, seq, putInt and putLong make 16.
        int size = 0;
        for (Field f : fields) {
            Object v = f.value;
            if (v == SEQ || v instanceof Integer) {
                size += 4;
            } else if (v instanceof Long) {
                size += 8;
            } else if (v instanceof Byte) {
                size += 1;
            } else if (v instanceof String) {
                size += ProtoCodec.calcMarshallSize((String) v);
            } else if (v instanceof Collection) {
                size += ProtoCodec.calcMarshallSize((Collection<?>) v);
            } else {
                size += ProtoCodec.calcMarshallSize((Map<?, ?>) v);
            }
        }
        return size;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Fields go out in the order they were added, with no tags. Both sides depend on that
        // order alone.
        for (Field f : fields) {
            Object v = f.value;
            if (v == SEQ) {
                out.putInt(seqId);
            } else if (v instanceof Integer) {
                out.putInt((Integer) v);
            } else if (v instanceof Long) {
                out.putLong((Long) v);
            } else if (v instanceof Byte) {
                out.put((Byte) v);
            } else if (v instanceof String) {
                ProtoCodec.marshall(out, (String) v);
            } else if (v instanceof Collection) {
                ProtoCodec.marshall(out, (Collection<?>) v, f.valueType);
            } else {
                ProtoCodec.marshall(out, (Map<?, ?>) v, f.valueType);
            }
        }
        return out;
    }

    /** Reads the fields back in the kinds this request holds. */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The kinds of the fields already held decide what is read. The request must be built with
        // the same puts, in the same order, before reading.
        try {
            for (Field f : fields) {
                Object v = f.value;
                if (v == SEQ) {
                    // The seq place takes the id read from the wire.
                    seqId = in.getInt();
                } else if (v instanceof Integer) {
                    f.value = in.getInt();
                } else if (v instanceof Long) {
                    f.value = in.getLong();
                } else if (v instanceof Byte) {
                    f.value = in.get();
                } else if (v instanceof String) {
                    f.value = ProtoCodec.unMarshallShortString(in);
                } else if (v instanceof Collection) {
                    List<Object> list = new ArrayList<Object>();
                    ProtoCodec.unMarshall(in, list, f.valueType);
                    f.value = list;
                } else {
                    Map<Object, Object> map = new HashMap<Object, Object>();
                    ProtoCodec.unMarshall(in, map, f.keyType, f.valueType);
                    f.value = map;
                }
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
