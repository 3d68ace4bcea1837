package com.prilaren.prilaren;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.prilaren.prilaren.demo";
  public static final String BUILD_TYPE = "demo";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 106;
  public static final String VERSION_NAME = "3.0.106";
}
