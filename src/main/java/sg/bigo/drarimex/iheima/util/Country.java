/*
 * Holds one country's code, display name and dialing code, plus an optional PageGroup list set
 * through setList; equality and hashing both use the code alone.
 */
package sg.bigo.drarimex.iheima.util;

import java.util.List;

public class Country {
    public String code;
    public String name;
    public String phoneCode;
    public List<PageGroup> items;

    public void setList(List<PageGroup> l) {
        this.items = l;
    }

    public Country(String code, String name, String phoneCode) {
        this.code = code;
        this.name = name;
        this.phoneCode = phoneCode;
    }

    /**
     * Only the code is compared, so entries that differ in name or phone code still count as
     * duplicates in sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Country))
            return false;

        Country country = (Country)o;
        return (this.code.equals(country.code));
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
