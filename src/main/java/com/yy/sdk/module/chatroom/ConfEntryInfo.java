package com.yy.sdk.module.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * One entry of the chat-room list's configurable entries (the server's entry info): its id, title,
 * icon, the link it opens and extra values. On the wire: entryId, title, iconUrl, url, extras.
 */
public class ConfEntryInfo implements Marshallable, Serializable {
    private static final long serialVersionUID = 1L;

    public int entryId;
    public String title;
    public String iconUrl;
    public String url;
    public Map<String, String> extras = new HashMap<String, String>();

    public ConfEntryInfo() {
    }

    @Override
    public int size() {
        // The 4 is entryId's int. The rest must match exactly what marshall writes, field for
        // field.
        return 4 + ProtoCodec.calcMarshallSize(title) + ProtoCodec.calcMarshallSize(iconUrl)
                + ProtoCodec.calcMarshallSize(url) + ProtoCodec.calcMarshallSize(extras);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The field order here is the wire order, and unmarshall reads in the same order.
        out.putInt(entryId);
        ProtoCodec.marshall(out, title);
        ProtoCodec.marshall(out, iconUrl);
        ProtoCodec.marshall(out, url);
        ProtoCodec.marshall(out, extras, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // On a truncated buffer the underflow becomes InvalidProtocolData. Fields read before
            // it keep their new values.
            entryId = in.getInt();
            title = ProtoCodec.unMarshallShortString(in);
            iconUrl = ProtoCodec.unMarshallShortString(in);
            url = ProtoCodec.unMarshallShortString(in);
            ProtoCodec.unMarshall(in, extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /** The entry as the JSON the chat-room list caches: id, title, icon, url and the extras. */
    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("id", entryId);
            // Null strings become empty, so the JSON always carries id, title, icon and url.
            o.put("title", title == null ? "" : title);
            o.put("icon", iconUrl == null ? "" : iconUrl);
            o.put("url", url == null ? "" : url);
            // Extras are written after the fixed keys. An extra named id, title, icon or url
            // replaces that value, and a null value removes the key.
            for (Map.Entry<String, String> e : extras.entrySet()) {
                o.put(e.getKey(), e.getValue());
            }
        } catch (JSONException e) {
            // A null key in extras makes put throw, and that surfaces here as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
        return o.toString();
    }

    @Override
    public String toString() {
        return "ConfEntryInfo{entryId=" + entryId + ", title=" + title + ", iconUrl=" + iconUrl + ", url=" + url
                + ", extras=" + extras + "}";
    }
}
