/*
 * Reads a string from this app's manifest meta-data and hashes text to 32-character lowercase hex
 * MD5, rethrowing checked exceptions as IllegalStateException.
 */
package com.dalbevex.redeem.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
	/** The application's meta-data string of that name from the manifest. */
	public static String getMetaData(Context context, String name) {
		try {
			// Needs at least one meta-data entry, as metaData is null without any; an absent name
			// gives null.
			return context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lowercase hex MD5 of the text's UTF-8 bytes. */
	public static String stringToMD5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				// %02x prints each byte unsigned and zero-padded: -1 gives ff, 10 gives 0a.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
