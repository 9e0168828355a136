package com.telbetro.UserInterface;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telbetro.UserInterface";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "online";
  public static final int VERSION_CODE = 36;
  public static final String VERSION_NAME = "2.15";
  public static final String updateTime = "2025-02-12";
}
