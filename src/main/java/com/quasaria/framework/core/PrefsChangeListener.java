/*
 * Callback told which preference changed, identified by its key string.
 */
package com.quasaria.framework.core;

public interface PrefsChangeListener {
	void onPrefsChanged(String key);
}
