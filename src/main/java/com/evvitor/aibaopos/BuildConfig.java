package com.evvitor.aibaopos;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evvitor.aibaopos.test";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "for_test";
  public static final int VERSION_CODE = 11145;
  public static final String VERSION_NAME = "1.11.45.1481";
  // Field from build type: release
  public static final boolean different = false; // 是否对线上、测试环境做出区分
  public static final int ENVIRONMENT = 0;
}
