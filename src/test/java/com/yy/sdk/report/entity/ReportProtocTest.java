package com.yy.sdk.report.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yy.sdk.report.entity.ReportProtoc.DataPackage;
import com.yy.sdk.report.entity.ReportProtoc.Event;
import com.yy.sdk.report.entity.ReportProtoc.KeyValue;
import com.yy.sdk.report.entity.ReportProtoc.SessionData;
import com.yy.sdk.report.entity.ReportProtoc.SessionMessage;

import org.junit.Test;

/** A report package written to bytes and parsed back keeps its sessions, events and extras. */
public class ReportProtocTest {

    @Test
    public void dataPackageRoundTrip() throws Exception {
        KeyValue imei = KeyValue.newBuilder().setKey("imei").setValue("35-209900-176148-1").build();
        // The first seven bytes follow the protobuf wire format: 0x0a is field 1 with wire type 2
        // (1 << 3 | 2), 04 is the length of "imei", then the four key bytes, then 0x12 opens field
        // 2. Seven bytes give 14 hex digits.
        assertEquals("0a04696d656912", hex(imei.toByteArray()).substring(0, 14));

        SessionData session = SessionData.newBuilder().setSessionId("s-1").setDty("phone").addExt(imei).build();
        Event event = Event.newBuilder().setAct("/event").setEid("login").setDur("120").addExt(imei).build();
        DataPackage written = DataPackage.newBuilder()
                .addSessionMessage(SessionMessage.newBuilder().setSessionData(session).addEvent(event).addEvent(event))
                .build();

        DataPackage read = DataPackage.parseFrom(written.toByteArray());

        SessionMessage message = read.getSessionMessage(0);
        assertEquals("s-1", message.getSessionData().getSessionId());
        assertEquals("phone", message.getSessionData().getDty());
        // An optional field never set stays unset after parsing.
        assertFalse(message.getSessionData().hasAct());
        assertEquals("35-209900-176148-1", message.getSessionData().getExt(0).getValue());
        assertEquals(2, message.getEventCount());
        assertTrue(message.getEvent(1).hasDur());
        assertEquals("login", message.getEvent(1).getEid());
        assertEquals("imei", message.getEvent(1).getExt(0).getKey());
        // Writing the parsed package again gives the same bytes, so the round trip drops and
        // reorders nothing.
        assertEquals(hex(written.toByteArray()), hex(read.toByteArray()));
    }

    /**
     * Lower-case hex, two digits per byte. Java formats a negative byte as unsigned here, so -1
     * gives "ff".
     */
    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
