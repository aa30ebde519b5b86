package com.yy.iheima.login;

/**
 * A row of the country list: a section header (its letter) or a country, whose {@link #data}
 * is the {@link com.yy.iheima.util.Country}.
 */
public class CountryListItem {
    public final String name;
    public final String label;
    public final boolean header;
    /**
     * label and isHeader always equal name and header; both pairs are set from the same arguments.
     */
    public final boolean isHeader;
    public final Object data;

    public CountryListItem(String name, boolean header, Object data) {
        this.name = name;
        this.label = name;
        this.header = header;
        this.isHeader = header;
        this.data = data;
    }

    @Override
    public String toString() {
        return name;
    }
}
