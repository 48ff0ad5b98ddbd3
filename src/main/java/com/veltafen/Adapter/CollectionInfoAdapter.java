package com.veltafen.Adapter;

import android.content.Context;

import com.veltafen.Entity.CollectionInfoEntity;

/**
 * Partners (artists or stores) the member collected or follows: name, deals, skill and average price.
 */
public class CollectionInfoAdapter extends RowAdapter<CollectionInfoEntity> {

	/**
	 * Starts empty. Rows come through setItems or addItems.
	 */
	public CollectionInfoAdapter(Context context) {
		super(context);
	}

	@Override
	protected String logo(CollectionInfoEntity item) {
		return item.getLogo();
	}

	@Override
	protected String title(CollectionInfoEntity item) {
		return item.getNickName();
	}

	@Override
	protected String info(CollectionInfoEntity item) {
		// Deals 12 and average price 80 give "成交 12 · 技能 … · 均价 80元". A null getter prints as
		// "null".
		return "成交 " + item.getDealCount() + " · 技能 " + item.getSkill() + " · 均价 " + item.getAvgPrice() + "元";
	}
}
