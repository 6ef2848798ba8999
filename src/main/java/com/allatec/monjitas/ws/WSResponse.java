package com.allatec.monjitas.ws;

/**
 * Description:
 *      Respuesta de una llamada a WS: el codigo HTTP y lo que el llamador revisa
 *      (Boolean, String, JSONException, lista de modelos o VolleyError)
 **/
public class WSResponse
{
    private int code;
    private Object data;

    public WSResponse(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
