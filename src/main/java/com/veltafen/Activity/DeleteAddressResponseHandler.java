package com.veltafen.Activity;

import android.view.View;

import com.veltafen.PullRefresh.ItemRemoveMenuView;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/**
 * A deleted address leaves the list and its row's menu closes; a refusal shows the message.
 */
class DeleteAddressResponseHandler extends Callback<Object> {
	final AlawysAddressListActivity activity;
	/**
	 * position is the row's index in addressList, captured when delete was tapped.
	 */
	final int position;
	/**
	 * v is the delete button. Its grandparent view is the row's ItemRemoveMenuView.
	 */
	final View v;

	DeleteAddressResponseHandler(AlawysAddressListActivity activity, int position, View v) {
		this.activity = activity;
		this.position = position;
		this.v = v;
	}

	@Override
	protected void onExcuteSuccess(Object result) {
		// the delete button lies in its row's menu view
		((ItemRemoveMenuView) v.getParent().getParent()).hideMenu();
		// The menu is closed first, then the row is removed and the adapter notified.
		activity.addressList.remove(position);
		activity.addressAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
