package com.yy.iheima.util;

/**
 * A country as the sign-up screens show it: its {@link Country} with the calling code as
 * {@link #prefix} ("86").
 */
public class CountryInfo extends Country {
    public final String prefix;

    public CountryInfo(Country country) {
        super(country.isoCode, country.name, country.phoneCode);
        this.prefix = country.phoneCode;
        this.regions = country.regions;
    }
}
