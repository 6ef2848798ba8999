// Stand-in for VolleyPlus's com.android.volley.error.VolleyError, which no registry serves: Volley 1.2.1
// does the HTTP work and ws.WS hands the failed reply on in this class.
package com.android.volley.error;

import com.android.volley.NetworkResponse;

import java.nio.charset.StandardCharsets;

public class VolleyError extends Exception {

    /** The failed reply (statusCode, data), or null when no reply came. */
    public final NetworkResponse networkResponse;

    public VolleyError(NetworkResponse response) {
        super(response == null || response.data == null ? null : new String(response.data, StandardCharsets.UTF_8));
        this.networkResponse = response;
    }
}
