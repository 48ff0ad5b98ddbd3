package com.veltafen.Activity;

import android.content.Intent;
import com.veltafen.Entity.UserEntity;
import com.veltafen.Util.StringUtil;
import com.veltafen.api.Callback;

/**
 * The member's own profile: a member who is an artist (has a partner id) starts with herself as
 * the post's artist, as if picked in ChoseArtistActivity.
 */
class ArtistInfoCallback extends Callback<UserEntity> {
	private final PostPublicActivity activity;

	ArtistInfoCallback(PostPublicActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(UserEntity user) {
		// Without a partner id the member is not an artist, and no artist is preset.
		if (user != null && StringUtil.isNotEmpty(user.getPartnerId())) {
			Intent data = new Intent();
			data.putExtra(ChoseArtistActivity.partnerIdKey, user.getPartnerId());
			data.putExtra(ChoseArtistActivity.nicknameKey, user.getNickName());
			// Reuses the picker's result path: request code 0, RESULT_CODE_ARTIST, and the extra
			// keys ChoseArtistActivity returns.
			activity.onActivityResult(0, PostPublicActivity.RESULT_CODE_ARTIST, data);
		}
	}
}
