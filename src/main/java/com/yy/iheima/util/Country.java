/*
 * Plain value type for one country, holding its ISO code, display name and dialing code, plus a
 * region list attached later by CountryListLoader.
 */
package com.yy.iheima.util;

import java.util.List;

public class Country {

    public String phoneCode;
    public String name;
    public String isoCode;
    public List<SectionItem> regions;

    public void setRegions(List<SectionItem> regions) {
        this.regions = regions;
    }

    public Country(String isocode, String name, String phoneCode) {
        this.isoCode = isocode;
        this.name = name;
        this.phoneCode = phoneCode;
    }

    /**
     * Equality and hash both use isoCode alone, so two instances with the same code but different
     * names or phone codes are equal, including as keys in hash-based collections.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal;
        if (this == o) {
            equal = true;
        } else if (!(o instanceof Country)) {
            equal = false;
        } else {
            Country other = (Country) o;
            equal = isoCode.equals(other.isoCode);
        }
        return equal;
    }

    @Override
    public int hashCode() {
        return isoCode.hashCode();
    }
}
