package com.veltafen.Util;

import android.os.Environment;

import com.veltafen.application.MyApplication;

/**
 * Codes and folders the other-version screens share: request/result codes, item, order, coupon,
 * comment and praise types, list modes, paging and the image folders.
 */
public class Constants {

	// paging
	public static final int PAGE_INDEX = 1;
	/**
	 * Paging starts at 1, not 0, with 10 items per request.
	 */
	public static final int PAGE_SIZE = 10;

	// item / order types: door service, store, product
	public static final int TYPE_DOOR = 1;
	public static final int TYPE_STORE = 2;
	public static final int TYPE_PRODUCT = 3;
	/**
	 * Shares the value 1 with TYPE_DOOR, TYPE_RESERVE and others, so one switch cannot tell them
	 * apart.
	 */
	public static final int TYPE_DESIGNER = 1;
	public static final int SPECIAL_ORDER_TYPE = 2;
	/**
	 * Defined from TYPE_STORE so the two stay equal if either changes.
	 */
	public static final int ORDER_TYPE_STORE = TYPE_STORE;
	public static final int ORDER_STATE_ADD = 3;
	public static final int OFF_SHELVES = 0;
	public static final int STORE_TYPE = 2;
	public static final int TYPE_RESERVE = 1;
	public static final int TYPE_SERVICE = 2;

	// booking kinds
	public static final int TYPE_MEIJIA = 1;
	public static final int TYPE_LILIAO = 2;
	public static final int TYPE_TO_STORE = 3;

	// coupon money kinds and list type
	public static final int MONEY_TYPE_VOUCHER = 1;
	public static final int MONEY_TYPE_FIXED = 2;
	public static final int MONEY_TYPE_DISCOUNT = 3;
	public static final int COUPON_TYPE = 1;

	// comments and praise
	public static final int COMMENT_TYPE = 1;
	/**
	 * Equal to COMMENT_TYPE (both 1).
	 */
	public static final int COMMENT_TYPE_POST = 1;
	public static final int COMMENT_TYPE_INFO = 2;
	public static final int TYPE_DOC = 3;
	public static final int PRAISE_TYPE = 1;
	public static final int ACTION_LIKE = 1;
	public static final int FASHION_CIRCLE_TYPE = 2;

	// categories and industries
	public static final int CATEGORY_TYPE = 1;
	public static final int CATEGORY_PLAIN = 1;
	public static final int CATEGORY_STORE = 2;
	public static final int CATEGORY_SCHEDULED = 3;
	public static final int CATEGORY_SER_STATION = 4;
	public static final int INDUSTRY_NAIL = 1;
	public static final int INDUSTRY_HAIR = 2;
	public static final int INDUSTRY_BEAUTY = 3;
	public static final int INDUSTRY_LIST = 1;
	public static final int LILIAO_CATEGORY_ID = 5;
	public static final int LILIAO_SUB_CATEGORY_ID = 0;

	// list modes of the browsing screens
	public static final int DEFAULT_PAGE_TYPE = 0;
	public static final int DEFAULT_INDUSTRY_MODE = 1;
	public static final int INDUSTRY_MODE_STORE = 2;
	public static final int SER_STATION_MODE = 3;
	public static final int SER_STATION_INDUSTRY = 4;
	public static final int MODE_SORTABLE = 1;
	public static final int MODE_CATEGORY_FILTER = 2;
	public static final int MODE_CATEGORY_EXTRA = 3;

	// sms code kinds, result code of the sign-in screen, article list key
	public static final int CODE_TYPE_BIND = 2;
	public static final int CODE_TYPE_MODIFY = 3;
	public static final int LOGIN_AND_REGISTER_PAGE = 101;
	public static final String REQUEST_KEY = "circle";

	// broadcasts to the main screen
	public static final String ACTION_SWITCH_TAB = "com.veltafen.meibangzaixian.ACTION_SWITCH_TAB";

	// image folders: absolute paths under external storage
	public static final String IMAGE_SUB_DIR = "/veltafen/images";
	/**
	 * Fixed once when the class loads; a later change of external storage is not seen.
	 */
	public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ IMAGE_SUB_DIR;
	/**
	 * Joined without a separator, so TEMP_FILE_PATH must start with a slash as IMAGE_SUB_DIR does.
	 */
	public static final String TEMP_IMAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ MyApplication.TEMP_FILE_PATH;
}
