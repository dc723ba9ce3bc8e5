package com.lorrara.beans;

/**
 * Reply carrying the server's message (profile, bank, points requests, forgot password).
 */
public class UserDetail {
    private String message;

    public String getMessage() {
        return message;
    }
}
