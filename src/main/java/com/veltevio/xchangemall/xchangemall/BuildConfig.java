package com.veltevio.xchangemall.xchangemall;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.veltevio.xchangemall.xchangemall";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.14";
  public static final int VERSION_CODE = 34;
}
