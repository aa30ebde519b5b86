/*
 * Encodes and decodes a call statistics record of six ints followed by four trailing fields.
 * marshall always writes all 37 bytes. unmarshall reads the trailing fields only while the buffer
 * still holds data, so a record that stops after any of them still parses.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class CallStatsRecord implements Marshallable {
    public int sessionId;

    public int startTime;

    public int endTime;

    public int duration;

    public int reasonCode;

    public int direction;

    // optional trailing fields, read only when present
    public int extraA;
    public byte extraFlag;
    public int extraB;
    public int extraC;

    public CallStatsRecord() {
    }

    @Override
    public int size() {
        return 4 * 7 + 1 + 4 * 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(sessionId);
        out.putInt(startTime);
        out.putInt(endTime);
        out.putInt(duration);
        out.putInt(reasonCode);
        out.putInt(direction);
        out.putInt(extraA);
        out.put(extraFlag);
        out.putInt(extraB);
        out.putInt(extraC);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            sessionId = in.getInt();
            startTime = in.getInt();
            endTime = in.getInt();
            duration = in.getInt();
            reasonCode = in.getInt();
            direction = in.getInt();
            // Each optional read is guarded by hasRemaining. A record that ends after direction
            // leaves the trailing fields at their current values, which are zero on a new
            // instance. If only one to three bytes remain here, getInt underflows and the catch
            // turns it into InvalidProtocolData.
            if (in.hasRemaining()) {
                extraA = in.getInt();
            }
            if (in.hasRemaining()) {
                extraFlag = in.get();
            }
            if (in.hasRemaining()) {
                extraB = in.getInt();
            }
            // Unlike the earlier guards, this one needs a full four bytes. A shorter tail is left
            // unread instead of failing.
            if (in.remaining() >= 4) {
                extraC = in.getInt();
            }
        } catch (BufferUnderflowException bue) {
            bue.printStackTrace();
            throw new InvalidProtocolData(bue);
        }
    }
}
