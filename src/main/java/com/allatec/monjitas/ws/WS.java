/*
 * Wraps each backend call. The public methods build form fields and pass them to send, which
 * queues a StringRequest on the Application queue and reports to the listener with a WSResponse. A
 * success body is parsed by resultado for POSTs and by paises for the GET. Failures carry the HTTP
 * status, or 0 when there was no response.
 */
package com.allatec.monjitas.ws;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.allatec.monjitas.Application;
import com.allatec.monjitas.BuildConfig;
import com.allatec.monjitas.interfaces.OnVolleyCompletionListener;
import com.allatec.monjitas.models.Country;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 *      Llamadas al servidor. Cada una responde a su listener con un WSResponse: en un 200 un
 *      Boolean (o el mensaje String del servidor), la lista de paises o la JSONException si el
 *      cuerpo no se pudo leer; con cualquier otro codigo el VolleyError con su networkResponse
 **/
public class WS
{
    public static void login(Context context, String email, String pass, OnVolleyCompletionListener listener)
    {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", pass);
        send(Request.Method.POST, "api/login", params, listener);
    }

    public static void registro(Context context, String firstName, String lastName, String email, String pass,
                                String country, String gender, OnVolleyCompletionListener listener)
    {
        Map<String, String> params = new HashMap<>();
        params.put("first_name", firstName);
        params.put("last_name", lastName);
        params.put("email", email);
        params.put("password", pass);
        params.put("country", country);
        params.put("gender", gender);
        send(Request.Method.POST, "api/register", params, listener);
    }

    public static void registroFacebook(Context context, String token, OnVolleyCompletionListener listener)
    {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        send(Request.Method.POST, "api/login/facebook", params, listener);
    }

    public static void recuperarPass(Context context, String email, OnVolleyCompletionListener listener)
    {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        send(Request.Method.POST, "api/password/email", params, listener);
    }

    public static void resetearPass(Context context, String token, String email, String pass, OnVolleyCompletionListener listener)
    {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("email", email);
        params.put("password", pass);
        // Both password fields carry the same value.
        params.put("password_confirmation", pass);
        send(Request.Method.POST, "api/password/reset", params, listener);
    }

    public static void obtenerPaises(Context context, OnVolleyCompletionListener listener)
    {
        // No params for the GET, so getParams returns null here.
        send(Request.Method.GET, "api/countries", null, listener);
    }

    /**
     * Envia la peticion por la cola de Application; params va como formulario en un POST.
     * El unico GET, el de paises, responde con una lista
     * */
    private static void send(final int method, final String path, final Map<String, String> params,
                             final OnVolleyCompletionListener listener)
    {
        // Paths have no leading slash, so BuildConfig.URL must end with one: a base ending in /
        // plus api/login gives .../api/login.
        StringRequest request = new StringRequest(method, BuildConfig.URL + path, new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                // Every success is reported with code 200. The method alone picks the parser: GET
                // goes to the country list, anything else goes to resultado.
                listener.onVolleyComplete(new WSResponse(200, method == Request.Method.GET ? paises(body) : resultado(body)));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // With no networkResponse, as when the server is unreachable or the request times
                // out, the code is 0. The tests show this on screen as Error 0.
                int code = error.networkResponse != null ? error.networkResponse.statusCode : 0;
                // The listener receives a new com.android.volley.error.VolleyError built from the
                // network response. This is a different class from the one this callback receives.
                listener.onVolleyComplete(new WSResponse(code, new VolleyError(error.networkResponse)));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map into the POST body.
                return params;
            }
        };
        // Volley answers on the main thread, so listeners can update views directly.
        Application.getInstance().getRequest().add(request);
    }

    private static Object resultado(String body)
    {
        try {
            JSONObject json = new JSONObject(body);
            // Examples: {"success":true} gives true; {"success":false,"message":"x"} gives "x";
            // {"success":false} gives false; {"message":"x"} alone also gives "x". A body with
            // neither key throws at getBoolean and returns the JSONException.
            if (!json.optBoolean("success") && json.has("message"))
                return json.getString("message");
            return json.getBoolean("success");
        } catch (JSONException e) {
            return e;
        }
    }

    private static Object paises(String body)
    {
        try {
            JSONArray array = new JSONArray(body);
            ArrayList<Country> countries = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // A single item lacking key or name discards the whole list, and the JSONException
                // is returned instead.
                JSONObject item = array.getJSONObject(i);
                countries.add(new Country(item.getString("key"), item.getString("name")));
            }
            return countries;
        } catch (JSONException e) {
            return e;
        }
    }
}
