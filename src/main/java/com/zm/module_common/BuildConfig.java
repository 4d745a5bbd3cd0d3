package com.zm.module_common;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.sy.jyss";
  public static final String BUILD_TYPE = "debug";
  public static final String LIBRARY_PACKAGE_NAME = "com.zm.module_common";
  public static final String INITWORK_HOST = "init-bucket.example";
}
