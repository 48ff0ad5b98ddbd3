package com.veltafen.Adapter;

import android.content.Context;

/**
 * The products shown on a partner's page.
 */
public class ShowAdapter extends ProductAdapter {

	/**
	 * Rows and binding come from ProductAdapter; this type adds nothing beyond naming the
	 * partner-page list.
	 */
	public ShowAdapter(Context context) {
		super(context);
	}
}
