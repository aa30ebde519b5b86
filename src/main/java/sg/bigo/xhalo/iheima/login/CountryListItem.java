/*
 * A country-list row: either a header that shows its label, or an entry whose value the adapter
 * casts to Country.
 */
package sg.bigo.xhalo.iheima.login;

public class CountryListItem {
    public boolean header;
    public String label;
    public Object value;

    public CountryListItem(String label, boolean header, Object v) {
        this.label = label;
        this.header = header;
        this.value = v;
    }
}
