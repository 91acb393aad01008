/*
 * Writes debug, warning and error lines to the Android log, each tagged and prefixed with the
 * calling file, method and line taken from a new stack trace. Two constant flags decide whether
 * anything is written and whether the longer boxed format is used. With ENABLE_LOG false, as set
 * here, the String methods write nothing. Number and boolean overloads turn their value into text
 * and pass it to the String form.
 */
package com.quasaria.framework.core;

public class Logger {
	private static final boolean FULL_LOG = false;
	private static final boolean ENABLE_LOG = false;
	
	/**
	 * Filled as file name, method name, line number, then the message, giving for example
	 * ----------[ Foo.java bar() line:12 ]: text.
	 */
	private static final String LOG_FORMAT = "----------[ %s %s() line:%d ]: %s";
	private static final String FULL_LOG_FORMAT = "[ %s %s() line:%d ]\n";
	
	private static final String FULL_LOG_PREFIX = ".\n----------------------------------------\n";
	private static final String FULL_LOG_SUFFIX = "\n----------------------------------------\n";
	
	/**
	 * These are public and not final, so other code can change the tags at run time.
	 */
	public static String LOG_DEBUG_TAG = "Stickey601454756 Debug";
	public static String LOG_WARNING_TAG = "Stickey601454756 Warning";
	public static String LOG_ERROR_TAG = "Stickey601454756 Error";
	
	public static void log(int message) { log(Integer.toString(message)); }
	public static void log(float message) { log(Float.toString(message)); }
	public static void log(double message) { log(Double.toString(message)); }
	public static void log(boolean message) { log(Boolean.toString(message)); }
	public static void log(String message) {
		if (ENABLE_LOG) {
			if (FULL_LOG) {
				// Frame 0 is this method and frame 1 its caller; when reached through a number
				// overload or error(Exception), frame 1 is that Logger method instead.
				StackTraceElement element = (new Exception()).getStackTrace()[1];
				android.util.Log.d(
					LOG_DEBUG_TAG,
					FULL_LOG_PREFIX + String.format(FULL_LOG_FORMAT, element.getFileName(), element.getMethodName(),
							element.getLineNumber()) + message + FULL_LOG_SUFFIX);

			} else {
				StackTraceElement element = (new Exception()).getStackTrace()[1];
				android.util.Log.d(
					LOG_DEBUG_TAG,
					String.format(LOG_FORMAT, element.getFileName(), element.getMethodName(),
							element.getLineNumber(), message));
			}
		}
	}
	
	public static void warning(int message) { warning(Integer.toString(message)); }
	public static void warning(float message) { warning(Float.toString(message)); }
	public static void warning(double message) { warning(Double.toString(message)); }
	public static void warning(boolean message) { warning(Boolean.toString(message)); }
	public static void warning(String message) {
		if (ENABLE_LOG) {
			if (FULL_LOG) {
				StackTraceElement element = (new Exception()).getStackTrace()[1];
				// Warnings and errors are also written at debug level; only the tag tells them
				// apart.
				android.util.Log.d(
						LOG_WARNING_TAG, 
						FULL_LOG_PREFIX + String.format(FULL_LOG_FORMAT, element.getFileName(), element.getMethodName(),
								element.getLineNumber()) + message + FULL_LOG_SUFFIX);

			} else {
				StackTraceElement element = (new Exception()).getStackTrace()[1];
				android.util.Log.d(
						LOG_WARNING_TAG, 
						String.format(LOG_FORMAT, element.getFileName(), element.getMethodName(),
								element.getLineNumber(), message));
			}
		}
	}
	
	public static void error(int message) { error(Integer.toString(message)); }
	public static void error(float message) { error(Float.toString(message)); }
	public static void error(double message) { error(Double.toString(message)); }
	public static void error(boolean message) { error(Boolean.toString(message)); }
	public static void error(Exception e) { 
		// The exception also goes to analytics as a detail parameter, whether or not ENABLE_LOG
		// lets the log line through.
		error(e.toString());
		FlurryHandler.instance().logEvent("Runtime Error", "detail", e.toString());
	}
	public static void error(String message) {
		if (ENABLE_LOG) {
			if (FULL_LOG) {
				StackTraceElement element = (new Exception()).getStackTrace()[1];
				android.util.Log.d(
						LOG_ERROR_TAG, 
						FULL_LOG_PREFIX + String.format(FULL_LOG_FORMAT, element.getFileName(), element.getMethodName(),
								element.getLineNumber()) + message + FULL_LOG_SUFFIX);

			} else {
				StackTraceElement element = (new Exception()).getStackTrace()[1];
				android.util.Log.d(
						LOG_ERROR_TAG, 
						String.format(LOG_FORMAT, element.getFileName(), element.getMethodName(),
								element.getLineNumber(), message));
			}
		}
	}
}
