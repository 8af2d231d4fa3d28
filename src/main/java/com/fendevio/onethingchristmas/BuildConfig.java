package com.fendevio.onethingchristmas;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fendevio.onethingchristmas";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2203000;
  public static final String VERSION_NAME = "22.3.0";
}
