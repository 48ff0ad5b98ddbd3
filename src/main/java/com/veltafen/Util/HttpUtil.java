package com.veltafen.Util;

/**
 * The what codes of the Message an api response handler gets: an answer, a bad answer, or no
 * connection.
 */
public class HttpUtil {

	/**
	 * Handlers compare Message.what with these, so the three values must stay distinct.
	 */
	public static final int MESSAGE_RESPONSE = 1;
	public static final int MESSAGE_BAD_RESPONSE = 2;
	public static final int MESSAGE_NO_INTERNET_CONNECTION = 3;
}
