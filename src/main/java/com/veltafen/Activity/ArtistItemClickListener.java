/*
 * Writes the tapped row into ChoseArtistActivity's selection fields and shows the choice. It reads
 * the arrays that ArtistListCallback fills.
 */
package com.veltafen.Activity;

import android.view.View;
import android.widget.AdapterView;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.ApiConfig;

/** Picks the tapped artist: remembers it and shows its name and logo as the chosen one. */
class ArtistItemClickListener implements AdapterView.OnItemClickListener {
	private final ChoseArtistActivity activity;

	ArtistItemClickListener(ChoseArtistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes ids, names and artists alike because ArtistListCallback builds all
		// three from the same result in one loop; a tap before they are filled would find them
		// empty or null.
		activity.selectedPos = position;
		activity.selectedId = activity.ids[position];
		activity.selectedNickname = activity.names[position];
		activity.chosenText.setText(activity.selectedNickname);
		// The artist's logo is a path, appended to the image base URL.
		CommonUtil.getImageLoader().displayImage(ApiConfig.imageUrl() + activity.artists.get(position).getLogo(),
				activity.chosenImage);
	}
}
