package sg.bigo.xhalo.iheima.gift;

/**
 * Plain holder for one gift entry, or for one gift sent in a room. Its fields are public and nothing here checks them.
 */
public class GiftData {

    public int code;
    public int type;
    public String name;
    public String imageUrl;
    public long updateTime;
    public int price;
    public int quantity;
    /** For a gift sent in a room: who sent it, who got it and when it was shown. */
    public int fromUid;
    public int toUid;
    public long sendTime;
}
