/*
 * A Volley JSON-array request that can carry caller-supplied headers and form parameters, and
 * falls back to Volley's defaults for whichever map is null. Every constructor sets a 30-second
 * timeout with no retries, and the body is declared as URL-encoded form data.
 */
package com.lorrara.Volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.Map;

import org.json.JSONArray;

public class CustomJsonArrayRequest extends JsonArrayRequest {

    Map<String, String> headers;
    Map<String, String> parameters;

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The parameters-only constructor leaves headers null, so that request sends Volley's
        // default headers.
        return (headers == null) ? super.getHeaders() : headers;
    }

    @Override
    protected Map<String, String> getParams()
            throws AuthFailureError {
        // The headers-only constructor leaves parameters null, so this falls back to the
        // superclass result.
        return (parameters == null) ? super.getParams() : parameters;
    }


    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public CustomJsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener,
                                  Map<String, String> parameters) {
        // The three-argument JsonArrayRequest constructor issues a GET to the given URL.
        super(url, listener, errorListener);
        this.parameters = parameters;
        // DefaultRetryPolicy(30000, 0, 1.0f) gives a 30000 ms timeout and zero retries, so the 1.0
        // backoff multiplier never comes into play.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
    }

    public CustomJsonArrayRequest(String url, Map<String, String> headers,
                                  Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.headers = headers;
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
    }

    public CustomJsonArrayRequest(String url, Map<String, String> headers,
                                  Response.Listener<JSONArray> listener, Response.ErrorListener errorListener,
                                  Map<String, String> params) {
        super(url, listener, errorListener);
        this.headers = headers;
        this.parameters = params;
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
    }
}
