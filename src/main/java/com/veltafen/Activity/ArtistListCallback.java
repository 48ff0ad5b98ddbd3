/*
 * Turns the artist list into arrays on ChoseArtistActivity and gives the names and logos to the
 * grid adapter. ArtistSearchCallback reuses this unchanged for search results.
 */
package com.veltafen.Activity;

import com.veltafen.Entity.PersonalPartnerEntity;
import com.veltafen.api.Callback;
import java.util.List;

/**
 * The artists to choose from: fills the grid with their logos and nicknames and closes the
 * loading dialog.
 */
class ArtistListCallback extends Callback<List<PersonalPartnerEntity>> {
	private final ChoseArtistActivity activity;

	ArtistListCallback(ChoseArtistActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(List<PersonalPartnerEntity> result) {
		activity.artists = result;
		// Entry i of names, ids and the artists list all describe artist i of the result;
		// ArtistItemClickListener relies on that shared indexing.
		activity.names = new String[result.size()];
		activity.ids = new String[result.size()];
		String[] logos = new String[result.size()];
		for (int i = 0; i < result.size(); i++) {
			activity.names[i] = result.get(i).getNickName();
			activity.ids[i] = result.get(i).getPartnerId();
			logos[i] = result.get(i).getLogo();
		}
		// A new list drops any earlier choice: -1 marks no row as chosen, since an old position
		// may point at a different artist now.
		activity.selectedPos = -1;
		activity.artistAdapter.setNames(activity.names, logos);
	}

	@Override
	protected void onAfterExcute() {
		// The loading dialog is closed in the after hook, apart from the success handling above.
		activity.getLoadingDialog().dismiss();
	}
}
