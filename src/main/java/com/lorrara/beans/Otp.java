package com.lorrara.beans;

/**
 * Reply to an OTP request or check; status is the text "true" or "false".
 */
public class Otp {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
