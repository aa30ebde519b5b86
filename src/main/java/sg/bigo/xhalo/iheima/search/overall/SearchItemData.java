package sg.bigo.xhalo.iheima.search.overall;

/**
 * Common base for search rows.
 *
 * type packs three fields: bits 0-2 the row kind (0 title, 1 data, 2 "more"), bits 3-5 the section
 * (0 contacts, 1 groups, 2 chats, 3 calls), bits 6 and up the layout (1 local, 2 online lookup,
 * 3 friend outside the phone book). For example 65 is a phone book contact, 129 the "find user"
 * row, 66 the "more contacts" row. keyword is the search text the row answers.
 */
public class SearchItemData {
    public int type;
    public String keyword;

    public int getKind() {
        return type & 0x07;
    }

    public int getSection() {
        return (type >> 3) & 0x07;
    }

    public int getLayout() {
        return type >> 6;
    }
}
