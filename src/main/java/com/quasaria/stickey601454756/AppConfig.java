package com.quasaria.stickey601454756;

/**
 * App-wide values that MainActivity fills in from the manifest when it starts.
 */
public class AppConfig {
	public static String APP_NAME = "";
	public static String APP_PACKAGE_NAME = "";
	public static String APP_VERSION = "";
}
