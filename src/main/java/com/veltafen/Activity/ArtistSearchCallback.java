package com.veltafen.Activity;

/** The artists whose nickname holds the search text, shown as the list is. */
class ArtistSearchCallback extends ArtistListCallback {

	/**
	 * Search results are handled exactly like the list, including the selection reset and dialog
	 * dismiss.
	 */
	ArtistSearchCallback(ChoseArtistActivity activity) {
		super(activity);
	}
}
