package com.veltafen.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltafen.Adapter.ShowAdapter;
import com.veltafen.Entity.ProductionInfoEntity;
import com.veltafen.Entity.UserEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;
import org.json.JSONObject;
import java.util.List;

/**
 * The user's profile and first page of shows ({user, shows}): the user's store (partner id and
 * name) becomes the centre's store, the profile is bound and the shows listed anew.
 */
class ShowsCallback extends Callback<JSONObject> {
	protected final PersonerCenterActivity activity;

	ShowsCallback(PersonerCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(JSONObject result) {
		// optJSONObject gives null when "user" is absent, so toString then throws.
		UserEntity user = new Gson().fromJson(result.optJSONObject("user").toString(), UserEntity.class);
		activity.memberId = user.getPartnerId();
		activity.storeId = user.getNickName();
		activity.bindUserInfo(user);
		// A fresh adapter is built on each success, so a refresh replaces the list instead of
		// adding to it.
		activity.showAdapter = new ShowAdapter(activity) {
			@Override
			protected String info(ProductionInfoEntity show) {
				return show.getNickName(); // a show is a post: who posted it, no price or deals
			}
		};
		activity.showAdapter.setItems(shows(result));
		activity.showsList.setAdapter(activity.showAdapter);
	}

	static List<ProductionInfoEntity> shows(JSONObject result) {
		// The same applies to "shows": a missing array throws before Gson is reached.
		return new Gson().fromJson(result.optJSONArray("shows").toString(), new TypeToken<List<ProductionInfoEntity>>() {
		}.getType());
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}

	@Override
	protected void onAfterExcute() {
		// Clears both the loading dialog and the refresh state so that neither stays on screen.
		activity.getLoadingDialog().dismiss();
		activity.showsList.onRefreshComplete();
	}
}
