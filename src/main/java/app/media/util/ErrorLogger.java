/*
 * Logs exceptions with their stack traces under one fixed tag, and computes MD5 hex digests of
 * text.
 */
package app.media.util;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;

public class ErrorLogger {

	private static final String TAG = "ErrorLogger";

	public static void log(Exception ex) {
		Log.e(TAG, String.valueOf(ex.getMessage()), ex);
	}

	// MD5 of the text as 32 lowercase hex characters.
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// Signum 1 keeps the number positive, and %032x restores the leading zeros the integer
			// drops.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception ex) {
			log(ex);
			return null;
		}
	}
}
