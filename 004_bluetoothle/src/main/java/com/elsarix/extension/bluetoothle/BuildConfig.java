package com.elsarix.extension.bluetoothle;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig
{
    public static final boolean DEBUG = Boolean.parseBoolean( "false" );

    public static final String LIBRARY_PACKAGE_NAME = "com.elsarix.extension.bluetoothle";

    public static final String BUILD_TYPE  = "release";
}
