/*
 * Applies the server's answer to a follow toggle on the partner screen. The count in partnerInfo
 * moves only when the returned state differs from the stored one, then the stored state is
 * replaced, and showAttention redraws the icon and the count text from partnerInfo.
 */
package com.veltafen.Activity;

import com.veltafen.Entity.PersonalPartnerEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;
import com.veltafen.meibangzaixian.R;

/**
 * The server followed (true) or unfollowed (false) the partner: the follow mark and the follower
 * count change with it. A refusal shows the server's message.
 */
class FollowPartnerCallback extends Callback<Boolean> {
	private final PersonalAndStoreActivity activity;

	FollowPartnerCallback(PersonalAndStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(Boolean followed) {
		PersonalPartnerEntity partner = activity.partnerInfo.getPersonalPartner();
		// Comparing before setAttention keeps a repeated answer from counting twice: with 10
		// followers, stored false and result true gives 11, while stored true and result true
		// stays at 10.
		if (followed != activity.partnerInfo.isAttention()) {
			partner.setAttentionCount(partner.getAttentionCount() + (followed ? 1 : -1));
		}
		activity.partnerInfo.setAttention(followed);
		showAttention(activity);
		CommonUtil.showToast(activity, followed ? "已关注" : "已取消关注");
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}

	static void showAttention(PersonalAndStoreActivity activity) {
		activity.attentionIcon.setImageResource(activity.partnerInfo.isAttention() ? R.drawable.collection_pre : R.drawable.collection_nor);
		activity.attentionCountText.setText(activity.partnerInfo.getPersonalPartner().getAttentionCount() + "人关注");
	}
}
