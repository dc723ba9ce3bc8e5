/*
 * Holds one bid's number and amount as strings with plain getters and setters. Both fields stay
 * null until they are set.
 */
package com.lorrara.beans;

public class AddBid {

    String bidNo;
    String bidAmount;


    public String getBidNo() {
        return bidNo;
    }

    public void setBidNo(String bidNo) {
        this.bidNo = bidNo;
    }

    public String getBidAmount() {
        return bidAmount;
    }

    public void setBidAmount(String bidAmount) {
        this.bidAmount = bidAmount;
    }

}
