/*
 * Stores ints in one private preferences file of the redeem SDK, kept across app runs.
 */
package com.dalbevex.redeem.sdk.utils;

import android.content.Context;

public class SharedPreferencesUtils {
	private static final String FILE_NAME = "dalbevex_redeem";

	public static int getInt(Context context, String key, int defValue) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static void saveInt(Context context, String key, int value) {
		// apply saves to disk later, but getInt sees the value at once.
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
	}
}
