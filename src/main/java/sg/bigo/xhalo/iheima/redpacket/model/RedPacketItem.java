/*
 * Holds one user's red packet entry, copied from a UserRedPacketInfo, along with a selection flag
 * and a contact slot for display.
 */
package sg.bigo.xhalo.iheima.redpacket.model;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.sdk.protocol.redpacket.UserRedPacketInfo;

public class RedPacketItem {
    public int uid;
    public int timestamp;
    public int packetMoney;
    public boolean selected;
    public ContactInfoStruct contactInfo;

    public RedPacketItem(UserRedPacketInfo info) {
        uid = info.uid;
        timestamp = info.timestamp;
        packetMoney = info.packet_money;

        // Each item starts unselected and without contact details; the constructor does not look
        // them up.
        selected = false;
        contactInfo = null;
    }
}
