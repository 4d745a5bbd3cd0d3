package com.prirara.kd;

public final class BuildConfig {
  public static final boolean CompilerOptimizeDebugFlag = false;
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.prirara.kd";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.09.27";
  public static final String sync_app_name = "jiayisuansuan";
  public static final String sync_app_package_name = "com.sy.jyss";
  public static final String sync_app_label = "甲乙算算";
  public static final String account_label = "Android";
  public static final String sync_account_type = "com.sy.jyss.account";
  public static final String sync_account_name = "com.sy.jyss.account";
  public static final String sync_authority = "com.sy.jyss.provider";
  public static final String config_sync002_account_type = "com.sy.jyss.sync002";
  public static final String config_sync002_authority = "com.sy.jyss.sync002";
  public static final String config_sync003_account_type = "com.sy.jyss.sync003";
  public static final String config_sync003_authority = "com.sy.jyss.sync003";
  public static final String sync_authority_content = "com.sy.jyss.sync.content";
}
