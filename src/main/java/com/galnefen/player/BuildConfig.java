package com.galnefen.player;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.galnefen.player";
  public static final String BUILD_TYPE = "release_elnenix";
}
