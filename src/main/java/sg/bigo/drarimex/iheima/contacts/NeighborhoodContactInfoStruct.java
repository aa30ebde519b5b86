package sg.bigo.drarimex.iheima.contacts;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.protocol.userinfo.UserCoordinateAndLastPing;

/**
 * Nearby-user entry that adds location, ping time and attributes to the inherited contact data.
 */
public final class NeighborhoodContactInfoStruct extends ContactInfoStruct {
    /**
     * This uid is declared here as well as the inherited contact fields, so every constructor and
     * copy keeps it equal to the inherited uid.
     */
    public int uid;
    public int longitude;
    public int latitude;
    public int distance;
    public int lastPingTime;
    public Map<String, String> attrs = new HashMap<String, String>();
    public boolean isInRoom = false;

    public NeighborhoodContactInfoStruct() {
        super();
    }

    public NeighborhoodContactInfoStruct(ContactInfoStruct csf) {
        copyFrom(csf);
        uid = super.uid;
    }

    /**
     * Copies coordinate data and takes a snapshot of the attribute map, so later changes to
     * uLastP.attrs do not show up here.
     */
    public NeighborhoodContactInfoStruct(UserCoordinateAndLastPing uLastP) {
        uid = uLastP.uid;
        super.uid = uLastP.uid;
        longitude = uLastP.longitude;
        latitude = uLastP.latitude;
        distance = uLastP.distance;
        lastPingTime = uLastP.lastPingTime;
        attrs.clear();
        attrs.putAll(uLastP.attrs);
    }

    public void copyContactInfoStruct(ContactInfoStruct csf) {
        copyFrom(csf);
        uid = super.uid;
    }
}
