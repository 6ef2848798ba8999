package com.allatec.monjitas.models;

/**
 * Description:
 *      Pais que se puede elegir al registrarse
 **/
public class Country
{
    private String key;
    private String name;

    public Country(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
