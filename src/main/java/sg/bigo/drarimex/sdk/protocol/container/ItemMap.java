/*
 * Wraps a map from int keys to RecordList values and hands sizing, writing and reading entirely to
 * ProtoUtil's map helpers, with RecordList given as the value type.
 */
package sg.bigo.drarimex.sdk.protocol.container;

import android.annotation.SuppressLint;

import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ItemMap implements Marshallable {
    /**
     * The lint suppression silences Android's suggestion to use SparseArray for Integer keys;
     * ProtoUtil's map helpers receive this HashMap as it is.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, RecordList> items = new HashMap<Integer, RecordList>();

    @Override
    public int size() {
        return ProtoUtil.mapSize(items);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return ProtoUtil.marshallMap(out, items, RecordList.class);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        ProtoUtil.unmarshallMap(in, items, Integer.class, RecordList.class);
    }
}
