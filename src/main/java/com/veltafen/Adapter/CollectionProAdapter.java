/*
 * Lists the member's collected products with the product rows unchanged.
 */
package com.veltafen.Adapter;

import android.content.Context;

/**
 * The member's collected products.
 */
public class CollectionProAdapter extends ProductAdapter {

	public CollectionProAdapter(Context context) {
		super(context);
	}
}
