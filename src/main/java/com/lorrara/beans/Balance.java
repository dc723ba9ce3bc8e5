package com.lorrara.beans;

/**
 * Reply to the balance request.
 */
public class Balance {
    private String balance;

    public String getBalance() {
        return balance;
    }
}
