/*
 * A Volley error type that carries just a custom message string.
 */
package com.lorrara.Volley;

import com.android.volley.VolleyError;

public class CustomError  extends VolleyError {
    public CustomError(String customError) {
        super(customError);
    }
}
