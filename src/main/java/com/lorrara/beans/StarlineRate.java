/*
 * Gson target for a JSON object whose "rates" array is read into a list of StarRate.
 */
package com.lorrara.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StarlineRate {

    /**
     * The field stays null if the JSON has no "rates" key, and getRates then returns null.
     */
    @SerializedName("rates")
    @Expose
    private List<StarRate> rates = null;

    public List<StarRate> getRates() {
        return rates;
    }

    public void setRates(List<StarRate> rates) {
        this.rates = rates;
    }

}
