/*
 * Fills PersonalAndStoreActivity from a partner-info reply. It keeps the reply in partnerInfo and
 * writes the partner's fields into the activity's views. The follow and collect marks are left to
 * FollowPartnerCallback and CollectPartnerCallback. It then rebuilds categoryGroup, whose listener
 * copies the checked button's id into categoryId and calls loadProducts, so category idx values
 * double as view ids.
 */
package com.veltafen.Activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.veltafen.Entity.IndustryEntity;
import com.veltafen.Entity.PersonalPartnerEntity;
import com.veltafen.Entity.PersonalPartnerInfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.ApiConfig;
import com.veltafen.api.Callback;
import com.veltafen.meibangzaixian.R;

/**
 * The partner's details arrived: the page shows the profile, scores, followers, the follow and
 * collect marks and one category button per category (all first), then loads the products. A
 * refusal shows the server's message.
 */
class StoreInfoCallback extends Callback<PersonalPartnerInfoEntity> {
	final PersonalAndStoreActivity activity;

	StoreInfoCallback(PersonalAndStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(PersonalPartnerInfoEntity info) {
		activity.partnerInfo = info;
		PersonalPartnerEntity partner = info.getPersonalPartner();
		activity.headerTitleText.setText(partner.getNickName());
		CommonUtil.getImageLoader().displayImage(ApiConfig.imageUrl() + partner.getLogo(), activity.userIcon,
				CommonUtil.getDisplayOptions(10));
		activity.usernameText.setText(partner.getNickName());
		activity.commentNumText.setText("评分 " + partner.getScore());
		activity.serviceNumText.setText("服务 " + partner.getServiceTimes() + " 次");
		activity.professionalText.setText("专业 " + partner.getProfessional());
		activity.onTimeText.setText("准时 " + partner.getOnTime());
		activity.communicateText.setText("沟通 " + partner.getCommunicate());
		// Sex 1 shows the man icon; any other value shows the woman icon.
		activity.sexIcon.setImageResource(partner.getSex() == 1 ? R.drawable.man1 : R.drawable.weman1);
		activity.commendCountText.setText("查看全部评价");
		FollowPartnerCallback.showAttention(activity);
		CollectPartnerCallback.showCollection(activity.headerRightButton, info.isCollection());
		// The listener is removed before the rebuild, so checking the first button while adding
		// does not call loadProducts; a single call is made at the end instead.
		activity.categoryGroup.setOnCheckedChangeListener(null);
		activity.categoryGroup.removeAllViews();
		// The all button gets id 0, so checking it sets categoryId to 0.
		addCategory("全部", 0, true);
		if (info.getCates() != null) {
			for (IndustryEntity cate : info.getCates()) {
				addCategory(cate.getName(), cate.getIdx(), false);
			}
		}
		activity.categoryGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				activity.categoryId = checkedId;
				activity.loadProducts();
			}
		});
		activity.loadProducts();
	}

	/**
	 * The button's view id is the category idx, which the group listener reads back as categoryId.
	 * setChecked comes after addView so that the RadioGroup records which child is checked.
	 */
	private void addCategory(String name, int categoryId, boolean checked) {
		RadioButton button = new RadioButton(activity);
		button.setId(categoryId);
		button.setText(name);
		activity.categoryGroup.addView(button);
		button.setChecked(checked);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
