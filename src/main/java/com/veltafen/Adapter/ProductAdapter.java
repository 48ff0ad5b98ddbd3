/*
 * Fills the shared rows with a product's picture and name, plus a detail line of price, deals and
 * the offerer's nick.
 */
package com.veltafen.Adapter;

import android.content.Context;

import com.veltafen.Entity.ProductionInfoEntity;

/**
 * Products (works): picture, name, price, deals and who offers it.
 */
public class ProductAdapter extends RowAdapter<ProductionInfoEntity> {

	public ProductAdapter(Context context) {
		super(context);
	}

	@Override
	protected String logo(ProductionInfoEntity item) {
		return item.getImg();
	}

	@Override
	protected String title(ProductionInfoEntity item) {
		return item.getItemName();
	}

	@Override
	protected String info(ProductionInfoEntity item) {
		// A price of 88 with 3 deals reads ¥88 · 成交 3 · followed by the nick.
		return "¥" + item.getPrice() + " · 成交 " + item.getDealCount() + " · " + item.getNickName();
	}
}
