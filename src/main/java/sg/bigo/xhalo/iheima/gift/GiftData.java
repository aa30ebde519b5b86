package sg.bigo.xhalo.iheima.gift;

/**
 * Plain holder for one gift entry. Its fields are public and nothing here checks them.
 */
public class GiftData {

    public int code;
    public int type;
    public String name;
    public String imageUrl;
    public long updateTime;
    public int price;
    public int quantity;
}
