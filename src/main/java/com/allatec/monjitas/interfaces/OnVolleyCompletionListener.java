package com.allatec.monjitas.interfaces;

import com.allatec.monjitas.ws.WSResponse;

/**
 * Description:
 *      Recibe la respuesta de una llamada a WS
 **/
public interface OnVolleyCompletionListener
{
    void onVolleyComplete(WSResponse response);
}
