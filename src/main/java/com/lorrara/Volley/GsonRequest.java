/*
 * Sends one Volley request and turns its reply body into an object of clazz with Gson, handing it
 * to listener. Headers and form params fall back to Volley's own defaults when the caller passes
 * null. A good reply that cannot be decoded comes back as a ParseError. On failure,
 * parseNetworkError swaps any error whose response has a body for a CustomError built from that
 * body, and leaves the rest as they are.
 */
package com.lorrara.Volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Request whose reply body is parsed with Gson into clazz. An error reply that has a body becomes
 * a CustomError carrying that body, so listeners can read it as JSON through getLocalizedMessage.
 */
public class GsonRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, clazz, headers, listener, errorListener, null);
    }

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener,
                       Map<String, String> params) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
        // Same policy as CustomJsonArrayRequest: 30 s, no retries.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A non-null map is used as the whole header set, so callers must include every header
        // they need.
        return (headers == null) ? super.getHeaders() : headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return (params == null) ? super.getParams() : params;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The bytes are decoded with the charset named in the reply's headers, and the cache
            // entry is built from those same headers.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // Both an unknown encoding and malformed JSON end here, so the error listener receives
            // a ParseError instead of the exception escaping.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Only errors that carry a non-empty body are replaced; failures with no response, such as
        // timeouts, and empty bodies pass through unchanged. The body is decoded with the platform
        // default charset, not the one in the headers.
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null
                && volleyError.networkResponse.data.length > 0) {
            return new CustomError(new String(volleyError.networkResponse.data));
        }
        return volleyError;
    }
}
