package com.galmevo.everus;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.galmevo.everus";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";

  public static final String EVERUS_API_BASE_URL = "https://api.app-backend.example/";
}
