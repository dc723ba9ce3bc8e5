/*
 * Declares an empty class with no fields or methods.
 */
package com.lorrara.beans;

public class VerifyOtp{

}
