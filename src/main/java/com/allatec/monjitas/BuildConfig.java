package com.allatec.monjitas;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.allatec.monjitas";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 60;
  public static final String VERSION_NAME = "3.3";
  // Fields from default config.
  public static final String URL = System.getProperty("monjitas.url", "http://backend.example/");
  // Fields from build type: release
}
