package com.lorrara.beans;

/**
 * Reply to a registration. Nothing in it is read: success opens the OTP screen.
 */
public class RegistrationResponse {

}
