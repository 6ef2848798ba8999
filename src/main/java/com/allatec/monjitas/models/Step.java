package com.allatec.monjitas.models;

import android.graphics.Bitmap;

/**
 * Description:
 *      Paso del walkthrough: su imagen de fondo y sus dos textos
 **/
public class Step
{
    private String texto;
    private String texto2;
    private Bitmap imagen;

    public Step(String texto, String texto2) {
        this.texto = texto;
        this.texto2 = texto2;
    }

    public String getTexto() {
        return texto;
    }

    public String getTexto2() {
        return texto2;
    }

    public Bitmap getImagen() {
        return imagen;
    }

    public void setImagen(Bitmap imagen) {
        this.imagen = imagen;
    }
}
