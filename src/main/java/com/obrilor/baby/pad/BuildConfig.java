package com.obrilor.baby.pad;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.obrilor.baby.pad";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "2267";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "";
}
