package com.zenvatra.gpknt;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.moyu.chm.ea";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10027099;
  public static final String VERSION_NAME = "1.0.27.99";
  // Fields from build type: release
  public static final boolean LOG = false;
}
