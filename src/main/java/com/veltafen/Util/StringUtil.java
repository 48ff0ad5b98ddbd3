package com.veltafen.Util;

import com.veltafen.common.StringUtils;

/**
 * Empty-text checks of the other-version code: blank, "null" and "undefined" count as empty, as
 * in common.StringUtils.
 */
public class StringUtil {

	public static boolean isEmpty(String value) {
		// Delegating keeps both helpers in agreement on which texts count as empty.
		return StringUtils.isBlank(value);
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}
}
