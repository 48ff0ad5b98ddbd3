package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;
import com.veltafen.meibangzaixian.R;

/**
 * The server collected (true) or uncollected (false) the partner: the header mark changes and the
 * screen's result tells its caller (the partner page: result 1 with RESULT_KEY 1/0 and the row
 * position; the store centre: result REQUEST_CODE with "flag" 1/0). A refusal shows the server's
 * message.
 */
class CollectPartnerCallback extends Callback<Boolean> {
	private final Activity activity;
	private final PersonalAndStoreActivity partnerPage;

	CollectPartnerCallback(PersonalAndStoreActivity activity) {
		this.activity = activity;
		// The same object is kept twice. A null partnerPage is how the store centre case is told
		// apart.
		this.partnerPage = activity;
	}

	CollectPartnerCallback(StoreCenterActivity activity) {
		this.activity = activity;
		this.partnerPage = null;
	}

	@Override
	protected void onExcuteSuccess(Boolean collected) {
		// The Boolean is unboxed here, so a null value throws before any result is set.
		showCollection((Button) activity.findViewById(R.id.header_right), collected);
		Intent result = new Intent();
		if (partnerPage != null) {
			// Keeps the cached partner info in step with the server, so the header mark stays
			// right later.
			partnerPage.partnerInfo.setCollection(collected);
			result.putExtra(PersonalAndStoreActivity.RESULT_KEY, collected ? 1 : 0);
			result.putExtra("position", partnerPage.position);
			// Result code 1 plus the row position tells the partner list which row to update.
			activity.setResult(1, result);
		} else {
			result.putExtra("flag", collected ? 1 : 0);
			activity.setResult(StoreCenterActivity.REQUEST_CODE, result);
		}
		CommonUtil.showToast(activity, collected ? "已收藏" : "已取消收藏");
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}

	static void showCollection(Button header, boolean collected) {
		// The mark is the right-hand drawable, and the other three sides are cleared.
		header.setCompoundDrawablesWithIntrinsicBounds(null, null,
				header.getResources().getDrawable(collected ? R.drawable.collection_pre : R.drawable.collection_nor), null);
	}
}
