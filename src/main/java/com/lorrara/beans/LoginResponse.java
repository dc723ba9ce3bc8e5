package com.lorrara.beans;

/**
 * Reply to a login: the session token and the wallet balance.
 */
public class LoginResponse {
    private String token;
    private String balance;

    public String getToken() {
        return token;
    }

    public String getBalance() {
        return balance;
    }
}
