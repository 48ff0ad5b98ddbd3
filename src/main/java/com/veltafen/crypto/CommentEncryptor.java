package com.veltafen.crypto;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encoding of user-written text (comments, moods, feedback, reasons) for the comment protocol:
 * Base64 of the UTF-8 bytes, one line.
 */
public class CommentEncryptor {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static CommentEncryptor instance;

	public static synchronized CommentEncryptor getInstance(Context context) {
		// context is unused, and the instance holds no state.
		if (instance == null) {
			instance = new CommentEncryptor();
		}
		return instance;
	}

	public String encrypt(String text) {
		// NO_WRAP keeps the output on one line; null text throws NullPointerException.
		return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
	}
}
