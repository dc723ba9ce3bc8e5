package com.lorrara.beans;

/**
 * One rate row: the bid type's name and its rate.
 */
public class StarRate {
    private String name;
    private String rate;

    public String getName() {
        return name;
    }

    public String getRate() {
        return rate;
    }
}
