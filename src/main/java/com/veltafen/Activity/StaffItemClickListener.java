package com.veltafen.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veltafen.Entity.PersonalPartnerEntity;

/**
 * Picks the staff member tapped: returns their work id, name and picture (result code
 * staffRequestCode) and closes the list.
 */
class StaffItemClickListener implements AdapterView.OnItemClickListener {
	private final StaffListActivity activity;

	StaffItemClickListener(StaffListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is looked up by the row id, not by the position.
		PersonalPartnerEntity staff = activity.adapter.getItem((int) id);
		Intent data = new Intent();
		data.putExtra(PersonalPartnerEntity.WORKID, staff.getWorkId());
		data.putExtra(PersonalPartnerEntity.NICKNAME, staff.getNickName());
		data.putExtra(PersonalPartnerEntity.LOGO, staff.getLogo());
		// staffRequestCode is sent back as the result code, not as a request code.
		activity.setResult(StaffListActivity.staffRequestCode, data);
		activity.finish();
	}
}
