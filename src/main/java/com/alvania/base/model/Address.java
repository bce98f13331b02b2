/*
 * Data of the user address endpoint; only the country is kept.
 */
package com.alvania.base.model;

public class Address {
    private String country;

    public String getCountry() {
        return country;
    }
}
