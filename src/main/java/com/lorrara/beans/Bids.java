package com.lorrara.beans;

/**
 * Reply to a bid.
 */
public class Bids {
    private String message;

    public String getMessage() {
        return message;
    }
}
