package com.veltetia.mushop;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.veltetia.mushop";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0.4";
  public static final String REST_CDN = "https://api.store.example/public/index.php/";
  public static final String REST_HOST = "https://api.store.example/";
  public static final boolean isDebug = false;
}
