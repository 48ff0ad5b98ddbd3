package com.veltafen.Activity;

import android.view.View;
import android.widget.TextView;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;
import com.veltafen.meibangzaixian.R;
import org.json.JSONObject;

/**
 * The talent praised: the cell shows the praised icon and the talent's new count. The second
 * praise of a day is refused with the server's message.
 */
class PraiseResultCallback extends Callback<JSONObject> {
	private final TalentListActivity activity;
	private final int position;
	private final View view;

	PraiseResultCallback(TalentListActivity activity, int position, View view) {
		this.activity = activity;
		this.position = position;
		this.view = view;
	}

	@Override
	protected void onExcuteSuccess(JSONObject result) {
		// A missing praiseCount reads as 0.
		int count = result.optInt("praiseCount");
		((TextView) view.findViewById(R.id.txtvPraise)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise, 0, 0, 0);
		((TextView) view.findViewById(R.id.txtvPraiseCount)).setText(String.valueOf(count));
		// The count is also written to the adapter's item, because the cell alone would lose it
		// once the row is recycled and rebound.
		activity.adapter.getPost(position).setPraiseCount(count);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
