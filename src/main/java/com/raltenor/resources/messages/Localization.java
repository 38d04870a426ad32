/*
 * Loads the launcher's message bundle for the default locale once, through a lazily created shared
 * instance, and looks up strings by key.
 */
package com.raltenor.resources.messages;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Singleton dealing with localization.
 */
public class Localization {

	private ResourceBundle bundle;

	/**
	 * The instance is built only when getInstance first runs.
	 */
	private static class LocalizationHolder {
		private final static Localization INSTANCE = new Localization();

	}

	private Localization() {

		try {
			bundle = ResourceBundle.getBundle("com.raltenor.launcher.messages", Locale.getDefault());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Localization getInstance() {
		return LocalizationHolder.INSTANCE;
	}

	public String getMessage(String key) {
		try {
			return bundle.getString(key);
		} catch (Exception e) {
			// Also reached when the bundle failed to load and is still null.
			return "??";
		}
	}

}
