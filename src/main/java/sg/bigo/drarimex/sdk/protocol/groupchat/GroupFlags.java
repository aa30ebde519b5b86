package sg.bigo.drarimex.sdk.protocol.groupchat;

/**
 * Each check tests a single bit. For example, hasFlag16(0x18) and hasFlag8(0x18) are both true,
 * but hasFlag32(0x18) is false.
 */
public class GroupFlags {

    //bit flag位
    public static class BitFlags {
        public static boolean hasFlag8(int flag){
            return (flag & 0x8) != 0;
        }
        public static boolean hasFlag16(int flag){
            return (flag & 0x10) != 0;
        }
        public static boolean hasFlag32(int flag){
            return (flag & 0x20) != 0;
        }
    }

    /** Readings of a group's attribute word. */
    public static class Attr {
        /** A family group carries bit 0x8 of its attributes. */
        public static boolean isFamilyGroup(int groupAttr) {
            return BitFlags.hasFlag8(groupAttr);
        }
    }
}
