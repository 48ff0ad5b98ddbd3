/*
 * Shows a store's staff through RowAdapter: the list given at construction becomes the items, and
 * each row takes its picture, title and info text from one staff entry.
 */
package com.veltafen.Adapter;

import android.content.Context;

import com.veltafen.Entity.PersonalPartnerEntity;

import java.util.List;

/**
 * A store's staff: picture, name and level.
 */
public class StaffAdapter extends RowAdapter<PersonalPartnerEntity> {

	public StaffAdapter(Context context, List<PersonalPartnerEntity> staff) {
		super(context);
		setItems(staff);
	}

	@Override
	protected String logo(PersonalPartnerEntity item) {
		return item.getLogo();
	}

	@Override
	protected String title(PersonalPartnerEntity item) {
		return item.getNickName();
	}

	@Override
	protected String info(PersonalPartnerEntity item) {
		return item.getLevel();
	}
}
