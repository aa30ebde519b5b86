package sg.bigo.drarimex.iheima.contacts;

/**
 * Represent one contact.
 */
public final class ContactRecord implements PinyinSortable {
    public String name;
    public String pinyin;
    public long dataId;
    public long rawContactId;
    public long contactId;
    public String phone;
    public String formatPhone;
    public int phoneType;
    public String phoneTypeLabel;
    public int flag;
    public String company;
    public String position;
    public int rank=0;
    public String lookupKey;
    public ContactRecord() {
    }

    /**
     * Copies every field except company-adjacent position and rank, so a copy starts with position
     * null and rank 0.
     */
    public ContactRecord(ContactRecord load) {
        this.dataId = load.dataId;
        this.rawContactId = load.rawContactId;
        this.contactId = load.contactId;
        this.name = load.name;
        this.pinyin = load.pinyin;
        this.phone = load.phone;
        this.formatPhone = load.formatPhone;
        this.flag = load.flag;
        this.company = load.company;
        this.phoneType = load.phoneType;
        this.phoneTypeLabel = load.phoneTypeLabel;
        this.lookupKey = load.lookupKey;
    }

    @Override
    public String getPinyin() {
        return this.pinyin;
    }

    /**
     * Null pinyin sorts before any non-null value; a null or pinyin-less argument makes this
     * record the greater one.
     */
    public int compareWith(PinyinSortable l) {
        if (l==null || l.getPinyin()==null) return 1;
        if (this.pinyin==null) return -1;
        return this.pinyin.compareTo(l.getPinyin());
    }
    
    @Override
    public int compareTo(PinyinSortable another) {
        return compareWith(another);
    }

    public String toString() {
        // The contact id is boxed to Long for the %S conversion, which prints it upper-cased.
        return String.format("%s: %s:%S", name, phone, contactId);
    }
}
